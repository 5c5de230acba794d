/*
 * Wraps photo capture and album selection for one Activity. launchPicker prepares the save
 * directory, fixes the target file path and starts either the camera (request code 101) or
 * PhotoSelectActivity (request code 102). When the result comes back, collectResults copies each
 * album pick into the save directory as a compressed image, while compressCapturedImage and
 * compressSavedImage compress the camera file. launchPicker is the only place that sets the screen
 * width used as the target size. imagePath is static, so its value survives across helper
 * instances.
 */
package com.mellerex.transporttruck.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;

import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.view.touchimageview.PhotoSelectActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoHelper {

	private Activity activity;

	/**
	 * Photo相关
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Directory for compressed copies; set by launchPicker, or lazily to localPicDir by the
	 * compress methods.
	 */
	String saveDir;
	/**
	 * Absolute path of the last compressed camera image.
	 */
	String outputPath;

	/**
	 * Screen size cached by launchPicker; the width times getCompressRatio gives the size passed
	 * to PhotoUtil.compressImage.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	// 手机拍摄照片路径
	static String imagePath = null;

	public PhotoHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 获取屏幕的宽高
	 * @param activity
	 * @return
	 */
	public static int[] getScreenSize(Activity activity) {
		// Index 0 holds the width and index 1 the height of the default display, in pixels.
		int[] result = new int[2];

		Display display = activity.getWindowManager().getDefaultDisplay();
		result[0] = display.getWidth();
		result[1] = display.getHeight();

		return result;
	}

	/**
	 * 调相机相册
	 * 
	 * @param isCemera
	 *            是否拍照
	 * @param selectLimit
	 *            最多可选图片张数
	 * @param select
	 *            存储路径标记
	 */
	public void launchPicker(boolean isCemera, int selectLimit, String select) {
		screenWidth = getScreenSize(activity)[0];
		screenHeight = getScreenSize(activity)[1];

		// The parent directory is created before localPicDir because mkdir makes only one level
		// and fails if the parent is missing.
		File renovationCacheDir = new File(AppConstants.jkylDir);
		if (!renovationCacheDir.exists()) {
			renovationCacheDir.mkdir();
		}
		// 保存路径
		File localPicDir = new File(AppConstants.localPicDir);
		if (!localPicDir.exists()) {
			localPicDir.mkdir();
		}
		saveDir = AppConstants.localPicDir;
		// Example: select "avatar" gives localPicDir/avatar.jpg; the camera writes here and
		// compressCapturedImage later reads from here.
		imagePath = saveDir + "/" + select + ".jpg";

		ImageScanner.scanImageFolders(); // 系统重新扫描sdcard文件

		// The directories above are created even without an SD card; only the launch is skipped,
		// with a toast.
		if (!StorageUtil.isSdCardMounted()) {
			ToastUtils.showToast(activity, "该功能需要sd卡，请检测sd卡是否正确安装");
		} else {
			Intent intent = new Intent();
			if (isCemera) { // 拍照
				File imageFile = new File(imagePath);
				// The stock camera package is targeted only when installed; otherwise any app
				// handling IMAGE_CAPTURE may answer.
				if (StorageUtil.isAppInstalled(activity, "com.android.camera")) {
					intent.setPackage("com.android.camera");
				}
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT tells the camera to write the full image to imagePath rather than
				// return a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
				activity.startActivityForResult(intent, 101);
			} else { // 选择相册
				// The cleared list is sent as sel_list, so the picker opens with no prior
				// selection; selectLimit caps how many images it allows.
				selectedPaths.clear();
				Intent albumintent = new Intent();
				albumintent.setClass(activity, PhotoSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("sel_list", selectedPaths);
				bundle.putInt("selectContent", selectLimit);
				albumintent.putExtras(bundle);
				activity.startActivityForResult(albumintent, 102);
			}
		}

	}

	/**
	 * 获取选择的图片结果 无论是相机还是相册都通用
	 * 
	 * @param data
	 * @return List<String> 图片路径数组
	 */
	public List<String> collectResults(Intent data) {
		List<String> pathList = new ArrayList<String>();
		// Replaces selectedPaths with the returned list; if the extra is missing the list is null
		// and an empty result is returned.
		selectedPaths = (ArrayList<String>) data.getSerializableExtra("sel_list");
		if (selectedPaths != null && selectedPaths.size() > 0) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				String path = selectedPaths.get(i);
				// Example: /sdcard/DCIM/a.jpg becomes saveDir/a.jpg; a path with no slash is
				// skipped entirely.
				int start = path.lastIndexOf("/");
				if (-1 != start) {
					String newPath = saveDir + "/" + path.substring(start + 1);
					File selImageFile = new File(newPath);
					// An existing copy is left untouched, so picking a file whose name already
					// exists in saveDir does not compress again.
					if (selImageFile != null && !selImageFile.exists()) {
						try {
							selImageFile.createNewFile();
							try {
								// The target size is screen width times ratio, cast to int: a 1080
								// width gives 2160 by default, 1728 on Samsung, and 1080 for the
								// "mi" case.
								PhotoUtil.compressImage(selectedPaths.get(i), newPath, (int)((screenWidth)*getCompressRatio()));// 调整大小,
							} catch (Exception e) {
								e.printStackTrace();
								// The empty file created above is removed when compression throws.
								selImageFile.delete();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The path is added whether the copy was just made or already existed.
					pathList.add(newPath);
				}
			}
		}
		return pathList;
	}

	/**
	 * 获取拍照图片路径
	 * 
	 * @return
	 */
	public String compressCapturedImage(String photoName) {
		String path = null;
		try {
			if (StringUtil.isBlank(saveDir)) {
				saveDir = AppConstants.localPicDir;
			}
			// photoName is used only when no earlier launchPicker set imagePath; otherwise the
			// static value from that launch is the source.
			if (StringUtil.isBlank(imagePath)) {
				imagePath = saveDir + "/" + photoName + ".jpg";
			}
			File captureImageFile = new File(imagePath);
			// Returns null when the camera wrote nothing. An exception during compression returns
			// "" instead, so callers see two different empty outcomes.
			if (!captureImageFile.exists()) {
				path = null;
			} else {
				SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				// 调整大小
				File outputImage = new File(saveDir + "/" + photoName + ".jpg");
				outputPath = outputImage.getAbsolutePath();
				PhotoUtil.compressImage(captureImageFile.getAbsolutePath(), outputPath, (int)((screenWidth)*getCompressRatio()));
				path = outputPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
			path="";
		}

		return path;
	}

	/**
	 * 获取拍照图片路径
	 * 
	 * @return
	 */
	public String compressSavedImage(String photoName) {
		// Follows compressCapturedImage's flow, except photoName is a full file name with no .jpg
		// appended, and a compression failure still returns outputPath rather than "".
		String path = null;
		if (StringUtil.isBlank(saveDir)) {
			saveDir = AppConstants.localPicDir;
		}
		if (StringUtil.isBlank(imagePath)) {
			imagePath = saveDir + "/" + photoName;
		}
		File captureImageFile = new File(imagePath);
		if (!captureImageFile.exists()) {
			path = null;
		} else {
			// 调整大小
			File outputImage = new File(saveDir + "/" + photoName);
			outputPath = outputImage.getAbsolutePath();
			try {
				PhotoUtil.compressImage(captureImageFile.getAbsolutePath(), outputPath, (int)((screenWidth)*getCompressRatio()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			path = outputPath;
		}
		return path;
	}
	
	public static String getManufacturer () {
	    return Build.MANUFACTURER; //获取手机品牌
	}

	/**
	 * 根据手机品牌进行调整压缩比率
	 * @return
	 */
    @SuppressLint("DefaultLocale")
    private float getCompressRatio () {
    	// Default ratio 2. Samsung gives 1.6, checked first. Any other maker whose lowercased name
    	// contains "mi" gives 1.0; for example "Xiaomi" becomes "xiaomi" and matches. The test is
    	// a substring match, so any brand name containing those letters also matches.
    	float ratio = 2;
    	String m = getManufacturer();
    	if (m != null && m.toLowerCase().contains("samsung")) {
    		 ratio = 1.6f;
    	} else if (m != null && m.toLowerCase().contains("mi")) {
    		ratio = 1.0f;
    	}
    	
    	return ratio;
    }
}
