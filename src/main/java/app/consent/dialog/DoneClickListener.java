/*
 * Finishes the dialog. It marks the dialog as seen in GdprManager and sets the owner's dismissed
 * flag before dismissing, because onDismiss ignores dismissals until that flag is set. Only then
 * does it flush GdprManager's pending actions.
 */
package app.consent.dialog;

import android.app.Dialog;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final GdprConsentDialog owner;
    final Dialog dialog;

    DoneClickListener(GdprConsentDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GdprManager.setHasNotSeenDialog(false);
        owner.dismissed = true;
        dialog.dismiss();
        GdprManager.flushPendingActions();
    }
}
