/*
 * Shows a five-page order list whose page type comes from the "isSendGoods" intent extra. Value 1
 * fills the ViewPager with OrderListFragment2 pages, value 2 fills it with OrderListFragment
 * pages, and any other value shows an error toast and closes the screen. Tab clicks only move the
 * pager. The pager's page-change listener then records currentPage and recolours the tab strip, so
 * the highlighting follows the pager rather than the click. onActivityResult reads currentPage to
 * refresh the visible page when a child screen returns RESULT_OK under one of the two request
 * codes.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.certificate.OrderListFragment;
import com.mellerex.transporttruck.certificate.OrderListFragment2;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	private PageFragmentAdapter pagerAdapter;
	/** 内容窗口 **/
	@ViewInject(R.id.vp_content)
	private ViewPager viewPager = null;

	@ViewInject(R.id.ll_tab2_1)
	private LinearLayout tab1Layout = null;
	@ViewInject(R.id.tv_tab2_1)
	private TextView tab1Text = null;
	@ViewInject(R.id.ll_tab2_line_1)
	private LinearLayout tab1Line = null;

	@ViewInject(R.id.ll_tab2_2)
	private LinearLayout tab2Layout = null;
	@ViewInject(R.id.tv_tab2_2)
	private TextView tab2Text = null;
	@ViewInject(R.id.ll_tab2_line_2)
	private LinearLayout tab2Line = null;

	@ViewInject(R.id.ll_tab2_3)
	private LinearLayout tab3Layout = null;
	@ViewInject(R.id.tv_tab2_3)
	private TextView tab3Text = null;
	@ViewInject(R.id.ll_tab2_line_3)
	private LinearLayout tab3Line = null;

	@ViewInject(R.id.ll_tab2_4)
	private LinearLayout tab4Layout = null;
	@ViewInject(R.id.tv_tab2_4)
	private TextView tab4Text = null;
	@ViewInject(R.id.ll_tab2_line_4)
	private LinearLayout tab4Line = null;

	@ViewInject(R.id.ll_tab2_5)
	private LinearLayout tab5Layout = null;
	@ViewInject(R.id.tv_tab2_5)
	private TextView tab5Text = null;
	@ViewInject(R.id.ll_tab2_line_5)
	private LinearLayout tab5Line = null;

	/**
	 * Holds the five pages in tab order. List index i is pager position i and tab i+1, which
	 * onClick, selectTab and onActivityResult all rely on.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * A RESULT_OK under this code refreshes the current page cast to OrderListFragment2, so it
	 * fits only when orderType is 1.
	 */
	public final int REQUEST_CODE_SENT = 10000;
	/**
	 * The counterpart for OrderListFragment pages, which fits only when orderType is 2.
	 */
	public final int REQUEST_CODE_RECEIVED = 10009;
	/**
	 * Read from the "isSendGoods" extra. It stays 0 when the extra or the intent is absent, which
	 * leads to the error branch of initViews.
	 */
	private int orderType = 0;
	/**
	 * The pager position last reported by onPageSelected. It starts at 0 to match the first tab
	 * that initViews selects.
	 */
	private int currentPage = 0;

	@Override
	public void initViews() {
		// Routes the title bar's left button to onBackClick through the ActivityCallback
		// interface.
		setLeftListener(this);
		Intent itntet = getIntent();
		if (itntet != null) {
			orderType = itntet.getIntExtra("isSendGoods", 0);
		}

		// Cleared first so that a repeated call does not append a second set of pages.
		fragments.clear();
		// For example, isSendGoods=1 gives the title "我发的货" and five pages built with the strings
		// "0" to "4" in tab order, so each string equals its page's own position.
		if (1 == orderType) {
			setTitle("我发的货");
			fragments.add(OrderListFragment2.newInstance("0"));
			fragments.add(OrderListFragment2.newInstance("1"));
			fragments.add(OrderListFragment2.newInstance("2"));
			fragments.add(OrderListFragment2.newInstance("3"));
			fragments.add(OrderListFragment2.newInstance("4"));
		} else if (2 == orderType) {
			setTitle("我接的单");
			fragments.add(OrderListFragment.newInstance("0"));
			fragments.add(OrderListFragment.newInstance("1"));
			fragments.add(OrderListFragment.newInstance("2"));
			fragments.add(OrderListFragment.newInstance("3"));
			fragments.add(OrderListFragment.newInstance("4"));
		} else {
			// An unknown type shows an error toast and closes the screen.
			Toast.makeText(activity, "内部错误", Toast.LENGTH_SHORT).show();
			finish();
		}
		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The listener keeps currentPage and the tab colours in step with swipes as well as tab
		// clicks.
		viewPager.setOnPageChangeListener(pageChangeListener);
		// With a limit of 2, up to two pages on each side of the visible one keep their views, so
		// with five pages the middle tab keeps all of them.
		viewPager.setOffscreenPageLimit(2);// 表示应该保留在当前页面两侧的页面将被保留在空闲状态

		// Highlights the first tab to match the pager's starting position 0.
		selectTab(0);
	}

	@Override
	public void onBackClick() {
		// Leaves through the normal back handling and sets no result.
		onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only the page the user is on. The cast assumes the list holds
		// OrderListFragment2 pages, that is, orderType 1.
		if (requestCode == REQUEST_CODE_SENT) {
			if (resultCode == Activity.RESULT_OK) {
				OrderListFragment2 frag = (OrderListFragment2) fragments.get(currentPage);
				frag.refresh();
			}
		} else if (requestCode == REQUEST_CODE_RECEIVED) {
			if (resultCode == Activity.RESULT_OK) {
				OrderListFragment frag = (OrderListFragment) fragments.get(currentPage);
				frag.refresh();
			}
		}
	}

	@Override
	@OnClick({ R.id.ll_tab2_1, R.id.ll_tab2_2, R.id.ll_tab2_3, R.id.ll_tab2_4, R.id.ll_tab2_5 })
	public void onClick(View v) {
		// Base handling runs first. The switch then maps each tab layout to its pager position
		// with a smooth scroll, and the onPageSelected call that follows does the recolouring.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_tab2_1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.ll_tab2_2:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.ll_tab2_3:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.ll_tab2_4:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.ll_tab2_5:
			viewPager.setCurrentItem(4, true);
			break;
		default:
			break;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Stored before recolouring so that onActivityResult targets the page now shown.
			currentPage = position;
			selectTab(position);
		}

		// Scroll progress and scroll state are not used.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * @Description: 选中Tab
	 * @param tab
	 */
	private void selectTab(int tab) {
		// Gives tab (position + 1) the colour color_f35c4c on both its label and its underline,
		// and gives the other four tabs color_333333 labels and color_00000000 underlines. For
		// example, position 2 highlights tab3Text and tab3Line. A position outside 0..4 changes
		// nothing.
		if (tab == 0) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

		} else if (tab == 1) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

		} else if (tab == 2) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

		} else if (tab == 3) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab4Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

		} else if (tab == 4) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab5Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
		}
	}

	@Override
	public int getLayoutId() {
		// This layout must contain every view id injected above.
		return R.layout.activity_mine_orders;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
