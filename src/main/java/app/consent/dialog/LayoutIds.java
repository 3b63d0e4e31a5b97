/*
 * Exposes two layout resource ids of this package as plain int constants.
 */
package app.consent.dialog;

/**
 * Aliases of generated R.layout ids under their exact resource names.
 */
public final class LayoutIds {
	public static final int gdpr_consent_card = R.layout.gdpr_consent_card;
	public static final int gdpr_dialog = R.layout.gdpr_dialog;
}
