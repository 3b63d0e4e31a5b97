package com.sytetor.wordbreaker.common.screenshot;

/**
 * Listener used for callback methods when a tile is resolved / corrected
 * for a specific board location.
 *
 */
public interface ResolvedTileListener {
	/**
	 * Reports the letter chosen for one board location.
	 */
	public void onResolvedTile(UnknownTile tile, char value, boolean isWildcard);
	/**
	 * Called once resolving is finished.
	 */
	public void onResolvedComplete();
}
