/*
 * Callback GdprManager fires when its country lookup finishes or is unnecessary.
 */
package com.sytetor.gdprmanager;

public interface GdprManagerListener {
    void onInitializationComplete();
}
