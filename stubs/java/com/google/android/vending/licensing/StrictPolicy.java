// Stand-in for com.google.android.vending.licensing.StrictPolicy (Play licensing library, not
// served by Maven Central).
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
