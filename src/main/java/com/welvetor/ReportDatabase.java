/*
 * Stores reported users in the SQLite database "ReportDb", in a Reports table with an email key
 * and an integer per row. open() must run before insertReport or loadReportKeys. loadReportKeys
 * rebuilds AppState.reportedUsers from every row and uses it as a set of keys.
 */
package com.welvetor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ReportDatabase {

	private SQLiteDatabase database;

	private ReportDbHelper helper;

	private final Context context;

	public ReportDatabase(Context ctx) {
		context = ctx;
	}

	public ReportDatabase open() throws SQLException {
		helper = new ReportDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public long insertReport(String emailAddress, int data) {
		ContentValues values = new ContentValues();
		values.put("EmailAddress", emailAddress);
		values.put("Data", data);
		return database.insert("Reports", null, values);
	}

	public void loadReportKeys() {
		// Cleared first so the map mirrors the table exactly rather than merging with earlier
		// contents.
		AppState.reportedUsers.clear();
		Cursor cursor = database.query(true, "Reports", null, null, null, null, null, "_id DESC", null);
		if(cursor != null && cursor.moveToFirst()) {
			while(!cursor.isAfterLast()){
				String emailAddress = cursor.getString(cursor.getColumnIndexOrThrow("EmailAddress"));
				if(emailAddress != null){
					// Used as a set: the value is a fixed "-", and repeated reports of one address
					// collapse into one key.
					AppState.reportedUsers.put(emailAddress, "-");
				}
				cursor.moveToNext();
			}
		}
		if(cursor != null) {
			cursor.close();
		}
	}

	private static class ReportDbHelper extends SQLiteOpenHelper {

		ReportDbHelper(Context ctx) {
			super(ctx, "ReportDb", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table Reports (_id integer primary key autoincrement, "
					+ "EmailAddress text not null, "
					+ "Data integer );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table, so every stored report is lost and the table is
			// recreated empty.
			Log.w("ReportLogs", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS Reports");
			onCreate(db);
		}
	}	
}
