/*
 * Decides whether the device counts as international only by checking if one particular package is
 * installed, and checks again on every call.
 */
package board.recognition;

import android.content.Context;

import app.packageinfo.PackageUtils;

public class DeviceLanguageCheck {
    /**
     * True when the worldwide Scrabble app is installed; its screenshots use the international
     * layout.
     */
    public static boolean isInternationalDevice(Context context) {
        return PackageUtils.isPackageInstalled(context, "com.ea.game.scrabblemattel_bv");
    }
}
