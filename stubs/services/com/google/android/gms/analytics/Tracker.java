// Stand-in for Google Analytics' Tracker: it takes events and sends none.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    protected Tracker() {
    }

    public void send(Map<String, String> params) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
