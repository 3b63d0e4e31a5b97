package app.wordgame;

import com.google.android.gms.analytics.Tracker;

import app.solver.search.WordBreaker2;
import android.support.multidex.MultiDexApplication;

/**
 * Base application that exposes the store type, the solver and the analytics tracker
 */
public abstract class WordGameApplication extends MultiDexApplication {

  /**
   * AnalyticsHelper casts the application context to this class to reach this tracker.
   */
  public abstract Tracker getTracker();

  public abstract StoreType getStoreType();

  public abstract WordBreaker2 getDictionary();


}
