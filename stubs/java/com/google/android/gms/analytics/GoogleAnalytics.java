// Stand-in for Google Play services analytics (GoogleAnalytics), which no registry serves:
// hands out trackers whose hits go to the log; activity start/stop reports are logged too.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GAStandIn";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** resId names the tracker configuration (an XML resource); the stand-in only remembers it. */
    public Tracker newTracker(int resId) {
        return new Tracker(resId);
    }

    public void reportActivityStart(Activity activity) {
        Log.d(TAG, "activity start: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "activity stop: " + activity.getClass().getName());
    }
}
