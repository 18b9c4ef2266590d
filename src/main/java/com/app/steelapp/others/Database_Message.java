/*
 * SQLite helper for a single message table holding title, description and image text, with one
 * insert, a read of all rows and two deletes. Each method opens the writable database into the
 * shared sqdb field itself, so no call order is required.
 */
package com.app.steelapp.others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database_Message extends SQLiteOpenHelper {
	public static final int VERSIONID=1;
	public static final String DBNAME="message.db";
	public static final String TABLENAME="message";
	public static final String ID="id";
	public static final String TITLE="title";
	public static final String DESCRIPTION="description";
	public static final String IMAGE="image";
	SQLiteDatabase sqdb;
	/**
	 * Run only by onCreate, which the helper calls once when message.db does not exist yet.
	 */
	public static final String QUERY="create table message ( id INTEGER PRIMARY KEY AUTOINCREMENT , title TEXT , description TEXT, image TEXT );";
	public Database_Message(Context ct) {
		super(ct, DBNAME, null, VERSIONID);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try
		{
			db.execSQL(QUERY);
			Log.d("Customerdatabase", "table created");
		}
		catch (Exception e) {
			Log.d("Table Exception", e.toString());
		}
	}
	/**
	 * Empty, so raising VERSIONID leaves the old table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public boolean insertrecord(String title,String desc,String image)
	{
		boolean flag=false;
		try
		{
			sqdb=this.getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put(TITLE, title);
			cv.put(DESCRIPTION, desc);
			cv.put(IMAGE, image);
			long ct=sqdb.insert(TABLENAME, null, cv);
			// insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start at 1, so
			// any success is above zero.
			if(ct>0)
			{
				flag=true;
			}
		}
		catch (Exception e) {
			Log.d("insertion Error", "Error");
		}
		return flag;
	}
	public Cursor fetchrecords() throws SQLException
	{
		 sqdb=this.getWritableDatabase();
		 Cursor mCursor=sqdb.query(TABLENAME, new String[]{ID,TITLE,DESCRIPTION,IMAGE}, null, null, null, null, null);
		 if(mCursor!=null)
		 {
			 // Leaves the cursor on the first row so callers can read it directly; on an empty
			 // table the cursor moves past the end and no row can be read.
			 mCursor.moveToNext();
		 }
		return mCursor;
	}
	public boolean Deleterecord()
	{
		 sqdb=this.getWritableDatabase();
		 // A null where clause deletes every row; the method returns false when the table was
		 // already empty.
		 int ct=sqdb.delete(TABLENAME, null, null);
		 if(ct>0)
			{
			 return true;
			}
			else
			{
				return false;
			}
		
	}
	public boolean Delete_particularrecord(String record)
	{
		sqdb=this.getWritableDatabase();
		// The id is passed as a bound argument, so it is matched as a value rather than spliced
		// into the SQL.
		int ct=sqdb.delete(TABLENAME, ID+"=? ", new String[]{record});
		if(ct>0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
