/*
 * Follows the privacy consent flow for a user whose country, as answered through StubServer, is
 * DE, US or empty. Each test gets past the licence dialog and waits until GdprManager has a
 * country. It then checks whether the consent dialog appears and what GdprManager permits, and the
 * first test goes on to change the choice in PrivacyCenterActivity. The consent dialog is a
 * platform DialogFragment held in getFragmentManager(), while the about and restart dialogs live
 * in the support FragmentManager, so each lookup must use the right manager.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent.dialog.GdprManager;
import app.wordgame.PreferencesHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void defaultCountry() {
        // Leaves StubServer answering DE once this class is done, whatever country the last test
        // set.
        StubServer.setCountry("DE");
    }

    private static WordBreaker startPastLicence() throws Exception {
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        // The country lookup answers on the main looper once the stand-in has replied.
        for (int i = 0; i < 250 && GdprManager.getUserCountry().equals("Unknown"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When the answer is empty the country stays Unknown, so the loop above runs all 250
        // rounds of 20 ms, about five seconds, before returning.
        return activity;
    }

    /** Clicks decline (or accept) on each consent card, then Done. */
    private static void decide(DialogFragment consent, boolean acceptAnalytics) {
        ViewGroup cards = consent.getDialog().findViewById(R.id.gdprScrollViewLinearLayout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView title = cards.getChildAt(i).findViewById(R.id.textViewCardTitle);
            // Children without a card title are skipped, so only consent cards get a click.
            if (title != null) {
                // Only the App analytics card is accepted, and only when asked; every other card
                // is declined.
                boolean accept = acceptAnalytics && title.getText().toString().equals("App analytics");
                cards.getChildAt(i).findViewById(accept ? R.id.buttonAcceptCard : R.id.buttonDeclineCard).performClick();
            }
        }
        consent.getDialog().findViewById(R.id.buttonDone).performClick();
        // Idling runs what the Done click posted before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coveredUserDeclinesAnalyticsAndChangesItInThePrivacyCentre() throws Exception {
        StubServer.setCountry("DE");
        WordBreaker activity = startPastLicence();
        assertEquals("DE", GdprManager.getUserCountry());

        DialogFragment consent = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gdprDialog");
        assertNotNull(consent);
        decide(consent, false);

        // Once the user has decided, the dialog is no longer due and analytics stay refused.
        assertFalse(GdprManager.shouldShowDialog());
        assertFalse(GdprManager.isPermitted("app_analytics"));
        // initAnalytics never ran: no screen was tracked.
        assertNull(((WordBreakerFullApplication) activity.getApplication()).getTracker().get("&cd"));

        // About -> privacy link opens the privacy centre for a covered user.
        activity.menuButton.performClick();
        activity.menuPopup.getContentView().findViewById(R.id.menu_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("about_dialog").getView()
                .findViewById(R.id.tv_about_privacy).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyCenterActivity.class.getName(), open.getComponent().getClassName());

        PrivacyCenterActivity centre = Robolectric.buildActivity(PrivacyCenterActivity.class, open).setup().get();
        // The centre shows the stored decision, so one of its items reads Declined.
        assertTrue(stateTexts(centre).contains("Declined"));

        centre.findViewById(R.id.buttonChangeConsent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Changing consent opens the same gdprDialog inside the privacy centre, and this time
        // analytics are accepted.
        decide((DialogFragment) centre.getFragmentManager().findFragmentByTag("gdprDialog"), true);

        assertTrue(GdprManager.isPermitted("app_analytics"));
        // A changed choice brings up restart_dialog in the support FragmentManager.
        assertNotNull(centre.getSupportFragmentManager().findFragmentByTag("restart_dialog"));
        // A fresh PrivacyCenterActivity built from the same intent shows the new state, Accepted.
        PrivacyCenterActivity reopened = Robolectric.buildActivity(PrivacyCenterActivity.class, open).setup().get();
        assertTrue(stateTexts(reopened).contains("Accepted"));
    }

    @Test
    public void userOutsideTheCoveredCountriesSeesNoConsentDialog() throws Exception {
        StubServer.setCountry("US");
        WordBreaker activity = startPastLicence();

        assertEquals("US", GdprManager.getUserCountry());
        assertNull(activity.getFragmentManager().findFragmentByTag("gdprDialog"));
        // Outside the covered countries no dialog is shown and analytics are permitted without
        // asking.
        assertTrue(GdprManager.isPermitted("app_analytics"));
    }

    @Test
    public void anEmptyCountryAnswerCountsAsUnknownAndAsksForConsent() throws Exception {
        StubServer.setCountry("");
        WordBreaker activity = startPastLicence();

        assertEquals("Unknown", GdprManager.getUserCountry());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("gdprDialog"));
        // An unknown country is treated as covered: the dialog is shown and analytics stay refused
        // until the user answers.
        assertFalse(GdprManager.isPermitted("app_analytics"));
    }

    private static String stateTexts(PrivacyCenterActivity centre) {
        ViewGroup items = centre.findViewById(R.id.itemList);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // The states of all items are joined with spaces, so contains() passes if any item
            // shows the text.
            text.append(((TextView) items.getChildAt(i).findViewById(R.id.textViewState)).getText()).append(' ');
        }
        return text.toString();
    }
}
