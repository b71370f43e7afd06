// Stand-in for Google Play services analytics (Tracker), which no registry serves:
// hits go to the log instead of the analytics service.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final int configResId;
    private boolean advertisingIdCollection;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void send(Map<String, String> hit) {
        Log.i(GoogleAnalytics.TAG, "hit (tracker 0x" + Integer.toHexString(configResId)
                + (advertisingIdCollection ? ", ad id on" : "") + "): " + hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
