/*
 * Hosts two pages in a ViewPager, an add-driver fragment at index 0 and an add-car fragment at
 * index 1, under a pair of tabs. Tapping a tab moves the pager, and each page change recolours the
 * tabs through updateTabStyle, so tab style follows the pager rather than the taps. The starting
 * page comes from the int extra "code".
 */
package com.mellerex.transporttruck.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.fragment.car.AddCarFragment;
import com.mellerex.transporttruck.fragment.car.AddDriverFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆车队页面
 */
public class AddMyCarTeamActivity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback {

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

	// 定义适配器
	private PageFragmentAdapter pagerAdapter;
	
	// 定义PageView的数据数组
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	
	private int initialIndex = 0;
	
	/**
	 * 初始化完成
	 */
	@Override
	public void initViews() {
		
		setLeftListener(this);
		setTitle("添加车队");
		
		// Clearing first keeps the list at exactly two fragments if initViews runs again.
		fragments.clear();
		// 向适配器的数据中添加Fragment
		fragments.add(AddDriverFragment.newInstance());
		// This order fixes the page indexes that onClick and updateTabStyle rely on.
		fragments.add(AddCarFragment.newInstance());
		this.pagerAdapter = new PageFragmentAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(this.pagerAdapter);
		// 设置ViewPager初始时缓存的页面数量，超出数量left or right 的页面会根据策略销毁
		viewPager.setOffscreenPageLimit(1);// 表示预加载的页面数目
		// Registered before setCurrentItem so that a non-zero starting page also restyles the
		// tabs.
		viewPager.setOnPageChangeListener(pageChangeListener);

		// A missing "code" extra opens the driver page; 1 opens the car page.
		initialIndex = getIntent().getIntExtra("code", 0);
		viewPager.setCurrentItem(initialIndex, true);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_add_my_car_team;
	}
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	@OnClick({ R.id.ll_tab2_1, R.id.ll_tab2_2 })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_tab2_1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.ll_tab2_2:
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}
	

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			updateTabStyle(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void updateTabStyle(int index) {
		// The selected tab gets color_f35c4c text and underline while the other gets color_333333
		// text and a transparent line; an index other than 0 or 1 leaves both tabs unchanged.
		if (index == 0) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		} else if (index == 1) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
		}
	}
}
