package com.mellerex.libs.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.db.ESDataBaseableDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESDBManagerTest {

	@Test
	public void startLeavesTheFileAloneAndOpenCreatesTheAppTables() {
		// MyApplication.onCreate 已调用 initDBManager：此时还不能有数据库文件（InitActivity 要先检查它）
		assertFalse(MyApplication.instance.getDatabasePath(ESDataBaseableDB.DBNAME).exists());

		ESDBManager manager = ESDBManager.getInstance(MyApplication.instance);
		SQLiteDatabase db = manager.openDatabase();
		List<String> tables = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=? ORDER BY name",
				new String[] { "table" });
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		assertEquals(true, tables.containsAll(Arrays.asList("AreaTb", "CacheTb", "DictionaryTb")));
		// 嵌套打开得到同一个数据库
		assertSame(db, manager.openDatabase());
		manager.closeDatabase();
		assertFalse(db.isOpen());
	}
}
