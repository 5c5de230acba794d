/*
 * Storage helpers that pick a working folder on external storage or in the app cache, report
 * whether external storage is mounted, and check whether a package is known to the system.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

	/***
	 * 获取SDPath,如果没有SD卡则使用内部存储
	 */
	public static File getDiskDirectory(Context context, String dir) {
		File fileParentFolder = null;
		// External storage is used only when it is mounted and its root exists; otherwise the
		// folder goes under context.getCacheDir().
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().exists()) {
			fileParentFolder = new File(Environment.getExternalStorageDirectory(), dir);
			if (!fileParentFolder.exists()) {
				// The mkdirs result is not checked, so the returned File may still not exist if
				// creation fails.
				fileParentFolder.mkdirs();
			}
		} else {
			fileParentFolder = new File(context.getCacheDir(), dir);
			if (!fileParentFolder.exists()) {
				fileParentFolder.mkdirs();
			}
		}
		return fileParentFolder;
	}

	/**
	 * 判断SDCard是否可用
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
    
	/**
	 * 判断应用程序是否安装
	 */
    public static boolean isAppInstalled(Context context, String packageName) {
        if(packageName == null || "".equals(packageName)) return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept, which
            // then count as installed here.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
