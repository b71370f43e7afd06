/*
 * Stores named call payloads tied to an email in a local SQLite table, and can read all payloads
 * back as one joined string or delete them all. open creates the helper and writable handle, and
 * every other method uses that handle, so open must be called first.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RestCallDatabase {
	
	private static class RestCallOpenHelper extends SQLiteOpenHelper
	{	
		RestCallOpenHelper(Context context)
		{
			super(context, "RestCallDb", null, 1);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("create table RestCalls (_id integer primary key autoincrement, CallName text not null, Data text not null, UserEmail text not null );");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the table and recreates it empty.
			Log.w("RestCallLogs", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS RestCalls");
			onCreate(db);
		}
	}
	private final Context context;
	private RestCallOpenHelper helper;
	private SQLiteDatabase database;
	
	public RestCallDatabase(Context context)
	{
		this.context = context;
	}
	
	public RestCallDatabase open() throws SQLException
	{
		helper = new RestCallOpenHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
	
	public long insertCall(String callname, String email,  String data)
	{
		ContentValues values = new ContentValues();
			
		values.put("CallName", callname);
		values.put("Data", data);
		values.put("UserEmail", email);
		
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return database.insert("RestCalls", null, values);
	}
	
	public String getAllCallData()
	{
		// Newest rows come first. For example, with "a" stored as id 1 and "b" as id 2, the result
		// is "b>>!!<<a>>!!<<".
		Cursor cursor = database.query(true, "RestCalls", null, null, null, null, null, "_id DESC", null);
		
		if(cursor!=null && cursor.moveToFirst())
		{
			StringBuilder rowlist = new StringBuilder();
			while(cursor.isAfterLast() == false)
			{
				String data = cursor.getString(cursor.getColumnIndexOrThrow("Data"));
				rowlist.append(data + ">>!!<<");
				cursor.moveToNext();
			}
			cursor.close();
			return rowlist.toString();
		}
		else
		{
			if(cursor != null)
				cursor.close();
			// With no rows, the result is an empty string, not null.
			return "";
		}
	}
	
	public boolean clearCalls()
	{
		// Returns true only if at least one row was deleted.
		return database.delete("RestCalls", null, null)>0;
	}
}
