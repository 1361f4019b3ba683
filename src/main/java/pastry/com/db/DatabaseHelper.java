/*
 * Keeps one SQLiteOpenHelper for the process, built lazily from the application context. When the
 * database file is first made it creates the user table and the news table named by
 * SQLite.NEW_TABLE_NAME.
 */
package pastry.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper for the whole app; onCreate makes the tables that SQLite uses.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "pastry.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing tables as they
	 * are.
	 */
	private static final int DB_VERSION = 1;
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; using the application
	 * context keeps the shared helper from holding on to an activity.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (uid integer, username text, password text)");
		db.execSQL("create table " + SQLite.NEW_TABLE_NAME
				+ " (title text, cid integer, weburl text, pic text, dateLine integer, navinfo text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
