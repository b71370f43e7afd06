/*
 * Wraps the SQLite database "MatchDb" and its Matches table, which holds an email key plus raw
 * match text per row. open() has to be called before the other members are used, since it creates
 * the helper and the writable handle. queryMatches returns rows newest first by _id.
 */
package com.ralrodor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MatchDatabase {

	private SQLiteDatabase database;

	private MatchDbHelper helper;

	private final Context context;

	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	public MatchDatabase(Context ctx) {
		context = ctx;
	}

	public MatchDatabase open() throws SQLException {
		helper = new MatchDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public long insertMatch(String emailAddress, String data) {
		ContentValues values = new ContentValues();
		values.put("EmailAddress", emailAddress);
		values.put("Data", data);
		return database.insert("Matches", null, values);
	}

	/**
	 * The limit string goes straight into SQLite's LIMIT: "0,500" skips no rows and returns up to
	 * 500; "500,500" returns the next 500.
	 */
	public Cursor queryMatches(String limit) throws SQLException {
		return database.query(true, "Matches", new String[] {
				"_id", "Data" }, null, null,
				null, null, "_id DESC", limit);
	}

	private static class MatchDbHelper extends SQLiteOpenHelper {

		MatchDbHelper(Context ctx) {
			super(ctx, "MatchDb", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table Matches (_id integer primary key autoincrement, "
					+ "EmailAddress text not null, "
					+ "Data text not null );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table, so all stored matches are lost and the table is
			// recreated empty.
			Log.w("MatchLogs", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS Matches");
			onCreate(db);
		}
	}
}
