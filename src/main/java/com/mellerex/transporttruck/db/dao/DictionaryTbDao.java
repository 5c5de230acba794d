/*
 * Caches dictionary entries in DictionaryTb, each identified by a code within a type code. insert
 * replaces the whole table with a new list, and query lists one type's entries in Dict_index
 * order. queryByParams and delete address a single code within a type. Every method opens the
 * database through DBManager and closes it in finally, printing errors instead of throwing.
 */
package com.mellerex.transporttruck.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellerex.transporttruck.db.DBManager;
import com.mellerex.transporttruck.db.tb.DictionaryTb;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.ArrayList;
import java.util.List;

public class DictionaryTbDao {
	
	private Context context = null;
	
	public DictionaryTbDao(Context context) {
		this.context = context;
	}
	
	/**
	 * Deletes every row; insert calls it before writing a new list.
	 */
	public void clearAll() {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			db.delete(DictionaryTb.TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	/**
	 * 检查是否存在字典数据
	 * @return true表示存在，false表示不存在
	 */
	public boolean isExists() {
		boolean result = false;
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// Loads all rows just to count them; true when there is at least one, false on error.
			Cursor cursor = db.query(DictionaryTb.TABLE_NAME, null, null, null, null, null, null);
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
	
	public void insert(List<DictionaryEntity> datas) {
		try {
			int len = datas.size();
			// An empty list returns before clearAll, so the stored entries stay as they were.
			if (len <= 0) {
				return;
			}
			// clearAll opens and closes the database on its own, so the deletion runs before, and
			// outside, the insert transaction below.
			clearAll();
			List<ContentValues> dictionarys = new ArrayList<ContentValues>();
			for (int i = 0; i < len; i++) {
				DictionaryEntity entity = datas.get(i);
				ContentValues values = new ContentValues();
				// The entity's dict_code field maps to the Dict_cod column, which queryByParams
				// and delete also match on.
				values.put(DictionaryTb.Dict_cod, entity.dict_code);
				values.put(DictionaryTb.Dict_index, entity.dict_index);
				values.put(DictionaryTb.Dict_name, entity.dict_name);
				values.put(DictionaryTb.Dict_type_code, entity.dict_type_code);
				values.put(DictionaryTb.Dict_type_name, entity.dict_type_name);
				dictionarys.add(values);
			}
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			// All inserts run in one transaction, committed by setTransactionSuccessful followed
			// by endTransaction.
			db.beginTransaction();
			len = dictionarys.size();
			for (int i = 0; i < len; i++) {
				db.insert(DictionaryTb.TABLE_NAME, null, dictionarys.get(i));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
	
	public List<DictionaryEntity> query(String value) {
		List<DictionaryEntity> datas = new ArrayList<DictionaryEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = DictionaryTb.Dict_type_code + "=?";
			String[] selectionArgs = new String[] {value};
			// Only rows whose Dict_type_code equals value are returned, sorted ascending by
			// Dict_index; no match or an error gives an empty list.
			Cursor cursor = db.query(DictionaryTb.TABLE_NAME, null, selection, selectionArgs, null, null, DictionaryTb.Dict_index + " asc ");
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					DictionaryEntity entity = new DictionaryEntity();
					entity.dict_code = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_cod));
					entity.dict_index = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_index));
					entity.dict_name = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_name));
					entity.dict_type_code = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_type_code));
					entity.dict_type_name = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_type_name));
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
	
	public DictionaryEntity queryByParams(String dict_code, String dict_type_code) {
		// An unmatched pair returns this empty entity with null fields, never null; with several
		// matching rows the last one read is returned.
		DictionaryEntity entity = new DictionaryEntity();
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String selection = DictionaryTb.Dict_cod + " = ? and " + DictionaryTb.Dict_type_code + "=?";
			String[] selectionArgs = new String[] {dict_code, dict_type_code};
			Cursor cursor = db.query(DictionaryTb.TABLE_NAME, null, selection, selectionArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					entity = new DictionaryEntity();
					entity.dict_code = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_cod));
					entity.dict_index = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_index));
					entity.dict_name = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_name));
					entity.dict_type_code = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_type_code));
					entity.dict_type_name = cursor.getString(cursor.getColumnIndex(DictionaryTb.Dict_type_name));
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
	
	public void delete(String dict_code, String dict_type_code) {
		try {
			SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
			String whereClause = DictionaryTb.Dict_cod + " = ? and " + DictionaryTb.Dict_type_code + "=?";
			String[] whereArgs = new String[] {dict_code, dict_type_code};
			// Only rows matching both dict_code and dict_type_code are removed, so the same code
			// under another type is kept.
			db.delete(DictionaryTb.TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBManager.getInstance().closeDatabase(context);
		}
	}
}
