// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by Maven Central): starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
