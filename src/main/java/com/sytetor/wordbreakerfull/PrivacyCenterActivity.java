/*
 * Shows the user's consent state for each permission reported by GdprManager, along with the date
 * the consent was last modified. For app analytics, it also shows the tracking identifiers when
 * consent is given. Buttons open the consent dialog and the privacy policy. A PauseHandler queues
 * messages while the activity is paused and processes them after onResume, so the restart dialog
 * is shown only when the activity can display it. When populateConsentList is asked to update the
 * SDKs, it switches Google Analytics, Firebase Analytics and Crashlytics to match the consent.
 */
package com.sytetor.wordbreakerfull;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.PauseHandler;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.util.ThemeHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import app.consent.dialog.GdprManager;

/**
 * Activity class for Privacy Center
 */
public class PrivacyCenterActivity extends AppCompatActivity {

    /**
     * Every message is queued while paused, since shouldQueue always returns true. When processed,
     * message code 1 shows the restart dialog on the current activity.
     */
    static class PrivacyCenterHandler extends PauseHandler {

        /**
         * Set in onResume and cleared in onDestroy. Messages are processed only after resume, when
         * this reference is set.
         */
        protected PrivacyCenterActivity activity;

        private PrivacyCenterHandler() {
        }

        final void setActivity(PrivacyCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected boolean shouldQueue(Message message) {
            return true;
        }

        @Override
        protected void processMessage(Message message) {
            switch (message.what) {
                case 1:
                    activity.showRestartDialog();
                    break;
            }
        }
    }

    PrivacyCenterHandler pauseHandler = new PrivacyCenterHandler();

    private boolean consentChanged;

    static void setConsentChanged(PrivacyCenterActivity activity, boolean consentChanged) {
        activity.consentChanged = consentChanged;
    }

    private void showRestartDialog() {

        @SuppressWarnings("UnnecessaryLocalVariable")
        int iconId = GameUtils.resolveThemeAttribute(this, R.attr.errorDrawable);

        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(this);
        builder.setTitle(getString(R.string.restart_recommended));
        builder.setTitleImage(iconId);
        builder.setMessage(getString(R.string.restart_recommended_msg));
        builder.setDismissButton(getString(R.string.ok));

        GenericFragmentDialog dialog = builder.create();
        dialog.show(getSupportFragmentManager(), "restart_dialog");
    }

    private void showLastModified() {

        Date lastDate = GdprManager.lastModified;
        // Formats with the default locale as abbreviated month, day, year, the word "at", then a
        // 12-hour time with an AM/PM marker.
        String dateText = new SimpleDateFormat("MMM d, y 'at' h:mma").format(lastDate);

        TextView textView = findViewById(R.id.textViewLastModified);
        textView.setText(dateText);
    }

    final void updateAnalyticsConsent() {
        // Opt-out is the inverse of the analytics permission.
        if (GdprManager.isPermitted(getString(R.string.permission_app_analytics))) {
            GoogleAnalytics.getInstance(this).setAppOptOut(false);
        } else {
            GoogleAnalytics.getInstance(this).setAppOptOut(true);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Resources.Theme getTheme() {

        Resources.Theme theme = super.getTheme();
        ThemeHelper.applyTheme(this, theme);
        return theme;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.privacy_center);

        HashMap<String, Boolean> permissionStates = GdprManager.getPermissionStates();
        @SuppressWarnings("ConstantConditions")
        View changeConsentButton = findViewById(R.id.buttonChangeConsent);
        // The permission states read at creation are passed to the consent dialog listener.
        changeConsentButton.setOnClickListener(new GdprDialogClickListener(this, permissionStates));

        @SuppressWarnings("ConstantConditions")
        View privacyPolicyButton = findViewById(R.id.buttonPrivacyPolicy);
        privacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(this));

        // The first draw only renders the list and leaves the analytics SDK settings untouched.
        populateConsentList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the activity reference lets the handler outlive the activity without holding on
        // to it.
        pauseHandler.setActivity(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the handler makes later messages queue instead of touching a paused activity.
        pauseHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseHandler.setActivity(this);
        // The activity is attached before resuming, so queued messages replay against the live
        // instance.
        pauseHandler.resume();
    }

    private void populateConsentList(boolean updateSdk) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        HashMap<String, Boolean> permissionStates = GdprManager.getPermissionStates();

        @SuppressWarnings("ConstantConditions")
        LinearLayout itemList = findViewById(R.id.itemList);
        // Clearing first lets the list be rebuilt without duplicating rows.
        itemList.removeAllViews();
        for (Map.Entry<String, Boolean> entry : permissionStates.entrySet()) {
            ConstraintLayout itemLayout = createConsentItem(inflater);
            // A row is added for every permission, but only app_analytics gets its name, state and
            // data filled in. A personalized_advertising row keeps its inflated layout unchanged.
            switch (entry.getKey()) {
                case "app_analytics":
                    bindConsentItem(itemLayout, entry.getValue(), updateSdk);
                    break;

                case "personalized_advertising":
                    break;
            }
            itemList.addView(itemLayout);
        }

        showLastModified();
    }

    private ConstraintLayout createConsentItem(LayoutInflater inflater) {

        // Each item is inflated into its own ConstraintLayout wrapper, which becomes one row of
        // the list.
        ConstraintLayout layout = new ConstraintLayout(this);
        inflater.inflate(R.layout.privacy_center_item, layout);

        return layout;
    }

    private void setConsentText(TextView view, boolean consent) {

        if (consent) {
            view.setText(getString(R.string.accepted));
            view.setTextColor(getResources().getColor(R.color.text_focused));

        } else {
            view.setText(getString(R.string.declined));
            view.setTextColor(getResources().getColor(R.color.text_declined));
        }
    }

    private void bindConsentItem(ConstraintLayout itemLayout, boolean consent, boolean updateSdk) {

        TextView textView = itemLayout.findViewById(R.id.textViewPermissionName);
        @SuppressWarnings("ConstantConditions")
        TextView stateView = itemLayout.findViewById(R.id.textViewState);
        textView.setText(R.string.app_analytics);

        setConsentText(stateView, consent);

        if (consent) {
            // Show the tracking identifiers
            String analyticsId = ((WordBreakerFullApplication)getApplication()).getTracker().get("&cid");
            String crashlyticsId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            ((TextView)itemLayout.findViewById(R.id.textViewData)).
                    setText("Google Analytics: " + analyticsId + "\n" +
                    "Crashlytics: " + crashlyticsId);
        } else {
            // Clear the tracking identifiers
            ((TextView)itemLayout.findViewById(R.id.textViewData)).setText("");
        }

        // Google Analytics opt-out is set to the inverse of consent, and Firebase collection to
        // the consent itself. Consent starts Crashlytics through Fabric, while refusal resets the
        // stored Firebase analytics data.
        if (updateSdk) {
            // Update Google Analytics
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setAppOptOut(!consent);

            // Update Firebase Analytics
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setAnalyticsCollectionEnabled(consent);
            if (consent) {
                // Enable Crashlytics
                Fabric.with(this, new Crashlytics());
            } else {
                firebaseAnalytics.resetAnalyticsData();
            }
        }
    }
}
