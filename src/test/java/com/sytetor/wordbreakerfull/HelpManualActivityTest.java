/*
 * Checks that the help manual loads its bundled page in a WebView, and that calling performClick
 * on the JavaScript object registered as exit closes the activity.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HelpManualActivityTest {

    @Test
    public void exitBridgeClosesTheManual() throws Exception {
        HelpManualActivity activity = Robolectric.setupActivity(HelpManualActivity.class);
        WebView webView = activity.findViewById(R.id.help_dialog_webview);
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().endsWith("manual/manual.html"));

        // What the page's exit button runs: exit.performClick()
        Object exit = Shadows.shadowOf(webView).getJavascriptInterface("exit");
        Method performClick = exit.getClass().getMethod("performClick");
        // getMethod only finds public methods, but invoking one still fails if its class is not
        // public. setAccessible lifts that check.
        performClick.setAccessible(true);
        performClick.invoke(exit);

        assertTrue(activity.isFinishing());
    }
}
