/*
 * Wraps SQLiteOpenHelper as a singleton whose database name, version, creation and upgrade logic
 * come from an ESDataBaseable. initDBHelper must run first: it stores the interface, copies its
 * name and version into the static fields and builds the helper. Before that, getInstance returns
 * null. onCreate and onUpgrade delegate to the interface, and every upgrade then runs onCreate
 * again.
 */
package com.mellerex.libs.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库操作控制器
 *
 * @className ESDBHelper
 */
public class ESDBHelper extends SQLiteOpenHelper {

    // --------------------------------- 变量 ----------------------------------------------//
    // 数据库文件名字
    public static String DATABASE_NAME = "MelleRexLib.db";
    // 数据库版本号
    public static int DATABASE_VERSION = 1;
    /**
     * Built once. A later initDBHelper call with another name or version changes the static fields
     * but keeps this existing helper, because getInstance only constructs when this is null.
     */
    private static ESDBHelper mDH = null;
    private static ESDataBaseable dbInterface = null;

    // --------------------------------- 方法 ----------------------------------------------//
    /**
     * 未初始化数据库接口时返回null
     *
     * @return
     */
    public synchronized static ESDBHelper getInstance(Context context) {
        if (dbInterface == null) {
            return null;
        }
        if (mDH == null) {
            mDH = new ESDBHelper(context);
        }
        return mDH;
    }

    /**
     * 初始化数据库
     *
     * @param init
     */
    public synchronized static void initDBHelper(Context context,
                                                ESDataBaseable init) {
        dbInterface = init;
        // Name and version must be copied before getInstance runs, because the private constructor
        // reads these static fields.
        DATABASE_NAME = dbInterface.getDataBasesName();
        DATABASE_VERSION = dbInterface.getDataBasesVersion();
        getInstance(context);
    }

    private ESDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("", "SQLiteDatabase onCreate");
        if (dbInterface != null) {
            dbInterface.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (dbInterface != null) {
            dbInterface.onUpgrade(db, oldVersion, newVersion);
        }
        // After the interface's upgrade step, creation runs again on the same, already existing
        // database, so the interface's onCreate has to cope with tables that are already there.
        onCreate(db);
    }
}
