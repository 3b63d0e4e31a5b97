/*
 * Reads and writes app settings in the default SharedPreferences under fixed keys. Writers use
 * apply, so a new value is visible to later reads at once while the disk write happens in the
 * background.
 */
package app.wordgame;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesHelper {

  public static void setTheme(Context context, Theme t) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("theme_select", t.name())
        .apply();
  }

  public static boolean isResetEnabled(Context context) {
    // Defaults to true when never set.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("reset", true);
  }

  public static boolean isNagDisabled(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("pref_disable_nag", false);
  }

  public static int getGalleryWidth(Context context) {
    // Kept as a string with default 3; a non-numeric stored value throws NumberFormatException.
    return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
        .getString("gallery_width_select", "3"));
  }

  public static Theme getTheme(Context context) {
    // valueOf throws IllegalArgumentException for a stored string that is not a Theme constant
    // name, so renaming a constant affects saved settings; CLASSIC is used when unset.
    return Theme.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
        .getString("theme_select", Theme.CLASSIC.name()));
  }

  public static boolean isDarkTheme(Context context) {
    // Only DARK counts; CLASSIC and LIGHT give false.
    return getTheme(context).equals(Theme.DARK);
  }

  public static void setResetEnabled(Context context, boolean resetEnabled) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean("reset", resetEnabled)
        .apply();
  }

  public static boolean isDeveloperMode(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("developer_mode", false);
  }

  public static void setDeveloperMode(Context context, boolean developerModeEnabled) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean("developer_mode", developerModeEnabled)
        .apply();
  }
}
