/*
 * Exposes one style resource id as a plain int constant.
 */
package app.consent.dialog;

/**
 * Alias of the generated R.style id under its exact resource name.
 */
public final class StyleIds {
	public static final int Dialog = R.style.Dialog;
}
