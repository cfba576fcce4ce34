/*
 * Robolectric tests that drive the two table helpers through the application context and check,
 * only by their query results, how renames, password updates and deletes by column change the
 * stored rows.
 */
package com.example.truelike;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.truelike.util.DatabaseHelper;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.util.TableDownloadFileInfoUtil;
import com.example.truelike.vo.DeviceListViewEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TableUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void renameChangesNameAndSsidAndPasswordFollowsTheName() {
		TableDeviceInfoUtil util = new TableDeviceInfoUtil(context);
		for (String ssid : new String[] { "CAM1", "CAM2" }) {
			DeviceListViewEntity det = new DeviceListViewEntity();
			det.setDeviceName(ssid);
			det.setSSID(ssid);
			det.setPassWord("");
			util.insert(det);
		}
		// The rename is keyed by the old name CAM1 and is expected to change the SSID as well, so
		// the password update below must find the row by its new name ROAD.
		util.updateName("ROAD", "CAM1");
		util.updatePwd("ROAD", "pw");
		// Deleting by the ssid column removes CAM2, leaving the renamed row alone.
		util.delete("ssid", "CAM2");
		List<DeviceListViewEntity> rows = util.query();
		assertEquals(1, rows.size());
		assertEquals("ROAD", rows.get(0).getDeviceName());
		assertEquals("ROAD", rows.get(0).getSSID());
		assertEquals("pw", rows.get(0).getPassWord());
	}

	@Test
	public void oneKeyRowsGoToBothTablesAndDeleteTakesOnlyFileType1FromTheMainTable() {
		TableDownloadFileInfoUtil util = new TableDownloadFileInfoUtil(context);
		util.insertOnKeyDownloadFile("A.JPG", "t1", "10", "local.JPG");
		ContentValues other = new ContentValues();
		other.put("sdcardname", "B.MOV");
		other.put("sdcardtime", "t2");
		other.put("localname", "local.JPG");
		other.put("filetype", "2");
		// This row bypasses the util and goes straight into downloadfileinfo, with filetype 2 and
		// the same localname as the first row.
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.insert("downloadfileinfo", null, other);
		// Each entry joins sdcardname and sdcardtime, so A.JPG with t1 reads A.JPGt1.
		assertEquals(List.of("A.JPGt1", "B.MOVt2"), util.query());
		assertEquals(List.of("A.JPGt1"), util.queryOneKey());
		assertEquals("local.JPG", util.queryLocalName("A.JPG", "t1"));
		// Both rows share local.JPG, yet only A.JPGt1 leaves query(), and queryOneKey still lists
		// it.
		util.delete("localname", "local.JPG");
		assertEquals(List.of("B.MOVt2"), util.query());
		assertEquals(List.of("A.JPGt1"), util.queryOneKey());
	}
}
