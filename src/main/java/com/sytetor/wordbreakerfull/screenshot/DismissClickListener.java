/*
 * Dismisses the screenshot help dialog on click; it is bound to the yes button once a solution is
 * shown.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ScreenshotDoctorDialog dialog;

    DismissClickListener(ScreenshotDoctorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
