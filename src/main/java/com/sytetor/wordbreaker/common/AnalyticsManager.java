/*
 * Reports screen views, events and timings to two analytics back ends at once: the Google
 * Analytics Tracker held by the application object, and Firebase Analytics. Each method casts the
 * application context to WordBreakerApplication, so it works only when the app's Application class
 * extends it. No method keeps state between calls.
 */
package com.sytetor.wordbreaker.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {
    public static void sendScreenView(Activity activity, String name) {
        // Analytics
        WordBreakerApplication application = (WordBreakerApplication) activity.getApplicationContext();
        Tracker t = application.getTracker();

        t.setScreenName(name);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setCurrentScreen(activity, name, name);
    }

    /**
     * The parameters move between roles. For the Tracker, screen becomes the category, category
     * becomes the action and action becomes the label.
     */
    public static void sendEvent(Context context, String screen, String category, String action) {
        WordBreakerApplication application = (WordBreakerApplication) context.getApplicationContext();
        Tracker t = application.getTracker();

        t.send(new HitBuilders.EventBuilder()
                .setCategory(screen)
                .setAction(category)
                .setLabel(action)
                .build());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // Firebase gets the same three values: screen is the event name, and the other two go
        // under the "action" and "label" keys.
        bundle.putString("action", category);
        bundle.putString("label", action);
        mFirebaseAnalytics.logEvent(screen, bundle);
    }

    /**
     * The Tracker timing hit carries name as its variable. Firebase has no timing type here, so
     * the values are logged as an ordinary event named after category, with time stored as a long
     * under "value".
     */
    public static void sendTiming(Context context, String category, String name, String label, int time) {
        WordBreakerApplication application = (WordBreakerApplication) context.getApplicationContext();
        Tracker t = application.getTracker();

        t.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(time)
                .setVariable(name)
                .setLabel(label)
                .build());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("action", name);
        bundle.putString("label", label);
        bundle.putLong("value", time);
        mFirebaseAnalytics.logEvent(category, bundle);
    }
}
