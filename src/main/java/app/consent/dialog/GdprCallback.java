/*
 * Declares one no-argument callback, onReady, that returns nothing.
 */
package app.consent.dialog;

public interface GdprCallback {
    void onReady();
}
