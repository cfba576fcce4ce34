/*
 * Records downloaded files in two tables of the shared database, "downloadfileinfo" and
 * "onekeyfileinfo". Each row stores the file's name and time on the SD card, its size, and its
 * local file name. The constructor opens one handle that every call reuses. query and queryOneKey
 * return each row as a single string made of the name followed directly by the time.
 * queryLocalName maps a name/time pair back to its local name. insertOnKeyDownloadFile writes to
 * both tables and insert writes only to the first. delete removes only rows in the first table
 * whose filetype is "1".
 */
package com.example.truelike.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class TableDownloadFileInfoUtil {

	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;
	Context mContext = null;
	String TABLE_NAME = "downloadfileinfo";
	/**
	 * Read by queryOneKey and written by insertOnKeyDownloadFile only.
	 */
	String ONEKEYTABLE_NAME = "onekeyfileinfo";

	public TableDownloadFileInfoUtil(Context context) {
		mContext = context;
		mDbHelper = DatabaseHelper.getInstance(mContext);
		mDb = mDbHelper.getReadableDatabase();
	}

	/***
	 * 查询 语句 SELECT * FROM table_name
	 */
	public ArrayList<String> query() {
		ArrayList<String> fileList = new ArrayList<String>();
		Cursor cursor = mDb.query(TABLE_NAME, null, null, null, null, null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("sdcardname"));
				String time = cursor.getString(cursor
						.getColumnIndex("sdcardtime"));
				String size = cursor.getString(cursor.getColumnIndex("size"));
				String localname = cursor.getString(cursor
						.getColumnIndex("localname"));
				Log.v("info", "id:" + id + ",name:" + name + ",time: " + time
						+ ",size:" + size + ",localname:" + localname);

				// There is no separator, so name "VID01.mp4" with time "120000" becomes
				// "VID01.mp4120000". Id, size and localname are only logged.
				fileList.add(name + time);
			}
			cursor.close();
		}
		return fileList;
	}
	/***
	 * 查询 语句 SELECT * FROM table_name
	 */
	public ArrayList<String> queryOneKey() {
		ArrayList<String> fileList = new ArrayList<String>();
		// Same row handling as query, but it reads the one-key table.
		Cursor cursor = mDb.query(ONEKEYTABLE_NAME, null, null, null, null, null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("sdcardname"));
				String time = cursor.getString(cursor
						.getColumnIndex("sdcardtime"));
				String size = cursor.getString(cursor.getColumnIndex("size"));
				String localname = cursor.getString(cursor
						.getColumnIndex("localname"));
				Log.v("info", "id:" + id + ",name:" + name + ",time: " + time
						+ ",size:" + size + ",localname:" + localname);

				fileList.add(name + time);
			}
			cursor.close();
		}
		return fileList;
	}
	public String queryLocalName(String name,String date) {
		String localname = "";
		// A row must match both the name and the time; both are bound as arguments.
		Cursor cursor = mDb.query(TABLE_NAME, null, "sdcardname=? and sdcardtime=?", new String[]{name,date},null, null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name2 = cursor.getString(cursor
						.getColumnIndex("sdcardname"));
				String time = cursor.getString(cursor
						.getColumnIndex("sdcardtime"));
				String size = cursor.getString(cursor.getColumnIndex("size"));
				// This value is overwritten on each row, so the result is the last matching row's
				// localname, or "" if no row matches.
				localname = cursor.getString(cursor
						.getColumnIndex("localname"));
				Log.v("info", "id:" + id + ",name:" + name2 + ",time: " + time
						+ ",size:" + size + ",localname:" + localname);
			}
			cursor.close();
		}
		return localname;
	}

	/***
	 * 插入 语法 INSERT INTO table_name ( field1, field2,...fieldN ) VALUES(
	 * value1, value2,...valueN )
	 */
	public void insert(String sdcardname, String sdcardtime, String size,
			String localname) {

		ContentValues cv = new ContentValues();
		// 键值对，
		cv.put("sdcardname", sdcardname); // 名字
		cv.put("sdcardtime", sdcardtime);
		cv.put("size", size);
		cv.put("localname", localname);
		// filetype is always "1" here, which delete requires in order to remove the row.
		cv.put("filetype", "1");

		mDb.insert(TABLE_NAME, null, cv); // 执行插入操作
	}

	/***
	 * 插入 语法 INSERT INTO table_name ( field1, field2,...fieldN ) VALUES(
	 * value1, value2,...valueN )
	 */
	public void insertOnKeyDownloadFile(String sdcardname, String sdcardtime, String size,
			String localname) {

		ContentValues cv = new ContentValues();
		// 键值对，
		cv.put("sdcardname", sdcardname); // 名字
		cv.put("sdcardtime", sdcardtime);
		cv.put("size", size);
		cv.put("localname", localname);
		cv.put("filetype", "1");

		mDb.insert(TABLE_NAME, null, cv); // 执行插入操作
		// The same ContentValues goes into both tables, so a one-key download appears in both
		// query lists. delete later removes it only from downloadfileinfo.
		mDb.insert(ONEKEYTABLE_NAME, null, cv); // 执行插入操作
	}
	

	/***
	 * 删除 语法 DELETE FROM table_name WHERE [ 条件表达式 ] 删除元组
	 * 
	 * @param key
	 *            用来定位元组的列名
	 * @param date
	 *            :根据值来定位
	 */
	public void delete(String key, String date) {

		// For example, delete("localname","x") runs WHERE localname=? AND filetype=? with the
		// arguments "x" and "1".
		mDb.delete(TABLE_NAME, key + "=? AND filetype=?", new String[] { date,
				"1" });
	}

}
