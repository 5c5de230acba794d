/*
 * Hosts three goods-publishing fragments in a ViewPager with matching left, center and right tabs,
 * one per carry type "1", "2" and "3". A "carrytype" extra picks the page to open and hands the
 * "allinfo" entity only to that page's fragment; the other two fragments get null. Tab clicks only
 * move the pager, and pageChangeListener repaints the tabs, so the highlight follows both clicks
 * and swipes. When SelectMyFriendActivity broadcasts finishAction, the fragment currently shown
 * reloads through initData.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.InjectItemBaseActivity.ActivityCallback;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.certificate.GoodsSourcePublishFragment;
import com.mellerex.transporttruck.certificate.PublishGoodSourceFragment;
import com.mellerex.transporttruck.certificate.PublishGoodSourceRightFragment;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.entity.home.MGoodsSourceInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "发布货源"
 * 
 */
public class PublishGoodSourceActivity extends InjectItemBaseActivity implements
		ActivityCallback {
	@ViewInject(R.id.vp_content)
	private ViewPager viewPager = null;
	@ViewInject(R.id.ll_tab2_left)
	private LinearLayout leftTab = null;
	@ViewInject(R.id.tv_tab2_left)
	private TextView leftTabText = null;
	@ViewInject(R.id.ll_tab2_line_left)
	private LinearLayout leftTabLine = null;

	@ViewInject(R.id.ll_tab2_center)
	private LinearLayout centerTab = null;
	@ViewInject(R.id.tv_tab2_center)
	private TextView centerTabText = null;
	@ViewInject(R.id.ll_tab2_line_center)
	private LinearLayout centerTabLine = null;

	@ViewInject(R.id.ll_tab2_right)
	private LinearLayout rightTab = null;
	@ViewInject(R.id.tv_tab2_right)
	private TextView rightTabText = null;
	@ViewInject(R.id.ll_tab2_line_right)
	private LinearLayout rightTabLine = null;

	private PageFragmentAdapter pagerAdapter;
	/**
	 * The order is fixed: indexes 0, 1 and 2 match the left, center and right tabs and carry types
	 * "1", "2" and "3". Both refreshReceiver and onClick rely on this.
	 */
	private List<BaseFragment> pages = new ArrayList<BaseFragment>();
	/** 整车 */
	private MGoodsSourceInfoEntity fullLoadInfo;
	/** 零担 */
	private MGoodsSourceInfoEntity partLoadInfo;
	/** 定车 */
	private MGoodsSourceInfoEntity customLoadInfo;
	/** 1：整车 2：零担 3:定车 */
	private String carryType = "";

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("发布货源");

		carryType = getIntent().getStringExtra("carrytype");

		// Only the entity for the matching carry type is filled; the other fragments receive null.
		if (!StringUtil.isBlank(carryType)) {
			if ("1".equalsIgnoreCase(carryType)) {
				fullLoadInfo = (MGoodsSourceInfoEntity) getIntent()
						.getSerializableExtra("allinfo");
			} else if ("2".equalsIgnoreCase(carryType)) {
				partLoadInfo = (MGoodsSourceInfoEntity) getIntent()
						.getSerializableExtra("allinfo");
			} else if ("3".equalsIgnoreCase(carryType)) {
				customLoadInfo = (MGoodsSourceInfoEntity) getIntent()
						.getSerializableExtra("allinfo");
			}
		}

		// Cleared first so pages always holds exactly three fragments in tab order.
		pages.clear();
		pages.add(PublishGoodSourceFragment.newInstance(fullLoadInfo));
		pages.add(GoodsSourcePublishFragment.newInstance(partLoadInfo));
		pages.add(PublishGoodSourceRightFragment.newInstance(customLoadInfo));

		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(),
				pages);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side alive; with three pages, all of them stay alive while the
		// center page is shown.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(SelectMyFriendActivity.finishAction);
		registerReceiver(refreshReceiver, filter);

		// Highlighting is set explicitly because selecting page 0, which is already current, does
		// not fire onPageSelected. A non-blank value other than 1, 2 or 3 highlights no tab.
		if (!StringUtil.isBlank(carryType)) {
			if ("1".equalsIgnoreCase(carryType)) {
				highlightTab(0);
				viewPager.setCurrentItem(0, true);
			} else if ("2".equalsIgnoreCase(carryType)) {
				highlightTab(1);
				viewPager.setCurrentItem(1, true);
			} else if ("3".equalsIgnoreCase(carryType)) {
				highlightTab(2);
				viewPager.setCurrentItem(2, true);
			}
		} else {
			highlightTab(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in initViews.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_goods_source;
	}

	@OnClick({ R.id.ll_tab2_left, R.id.ll_tab2_center, R.id.ll_tab2_right })
	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Only moves the pager; the tab colours change through pageChangeListener.
		switch (v.getId()) {
		case R.id.ll_tab2_left:
			viewPager.setCurrentItem(0, true);
			break;

		case R.id.ll_tab2_center:
			viewPager.setCurrentItem(1, true);
			break;

		case R.id.ll_tab2_right:
			viewPager.setCurrentItem(2, true);
			break;
		}
	}

	/**
	 * 改变tab选中状态
	 * 
	 * @param position
	 */
	private void highlightTab(int position) {
		// The selected tab gets color_f35c4c text and underline, and the others get color_333333
		// text and a color_00000000 underline. Positions outside 0 to 2 change nothing.
		if (position == 0) {
			leftTabText.setTextColor(activity.getResources().getColor(
					R.color.color_f35c4c));
			leftTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_f35c4c));

			centerTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			centerTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));

			rightTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			rightTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));
		} else if (position == 1) {
			leftTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			leftTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));

			centerTabText.setTextColor(activity.getResources().getColor(
					R.color.color_f35c4c));
			centerTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_f35c4c));

			rightTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			rightTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));
		} else if (position == 2) {
			leftTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			leftTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));

			centerTabText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			centerTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_00000000));

			rightTabText.setTextColor(activity.getResources().getColor(
					R.color.color_f35c4c));
			rightTabLine.setBackgroundColor(activity.getResources().getColor(
					R.color.color_f35c4c));
		}
	}

	/**
	 * ViewPager切换监听器
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the newly selected page index, which equals the tab position.
			highlightTab(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String action = paramIntent.getAction();
			if (action.equals(SelectMyFriendActivity.finishAction)) {
				// Reloads only the visible fragment; the pager index can be used as a pages index
				// because the adapter was built from this same list.
				pages.get(viewPager.getCurrentItem()).initData();
			}
		}
	};

}
