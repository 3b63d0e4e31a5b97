/*
 * Walks the about dialog from the main screen: the legal notices link, the hidden reset button
 * unlocked by tapping the version, and the reset itself. The test first clears the licence dialog.
 * It then drives each step by clicks and idles the main looper, so the fragment each click posts
 * is attached before it is looked up by tag.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.wordgame.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    @Test
    public void aboutShowsLegalNoticesAndResetsTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesHelper.setResetEnabled(app, false);
        // A game choice is stored so that the reset can be seen to clear the preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("game_select", "3").commit();
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();
        // Advancing the main looper's clock by five seconds runs the delayed start-up work, after
        // which the licence dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();

        activity.menuButton.performClick();
        activity.menuPopup.getContentView().findViewById(R.id.menu_about).performClick();
        // Fragment transactions run later on the main looper, so without this idle about_dialog
        // would not yet be attached.
        shadowOf(Looper.getMainLooper()).idle();
        View about = fm.findFragmentByTag("about_dialog").getView();

        about.findViewById(R.id.tv_about_legal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView notices = fm.findFragmentByTag("legal_dialog").getView().findViewById(R.id.tv_legal_notices);
        assertTrue(notices.getText().toString().contains("ENABLE word list"));

        // Reset is a developer button: seven taps on the version unlock it.
        View reset = about.findViewById(R.id.btn_about_reset);
        assertEquals(View.GONE, reset.getVisibility());
        for (int i = 0; i < 7; i++)
            about.findViewById(R.id.tv_about_version).performClick();
        assertEquals(View.VISIBLE, reset.getVisibility());

        reset.performClick();
        // The latest dialog is the reset confirmation, and its positive button carries out the
        // reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // After the reset game_select is gone, a fresh WordBreaker is started and this one
        // finishes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("game_select"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordBreaker.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
