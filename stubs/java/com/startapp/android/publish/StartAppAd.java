// Stand-in for the StartApp ads SDK (StartAppAd), which no registry serves: shows no ad.
// showAd(listener) tells the listener at once that the ad was displayed and then hidden, so
// callers that wait for the ad to close (e.g. to finish the activity) carry on.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        Log.d(StartAppSDK.TAG, "loadAd");
    }

    public void showAd() {
        Log.d(StartAppSDK.TAG, "showAd (no ad shown)");
    }

    public void showAd(AdDisplayListener listener) {
        showAd();
        if (listener != null) {
            Ad ad = new Ad();
            listener.adDisplayed(ad);
            listener.adHidden(ad);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
