/*
 * Opens the address stored in the jpeg_warning_snackbar_link string resource when clicked, and
 * starts the activity through the BoardSolver fragment.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sytetor.wordbreakerfull.R;

class JpegWarningLinkListener implements View.OnClickListener {

    private final BoardSolver solver;

    JpegWarningLinkListener(BoardSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onClick(View v) {

        // An ACTION_VIEW intent with the parsed URI lets the system pick an app that can show that
        // address.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(this.solver.getString(R.string.jpeg_warning_snackbar_link)));

        this.solver.startActivity(launchIntent);

    }

}
