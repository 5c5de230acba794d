/*
 * Volley in-memory image cache keyed by request URL, backed by an LruCache whose subclass sizes
 * entries with getBitmapSize. ImageLoader calls getBitmap before a network fetch and putBitmap
 * once a bitmap is decoded.
 */
package com.mellerex.libs.network;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

// 图片缓存 ImageCache接口用于设置和获取内存里的缓存。
public class ESBitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> cache;

	public ESBitmapCache() {
		cache = new BitmapLruCache(this);
	}

	// 计算位图占用的字节数
	static int getBitmapSize(Bitmap bitmap) {
		// From API 12 getByteCount is used; earlier, rowBytes times height, e.g. 100x50 ARGB_8888
		// gives 400 * 50 = 20000 bytes.
		return Build.VERSION.SDK_INT >= 12 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		Log.i("volley", "get cache from " + url);
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		Log.i("volley", "add cache from " + url);
		// Null bitmaps are skipped because LruCache.put rejects null values.
		if (null != bitmap) {
			cache.put(url, bitmap);
		}
	}

}
