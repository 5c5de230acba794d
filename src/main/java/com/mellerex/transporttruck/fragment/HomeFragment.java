/*
 * Drives the home screen: a two-page ViewPager holding LeftMenuFragment and RightMenuFragment
 * under a pair of tab headers, plus an auto-advancing banner gallery with a row of dot indicators.
 * initView wires both widgets, picks the starting page from the saved login's user type, starts
 * the five-second scroll timer and fetches banners, which onResume fetches again. Banner replies
 * replace bannerList, then u_count and the dot row are rebuilt from it, while gallery selection
 * moves u_current, which updateIndicators reads. Tapping a banner either opens its detail URL in
 * MyWebViewActivity or, for one special value, fetches user info behind a loading dialog, with
 * userInfoPending keeping the banner callbacks from closing that dialog early.
 */
package com.mellerex.transporttruck.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.MyWebViewActivity;
import com.mellerex.transporttruck.activity.home.CertificateActivity;
import com.mellerex.transporttruck.adapter.BannerAdapter;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BannerEntity;
import com.mellerex.transporttruck.entity.BannerInfo;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.GetUserInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.SlowMainGallery;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页fragment
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@ViewInject(R.id.vp_content)
	private ViewPager mViewPager = null;
	/**
	 * Built in initView over the fragments list; page 0 is LeftMenuFragment and page 1 is
	 * RightMenuFragment, matching the left and right tabs.
	 */
	private PageFragmentAdapter mPagerAdapter;

	@ViewInject(R.id.ll_tab2_left)
	private LinearLayout llLeft = null;
	@ViewInject(R.id.tv_tab2_left)
	private TextView tvLeft = null;
	@ViewInject(R.id.ll_tab2_line_left)
	private LinearLayout llLeftLine = null;

	@ViewInject(R.id.ll_tab2_right)
	private LinearLayout llRight = null;
	@ViewInject(R.id.tv_tab2_right)
	private TextView tvRight = null;
	@ViewInject(R.id.ll_tab2_line_right)
	private LinearLayout llRightLine = null;

	// 广告
	@ViewInject(R.id.ll_guanggao_indicator)
	private LinearLayout llIndicator = null;
	@ViewInject(R.id.smg_guanggao_gallery)
	private SlowMainGallery smgGallery = null;
	// 广告布局
	@ViewInject(R.id.ll_guanggao)
	private RelativeLayout llGuanggao = null;

	// fragment
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Must equal bannerList.size() whenever buildIndicators runs, so it is reset each time the
	 * list changes.
	 */
	private int u_count = 0;// 指示条的个数
	/**
	 * Taken from the selected gallery view's tag; updateIndicators hides the whole row when it
	 * falls outside 0..u_count-1.
	 */
	private int u_current = 0;// 当前选择的
	private BannerAdapter bannerAdapter;
	/**
	 * The same list object handed to BannerAdapter in initView; bannerCallback refills it in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<BannerInfo> bannerList = new ArrayList<BannerInfo>();

	/**
	 * Read once in initView; it is not refreshed when userInfoCallback saves a new login entity.
	 */
	public LoginBackEntity loginInfo;

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		loginInfo = AppUtils.getLoginEntity();
		// Clearing first keeps a second initView call from adding a duplicate pair of pages.
		fragments.clear();
		fragments.add(LeftMenuFragment.newInstance());
		fragments.add(RightMenuFragment.newInstance());
		mPagerAdapter = new PageFragmentAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mPagerAdapter);
		// With only two pages, a limit of 2 keeps both attached, so switching tabs does not
		// rebuild either page's view.
		mViewPager.setOffscreenPageLimit(2);
		// Tab colours change only through this listener's onPageSelected, so onClick just moves
		// the pager.
		mViewPager.setOnPageChangeListener(onPageChangeListener);

		// 先填充占位数据
		BannerInfo banner1 = new BannerInfo();
		// Two banners are seeded so the gallery, its dots and the auto-scroll have two items
		// before loadBanners answers; bannerCallback replaces them only when the server returns at
		// least one banner.
		banner1.setAd_url("--------");
		BannerInfo banner2 = new BannerInfo();
		banner2.setAd_url("--------");
		bannerList.add(banner1);
		bannerList.add(banner2);
		bannerAdapter = new BannerAdapter(activity, bannerList);
		smgGallery.setAdapter(bannerAdapter);
		smgGallery.setOnItemClickListener(itemClickListener);
		// Must be set before buildIndicators, which creates one dot per u_count.
		u_count = bannerList.size();
		smgGallery.setOnItemSelectedListener(onItemSelectedListener);
		smgGallery.setSelection(bannerList.size() * 100);// 设置默认选项
		buildIndicators();
		// The banner area spans the full width and is MainActivity.tabWidth tall.
		llGuanggao.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				MainActivity.tabWidth));
		// Starts the five-second cycle run by autoScrollHandler; onDestroy is the only place that
		// stops it.
		startAutoScroll();

		// A null login or blank user type leaves the pager on the page it already shows; the six
		// listed type strings select page 1 (RightMenuFragment) and any other type selects page 0.
		if (loginInfo != null && !StringUtil.isBlank(loginInfo.data.user_type_desc)) {
			if ("货主".equals(loginInfo.data.user_type_desc) || "货代".equals(loginInfo.data.user_type_desc)
					|| "报关".equals(loginInfo.data.user_type_desc) || "船公司".equals(loginInfo.data.user_type_desc)
					|| "船代".equals(loginInfo.data.user_type_desc) || "其他".equals(loginInfo.data.user_type_desc))
				mViewPager.setCurrentItem(1, true);
			else
				mViewPager.setCurrentItem(0, true);
		}

		// Also called from onResume, so banners are requested twice on first display; each call
		// cancels by URL before posting.
		loadBanners();
	}
	
	public void startAutoScroll() {
		// Message code 2000 is sent after 5000 ms; removing pending ones first keeps a single
		// scheduled tick, so repeated calls restart the countdown instead of speeding up the
		// scroll.
		autoScrollHandler.removeMessages(2000);
		autoScrollHandler.sendEmptyMessageDelayed(2000, 5000);
	}

	private void stopAutoScroll() {
		autoScrollHandler.removeMessages(2000);
	}

	@Override
	@OnClick({ R.id.ll_tab2_left, R.id.ll_tab2_right })
	public void onClick(View v) {
		// Only moves the pager and onPageSelected recolours the tabs; tapping the tab of the page
		// already shown changes nothing.
		switch (v.getId()) {
		case R.id.ll_tab2_left:// 左侧
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.ll_tab2_right:// 右侧
			mViewPager.setCurrentItem(1, true);
			break;
		}
	}

	/** ViewPager滑动监听器 **/
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int i) {
			// Keeps the tab highlight in step with swipes as well as tab taps.
			updateTabs(i);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 改变标签的颜色.
	 * 
	 * 
	 * @param position
	 */
	private void updateTabs(int position) {
		// The selected tab gets color_f35c4c text and underline, the other gets color_333333 text
		// and a color_00000000 line; positions other than 0 and 1 leave both unchanged.
		if (position == 0) {
			tvLeft.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			llLeftLine.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
			tvRight.setTextColor(activity.getResources().getColor(R.color.color_333333));
			llRightLine.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		} else if (position == 1) {
			tvRight.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			llRightLine.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
			tvLeft.setTextColor(activity.getResources().getColor(R.color.color_333333));
			llLeftLine.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
		}
	}

	// 指示条 效果
	private void buildIndicators() {
		// Old dots are dropped so the row holds exactly u_count children.
		llIndicator.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// One LayoutParams with 10 dp side margins is shared by every dot.
		lp.leftMargin = ToastUtils.dip2px(activity, 10.0F);
		lp.rightMargin = ToastUtils.dip2px(activity, 10.0F);
		Log.e("size", u_count + "");
		for (int i = 0; i < u_count; i++) {
			ImageView imgView = new ImageView(activity);

			imgView.setLayoutParams(lp);
			llIndicator.addView(imgView, lp);
		}
		// Highlights the dot for u_current right after rebuilding, since new ImageViews start with
		// no background.
		updateIndicators();
	}

	/**
	 * 跟新选中的指示条信息
	 */
	private void updateIndicators() {
		Log.i("diaoyong", "diaossss");
		// With u_count 2, only u_current 0 or 1 shows the row; a value left over from a longer
		// list, such as 2, hides the dots until the next selection.
		if (u_current < 0 || u_current > u_count - 1) {
			llIndicator.setVisibility(View.INVISIBLE);
		} else {
			llIndicator.setVisibility(View.VISIBLE);
			// Every dot is reset to the plain icon first, so at most one shows
			// icon_indicator_selected.
			for (int i = 0; i < llIndicator.getChildCount(); i++) {
				ImageView imgeView = (ImageView) llIndicator.getChildAt(i);
				imgeView.setBackgroundResource(R.drawable.icon_indicator);
			}
			if (llIndicator.getChildAt(u_current) != null) {
				((ImageView) llIndicator.getChildAt(u_current))
						.setBackgroundResource(R.drawable.icon_indicator_selected);
			}
		}
	}

	/**
	 * 广告点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			BannerInfo obj = (BannerInfo) arg0.getAdapter().getItem(arg2);
			// An empty ad_detail_url makes the tap do nothing; the value app_user_verify fetches
			// user info instead of opening a page.
			if (!TextUtils.isEmpty(obj.ad_detail_url)) {
				if ("app_user_verify".equals(obj.ad_detail_url)) {
					requestUserInfo();
				} else {
					// Any other non-empty URL opens MyWebViewActivity with that URL, style 1 and
					// the banner title.
					Intent intent = new Intent(activity, MyWebViewActivity.class);
					// 详情地址
					intent.putExtra(MyWebViewActivity.EXTRA_URL, obj.ad_detail_url);
					// Banner类型
					intent.putExtra(MyWebViewActivity.EXTRA_STYLE, 1);
					intent.putExtra("title", obj.ad_title);
					startActivity(intent);
				}
			}
		}

	};

	/**
	 * Item选择监听器，与Indicator联动
	 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A null view skips the update; otherwise the view's tag must be a non-null Integer,
			// since the cast and unboxing fail on anything else.
			if (view != null) {
				u_current = (Integer) view.getTag();
				updateIndicators();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * 广告自动轮播
	 */
	private Handler autoScrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			// While the gallery is being touched, the tick is only rescheduled, so the 5 s wait
			// restarts instead of moving the banner.
			if (smgGallery.isTouching) {
				startAutoScroll();
			} else {
				// With one item or none, the handler returns before rescheduling, which ends the
				// cycle until startAutoScroll is called again.
				int max = smgGallery.getCount();
				// 少于两项时不轮播
				if (max <= 1)
					return;
				// Advances one item and wraps from the last to the first: with max 2, position 1
				// goes to 0 and position 0 goes to 1.
				int current = smgGallery.getSelectedItemPosition();
				if (current >= max - 1)
					current = 0;
				else
					current = current + 1;
				smgGallery.setSelection(current, true);
			}
			// Schedules the next tick 5 s later, so the cycle repeats for the fragment's lifetime.
			startAutoScroll();
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the pending tick so the handler no longer touches smgGallery after the fragment
		// is destroyed.
		stopAutoScroll();

	}

	/**
	 * Handles the banner reply; dismissLoading is skipped while userInfoPending, so it does not
	 * close the dialog opened by requestUserInfo.
	 */
	@SuppressWarnings("unchecked")
	private RequestCallback<BannerEntity> bannerCallback = new RequestCallback<BannerEntity>(
			ApiUrls.buildUrl("ad/getSystemAd")) {

		@Override
		public void handleResponse(BannerEntity result) {
			if (!userInfoPending)
				dismissLoading();
			if (result != null && result.requestSuccess(activity, result.msg, true) && result.data != null) {
				// An empty list keeps the current banners; a non-empty one replaces them, then
				// u_count, the gallery's item count and the dots are updated in that order, since
				// buildIndicators reads u_count.
				if (result.data.size() > 0) {
					bannerList.clear();
					bannerList.addAll(result.data);
					bannerAdapter.notifyDataSetChanged();
					u_count = bannerList.size();
					smgGallery.setItemCount(u_count);
					buildIndicators();
				}
			} else if (result != null) {
				// Any non-null reply that fails the success check or has null data shows its msg;
				// a null reply is dropped silently.
				ToastUtils.showToast(activity, result.msg);
			}
		}

		@Override
		public void handleError(VolleyError arg0) {
			if (!userInfoPending)
				dismissLoading();
			// Network errors always show the generic request-error string.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	private void loadBanners() {
		// The request body is a freshly built BaseEntity serialized by toString().
		BaseEntity baseEntity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ad/getSystemAd"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ad/getSystemAd"), ApiUrls.buildUrl("ad/getSystemAd"),
				baseEntity.toString(), bannerCallback, BannerEntity.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadBanners();
	}

	/**
	 * True from requestUserInfo until its reply, its error or a back press on the loading dialog;
	 * the banner callbacks read it to leave that dialog open.
	 */
	private boolean userInfoPending = false;

	private RequestCallback<LoginBackEntity> userInfoCallback = new RequestCallback<LoginBackEntity>(
			ApiUrls.buildUrl("ytgUser/getUserInfo")) {

		@Override
		public void handleError(VolleyError error) {
			// Cleared before dismissLoading so later banner replies go back to dismissing
			// normally.
			userInfoPending = false;
			dismissLoading();
			// 请求出错
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity result) {
			userInfoPending = false;
			dismissLoading();
			// 请求成功
			if (result != null && result.data != null && result.requestSuccess(activity, true)) {
				// On success the fresh user entity is saved before CertificateActivity opens; a
				// null reply, null data or a failed check shows the generic error instead.
				AppUtils.saveLoginEntity(result);
				Intent intent = new Intent(activity, CertificateActivity.class);
				startActivity(intent);
			} else {
				// 请求出错
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			}

		}
	};

	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// A back press on the dialog clears the flag and cancels the user info request by its
			// URL.
			userInfoPending = false;
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		}
	};

	private void requestUserInfo() {
		// Set before showLoading so a banner reply landing meanwhile cannot dismiss this dialog.
		userInfoPending = true;
		showLoading("", "请求中,请稍等...", cancelListener);
		// The body is a new GetUserInfoEntity serialized by toString().
		GetUserInfoEntity mine = new GetUserInfoEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/getUserInfo"), ApiUrls.buildUrl("ytgUser/getUserInfo"),
				mine.toString(), userInfoCallback, LoginBackEntity.class);
	}
}
