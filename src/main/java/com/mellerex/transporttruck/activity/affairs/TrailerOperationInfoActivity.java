/*
 * Shows each tractor operation record from a query result as its own page, with a row of tabs
 * above the pages, and lets a page's text be shared by WeChat or SMS. initViews reads the result
 * passed under "queresponse" and builds one fragment and one tab per record. It then hooks both
 * the pager and the tabs to selectTab, which keeps the tab highlight and pager position in step.
 * With no records it shows the no-data view instead. setShareText stores the text and opens a
 * dialog whose choice leads to the ShareSDK WeChat flow or an SMS compose screen.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.entity.affairs.QueryTractorOperInfoBackEntity;
import com.mellerex.transporttruck.fragment.operation.TractorOperationFragment;
import com.mellerex.transporttruck.util.PhoneUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView2;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.ShareTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: 拖车信息
 */
public class TrailerOperationInfoActivity extends InjectItemBaseActivity
		implements InjectItemBaseActivity.ActivityCallback,PlatformActionListener {

	/**
	 * Filled from the Intent in initViews; each fragment is given it together with its record
	 * index.
	 */
	private QueryTractorOperInfoBackEntity queryResponse;
	
	/** 无数据提示 */
	@ViewInject(R.id.ndv_state)
	private NoDataView2 noDataView;
	
	@ViewInject(R.id.vp_content)
	private ViewPager infoPager = null;
	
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
	
	/**
	 * Pages in tab order, so index i here matches child i of scrollContainer and record i of
	 * queryResponse.data.
	 */
	private List<BaseFragment> infoItems = new ArrayList<BaseFragment>();

	private PageFragmentAdapter pagerAdapter = null;
	
	/** 滑动标签 */
	@ViewInject(R.id.ll_scroll_item)
	private LinearLayout scrollContainer = null;

	/**
	 * Index of the highlighted tab; -1 means none, so the first selectTab has nothing to
	 * un-highlight.
	 */
	private int selectedTab = -1;

	// 分享内容
	private String shareText = "";
	
	@Override
	public void initViews() {
		
		setLeftListener(this);
		setTitle("拖车信息");
		
		queryResponse = (QueryTractorOperInfoBackEntity) getIntent().getSerializableExtra("queresponse");
		
		// Each tab is a third of the screen width, so on a 1080-pixel screen it is 360 pixels wide
		// and more than three records run past the screen edge.
		int tabWidth = PhoneUtil.getScreenSize(activity)[0] / 3;

		// 每条信息一个标签页
		for (int i = 0; queryResponse.data != null && i < queryResponse.data.size(); i++) {
			infoItems.add(TractorOperationFragment.newInstance(queryResponse, i));

			View childLayout = LayoutInflater.from(activity).inflate(
					R.layout.item_scroll_tab, null);

			((TextView) childLayout.findViewById(R.id.tv_tab)).setText("信息"
					+ (i + 1));

			scrollContainer.addView(childLayout);

			ViewGroup.LayoutParams layoutParams = childLayout.getLayoutParams();
			layoutParams.width = tabWidth;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			childLayout.setLayoutParams(layoutParams);

			// The tag holds the record index, which the click handler passes to selectTab.
			childLayout.setTag(i);

			childLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab((Integer) v.getTag());
				}
			});
		}

		// Selects tab 0 only when there is at least one record, since selectTab reads the
		// container child at that index.
		if (infoItems.size() > 0) {
			updateEmptyState(1);
			scrollContainer.setVisibility(View.VISIBLE);
			selectTab(0);
		} else {
			updateEmptyState(0);
		}

		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(),
				infoItems);
		infoPager.setAdapter(pagerAdapter);
		// Keeps every page's fragment alive as tabs switch.
		infoPager.setOffscreenPageLimit(infoItems.size());

		infoPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 选择Tab
	 */
	private void selectTab(int index) {
		// The equality check also ends the loop that forms when setCurrentItem fires
		// onPageSelected, which calls back into selectTab with the same index.
		if (selectedTab != index) {
			if (selectedTab != -1) {
				((TextView) scrollContainer.getChildAt(selectedTab).findViewById(
						R.id.tv_tab)).setTextColor(activity.getResources()
						.getColor(R.color.color_333333));
				((LinearLayout) scrollContainer.getChildAt(selectedTab).findViewById(
						R.id.ll_tab_line)).setBackgroundColor(activity
						.getResources().getColor(R.color.color_00000000));
			}

			((TextView) scrollContainer.getChildAt(index).findViewById(R.id.tv_tab))
					.setTextColor(activity.getResources().getColor(
							R.color.color_f35c4c));
			((LinearLayout) scrollContainer.getChildAt(index).findViewById(
					R.id.ll_tab_line)).setBackgroundColor(activity
					.getResources().getColor(R.color.color_f35c4c));

			selectedTab = index;

			infoPager.setCurrentItem(selectedTab, true);
		}
	}

	/**
	 * ViewPager滑动监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_feizi_query;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void updateEmptyState(int type) {
		// Type 0 shows the no-data view in state 1 and type 1 hides it; bindActivity runs in both
		// cases.
		if (type == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(1);
		} else if (type == 1) {
			noDataView.setVisibility(View.GONE);
		}

		noDataView.bindActivity(activity);
	}
	
	/**
	 * 设置分享内容
	 * @param sendText
	 */
	public void setShareText(String sendText) {
		// The text is stored before the dialog opens because both share paths read this field when
		// the user picks one.
		shareText = sendText;
		showShareDialog();
	}
	
	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		ShareTextDialog dialog = new ShareTextDialog(activity);
		dialog.show();
		dialog.setOnResultListener(shareDialogListener);
		dialog.setButtonVisibility(View.GONE, View.GONE);
		dialog.setTitleBarHidden(true);
	}
	
	/**
	 * 分享对话框监听
	 */
	private BaseDialog.OnDialogClickListener shareDialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dlg, int which, String extra) {
			// A which of 1 starts the WeChat share; every other value opens the SMS app with the
			// text in sms_body.
			if (which == 1) { // 微信分享
				Log.i("share", "-----微信分享  :" + shareText);
				shareToWechat();
			} else { // 短信分享
				Intent i = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:"));
				i.putExtra("sms_body", shareText);
				startActivity(i);
			}
		}
	};
	
	/**
	 * 微信分享
	 */
	private void shareToWechat() {

		// Initialises ShareSDK on each share and registers this activity for the onCancel,
		// onComplete and onError callbacks.
		ShareSDK.initSDK(this);
		HashMap<Platform, HashMap<String, Object>> mapShareMap = new HashMap<Platform, HashMap<String, Object>>();
		Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
		plat.setPlatformActionListener(this);
		
		// When no valid WeChat client is found, only a toast is shown.
		if (!plat.isClientValid()) {
			ToastUtils.showToast(activity, "请先安装微信客户端。");
		} else {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("title", "易行港");
			paramsMap.put("titleUrl", "");
			paramsMap.put("text", shareText);
			paramsMap.put("platform", "Wechat");
			paramsMap.put("url", "");
			paramsMap.put("site", getString(R.string.app_name));
			paramsMap.put("siteUrl", "");
			// The parameters are keyed by platform, so OnekeyShare receives the text together with
			// its target.
			mapShareMap.put(plat, paramsMap);

			OnekeyShare onekeyShare = new OnekeyShare();
			onekeyShare.disableSSOWhenAuthorize();
			onekeyShare.share(mapShareMap);
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Each outcome of the WeChat share is reported only as a toast.
		ToastUtils.showToast(activity, "取消微信分享");
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		ToastUtils.showToast(activity, "微信分享成功");
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		ToastUtils.showToast(activity, "微信分享失败");
	}
	
}
