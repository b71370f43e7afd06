/*
 * Opens a local SQLite database holding an Invites table of email addresses with an integer Data
 * column. open creates the helper and keeps a writable handle for later use.
 */
package com.lanbetec;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InviteDatabase {
	
	private static class InviteOpenHelper extends SQLiteOpenHelper
	{	
		InviteOpenHelper(Context context)
		{
			super(context, "InviteDb", null, 1);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("create table Invites (_id integer primary key autoincrement, EmailAddress text not null, Data integer );");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the Invites table and recreates it, losing its rows.
			Log.w("InviteLogs", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS Invites");
			onCreate(db);
		}
	}
	private final Context context;
	private InviteOpenHelper helper;
	private SQLiteDatabase database;
	
	public InviteDatabase(Context context)
	{
		this.context = context;
	}
	
	public InviteDatabase open() throws SQLException
	{
		helper = new InviteOpenHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
}
