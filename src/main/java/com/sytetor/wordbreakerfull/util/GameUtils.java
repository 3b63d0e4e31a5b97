/*
 * Maps the saved game preferences to an app package and a dictionary, switches to that app, and
 * resets this app's data. The "game_select" preference holds a GameType ordinal as a string and
 * "wwf_version" a GameEdition ordinal; getSelectedGamePackage and getSelectedWwfTitle parse them
 * and pass them on to getGamePackage and getWwfTitle. switchToGame, getGameVersion and
 * getMissingGames build on getGamePackage, and getDictionaryType repeats its installed-package
 * test so the dictionary matches the chosen variant. resetApp deletes the data directory's
 * contents, clears preferences and restarts the main activity.
 */
package com.sytetor.wordbreakerfull.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.Toast;

import app.wordgame.PreferencesHelper;
import app.wordgame.StoreType;
import app.packageinfo.PackageUtils;
import app.scoring.GameEdition;
import app.scoring.GameType;
import app.solver.search.WordBreaker2.DictionaryType;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

import java.io.File;
import java.util.List;

public class GameUtils {
	public static int countChar(char c, String s) {
		// Removes every character other than c and measures what is left: countChar('a', "banana")
		// leaves "aaa" and returns 3.
		return s.replaceAll(String.format("[^%s]", String.valueOf(c)), "").length();
	}

