/*
 * Applies the style matching the saved theme preference to the given theme, forcing its values
 * over existing ones, and returns that same theme; any other value leaves it unchanged.
 */
package com.sytetor.wordbreakerfull.util;

import android.content.Context;
import android.content.res.Resources;

import app.wordgame.PreferencesHelper;

import com.sytetor.wordbreakerfull.R;

public class ThemeHelper {
	public static Resources.Theme applyTheme(Context context, Resources.Theme theme) {
		switch (PreferencesHelper.getTheme(context)) {
		case CLASSIC:
			theme.applyStyle(R.style.Classic, true);
			break;
		case LIGHT:
			theme.applyStyle(R.style.Light, true);
			break;
		case DARK:
			theme.applyStyle(R.style.Dark, true);
			break;
		default:
			break;
		}

		return theme;
	}
}
