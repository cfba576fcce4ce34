/*
 * Creates the app's SQLite schema and hands out a single helper, which is rebuilt only when a
 * different application context is passed.
 */
package com.example.truelike.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the bound cameras (deviceinfo) and the downloaded files (downloadfileinfo,
 * onekeyfileinfo). One helper is shared per application context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "maxsafe.db";
	private static final int DB_VERSION = 1;
	private static DatabaseHelper instance;
	private final Context appContext;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context;
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Keyed on the application context rather than the caller's, so activities and services
		// share one helper.
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE deviceinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ssid TEXT, pwd TEXT)");
		// The two file tables share this column list, so a column added here appears in both.
		String files = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sdcardname TEXT, sdcardtime TEXT, size TEXT, localname TEXT, filetype TEXT)";
		db.execSQL("CREATE TABLE downloadfileinfo" + files);
		db.execSQL("CREATE TABLE onekeyfileinfo" + files);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
