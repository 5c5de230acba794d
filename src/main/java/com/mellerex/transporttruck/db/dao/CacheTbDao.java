/*
 * Keeps cached string content in CacheTb under the combination of name, flag and exp.
 * insertByParams writes with replace, queryByParams reads the content back and deleteByParams
 * removes it, each matching all three columns. Every method opens through DBManager, closes in
 * finally and prints any error instead of throwing.
 */
package com.mellerex.transporttruck.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellerex.transporttruck.db.DBManager;
import com.mellerex.transporttruck.db.tb.CacheTb;

public class CacheTbDao {
	
	private Context context = null;
	
	public CacheTbDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 清空表中的所有数据
	 */
	public void clearAll() {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			db.delete(CacheTb.TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	/**
	 * 检查是否存在缓存数据
	 * @return true表示存在，false表示不存在
	 */
	public boolean isExists() {
		boolean result = false;
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// Counts all rows of the table; any error leaves the result false.
			Cursor cursor = db.query(CacheTb.TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = true;
				}
				else {
					result = false;
				}
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
		return result;
	}
	
	/**
	 * 根据name删除缓存表数据 
	 * @param name
	 * @param flag
	 * @param exp
	 */
	public void deleteByParams(String name, String flag, String exp) {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// All three columns must match, so a row stored under the same name with another exp
			// value is left in place.
			String whereClause = CacheTb.Cache_name + "=? and " + CacheTb.Cache_flag + "=? and " + CacheTb.Cache_exp + "=?";
			String[] whereArgs = new String[] {name, flag, exp};
			db.delete(CacheTb.TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	/**
	 * 根据name查找缓存表数据 
	 * @param name
	 * @param flag
	 * @param exp
	 * @return
	 */
	public String queryByParams(String name, String flag, String exp) {
		// An empty string is returned when no row matches or the query throws. When several rows
		// match, the content of the last one read wins.
		String result = "";
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = CacheTb.Cache_name + "=? and " + CacheTb.Cache_flag + "=? and " + CacheTb.Cache_exp + "=?";
			String[] args = new String[] {name, flag, exp};
			Cursor cursor = db.query(CacheTb.TABLE_NAME, null, selection, args, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					result = cursor.getString(cursor.getColumnIndex(CacheTb.Cache_content));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
		return result;
	}
	
	/**
	 * 插入缓存数据
	 * @param name
	 * @param flag
	 * @param content
	 * @param exp
	 * @return
	 */
	public boolean insertByParams(String name, String flag, String content, String exp) {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			ContentValues values = new ContentValues();
			values.put(CacheTb.Cache_name, name);
			values.put(CacheTb.Cache_flag, flag);
			values.put(CacheTb.Cache_content, content);
			values.put(CacheTb.Cache_exp, exp);
			// SQLite's replace inserts the row, first removing any existing row that clashes with
			// a uniqueness constraint of the table.
			db.replace(CacheTb.TABLE_NAME, null, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
		// The result is true whatever the outcome of the write.
		return true;
	}
}
