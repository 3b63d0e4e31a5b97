/*
 * Answers two questions about another installed Android package through the context's
 * PackageManager: whether it is installed, and what its version name is.
 */
package com.sytetor.wordbreaker.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    static public boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static public String getPackageVersion(final Context context, final String packageName) {
        // Stays "0.0.0" when the package is not found, because the exception below is caught and
        // ignored.
        String pkgVer = "0.0.0";
        try {
            pkgVer = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        return pkgVer;
    }
}
