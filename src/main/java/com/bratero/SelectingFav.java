/*
 * Keeps favourite entries in a local SQLite table, one row per entry with its text and the index
 * string that identifies it. open must run before any other method, because it builds the helper
 * and the writable database that the queries use, and close releases them through the helper.
 * Callers add an entry with createEntry, test for it with isSelect, remove it with deleteEntry and
 * read all of them with getData.
 */
package com.bratero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SelectingFav {

	/**
	 * Raising this number makes the helper call onUpgrade, which drops the table along with every
	 * stored favourite.
	 */
	private static int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "meshkat_faves";
	private static String DATABASE_TABLE = "omidfav";

	public static String KEY_HADIS = "hadis";
	public static String KEY_ROWID = "_id";
	public static String KEY_INDEX = "h_index";
	private FavHelper fav_helper;
	private SQLiteDatabase fav_database;
	private Context context;

	public SelectingFav(Context c) {
		this.context = c;

	}

	public SelectingFav open() throws SQLException {
		fav_helper = new FavHelper(this.context);
		fav_database = fav_helper.getWritableDatabase();
		return this;

	}

	public void close() {
		fav_helper.close();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. The same index can be stored more than
	 * once, because nothing checks for an existing row.
	 */
	public long createEntry(String hadis, String index) {

		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_HADIS, hadis);
		contentValues.put(KEY_INDEX, index);
		return fav_database.insert(DATABASE_TABLE, null, contentValues);

	}

	/**
	 * Each element is the text, then the separator OMID, then the index, in the order the query
	 * returns the rows. For text "x" and index "5" the element is "xOMID5", and an empty table
	 * gives an empty array.
	 */
	public String[] getData() throws SQLException {
		final String[] columns = { KEY_ROWID, KEY_HADIS, KEY_INDEX };
		Cursor c = fav_database.query(DATABASE_TABLE, columns, null, null, null,
				null, null);

		int iHadis = c.getColumnIndex(KEY_HADIS);
		int iIndex = c.getColumnIndex(KEY_INDEX);

		ArrayList<String> entries = new ArrayList<>();

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			entries.add(c.getString(iHadis) + "OMID" + c.getString(iIndex));

		}
		c.close();

		return entries.toArray(new String[entries.size()]);
	}

	/**
	 * The index is matched exactly as a bound argument, so true means at least one row has it.
	 */
	public boolean isSelect(String index) throws SQLException {
		Log.i("isSelect:name = ", index);
		final String[] columns = { KEY_ROWID, KEY_HADIS, KEY_INDEX };
		Cursor c = fav_database.query(DATABASE_TABLE, columns, KEY_INDEX + "=?",
				new String[] { index }, null, null, null, null);
		boolean selected = c.getCount() != 0;
		c.close();
		return selected;
	}

	/**
	 * Removes every row with this index, so a favourite stored twice is cleared in one call.
	 */
	public void deleteEntry(String index) throws SQLException {
		fav_database.delete(DATABASE_TABLE, KEY_INDEX + "=?", new String[] { index });
	}

	private static class FavHelper extends SQLiteOpenHelper {

		public FavHelper(Context c) {
			super(c, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_HADIS
					+ " TEXT NOT NULL, " + KEY_INDEX + " TEXT NOT NULL);";
			db.execSQL(query);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);

		}

	}
}
