/*
 * Picture helpers for capture, cropping and upload preparation. takePhoto asks the camera to write
 * into a file under StorageUtil's local_pic folder named by the caller, and getLocalPicUri builds
 * that same Uri later to find the file. compressImage copies files up to 200 KB unchanged; larger
 * ones are decoded with subsampling down toward 480x800, turned upright using the EXIF
 * orientation, and saved as JPEG at quality 50.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoUtil {
	private static boolean initialized = false;

	/**
	 * The folder lies on external storage when it is mounted and otherwise in the cache dir; it is
	 * created if absent, but the file itself is not.
	 */
	public static Uri getLocalPicUri(Context context, String picFilename) {
		File localPictureFolder = StorageUtil.getDiskDirectory(context,
				"jkyl/local_pic");
		File pictureFile = new File(localPictureFolder, picFilename);
		return Uri.fromFile(pictureFile);
	}

	/**
	 * Returns null when the Uri cannot be opened or the stream does not decode into an image.
	 */
	public static Bitmap getBitmapFromUri(FragmentActivity activity, Uri uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return bitmap;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void takePhoto(FragmentActivity activity, String picFilename) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getLocalPicUri(activity, picFilename));
		// The Activity gets request code 1002 in onActivityResult; the photo itself is in the file
		// at the EXTRA_OUTPUT Uri.
		activity.startActivityForResult(intent, 1002);
	}

	public static void cropImage(FragmentActivity activity, Uri uri, Uri outputUri,
			int aspectX, int aspectY, int width, int height, int requestCode) {
		// With return-data false the cropped image is written to outputUri rather than returned in
		// the result Intent, and requestCode comes back to the Activity.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, requestCode);
	}

	/*
	 * 读取图片属性：旋转的角度
	 * @param file 图片文件
	 * @return degree旋转的角度
	 */
	public static int getImageDegree(File file) {
		if (file != null)
			return readImageDegree(file.getAbsolutePath());
		return 0;
	}

	/**
	 * 读取指定路径的图片的方向
	 */
	public static int readImageDegree(String imagePath) {
		int degree = 0;
		if (imagePath != null && new File(imagePath).exists()) {
			try {
				ExifInterface exifInterface = new ExifInterface(imagePath);
				// A missing tag counts as normal. Flipped or transposed orientations match no case
				// and leave the degree at 0.
				int orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					case ExifInterface.ORIENTATION_NORMAL:
						degree = 0;
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return degree;
	}

	/**
	 * Returns the sampling factor for BitmapFactory from bounds already in options. For example, a
	 * 3000x4000 image against 480x800 gives width round(6.25) = 6 and height round(5.0) = 5, and
	 * taking the smaller factor, 5, yields about 600x800, no smaller than requested.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidht, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidht) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidht);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 获取文件大小
	 */
	@SuppressWarnings("resource")
	private static long getFileSize(File file) throws IOException {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			// Uses available() as the size, which for a local file stream is the remaining byte
			// count.
			size = fis.available();
			if (fis != null) {
				fis.close();
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 压缩图片
	 * 
	 * @param srcFileName
	 *            源文件
	 * @param destFileName
	 *            目标文件
	 * @param size
	 *            未使用
	 */
	public static void compressImage(String srcFileName, String destFileName, int size) throws IOException {
		// Integer division gives whole kilobytes, so 204800 bytes is 200 and is copied unchanged.
		long fileSize = getFileSize(new File(srcFileName)) / 1024;
		if (fileSize <= 200) {
			// 原图小于等于200K 则不压缩
			copyFile(srcFileName, destFileName);
		} else {
			Bitmap bitmap = decodeSampledBitmap(srcFileName);
			// The output file is opened before the decode result is checked, so a failed decode
			// still leaves the file created but empty.
			FileOutputStream out = new FileOutputStream(destFileName);
			if (bitmap != null) {
				int degree = getImageDegree(new File(srcFileName));
				if (degree != 0) {
					// 旋转图片 动作
					Matrix m = new Matrix();
					m.postRotate(degree);
					try {
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), m, true);
					} catch (OutOfMemoryError o) {
						// If rotation runs out of memory the unrotated bitmap is kept and saved.
						System.gc();
					}

				}
				// 压缩
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			}
			out.close();
		}
	}

	/**
	 * A missing source is ignored silently, and so is any I/O error, which is printed only.
	 */
	public static void copyFile(String srcFileName, String destFileName) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(srcFileName);
			if (oldfile.exists()) {
				inStream = new FileInputStream(srcFileName);
				fs = new FileOutputStream(destFileName);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fs.write(buffer, 0, byteread);
				}

				inStream.close();
				if (fs != null)
					fs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inStream);
			closeQuietly(fs);
		}
	}

	/**
	 * Decodes twice: first bounds only, to read the raw size, then the pixels with the computed
	 * inSampleSize.
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		{
			final int REQUIRED_WIDTH = 480, REQUIRED_HEIGHT = 800;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, REQUIRED_WIDTH, REQUIRED_HEIGHT);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(pathName, options);
		}
	}
}
