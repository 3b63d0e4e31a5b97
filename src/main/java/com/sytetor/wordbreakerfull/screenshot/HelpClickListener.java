package com.sytetor.wordbreakerfull.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the screenshot section of the online help in whatever app handles ACTION_VIEW.
 */
class HelpClickListener implements View.OnClickListener {
    final ScreenParserActivity activity;

    HelpClickListener(ScreenParserActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Uri url = Uri.parse("http://www.vendor.example/index.php?page=support/wb_how_to_use#screenshot");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        activity.startActivity(intent);
    }
}
