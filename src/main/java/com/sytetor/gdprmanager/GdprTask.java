/*
 * Queued Runnable paired with the consent key GdprManager checks before running it.
 */
package com.sytetor.gdprmanager;

public class GdprTask {

    Runnable runnable;
    String permissionKey;

    GdprTask(Runnable runnable, String permissionKey)
    {
        this.runnable = runnable;
        this.permissionKey = permissionKey;
    }
}
