/*
 * Static getters and setters for app flags kept in shared preferences. The two rating keys use the
 * default preferences file, while the rest use the private word_breaker_prefs file, so a value
 * written to one file is never read from the other. Each setter writes with apply, which updates
 * memory at once and saves to disk in the background. Each getter returns a fixed default when its
 * key has never been written.
 */
package com.sytetor.wordbreakerfull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static boolean isAppRated(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setAppRated stores a value.
        return preferences.getBoolean("app_rated", false);
    }

    public static int getRateCounter(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads 10 until setRateCounter stores another value.
        return preferences.getInt("rate_counter", 10);
    }

    public static void setRateCounter(Context context, int rateCounter) {
        // Writes to the default preferences file, the same file getRateCounter reads.
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putInt("rate_counter", rateCounter);
        preferences.apply();
    }

    public static void setAppRated(Context context, boolean setting) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putBoolean("app_rated", setting);
        preferences.apply();
    }

    public static boolean isEvolvedJpegDialogShown(Context context) {
        // Uses the named file rather than the default file that the rating methods use.
        SharedPreferences preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE);
        // Reads true until setEvolvedJpegDialogShown stores false.
        return preferences.getBoolean("show_evolved_jpeg_dialog", true);
    }

    public static void setEvolvedJpegDialogShown(Context context, boolean setting) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("show_evolved_jpeg_dialog", setting);
        preferences.apply();
    }

    public static boolean isAnalyticsEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE);
        // Reads true when the key has never been written.
        return preferences.getBoolean("analytics_enabled", true);
    }

    public static boolean isUseCustomKeyboard(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE);
        // Reads true until setUseCustomKeyboard stores false.
        return preferences.getBoolean("use_custom_keyboard", true);
    }

    public static void setUseCustomKeyboard(Context context, boolean setting) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("use_custom_keyboard", setting);
        preferences.apply();
    }

    public static void setEulaShown(Context context, boolean setting) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("show_eula", setting);
        preferences.apply();
    }

    public static boolean isEulaShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE);
        // Reads true until setEulaShown stores false under the show_eula key.
        return preferences.getBoolean("show_eula", true);
    }

    public static void setWwfCheck(Context context, boolean setting) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("wwf_check", setting);
        preferences.apply();
    }

    public static boolean isWwfCheck(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("word_breaker_prefs", Context.MODE_PRIVATE);
        // Unlike most flags here, this one reads false until setWwfCheck stores true.
        return preferences.getBoolean("wwf_check", false);

    }
}
