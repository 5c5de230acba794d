/*
 * LRU bitmap cache whose capacity is maxMemory/8 in the units of ESBitmapCache.getBitmapSize; with
 * a 64 MB heap limit, that is 8 MB.
 */
package com.mellerex.libs.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存：按位图字节数计算大小，最多占可用内存的八分之一
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

	public BitmapLruCache(ESBitmapCache owner) {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return ESBitmapCache.getBitmapSize(bitmap);
	}
}
