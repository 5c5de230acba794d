/*
 * Keeps one lazily created sharing helper for the whole process; getInstance is synchronized, so
 * concurrent first callers all get the same object.
 */
package com.mellerex.libs.share;

import com.mellerex.libs.ESObject;

/**
 * 分享功能
 *
 * @className ESShareUtils
 */
public class ESShareUtils extends ESObject {

    // --------------------------------- 变量 ----------------------------------------------//
    private static ESShareUtils instance = null;

    // --------------------------------- 方法 ----------------------------------------------//
    public static synchronized ESShareUtils getInstance() {
        if (instance == null) {
            instance = new ESShareUtils();
        }
        return instance;
    }
}
