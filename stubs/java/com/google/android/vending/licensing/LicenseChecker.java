// Stand-in for com.google.android.vending.licensing.LicenseChecker (Play licensing library, not
// served by Maven Central). It ALWAYS refuses: every check answers dontAllow(NOT_LICENSED). No key,
// policy, setting or date changes that.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
