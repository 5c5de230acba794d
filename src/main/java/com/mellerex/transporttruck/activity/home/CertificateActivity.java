/*
 * Hosts three certification fragments in a ViewPager under a three-tab header. Tapping a tab moves
 * the pager, and the pager's page-change listener then recolors the tabs through updateTabStyle,
 * so the styling follows the pager for both taps and swipes. currentTab tracks the page shown.
 * Touching the pager hides the soft keyboard. Activity results are passed on to the fragment on
 * the current page.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.certificate.CertificateFragment;
import com.mellerex.transporttruck.certificate.DriverCertificateFragment;
import com.mellerex.transporttruck.certificate.LicenseUploadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证
 */
public class CertificateActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	@ViewInject(R.id.vp_content)
	private ViewPager viewPager = null;
	@ViewInject(R.id.ll_tab2_1)
	private LinearLayout tab1Layout = null;/* tab1布局 */
	@ViewInject(R.id.tv_tab2_1)
	private TextView tab1Text = null;/* tab1文字 */
	@ViewInject(R.id.ll_tab2_line_1)
	private LinearLayout tab1Line = null;/* tab1下划线 */
	@ViewInject(R.id.ll_tab2_2)
	private LinearLayout tab2Layout = null;/* tab2布局 */
	@ViewInject(R.id.tv_tab2_2)
	private TextView tab2Text = null;/* tab2文字 */
	@ViewInject(R.id.ll_tab2_line_2)
	private LinearLayout tab2Line = null;/* tab2下划线 */
	@ViewInject(R.id.ll_tab2_3)
	private LinearLayout tab3Layout = null;/* tab3布局 */
	@ViewInject(R.id.tv_tab2_3)
	private TextView tab3Text = null;/* tab3文字 */
	@ViewInject(R.id.ll_tab2_line_3)
	private LinearLayout tab3Line = null;/* tab3下划线 */
	/**
	 * Set both in onClick and in onPageSelected. It starts at 0, which matches the pager's first
	 * page.
	 */
	public int currentTab;/* 当前的页卡 */
	private PageFragmentAdapter pagerAdapter; /* fragment适配器 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();/* fragment列表 */

	@Override
	public int getLayoutId() {
		return R.layout.activity_certificate;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("我的认证");

		// The list is cleared so it holds exactly these three fragments. A fragment's position in
		// the list equals its pager page and tab index, which onActivityResult relies on.
		fragments.clear();
		fragments.add(CertificateFragment.newInstance());
		fragments.add(DriverCertificateFragment.newInstance());
		fragments.add(LicenseUploadFragment.newInstance());
		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 1 keeps one page on each side of the current page alive. With three pages,
		// all of them are kept while the middle page is shown.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(pageChangeListener);

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		// The pager does not report its starting page to onPageSelected, so the first tab is
		// styled here directly.
		updateTabStyle(0);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, so the keyboard is hidden only when
		// there is a focused window to hide it from.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(CertificateActivity.this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@OnClick({ R.id.ll_tab2_1, R.id.ll_tab2_2, R.id.ll_tab2_3 })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_tab2_1:
			// Only the pager is moved here. The tab colors change when onPageSelected fires, and
			// tapping the tab already shown changes nothing.
			viewPager.setCurrentItem(0, true);
			currentTab = 0;
			break;
		case R.id.ll_tab2_2:
			viewPager.setCurrentItem(1, true);
			currentTab = 1;
			break;
		case R.id.ll_tab2_3:
			viewPager.setCurrentItem(2, true);
			currentTab = 2;
			break;

		default:
			break;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// This runs for both tab taps and swipes, so it is the one place where tab styling and
			// currentTab are updated together.
			updateTabStyle(index);
			currentTab = index;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 更新标签样式
	 * 
	 * @param index
	 *            设置为index选中
	 */
	private void updateTabStyle(int index) {
		// The selected tab gets color_f35c4c on its text and underline. The others get
		// color_333333 text and a color_00000000 underline. An index outside 0 to 2 leaves all
		// three tabs unchanged.
		if (index == 0) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		} else if (index == 1) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		} else if (index == 2) {
			tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

			tab3Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
		}
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the fragment now on screen, chosen by pager position and not by
		// requestCode. A result that arrives after the user switched pages reaches the new page.
		int item = viewPager.getCurrentItem();
		BaseFragment f = fragments.get(item);
		f.onActivityResult(requestCode, resultCode, data);
	}
}
