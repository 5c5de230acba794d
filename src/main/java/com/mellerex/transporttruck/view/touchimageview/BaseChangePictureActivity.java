/*
 * Preview screen that shows the image paths passed in under "sel_list" as pages of a ViewPager,
 * one SoftReferenceImageView per path. initViews builds the views and the pager adapter. The right
 * button returns the same list as the result under "sel_list" with RESULT_OK, and the back button
 * leaves through onBackPressed.
 */
package com.mellerex.transporttruck.view.touchimageview;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.InjectItemBaseActivity.ActivityCallback;
import com.mellerex.transporttruck.InjectItemBaseActivity.OnRightClickListener;
import com.mellerex.transporttruck.R;

import java.util.ArrayList;
import java.util.List;

public class BaseChangePictureActivity extends InjectItemBaseActivity implements ActivityCallback, OnRightClickListener
{
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	private PicturePagerAdapter adapter = null;
	private ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * views and imageViews receive the same objects in the same order, so a position means the
	 * same page in destroyItem and instantiateItem.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<SoftReferenceImageView> imageViews = new ArrayList<SoftReferenceImageView>();

	private int currentPosition = 0;

	@Override
	public void initViews()
	{
		setLeftListener(this);
		setRightListener(this);
		setTitle("预览");
		imagePaths = getIntent().getStringArrayListExtra("sel_list");
		// When the extra is missing or empty no views are made, and the pager gets zero pages.
		if (imagePaths != null && imagePaths.size() > 0)
		{
			for (int i = 0; i < imagePaths.size(); i++)
			{
				SoftReferenceImageView softReferenceImageView = new SoftReferenceImageView(activity);
				softReferenceImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				softReferenceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				softReferenceImageView.loadImage(imagePaths.get(i), true, null);

				views.add(softReferenceImageView);

				imageViews.add(softReferenceImageView);
			}
		}

		adapter = new PicturePagerAdapter(views);
		viewPager.setAdapter(adapter);
	}

	public void finishWithResult()
	{
		// The intent that started this screen is reused as the result, with the unchanged path
		// list put back under the same key.
		Intent intentData = getIntent();
		intentData.putExtra("sel_list", imagePaths);
		setResult(RESULT_OK, intentData);
		finish();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_base_change_picture;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	};

	private class PicturePagerAdapter extends PagerAdapter
	{
		private List<View> pageViews;

		public PicturePagerAdapter(ArrayList<View> views)
		{
			pageViews = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount()
		{
			return pageViews != null ? pageViews.size() : 0;

		}

		/**
		 * Each page is the prebuilt view for its position, added to the container and returned as
		 * its own key, which isViewFromObject matches by reference.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			SoftReferenceImageView softReferenceImageView = imageViews.get(position);
			((ViewPager) container).addView(softReferenceImageView);
			return softReferenceImageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}

	@Override
	public void onRightClick()
	{
		finishWithResult();

	}
}
