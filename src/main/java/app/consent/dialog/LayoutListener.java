/*
 * Re-sizes the dialog each time the activity's view tree finishes a layout pass, so the dialog
 * bounds follow screen size changes.
 */
package app.consent.dialog;

import android.app.Dialog;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GdprConsentDialog owner;
    final Dialog dialog;

    LayoutListener(GdprConsentDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        owner.sizeDialog(dialog);
    }
}
