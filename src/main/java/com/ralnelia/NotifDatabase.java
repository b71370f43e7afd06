/*
 * Opens a local SQLite database holding one Notifs table of email address and data text pairs.
 * open() must be called after construction before the database field is set.
 */
package com.ralnelia;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotifDatabase {

    private DatabaseHelper dbHelper;
    private final Context context;
    private SQLiteDatabase database;

    public NotifDatabase(Context context) {
        this.context = context;
    }

    /**
     * Builds the helper and asks for a writable database, which creates the table through onCreate
     * on first use; it throws SQLException if the database cannot be opened.
     */
    public NotifDatabase open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "NotifDb", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table Notifs (_id integer primary key autoincrement, "
                    + "EmailAddress text not null, Data text not null );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("NotifFrndzLogs", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS Notifs");
            onCreate(db);
        }
    }
}
