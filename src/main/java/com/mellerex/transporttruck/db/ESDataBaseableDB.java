/*
 * Supplies the database name, version and schema hooks to the ESDataBaseable interface: creation
 * runs the three CREATE TABLE statements, and an upgrade drops those same tables and builds them
 * again.
 */
package com.mellerex.transporttruck.db;

import android.database.sqlite.SQLiteDatabase;

import com.mellerex.libs.sqlite.ESDataBaseable;
import com.mellerex.transporttruck.db.tb.AreaTb;
import com.mellerex.transporttruck.db.tb.CacheTb;
import com.mellerex.transporttruck.db.tb.DictionaryTb;

public class ESDataBaseableDB implements ESDataBaseable {

    private static int DBVERSION = 1;// 数据库版本
    // 数据库名称
    public static String DBNAME = "transporttruck.db";

    @Override
    public String getDataBasesName() {
        return DBNAME;
    }

    @Override
    public int getDataBasesVersion() {
        return DBVERSION;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers are ignored, so any upgrade discards every row in the three tables
        // rather than migrating them.
        updateTables(db);
    }

    /**
     * 创建表
     */
    private void createTables(SQLiteDatabase db) {
        // 字典表
        db.execSQL(DictionaryTb.CREATE_TABLE);

        // 地区表
        db.execSQL(AreaTb.CREATE_TABLE);
        
        db.execSQL(CacheTb.CREATE_TABLE);
    }

    /**
     * 更新表
     */
    private void updateTables(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when a table is absent, so createTables can follow
        // in the same pass.
        db.execSQL("DROP TABLE IF EXISTS " + DictionaryTb.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + AreaTb.TABLE_NAME);
        
        db.execSQL("DROP TABLE IF EXISTS " + CacheTb.TABLE_NAME);

        createTables(db);
    }
}
