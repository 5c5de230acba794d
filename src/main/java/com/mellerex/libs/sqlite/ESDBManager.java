/*
 * Process-wide access to the database through ESDBHelper. initDBManager hands ESDBHelper the
 * ESDataBaseable definition, and getInstance returns one manager whose open and close calls go to
 * ESDBHelper.getInstance. initDBManager has to run before openDatabase.
 */
package com.mellerex.libs.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理：把打开、关闭交给 ESDBHelper
 */
public class ESDBManager {
	private static ESDBManager instance = null;

	private final Context context;

	private ESDBManager(Context context) {
		// Holding the application context lets the singleton outlive the Activity that first asked
		// for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * 只登记数据库定义，不打开数据库（启动页要先检查数据库文件是否存在）
	 */
	public static synchronized void initDBManager(Context context, ESDataBaseable db) {
		ESDBHelper.initDBHelper(context.getApplicationContext(), db);
	}

	public static synchronized ESDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new ESDBManager(context);
		}
		return instance;
	}

	/**
	 * 已打开时返回同一个数据库
	 */
	public synchronized SQLiteDatabase openDatabase() {
		return ESDBHelper.getInstance(context).getWritableDatabase();
	}

	public synchronized void closeDatabase() {
		ESDBHelper helper = ESDBHelper.getInstance(context);
		if (helper != null) {
			helper.close();
		}
	}
}
