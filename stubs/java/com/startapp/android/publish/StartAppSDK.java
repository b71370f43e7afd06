// Stand-in for the StartApp ads SDK (StartAppSDK), which no registry serves: init only logs.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {

    static final String TAG = "StartAppStandIn";

    private StartAppSDK() {
    }

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        Log.d(TAG, "init developerId=" + developerId + " appId=" + appId + " returnAds=" + returnAds);
    }
}
