/*
 * Offers generic insert, delete, query and update calls. Each one opens the database through
 * ESDBManager, hands the work to ESTableHelper and closes the database again before returning. A
 * single shared instance is kept in a raw-typed static field, so the type parameter does not tie
 * the instance to one entity type. dataBase is overwritten by every call and only matters between
 * that call's open and close.
 */
package com.mellerex.libs.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mellerex.libs.ESObject;

import java.util.List;

/**
 * 数据持久化处理
 *
 * @className ESSQLiteUtils
 */
public class ESSQLiteUtils<T> extends ESObject {

    // --------------------------------- 变量 ----------------------------------------------//
    private static ESSQLiteUtils single = null;

    /**
     * Context from the first getInstance call; it is used for every later ESDBManager lookup.
     */
    private Context mContext = null;

    private SQLiteDatabase dataBase = null;

    // --------------------------------- 方法 ----------------------------------------------//
    private ESSQLiteUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same object whatever context
     * they pass.
     */
    public static synchronized <T> ESSQLiteUtils getInstance(Context context) {
        if (null == single) {
            single = new ESSQLiteUtils<T>(context);
        }
        return single;
    }

    /**
     * 删除数据
     *
     * @param t
     * @return 返回被删除的数据量
     */
    public long delete(T t) {
        dataBase = ESDBManager.getInstance(mContext).openDatabase();
        long result = ESTableHelper.delete(dataBase, t);
        ESDBManager.getInstance(mContext).closeDatabase();
        return result;
    }

    /**
     * 插入数据，失败时返回-1
     *
     * @param t
     */
    public long insert(T t) {
        // Stays -1 if ESTableHelper.insert throws. The exception is printed, and closeDatabase
        // still runs.
        long result = -1;
        dataBase = ESDBManager.getInstance(mContext).openDatabase();
        try {
            result = ESTableHelper.insert(dataBase, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ESDBManager.getInstance(mContext).closeDatabase();
        return result;
    }

    /**
     * 查询数据
     *
     * @param tClass
     */
    public List<T> query(Class<T> tClass) {
        List<T> result = null;
        dataBase = ESDBManager.getInstance(mContext).openDatabase();
        // Passing null selection and arguments makes this the unconditioned form of the
        // four-argument query below.
        result = ESTableHelper.query(dataBase, tClass, null, null);
        ESDBManager.getInstance(mContext).closeDatabase();
        return result;
    }

    /**
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     */
    public List<T> query(Class<T> tClass, String selection,
                         String[] selectionArgs) {
        List<T> result = null;
        dataBase = ESDBManager.getInstance(mContext).openDatabase();
        // selection and selectionArgs go to ESTableHelper unchanged, and its list is returned as
        // is.
        result = ESTableHelper.query(dataBase, tClass, selection,
                selectionArgs);
        ESDBManager.getInstance(mContext).closeDatabase();
        return result;
    }

    /**
     * 更新数据
     *
     * @param t
     * @return 返回被更新的数据量
     */
    public long update(T t) {
        dataBase = ESDBManager.getInstance(mContext).openDatabase();
        // The count from ESTableHelper.update is returned after the database is closed.
        long result = ESTableHelper.update(dataBase, t);
        ESDBManager.getInstance(mContext).closeDatabase();
        return result;
    }
}
