// Stand-in for com.google.android.vending.licensing.LicenseCheckerCallback (Play licensing
// library, not served by Maven Central).
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
