/*
 * Defines the Application base that the shared code casts to in order to reach the store edition,
 * the dictionary and the analytics tracker.
 */
package com.sytetor.wordbreaker.common;

import android.support.multidex.MultiDexApplication;

import com.sytetor.wordbreaker.common.dictionary.Dictionary;
import com.google.android.gms.analytics.Tracker;

public abstract class WordBreakerApplication extends MultiDexApplication {

    abstract public Constants.Version getAppStoreVersion();

    abstract public Dictionary getDictionary();

    abstract public Tracker getTracker();

}
