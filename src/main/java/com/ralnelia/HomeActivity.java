/*
 * Home screen that hosts one fragment at a time in a content frame, starting with the main menu,
 * and shows an interstitial ad when the user backs out from the menu. The atHomeScreen flag
 * decides what back does: away from the menu it returns to a new menu fragment, and on the menu it
 * shows the ad and finishes once the ad is hidden. It also initialises the ad SDK and AppSetup and
 * reports activity start and stop to analytics.
 */
package com.ralnelia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.bondrr.viberfriends.chat.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.prisavex.AppSetup;
import com.prisavex.Molley;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class HomeActivity extends FragmentActivity {

    private Fragment contentFragment;
    /**
     * Built with this as its context during field initialisation, before onCreate runs.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * True while the main menu is the shown fragment; showFragment clears it.
     */
    boolean atHomeScreen = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Restores the fragment stored under "mContent"; a new menu is used when there is no saved
        // state or nothing was stored under that key.
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        if (contentFragment == null)
            contentFragment = new MainMenuFragment();

        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

        setContentView(R.layout.browsewindow_frame);

        startAppAd.loadAd();
        AppSetup.init(HomeActivity.this);
        Molley.getTracker().enableAdvertisingIdCollection(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();

        findViewById(R.id.home).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        if (atHomeScreen == false) {
            // showFragment clears atHomeScreen, so the flag has to be set back to true after that
            // call, not before it.
            showFragment(new MainMenuFragment());
            atHomeScreen = true;
        } else {
            // Show an interstitial ad before leaving; the activity closes once it is dismissed
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    finish();
                }

                @Override public void adDisplayed(Ad arg0) {}
                @Override public void adClicked(Ad arg0) {}
            });
            // Loads the next ad straight away so that one is ready for a later back press.
            startAppAd.loadAd();
        }
    }

    public void showFragment(Fragment fragment) {

        atHomeScreen = false;
        contentFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
    }

}
