/*
 * Each click opens a new LegalDialog, tagged "legal_dialog", on the fragment manager of the
 * AboutDialog passed to the constructor.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class LegalLinkClickListener implements View.OnClickListener {
    final AboutDialog dialog;

    LegalLinkClickListener(AboutDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LegalDialog dialog = LegalDialog.newInstance();
        dialog.show(this.dialog.getFragmentManager(), "legal_dialog");
    }
}
