// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (not served by Maven
// Central): keeps the screen name and client id, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
        // New per tracker; Google Analytics keeps one app-wide client id.
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
    }

    public String get(String key) {
        return fields.get(key);
    }
}
