/*
 * Keeps one shared DBManager that hands out the SQLiteDatabase from ESDBManager and counts open
 * and close calls, so the library database is closed only when that count falls to zero or below.
 * A separate static check opens the file at DATABASE_PATH plus the database name read-write, only
 * to learn whether it exists.
 */
package com.mellerex.transporttruck.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.mellerex.libs.sqlite.ESDBManager;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

    private static DBManager instance = null;

    public static String DATABASE_PATH = "/data/data/com.mellerex.transporttruck/databases/";// 数据库的包名路径

    private AtomicInteger atomic = new AtomicInteger();

    private SQLiteDatabase sqliteDatabase = null;

    public static synchronized DBManager getInstance() {
        if (instance == null)
            instance = new DBManager();
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase(Context context) {
        if (atomic.incrementAndGet() >= 1) {
            sqliteDatabase = ESDBManager.getInstance(context).openDatabase();
        }
        return sqliteDatabase;
    }

    public synchronized void closeDatabase(Context context) {
        // Example: two opens and then one close leave the count at 1, so the database stays open
        // until the second close, and each openDatabase needs its own closeDatabase.
        if (atomic.decrementAndGet() <= 0) {
            ESDBManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 检查数据库是否存在
     */
    public static boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        String myPath = DATABASE_PATH + ESDataBaseableDB.DBNAME;
        try {
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }
}
