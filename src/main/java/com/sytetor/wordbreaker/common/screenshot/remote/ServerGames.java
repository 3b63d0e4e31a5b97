package com.sytetor.wordbreaker.common.screenshot.remote;

import com.sytetor.wordbreaker.common.wordgame.WwfGames;

public enum ServerGames
{
	/**
	 * These ordinals are sent to the server as game_type and read back from it, so the order must
	 * not change.
	 */
	WWF2, WWF_FACEBOOK, WWF_CLASSIC, WWF;

	/**
	 * Returns the server ordinal, not the local one. Unknown values fall back to WWF2.
	 */
	public static int localWwfEnumToServerEnum(WwfGames wwfGame)
	{
		// Map each local WWF game explicitly to the matching server game type
		switch (wwfGame)
		{
		case WWF:
			return WWF.ordinal();
		case WWF_CLASSIC:
			return WWF_CLASSIC.ordinal();
		case WWF_FACEBOOK:
			return WWF_FACEBOOK.ordinal();
		case WWF2:
		default:
			return WWF2.ordinal();
		}
	}
}
