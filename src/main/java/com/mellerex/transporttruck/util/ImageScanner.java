package com.mellerex.transporttruck.util;

import android.os.Environment;

import com.mellerex.transporttruck.entity.ImageFolderEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class ImageScanner {
	// 支持的图片文件类型
	private static LinkedList<String> imageExtensions = null;
	// 扫描完成
	public static boolean scanFinished = false;
	// 正在扫描
	private static boolean scanning = false;
	// 图片目录存放
	public static ArrayList<ImageFolderEntity> imageFolders = new ArrayList<ImageFolderEntity>();

	/**
	 * 图片文件扩展名列表
	 */
	public static synchronized LinkedList<String> getImageExtensions() {

		if (imageExtensions == null) {
			imageExtensions = new LinkedList<String>();
			imageExtensions.add("JPEG");
			imageExtensions.add("JPG");
			imageExtensions.add("PNG");
		}
		return imageExtensions;
	}

	/**
	 * 扫描所有的image
	 */
	public static synchronized void scanImageFolders() {
		// Scans only when no scan is running and no folders have been found, so once the list is
		// filled later calls return at once.
		if (!scanning && (imageFolders == null || imageFolders.size() <= 0)) {
			scanning = true;
			if (imageFolders != null) {
				imageFolders.clear();
			} else {
				imageFolders = new ArrayList<ImageFolderEntity>();
			}

			final String rootPath = Environment.getExternalStorageDirectory()
					.getPath();
			// The walk runs on its own thread, so imageFolders fills while the caller continues;
			// scanFinished turns true only after a walk that throws nothing.
			new Thread() {
				@Override
				public void run() {
					try {
						scanFolder(rootPath);
						scanFinished = true;
					} finally {
						// Cleared in finally so that a failed walk still lets a later call start
						// again.
						synchronized (ImageScanner.class) {
							scanning = false;
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 扫描目录下以及子目录下的image文件
	 * 
	 * @param path
	 *            需要扫描的目录
	 */
	private static void scanFolder(String path) {
		// Builds one entry per folder that directly holds images. Subfolders get their own entries
		// through recursion and are added before their parent.
		File file = new File(path);
		File[] subFiles = file.listFiles();

		ImageFolderEntity entity = new ImageFolderEntity();// 一个存放image的文件夹
		entity.path = path;
		// A null listing, from an unreadable path or a plain file, ends the branch.
		if (subFiles == null)
			return;

		// 含.nomedia的目录不管
		if (new File(path + "/.nomedia").exists()) {
			// A folder containing .nomedia is skipped together with all of its subfolders.
			return;
		}

		// 解析此目录
		for (int i = 0; i < subFiles.length; i++) {
			// 隐藏文件不管
			if (subFiles[i].isHidden()) {
				continue;
			} else if (subFiles[i].isDirectory()) {
				// 递归扫描子目录
				scanFolder(subFiles[i].getPath());
			} else {// 文件
				String filename = subFiles[i].getName();
				int point = filename.indexOf(".");
				if (point > -1) {
					// The text after the last dot is upper-cased so that "photo.jpg" matches
					// "JPG"; a name with no dot is never an image.
					String ext = filename.substring(filename.lastIndexOf(".") + 1,
							filename.length()).toUpperCase(Locale.getDefault());
					if (ImageScanner.getImageExtensions().contains(ext)) {
						entity.filePathes.add(subFiles[i].getPath());
					}
				}
			}
		}

		if (entity.filePathes.isEmpty()) {
			return;
		}
		entity.pisNum = entity.filePathes.size();
		// Synchronized on the list itself because the walking thread adds while other threads may
		// read it.
		synchronized (imageFolders) {
			// 有图片添加
			imageFolders.add(entity);
		}
	}
}
