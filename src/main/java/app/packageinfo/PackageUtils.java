/*
 * Static helpers ask the context's PackageManager about another package by name and turn a
 * NameNotFoundException into a fallback answer, so the exception never reaches the caller.
 */
package app.packageinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

public class PackageUtils {
	public static boolean isPackageInstalled(Context ctx, String packageName) {
		boolean installed = false;
		try {
			if (ctx.getPackageManager().getApplicationInfo(packageName, 0) != null) {
				installed = true;
			}
		} catch (NameNotFoundException e) {
		}
		return installed;
	}
	
	public static String getVersionName(Context ctx, String packageName) {
		PackageInfo pInfo;
		// Returned unchanged when the package is not found.
		String version = "0.0.0";
		try {
			pInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
			version = pInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return version;
	}
}
