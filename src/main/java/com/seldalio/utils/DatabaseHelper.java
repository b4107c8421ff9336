/*
 * Keeps named text values in one SQLite table, opened through a single helper built on the
 * application context rather than the caller's context. getValues returns all rows under a name in
 * id order, and setValue replaces them with one row, so several rows share a name only when
 * inserted by other means.
 */
package com.seldalio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide store of named text values, several rows to a name; getInstance is not
 * synchronised.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "seldalio.db";
	/**
	 * onUpgrade is empty, so raising this version alters no existing table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "data";

	private static DatabaseHelper instance = null;

	public static DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DatabaseHelper(context.getApplicationContext());
		}

		return instance;
	}

	private DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// No unique constraint on name; the autoincrement id records insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * The rows stored under name, id to value, in id order.
	 */
	public Map<Integer, String> getValues(String name)
	{
		Map<Integer, String> values = new LinkedHashMap<Integer, String>();
		// ORDER BY id makes the LinkedHashMap yield rows oldest first.
		Cursor c = getReadableDatabase().rawQuery("SELECT id, value FROM " + TABLE + " WHERE name = ? ORDER BY id", new String[] { name });
		try
		{
			while (c.moveToNext())
			{
				values.put(c.getInt(0), c.getString(1));
			}
		}
		finally
		{
			c.close();
		}
		return values;
	}

	/**
	 * Leaves value as the only row stored under name.
	 */
	public void setValue(String name, String value)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			// Delete and insert commit together; if either throws, endTransaction rolls both back.
			db.delete(TABLE, "name = ?", new String[] { name });
			ContentValues row = new ContentValues();
			row.put("name", name);
			row.put("value", value);
			db.insert(TABLE, null, row);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
}
