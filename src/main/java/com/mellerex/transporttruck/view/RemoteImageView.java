package com.mellerex.transporttruck.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片控件: shows the default image at once and then the picture at the URL, loaded in the
 * background by the app's image loader (cached in memory and on disk). A recycled view drops its
 * earlier load when it gets a new default image or URL.
 */
public class RemoteImageView extends ImageView
{
	private int defaultResId = 0;

	public RemoteImageView(Context context)
	{
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 设置默认图片, shown now and while loading or when the load fails
	 */
	public void setDefaultImage(int resId)
	{
		defaultResId = resId;
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().cancelDisplayTask(this);
		}
		setImageResource(resId);
	}

	/**
	 * 加载网络图片
	 */
	public void setImageUrl(String url)
	{
		display(this, url, defaultResId);
	}

	/**
	 * Loads url into view through the image loader, with placeholderResId (if any) while loading,
	 * for a blank url and on failure. Nothing is loaded before MyApplication has set the loader up.
	 */
	static void display(ImageView view, String url, int placeholderResId)
	{
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
		{
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true);
		if (placeholderResId != 0)
		{
			builder.showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId);
		}
		loader.displayImage(TextUtils.isEmpty(url) ? null : url, view, builder.build());
	}
}
