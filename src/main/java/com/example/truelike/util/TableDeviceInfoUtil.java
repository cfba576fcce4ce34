/*
 * Reads and changes saved device entries (name, ssid, pwd) in the "deviceinfo" table of the
 * database shared through DatabaseHelper. The constructor takes the helper singleton and opens one
 * database handle, and every method then uses that handle directly. query turns each row into a
 * DeviceListViewEntity. Both update methods find rows by the name column.
 */
package com.example.truelike.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.truelike.vo.DeviceListViewEntity;

import java.util.ArrayList;

public class TableDeviceInfoUtil {

	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;
	Context mContext = null;
	String TABLE_NAME = "deviceinfo";

	public TableDeviceInfoUtil(Context context) {
		mContext = context;
		mDbHelper = DatabaseHelper.getInstance(mContext);
		// This one handle also serves the insert, delete and update calls.
		mDb = mDbHelper.getReadableDatabase();
	}

	/***
	 * 查询 语句 SELECT * FROM table_name
	 */
	public ArrayList<DeviceListViewEntity> query() {
		// Stays empty, never null, when the table has no rows or the cursor is null.
		ArrayList<DeviceListViewEntity> deviceList = new ArrayList<DeviceListViewEntity>();
		Cursor cursor = mDb.query(TABLE_NAME, null, null, null, null, null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
				String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
				Log.v("info", "id:" + id + ",name:" + name + "ssid为 " + ssid);

				DeviceListViewEntity de = new DeviceListViewEntity();
				de.setId(id);
				de.setDeviceName(name);
				de.setSSID(ssid);
				de.setPassWord(pwd);
				deviceList.add(de);
			}
			cursor.close();
		}
		return deviceList;
	}

	/***
	 * 插入 语法 INSERT INTO table_name ( field1, field2,...fieldN ) VALUES(
	 * value1, value2,...valueN )
	 */
	public void insert(DeviceListViewEntity de) {

		ContentValues cv = new ContentValues();
		// 键值对，
		cv.put("name", de.getDeviceName()); // 名字
		cv.put("ssid", de.getSSID());
		cv.put("pwd", de.getPassWord());
		// The entity's id is not written. The return value, which is the new row id or -1, is
		// discarded.
		mDb.insert(TABLE_NAME, null, cv); // 执行插入操作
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
		// key is joined into the SQL as a column name, and date is bound as the argument. For
		// example, delete("name","cam1") removes rows where name equals "cam1".
		mDb.delete(TABLE_NAME, key + "=?", new String[] { date });
	}

	/***
	 * 修改 语法 UPDATE table_name SET field1=new_value1, field2=new_value2
	 * [WHERE 条件]
	 */
	public void updateName(String newname, String oldname) {
		Log.i("DBUTIL","newname:"+newname+",oldname:"+oldname);
		ContentValues cv = new ContentValues();
		// 键值对
		cv.put("name",newname);
		// Both name and ssid are set to newname, so a renamed row ends up with matching name and
		// ssid.
		cv.put("ssid",newname);

		String where = "name=?";
		String[] whereValue = {oldname };

		// Every row whose name equals oldname is changed. result is the number of rows affected
		// and is only logged.
		int result = mDb.update(TABLE_NAME, cv, where, whereValue);
		Log.i("DBUTIL","RESULT:"+result);
	}
	public void updatePwd(String name, String newpwd) {
		ContentValues cv = new ContentValues();
		// 键值对
		cv.put("pwd",newpwd);

		String where = "name=?";
		// String.valueOf turns a null name into the text "null".
		String[] whereValue = {String.valueOf(name) };

		mDb.update(TABLE_NAME, cv, where, whereValue);
	}
}
