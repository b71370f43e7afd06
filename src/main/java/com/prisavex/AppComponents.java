package com.prisavex;

import android.app.Activity;

import com.welvetor.ReportDatabase;
import com.lanbetec.InviteDatabase;
import com.ralrodor.MatchDatabase;
import com.ralnelia.NotifDatabase;
import com.data.RestCallDatabase;

/**
 * Holds the five databases, all opened once for the whole app.
 */
public class AppComponents {

    public NotifDatabase notifDatabase;
    public InviteDatabase sessionHelper;
    public ReportDatabase chatHelper;
    public RestCallDatabase profileHelper;
    public MatchDatabase imageHelper;

    /**
     * Opens every database here. The first caller's activity is the context for all of them.
     */
    private AppComponents(Activity activity) {

        notifDatabase = new NotifDatabase(activity);
        notifDatabase.open();

        sessionHelper = new InviteDatabase(activity);
        sessionHelper.open();

        chatHelper = new ReportDatabase(activity);
        chatHelper.open();

        profileHelper = new RestCallDatabase(activity);
        profileHelper.open();

        imageHelper = new MatchDatabase(activity);
        imageHelper.open();
    }

    private static AppComponents instance = null;

    public static AppComponents getInstance(Activity a) {
        // Later arguments are ignored. If any open throws, instance stays null and the next call
        // retries all five.
        if (instance == null)
            instance = new AppComponents(a);
        return instance;
    }

}
