// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served by Maven Central): the base type of
// the kits Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
