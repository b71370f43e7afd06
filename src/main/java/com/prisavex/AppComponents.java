package com.prisavex;

import android.app.Activity;
import android.content.Context;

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
     * Opens every database here, with the application context of the first caller's activity, so
     * they keep no activity alive.
     */
    private AppComponents(Activity activity) {
        Context context = activity.getApplicationContext();

        notifDatabase = new NotifDatabase(context);
        notifDatabase.open();

        sessionHelper = new InviteDatabase(context);
        sessionHelper.open();

        chatHelper = new ReportDatabase(context);
        chatHelper.open();

        profileHelper = new RestCallDatabase(context);
        profileHelper.open();

        imageHelper = new MatchDatabase(context);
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
