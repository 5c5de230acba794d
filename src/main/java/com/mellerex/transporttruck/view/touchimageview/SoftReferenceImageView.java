package com.mellerex.transporttruck.view.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片预览控件: decoded pictures are kept per path through soft references, so paging back to a
 * picture shows it at once unless memory ran short and the system took the bitmap back.
 */
public class SoftReferenceImageView extends ImageView
{
	private static final Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public SoftReferenceImageView(Context context)
	{
		super(context);
	}

	public SoftReferenceImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImage(int resId)
	{
		setImageResource(resId);
	}

	/**
	 * 加载图片
	 *
	 * @param path     本地文件路径或网络地址
	 * @param isLocal  true: path is a file on the device
	 * @param listener told of the load, may be null
	 */
	public void loadImage(final String path, boolean isLocal, final ImageLoadingListener listener)
	{
		final String uri = isLocal ? "file://" + path : path;
		SoftReference<Bitmap> reference = bitmapCache.get(uri);
		Bitmap cached = reference == null ? null : reference.get();
		if (cached != null && !cached.isRecycled())
		{
			setImageBitmap(cached);
			if (listener != null)
			{
				listener.onLoadingComplete(uri, this, cached);
			}
			return;
		}
		if (!ImageLoader.getInstance().isInited())
		{
			return;
		}
		ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				if (listener != null)
				{
					listener.onLoadingStarted(imageUri, SoftReferenceImageView.this);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				if (listener != null)
				{
					listener.onLoadingFailed(imageUri, SoftReferenceImageView.this, failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				bitmapCache.put(uri, new SoftReference<Bitmap>(loadedImage));
				setImageBitmap(loadedImage);
				if (listener != null)
				{
					listener.onLoadingComplete(imageUri, SoftReferenceImageView.this, loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				if (listener != null)
				{
					listener.onLoadingCancelled(imageUri, SoftReferenceImageView.this);
				}
			}
		});
	}
}