	public static void switchToGame(Activity activity) {
		String game = getSelectedGamePackage(activity);
		if (isAppInstalled(activity, game)) {
			boolean isActive = false;

			ActivityManager am = (ActivityManager) activity.getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			for (RunningAppProcessInfo procInfo : procInfos) {
				if (procInfo.processName.equals(game)) {
					// Only the first process with the package's name is checked; it counts as
					// active when it is visible and its lru value is 0.
					isActive = procInfo.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE && procInfo.lru == 0;
					break;
				}
			}

			if (isActive) {
				// When the game is already showing, sending this task to the back reveals it
				// instead of launching it again.
				activity.moveTaskToBack(true);
			} else {
				try {
					PackageManager pm = activity.getPackageManager();
					// getLaunchIntentForPackage returns null for a package with no launcher entry;
					// the resulting exception is caught and shows the same error toast as any
					// failed launch.
					Intent intent = pm.getLaunchIntentForPackage(game);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(activity, activity.getString(R.string.error_switching), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	public static String getGameVersion(Context context) {
		// Returned unchanged when the package is not found; otherwise the package's versionName is
		// returned.
		String version = "Not installed";

		String packageName = getSelectedGamePackage(context);
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
		}

		return version;
	}

	public static String getSelectedWwfTitle(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The ordinal is stored as a string; a non-numeric value throws NumberFormatException and
		// an out-of-range one ArrayIndexOutOfBoundsException.
		int i = Integer.parseInt(settings.getString("wwf_version", "2"));
		return getWwfTitle(context, GameEdition.values()[i]);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			PackageManager pm = context.getPackageManager();
			installed = pm.getApplicationInfo(packageName, 0) != null;
		} catch (NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Indexed by GameType ordinal: the package of each game that is not installed. Installed
	 * games leave a null at their index, so the length always equals the number of game types.
	 */
	public static String[] getMissingGames(Context context) {
		GameType[] values = GameType.values();
		String[] packageNames = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			String packageName = GameUtils.getGamePackage(context, values[i].ordinal());
			if (!PackageUtils.isPackageInstalled(context, packageName)) {
				packageNames[i] = packageName;
			}
		}

		return packageNames;
	}

	public static int resolveThemeAttribute(Context context, int attr) {
		TypedValue v = new TypedValue();
		// resolveRefs true follows references down to a resource; if the theme lacks the
		// attribute, resourceId stays 0.
		context.getTheme().resolveAttribute(attr, v, true);
		return v.resourceId;
	}

	public static String getGamePackage(Context context, int i) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		// i is a GameType ordinal, normally from "game_select"; an out-of-range value throws.
		GameType playType = GameType.values()[i];
		// Assumes the application object is WordBreakerFullApplication; the store type is only
		// used by SCRABBLEPAID.
		StoreType store = ((WordBreakerFullApplication) context.getApplicationContext()).getStoreType();

		String packageName = "com.ea.game.scrabblemattel_bv";
		switch (playType) {
		case WORDSWITHFRIENDS:
			int index = Integer.parseInt(settings.getString("wwf_version", "2"));
			GameEdition edition = GameEdition.values()[index];
			// The four named editions map as in getWwfPackage, but any other edition falls to the
			// WWF_CLASSIC package here and to the WWF package there.
			switch (edition) {
			case WWF:
				packageName = "com.zynga.wwf2.free";
				break;
			case WWF2:
				packageName = "com.zynga.words3";
				break;
			case WWF_FACEBOOK:
				packageName = "com.facebook.orca";
				break;
			case WWF_CLASSIC:
			default:
				packageName = "com.zynga.words";
			}
			break;
		case WORDFEUDFREE:
			packageName = "com.hbwares.wordfeud.free";
			break;
		case WORDFEUDPAID:
			packageName = "com.hbwares.wordfeud.full";
			break;
		case WORDSMITHFREE:
			packageName = "com.secondbreakfast.games.wordsmith.free";
			break;
		case WORDSMITHPAID:
			packageName = "com.secondbreakfast.games.wordsmith.pro";
			break;
		case WORDSBYPOSTFREE:
			packageName = "com.WordsByPostFree";
			break;
		case WORDSBYPOSTPAID:
			packageName = "com.WordsByPost";
			break;
		case SCRABBLEFREE:
			// Check for installed EA based SCRABBLE app
			if (GameUtils.isAppInstalled(context, packageName)) {
				packageName = "com.ea.game.scrabblemattel_bv";
			} else {
				packageName = "com.ea.scrabblefree_na";
			}
			break;
		case SCRABBLEPAID:
			if (store == StoreType.AMAZON) {
				packageName = "ca.jamdat.flight.scrabble_azn";
			} else {
				packageName = "ca.jamdat.flight.scrabblefree";
			}
			break;
		case ANGRYWORDSFREE:
			packageName = "com.etermax.apalabrados.lite";
			break;
		case ANGRYWORDSPAID:
			packageName = "com.etermax.apalabrados.pro";
			break;
		case CLASSICWORDSFREE:
			packageName = "com.lulo.scrabble.classicwords";
			break;
		case CLASSICWORDSPAID:
			packageName = "com.lulo.scrabble.classicwordsplus";
			break;
		case WORDCHUMS:
			packageName = "com.peoplefun.wordchums";
			break;
		default:
			packageName = "com.zynga.words";
		}

		return packageName;
	}

	public static DictionaryType getDictionaryType(Context context, int i) {
		GameType playType = GameType.values()[i];

		switch (playType) {
		case SCRABBLEFREE:
			// Must stay in step with the SCRABBLEFREE case of getGamePackage: SOWPODS goes with
			// the starting package, TWL with the alternative.
			if (GameUtils.isAppInstalled(context, "com.ea.game.scrabblemattel_bv")) {
				return DictionaryType.SOWPODS;
			} else {
				return DictionaryType.TWL;
			}
		case SCRABBLEPAID:
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			return DictionaryType.TWL;
		case WORDSMITHFREE:
		case WORDSMITHPAID:
		case WORDSWITHFRIENDS:
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
		case WORDCHUMS:
		default:
			return DictionaryType.ENABLE;
		}
	}

	public static String getWwfPackage(GameEdition i) {
		String packageName;

		switch (i) {
		case WWF_CLASSIC:
			packageName = "com.zynga.words";
			break;
		case WWF2:
			packageName = "com.zynga.words3";
			break;
		case WWF_FACEBOOK:
			packageName = "com.facebook.orca";
			break;
		case WWF:
		default:
			packageName = "com.zynga.wwf2.free";
		}

		return packageName;
	}

	public static String getWwfTitle(Context context, GameEdition i) {
		String strTitle;

		switch (i) {
		case WWF_CLASSIC:
			strTitle = context.getString(R.string.wwf_game_classic);
			break;
		case WWF2:
			strTitle = context.getString(R.string.wwf_game_2);
			break;
		case WWF_FACEBOOK:
			strTitle = context.getString(R.string.wwf_game_fbm);
			break;
		case WWF:
		default:
			strTitle = context.getString(R.string.wwf_game);
		}

		return strTitle;
	}

	/**
	 * Get the package name of the currently selected game
	 * 
	 * @param context
	 *            The context that needs it
	 * @return String of package name
	 */
	public static String getSelectedGamePackage(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to "0", the first GameType, when nothing has been saved.
		int i = Integer.parseInt(settings.getString("game_select", "0"));
		return getGamePackage(context, i);
	}

	/**
	 * Reset the application data and preferences, then restart
	 * 
	 * @param activity
	 *            The calling activity that needs it
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ApplySharedPref")
	public static void resetApp(Activity activity) {
		File cacheDir = activity.getCacheDir();
		// The cache directory's parent is the app's data directory; every entry in it except "lib"
		// is removed, the cache included.
		String appDir = cacheDir.getParent();
		File appFile = new File(appDir);
		if (appFile.exists()) {
			String[] fileNames = appFile.list();
			for (String fileName : fileNames) {
				if (!fileName.equals("lib")) {
					deleteRecursively(new File(appFile, fileName));
				}
			}
		}

		// apply() updates the in-memory preferences at once and writes to disk in the background.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply();
		// These run after the clear, so if they store into the default preferences their values
		// are kept.
		PreferencesHelper.setResetEnabled(activity, true);
		PrefsHelper.setWwfCheck(activity, false);

		// The main activity starts before this one finishes, so the app comes back up with the
		// reset flag already set.
		Intent intent = new Intent(activity, WordBreaker.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
	private static boolean deleteRecursively(File file) {
		boolean status = true;
		if (file != null) {
			if (file.isDirectory()) {
				// The recursive call sits before && status so every child is tried even after one
				// fails; the result is true only if all succeeded.
				String[] fileNames = file.list();
				for (int i = 0; i < fileNames.length; i++)
					status = deleteRecursively(new File(file, fileNames[i])) && status;
			} else {
				status = file.delete();
			}
		}

		return status;
	}
}
