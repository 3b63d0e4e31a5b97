/*
 * Reports each screen view and event twice, once through the application's Google Analytics
 * tracker and once through Firebase Analytics, passing the same strings to both.
 */
package app.wordgame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

  public static void trackScreen(Activity activity, String screen) {
    // The cast throws ClassCastException unless the application object is a WordGameApplication,
    // which supplies the shared tracker.
    Tracker analytics = ((WordGameApplication) (activity.getApplicationContext())).getTracker();
    analytics.setScreenName(screen);
    analytics.send(new HitBuilders.ScreenViewBuilder().build());

    // The screen string fills both the Firebase screen name and the screen class override.
    FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screen, screen);
  }

  public static void trackEvent(Context context, String category, String action, String label) {
    Tracker analytics = ((WordGameApplication) (context.getApplicationContext())).getTracker();
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory(category);
    event.setAction(action);
    event.setLabel(label);
    analytics.send(event.build());

    Bundle b = new Bundle();
    b.putString("action", action);
    b.putString("label", label);
    // Firebase gets the category as the event name, with the action and label as bundle
    // parameters.
    FirebaseAnalytics.getInstance(context).logEvent(category, b);
  }

}
