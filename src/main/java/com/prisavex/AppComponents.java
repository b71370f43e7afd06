/*
 * Lazily creates one shared holder of five local databases and opens each as soon as it is built,
 * so callers of getInstance get handles that are ready to use.
 */
package com.prisavex;

import android.app.Activity;
import android.content.Context;

import com.welvetor.ReportDatabase;
import com.lanbetec.InviteDatabase;
import com.ralrodor.MatchDatabase;
import com.ralnelia.NotifDatabase;
import com.data.RestCallDatabase;

public class AppComponents {

    public NotifDatabase notifDatabase;
    public InviteDatabase inviteDatabase;
    public ReportDatabase reportDatabase;
    public RestCallDatabase restCallDatabase;
    public MatchDatabase matchDatabase;

    /**
     * Opens every database here, with the application context of the first caller's activity, so
     * they keep no activity alive.
     */
    private AppComponents(Activity activity) {
        Context context = activity.getApplicationContext();

        notifDatabase = new NotifDatabase(context);
        notifDatabase.open();

        inviteDatabase = new InviteDatabase(context);
        inviteDatabase.open();

        reportDatabase = new ReportDatabase(context);
        reportDatabase.open();

        restCallDatabase = new RestCallDatabase(context);
        restCallDatabase.open();

        matchDatabase = new MatchDatabase(context);
        matchDatabase.open();
    }

    /**
     * The single shared instance is created on the first getInstance call and, being static, lasts
     * as long as the process.
     */
    private static AppComponents instance = null;

    /**
     * Returns the existing instance whenever there is one, so the activity argument matters only
     * on the first call and the databases are opened exactly once.
     */
    public static AppComponents getInstance(Activity a) {
        if (instance == null)
            instance = new AppComponents(a);
        return instance;
    }

}
