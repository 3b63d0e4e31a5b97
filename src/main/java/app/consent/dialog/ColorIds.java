/*
 * Exposes two colour resource ids of this package as plain public int constants.
 */
package app.consent.dialog;

/**
 * Aliases of generated R.color ids under their exact resource names.
 */
public final class ColorIds {
	public static final int off_white = R.color.off_white;
	public static final int very_light_green = R.color.very_light_green;
}
