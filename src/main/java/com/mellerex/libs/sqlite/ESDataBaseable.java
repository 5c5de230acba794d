/*
 * Supplies a database's file name, schema version, and the create and upgrade steps to run.
 */
package com.mellerex.libs.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库定义：名称、版本、建表与升级
 */
public interface ESDataBaseable {
	String getDataBasesName();

	int getDataBasesVersion();

	void onCreate(SQLiteDatabase db);

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
