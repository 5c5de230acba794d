/*
 * Shows a two-page fleet screen in which a ViewPager holds a CarManFragment page and a
 * MyCarFragment page, with two tab buttons above it that switch pages. Tab clicks move the pager,
 * and the pager's page-change listener recolours the tabs, so the highlight follows the pager
 * rather than the click itself. The title bar's right "添加" button opens AddMyCarTeamActivity with
 * the current page index, and whatever comes back makes every page reload its data.
 */
package com.mellerex.transporttruck.activity.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.fragment.car.CarManFragment;
import com.mellerex.transporttruck.fragment.car.MyCarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车队
 * 
 * @ClassName: MyCarTeamActivity
 * 
 */
public class MyCarTeamActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
		InjectItemBaseActivity.OnRightClickListener {

	// ----------------------------------------------------------------------------------------------------------
	// 控件组件
	// ----------------------------------------------------------------------------------------------------------

	@ViewInject(R.id.vp_content)
	private ViewPager viewPager = null;

	@ViewInject(R.id.ll_tab2_1)
	private LinearLayout tabButton1 = null;
	
	@ViewInject(R.id.tv_tab2_1)
	private TextView tabText1 = null;
	
	@ViewInject(R.id.ll_tab2_line_1)
	private LinearLayout tabLine1 = null;


	@ViewInject(R.id.ll_tab2_2)
	private LinearLayout tabButton2 = null;
	
	@ViewInject(R.id.tv_tab2_2)
	private TextView tabText2 = null;
	
	@ViewInject(R.id.ll_tab2_line_2)
	private LinearLayout tabLine2 = null;

	// ----------------------------------------------------------------------------------------------------------
	// 变量
	// ----------------------------------------------------------------------------------------------------------

	private PageFragmentAdapter pagerAdapter;

	/**
	 * The order here fixes the page indices: index 0 is the car-man page and index 1 the car page,
	 * and onClick, selectTab and the "code" extra all depend on that.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	// ----------------------------------------------------------------------------------------------------------
	// 父类方法的继承和重写
	// ----------------------------------------------------------------------------------------------------------

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setRightListener(this);
		setTitle("我的车队");
		setRightVisibility(View.VISIBLE);
		setRightButton("添加", 0);

		// Clearing first keeps the list at exactly two pages if initViews runs again, instead of
		// stacking duplicate fragments.
		fragments.clear();
		fragments.add(CarManFragment.newInstance());
		fragments.add(MyCarFragment.newInstance());

		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// With two pages and a limit of 1, the neighbouring page is kept alive, so both fragments
		// keep their views while the user switches.
		viewPager.setOffscreenPageLimit(1);
		// Page changes from swipes and from tab clicks both arrive here and go on to selectTab.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	@OnClick({ R.id.ll_tab2_1, R.id.ll_tab2_2 })
	public void onClick(View v) {
		// The base class gets the click first; the switch below only handles the two tab ids and
		// ignores the rest.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_tab2_1:
			// This is a smooth scroll, and the tab colours change later in onPageSelected, not in
			// this method.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.ll_tab2_2:
			viewPager.setCurrentItem(1, true);
			break;

		default:
			break;
		}
	}

	/**
	 * 页卡切换监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/** 选中Tab切换颜色 */
	private void selectTab(int tab) {
		// Only 0 and 1 change anything, and any other index leaves the colours as they were; the
		// chosen tab gets color_f35c4c for both text and underline, the other gets color_333333
		// text and a color_00000000 underline.
		if (tab == 0) {
			tabText1.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tabLine1.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tabText2.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tabLine2.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		} else if (tab == 1) {
			tabText1.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tabLine1.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tabText2.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tabLine2.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_car_team;
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(activity, AddMyCarTeamActivity.class);
		// Sends 0 or 1 so the add screen knows which page was showing; request code 1000 is not
		// checked when the result comes back.
		intent.putExtra("code", viewPager.getCurrentItem());
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "refresh data...");
		// This runs for every request and result code, including a cancelled add, so both pages
		// always call initData after any return.
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).initData();
		}
	};
}
