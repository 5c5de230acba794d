/*
 * Maps plain objects to SQLite rows by reflection. toValues turns the object's own non-static,
 * non-transient fields into ContentValues for insert, update and delete. query builds objects back
 * from cursor columns with the same names. where picks the rows to change: by _id when the object
 * has one set, otherwise by every non-null field.
 */
package com.mellerex.libs.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象与表的映射：表名为类名，列名为字段名；有 _id 字段时按 _id 删除、更新，否则按全部字段值匹配
 */
public class ESTableHelper {
	private static final String ID = "_id";

	public static <T> long insert(SQLiteDatabase db, T t) throws Exception {
		ContentValues values = toValues(t);
		Object id = values.get(ID);
		// An _id of null or 0 is left out, so the row is inserted without an explicit id;
		// insertOrThrow throws on failure instead of returning -1.
		if (id == null || "0".equals(id.toString())) {
			values.remove(ID);
		}
		return db.insertOrThrow(t.getClass().getSimpleName(), null, values);
	}

	public static <T> long delete(SQLiteDatabase db, T t) {
		ContentValues values = toValues(t);
		List<String> args = new ArrayList<String>();
		String where = where(values, args);
		return db.delete(t.getClass().getSimpleName(), where, args.toArray(new String[args.size()]));
	}

	public static <T> long update(SQLiteDatabase db, T t) {
		ContentValues values = toValues(t);
		List<String> args = new ArrayList<String>();
		String where = where(values, args);
		// The _id column stays in values, so an update by _id writes the same id back.
		return db.update(t.getClass().getSimpleName(), values, where, args.toArray(new String[args.size()]));
	}

	public static <T> List<T> query(SQLiteDatabase db, Class<T> tClass, String selection, String[] selectionArgs) {
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(tClass.getSimpleName(), null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Each row needs a no-argument constructor. Any reflection failure ends the loop
				// and is rethrown as IllegalStateException, after finally has closed the cursor.
				T t = tClass.getDeclaredConstructor().newInstance();
				for (Field field : fields(tClass)) {
					int index = cursor.getColumnIndex(field.getName());
					// A column missing from the result, or holding NULL, leaves the field at the
					// value the constructor gave it.
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(t, read(cursor, index, field.getType()));
					}
				}
				result.add(t);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	/** 有 _id 时按 _id，否则按各个非空字段 */
	private static String where(ContentValues values, List<String> args) {
		StringBuilder where = new StringBuilder();
		// Example: _id 5 gives the clause _id=? with args [5]. Without _id, a name of abc and a
		// null age give name=? with args [abc]. Returns null when no field has a value.
		if (values.get(ID) != null) {
			args.add(values.getAsString(ID));
			return ID + "=?";
		}
		for (String key : values.keySet()) {
			if (values.get(key) != null) {
				where.append(where.length() == 0 ? "" : " AND ").append(key).append("=?");
				args.add(values.getAsString(key));
			}
		}
		return where.length() == 0 ? null : where.toString();
	}

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			int mod = field.getModifiers();
			// getDeclaredFields covers only fields declared on the class itself, not inherited
			// ones; setAccessible lets private fields be read and written.
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}

	private static ContentValues toValues(Object t) {
		ContentValues values = new ContentValues();
		for (Field field : fields(t.getClass())) {
			Object value;
			try {
				value = field.get(t);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			String name = field.getName();
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Float) {
				values.put(name, (Float) value);
			} else if (value instanceof Boolean) {
				// Booleans are stored as 1 or 0, and read turns any non-zero int back into true.
				// Types not listed here are stored through toString and read back as strings.
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		return cursor.getString(index);
	}
}
