/*
 * Stores and reads area rows in the AreaTb table, converting AreasEntity objects to ContentValues
 * and Cursor rows back to entities. Each method opens the database through the DBManager singleton
 * and calls closeDatabase in a finally block. Errors are printed rather than thrown, so on failure
 * callers get empty lists, false or blank entities. queryByParams is the shared lookup by Area_no:
 * insert uses it to choose between replace and update, and dealWithData uses it to climb topno
 * parents and build dotted allUrl and allName paths. queryByName also sets a callSelect flag on
 * each result from its level and type name.
 */
package com.mellerex.transporttruck.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellerex.transporttruck.db.DBManager;
import com.mellerex.transporttruck.db.tb.AreaTb;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaTbDao {
	
	/**
	 * Context handed to DBManager on every open and close; set once by the constructor.
	 */
	private Context context = null;
	
	public AreaTbDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 清空表中的所有数据
	 */
	public void clearAll() {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// Null where clause and arguments delete every row of the table.
			db.delete(AreaTb.TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	/**
	 * 检查是否存在地区数据
	 * @return true表示存在，false表示不存在
	 */
	public boolean isExists() {
		boolean result = false;
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// All columns of all rows are loaded only to count them; the result is true when at
			// least one row exists.
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, null, null, null, null, null);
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
		// Stays false if opening or querying throws, so an error reads the same as an empty table.
		return result;
	}
	
	/**
	 * 插入或更新地区数据
	 * @param datas 地区数据
	 */
	public void insert(List<AreasEntity> datas) {
		try {
			// A null list throws here and the exception is only printed; nothing is written.
			int len = datas.size();
			List<ContentValues> replaceIdentitys = new ArrayList<ContentValues>();
			List<ContentValues> updateIdentitys = new ArrayList<ContentValues>();
			for (int i = 0; i < len; i++) {
				AreasEntity entity = datas.get(i);
				// Every AreasEntity field is copied, including allUrl and allName, so rows written
				// here keep whatever paths the entities already carry.
				ContentValues values = new ContentValues();
				values.put(AreaTb.Area_areacode, entity.areacode);
				values.put(AreaTb.Area_arealevel, entity.arealevel);
				values.put(AreaTb.Area_areaname, entity.areaname);
				values.put(AreaTb.Area_coordinate, entity.coordinate);
				values.put(AreaTb.Area_id, entity.id);
				values.put(AreaTb.Area_no, entity.no);
				values.put(AreaTb.Area_topno, entity.topno);
				values.put(AreaTb.Area_typename, entity.typename);
				values.put(AreaTb.Area_allurl, entity.allUrl);
				values.put(AreaTb.Area_allname, entity.allName);
				
				// 编号不存在时插入，否则更新
				if (queryByParams(entity.no) != null && StringUtil.isBlank(queryByParams(entity.no).no)) {
					replaceIdentitys.add(values);
				}
				else {
					updateIdentitys.add(values);
				}
			}
			Log.i("zhi", "insert : " + replaceIdentitys.size() + "   update : " + updateIdentitys.size());
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// Both write loops share one transaction, and endTransaction in the inner finally
			// commits only if setTransactionSuccessful was reached. An exception in either loop
			// therefore rolls back every write of this call.
			db.beginTransaction();
			try {
			len = replaceIdentitys.size();
			for (int i = 0; i < len; i++) {
				db.replace(AreaTb.TABLE_NAME, null, replaceIdentitys.get(i));
			}
			
			// Updates match on Area_no, read back out of each row's own values, so every stored
			// row with that number is overwritten.
			String whereClause = AreaTb.Area_no + "=?";
			len = updateIdentitys.size();
			for (int i = 0; i < len; i++) {
				String[] whereArgs = new String[] {updateIdentitys.get(i).getAsString(AreaTb.Area_no)};
				db.update(AreaTb.TABLE_NAME, updateIdentitys.get(i), whereClause, whereArgs);
			}
			
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	/**
	 * Returns every row whose Area_topno equals topno, with all ten columns filled; the list is
	 * empty when nothing matches or on error.
	 */
	public List<AreasEntity> queryByTopno(String topno) {
		List<AreasEntity> datas = new ArrayList<AreasEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = AreaTb.Area_topno + "=?";
			String[] selectionArgs = new String[] {topno};
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					AreasEntity entity = new AreasEntity();
					entity.areacode = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areacode));
					entity.arealevel = cursor.getString(cursor.getColumnIndex(AreaTb.Area_arealevel));
					entity.areaname = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areaname));
					entity.coordinate = cursor.getString(cursor.getColumnIndex(AreaTb.Area_coordinate));
					entity.id = cursor.getString(cursor.getColumnIndex(AreaTb.Area_id));
					entity.no = cursor.getString(cursor.getColumnIndex(AreaTb.Area_no));
					entity.topno = cursor.getString(cursor.getColumnIndex(AreaTb.Area_topno));
					entity.typename = cursor.getString(cursor.getColumnIndex(AreaTb.Area_typename));
					entity.allName = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allname));
					entity.allUrl = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allurl));
					datas.add(entity);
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
		return datas;
	}
	
	/**
	 * 查询是否存在数据根据编号
	 * @param topno
	 * @return
	 */
	public boolean isExsitByTopno(String topno) {
		boolean result = false;
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = AreaTb.Area_topno + "=?";
			String[] selectionArgs = new String[] {topno};
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			}
			else {
				result = false;
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DBManager.getInstance().closeDatabase(context);
		}
		return result;
	}
	
	/**
	 * content is wrapped in % on both sides, so "abc" matches any stored allname containing abc. A
	 * null content becomes the text "null" through string concatenation.
	 */
	public List<AreasEntity> queryByName(String content) {
		List<AreasEntity> datas = new ArrayList<AreasEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = AreaTb.Area_allname + " like ?";
			String[] selectionArgs = new String[] {"%" + content + "%"};
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					AreasEntity entity = new AreasEntity();
					entity.areacode = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areacode));
					entity.arealevel = cursor.getString(cursor.getColumnIndex(AreaTb.Area_arealevel));
					entity.areaname = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areaname));
					entity.coordinate = cursor.getString(cursor.getColumnIndex(AreaTb.Area_coordinate));
					entity.id = cursor.getString(cursor.getColumnIndex(AreaTb.Area_id));
					entity.no = cursor.getString(cursor.getColumnIndex(AreaTb.Area_no));
					entity.topno = cursor.getString(cursor.getColumnIndex(AreaTb.Area_topno));
					entity.typename = cursor.getString(cursor.getColumnIndex(AreaTb.Area_typename));
					entity.allName = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allname));
					entity.allUrl = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allurl));
					datas.add(entity);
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
		// callSelect is set after the database is closed. Level 1 rows get false. Level 2 rows get
		// false only when typename is 市 and true otherwise, so a level 2 row of type 区 gets true.
		// Level 3 rows get true, and any other level keeps the entity's default.
		for (int i = 0; i < datas.size(); i++) {
			AreasEntity entity = datas.get(i);
			if (StringUtil.isEqual(entity.arealevel, "1")) {
				entity.callSelect = false;
			}
			else if (StringUtil.isEqual(entity.arealevel, "2")) {
				Log.i("zhi", "----" + entity.typename + "  " + StringUtil.isEqual("区", entity.typename));
				if (StringUtil.isEqual("市", entity.typename)) {
					entity.callSelect = false;
				}
				else {
					entity.callSelect = true;
				}
			}
			else if (StringUtil.isEqual(entity.arealevel, "3")) {
				entity.callSelect = true;
			}
		}
		return datas;
	}
	
	/**
	 * Reads every row without its stored allurl and allname columns and rebuilds both from the
	 * parent chain; the results are returned, not written back.
	 */
	public List<AreasEntity> dealWithData() {
		List<AreasEntity> datas = new ArrayList<AreasEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					AreasEntity entity = new AreasEntity();
					entity.areacode = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areacode));
					entity.arealevel = cursor.getString(cursor.getColumnIndex(AreaTb.Area_arealevel));
					entity.areaname = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areaname));
					entity.coordinate = cursor.getString(cursor.getColumnIndex(AreaTb.Area_coordinate));
					entity.id = cursor.getString(cursor.getColumnIndex(AreaTb.Area_id));
					entity.no = cursor.getString(cursor.getColumnIndex(AreaTb.Area_no));
					entity.topno = cursor.getString(cursor.getColumnIndex(AreaTb.Area_topno));
					entity.typename = cursor.getString(cursor.getColumnIndex(AreaTb.Area_typename));
					datas.add(entity);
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
		// Paths follow topno links. For a level 3 row with no C whose parent B has topno A, allUrl
		// becomes A.B.C, and allName joins the three area names the same way. Each parent lookup
		// is a separate queryByParams call. arealevel is trimmed first, so " 2" counts as level 2.
		for (int i = 0; i < datas.size(); i++) {
			AreasEntity entity = datas.get(i);
			if (StringUtil.isEqual(entity.arealevel.trim(), "1")) {
				entity.allUrl = entity.no;
				entity.allName = entity.areaname;
			}
			else if (StringUtil.isEqual(entity.arealevel.trim(), "2")) {
				// An unmatched parent comes back with null fields, which string concatenation
				// renders as "null" inside the path.
				AreasEntity result = queryByParams(entity.topno);
				entity.allUrl = result.no + "." + entity.no;
				entity.allName = result.areaname + "." + entity.areaname;
			}
			else if (StringUtil.isEqual(entity.arealevel.trim(), "3")) {
				AreasEntity result = queryByParams(entity.topno.trim());
				AreasEntity result1 = queryByParams(result.topno.trim());
				entity.allUrl = result1.no + "." + result.no + "." + entity.no;
				entity.allName = result1.areaname + "." + result.areaname + "." + entity.areaname;
			}
		}
		return datas;
	}
	

	/**
	 * 根据编号来查询地区数据
	 * @param str
	 * @return
	 */
	public AreasEntity queryByParams(String str) {
		// Starts as an empty entity, so an unmatched number or an error returns an object with all
		// fields null rather than null itself.
		AreasEntity entity = new AreasEntity();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = AreaTb.Area_no + "=?";
			String[] selectionArgs = new String[] {str};
			Cursor cursor = db.query(AreaTb.TABLE_NAME, null, selection, selectionArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// If several rows share the number, each replaces entity in turn and the last one
				// read is returned.
				while (!cursor.isAfterLast()) {
					entity = new AreasEntity();
					entity.areacode = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areacode));
					entity.arealevel = cursor.getString(cursor.getColumnIndex(AreaTb.Area_arealevel));
					entity.areaname = cursor.getString(cursor.getColumnIndex(AreaTb.Area_areaname));
					entity.coordinate = cursor.getString(cursor.getColumnIndex(AreaTb.Area_coordinate));
					entity.id = cursor.getString(cursor.getColumnIndex(AreaTb.Area_id));
					entity.no = cursor.getString(cursor.getColumnIndex(AreaTb.Area_no));
					entity.topno = cursor.getString(cursor.getColumnIndex(AreaTb.Area_topno));
					entity.typename = cursor.getString(cursor.getColumnIndex(AreaTb.Area_typename));
					entity.allName = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allname));
					entity.allUrl = cursor.getString(cursor.getColumnIndex(AreaTb.Area_allurl));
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
		return entity;
	}
}
