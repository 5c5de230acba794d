/*
 * Feeds a Gallery with banner images that seem to repeat forever. getCount and getItem wrap any
 * position back onto the banner list with a modulo. getView reuses or creates a RemoteImageView
 * for each position and either loads the banner's URL remotely or shows a bundled drawable. Each
 * view is tagged with its banner's list index, so a click handler can find the banner however far
 * the Gallery has scrolled.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.entity.BannerInfo;
import com.mellerex.transporttruck.view.RemoteImageView;

import java.util.List;

/**
 * 广告轮播adapter
 */
public class BannerAdapter extends BaseAdapter {

	private Context context;
	private List<BannerInfo> bannerList = null;
	private Gallery.LayoutParams layoutParams = null;

	public BannerAdapter(Context context, List<BannerInfo> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		// Every item fills the Gallery's width and takes its height from MainActivity.tabWidth.
		// This one params object is shared by all the views.
		layoutParams = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.tabWidth);
	}

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE rows (none for an empty list) so the Gallery looks endless. Each position is folded
		// back into the list with position % size. With 3 banners, position 7 shows banner 1.
		return bannerList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return bannerList.get(position%bannerList.size());
	}

	@Override
	public long getItemId(int position) {
		// The raw position is returned without wrapping, so ids keep growing past the list size.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes that any recycled view was made by this adapter.
		RemoteImageView currImageView = (RemoteImageView) convertView;

		if (currImageView == null) {
			currImageView = new RemoteImageView(context);
		}

		currImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		currImageView.setLayoutParams(layoutParams);

		// 远程获取图片
		currImageView.setDefaultImage(R.drawable.icon_show_img);
		String bannerUrl = bannerList.get(position%bannerList.size()).ad_url;
		Log.i("tags", bannerUrl);
		// URLs that begin with the dash prefix are not fetched. A local drawable is shown instead,
		// chosen by position parity: positions 4 and 5 show pic1 and pic2.
		if (bannerUrl.startsWith("-------")) {
			//设置本地图片
			if (position%2 == 0) {
				currImageView.setImageResource(R.drawable.icon_look_pic1);
			} else {
				currImageView.setImageResource(R.drawable.icon_look_pic2);
			}
		} else {
			currImageView.setImageUrl(bannerList.get(position%bannerList.size()).ad_url);
		}

		// 设置tag值为index值
		currImageView.setTag(indexOfAdUrl(bannerList.get(position%bannerList.size()).ad_url));

		return currImageView;
	}

	/*
	 * 使用广告的url来作为唯一标识
	 */
	private int indexOfAdUrl(String urls) {
		// A linear scan that returns the first banner with an equal URL. Duplicate URLs therefore
		// share the first index, and a URL with no match falls back to 0.
		for(int i=0;i<bannerList.size();i++) {
			if (bannerList.get(i).ad_url.equals(urls)) {
				return i;
			}
		}
		return 0;
	}

}
