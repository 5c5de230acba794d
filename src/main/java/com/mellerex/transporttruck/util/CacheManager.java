/*
 * Empties app storage directories and reports the size of the app's own cache folder. Every clear
 * method ends in the same shallow delete: only the direct children of a directory are removed,
 * each with File.delete, whose result is ignored. clearAll clears the internal cache, external
 * cache, shared preferences and files directories, then any caller-given paths, then the folders
 * under StorageUtil's "jkyl" directory. getCacheSize walks that same "jkyl" directory and formats
 * the byte total.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class CacheManager {

    /**
     * 清除内部缓存(/data/data/[包名]/cache 路径下的文件)
     * 
     * @param context
     */
    public static void clearCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 清除内部共享首选项 (/data/data/[包名]/shared_prefs)
     * 
     * @param context
     */
    public static void clearSharedPrefs(Context context) {
        // Builds the path from the package name instead of asking Context for it; a missing
        // directory is skipped by deleteFilesIn.
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 清除/data/data/[包名]/files 目录下的文件
     */
    public static void clearFiles(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * 清除外部Cache下的文件(/mnt/sdcard/android/data/[包名]/cache)
     * 
     * @param context
     */
    public static void clearExternalCache(Context context) {
        // External cache is touched only while storage reports mounted; getExternalCacheDir can
        // still return null, which deleteFilesIn skips.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清理指定目录下文件
     * 
     * @param path
     */
    public static void clearDirectory(String path) {
        deleteFilesIn(new File(path));
    }

    /**
     * 清理各种缓存目录
     * 
     * @param context
     * @param args    相关目录路径
     */
    public static void clearAll(Context context, String... args) {
        clearCache(context);///data/data/xxx/cache 路径下内存数据
        clearExternalCache(context);//内存卡目录下的cache/data/
        clearSharedPrefs(context);
        clearFiles(context);
        // Each extra argument is a directory path, cleared with the same shallow delete; passing
        // none skips this loop.
        for (String dir : args) {
            clearDirectory(dir);
        }
        clearAppFiles(context);//清空应用下缓存文件

    }

    /**
     * 清空应用下缓存文件
     * 
     * @param context
     */
    public static void clearAppFiles(Context context) {
        // Four subfolders are emptied with the same checks as deleteFilesIn; the crash folder is
        // where CrashHandler writes its logs.
        File picfile =StorageUtil.getDiskDirectory(context,"jkyl/pic");
        if (picfile != null && picfile.exists()) if (picfile.isDirectory() && picfile.listFiles() != null) {
            File[] files = picfile.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        File temp =StorageUtil.getDiskDirectory(context,"jkyl/jkyl_tmp");
        if (temp != null && temp.exists()) if (temp.isDirectory() && temp.listFiles() != null) {
            File[] files = temp.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        File picfilelocal =StorageUtil.getDiskDirectory(context,"jkyl/local_pic");
        if (picfilelocal != null && picfilelocal.exists()) if (picfilelocal.isDirectory() && picfilelocal.listFiles() != null) {
            File[] files = picfilelocal.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        File crash =StorageUtil.getDiskDirectory(context,"jkyl/crash");
        if (crash != null && crash.exists()) if (crash.isDirectory() && crash.listFiles() != null) {
            File[] files = crash.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 获取项目缓存大小
     * 
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        // Any exception, including one from a null directory returned by StorageUtil, is caught
        // and logged, leaving value at 0 so the result is "0B".
        File file =StorageUtil.getDiskDirectory(context, "jkyl");
        long value = 0l;
        try {
            if (file.isDirectory()) {
                value = getFolderSize(file);
            } else {
                value = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return formatSize(value);

    }

    /**
     * 清空指定路径目录下文件
     * 
     * @param dir file
     */
    private static void deleteFilesIn(File dir) {
        // Subdirectories are not recursed into; File.delete fails on a non-empty one, so it and
        // its contents stay.
        if (dir != null && dir.exists()) if (dir.isDirectory() && dir.listFiles() != null) {
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 取得文件大小
     * 
     * @param file 文件
     * @return
     * @throws IOException
     */
    private static long getFileSize(File file) throws IOException {
        long value = 0l;
        // The size comes from available() on a fresh FileInputStream; a missing file is created
        // empty and counts as 0.
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                value = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return value;
    }

    /**
     * 取得文件夹大小
     * 
     * @param file 文件夹
     * @return
     * @throws IOException
     */
    private static long getFolderSize(File file) throws IOException {
        long size = 0;
        // Recurses into subdirectories and sums file sizes; a directory whose listFiles returns
        // null counts as 0.
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + getFileSize(fileList[i]);
                }
            }
            return size;
        } else {
            return 0;
        }
    }

    /**
     * 显示的单位转换
     * 
     * @param size
     * @return
     */
    private static String formatSize(long size) {
        // Pattern "#.00" always prints two decimals: 500 gives "500.00B", 1536 gives 1536/1024 =
        // "1.50KB", and 3145728 gives "3.00MB". The thresholds are powers of 1024.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size != 0L) {
            if (size < 1024) {
                fileSizeString = df.format((double) size) + "B";
            } else if (size < 1048576L) {
                fileSizeString = df.format((double) size / 1024) + "KB";
            } else if (size < 1073741824L) {
                fileSizeString = df.format((double) size / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) size / 1073741824) + "GB";
            }
        } else {
            // Zero is handled separately as "0B", since "#.00" would print ".00" for it.
            fileSizeString = "0B";
        }
        return fileSizeString;
    }
}
