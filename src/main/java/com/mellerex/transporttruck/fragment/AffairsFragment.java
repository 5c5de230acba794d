/*
 * Shows a looping banner gallery above a set of buttons that each open another screen or launch a
 * separate driver app. initView, called once by BaseFragment when the view is first built, seeds
 * two placeholder banners, wires the adapter and listeners, builds the indicator dots and starts a
 * Handler loop that advances the gallery every five seconds; it then requests real banners from
 * the server and swaps them into the same list. The selection listener writes currentPosition from
 * the item view's tag and repaints the dots, so banners, bannerCount and currentPosition are
 * shared by all of these steps. Tapping a banner opens its URL in a web view, or, for one marker
 * value, fetches the user profile and then opens the certificate screen.
 */
package com.mellerex.transporttruck.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.MyWebViewActivity;
import com.mellerex.transporttruck.activity.affairs.CheckQueryActivity;
import com.mellerex.transporttruck.activity.affairs.ContainerTrackingQueryActivity;
import com.mellerex.transporttruck.activity.affairs.FeizaiQueryActivity;
import com.mellerex.transporttruck.activity.affairs.InspectionOrderQueryActivity;
import com.mellerex.transporttruck.activity.affairs.KongGuiQueryActivity;
import com.mellerex.transporttruck.activity.affairs.KuaiJianQueryActivity;
import com.mellerex.transporttruck.activity.affairs.MentionArkQueryActivity;
import com.mellerex.transporttruck.activity.affairs.ShipPeriodTrackingQueryActivity;
import com.mellerex.transporttruck.activity.affairs.TrailerOperationActivity;
import com.mellerex.transporttruck.activity.affairs.YunDiReportActivity;
import com.mellerex.transporttruck.activity.home.CertificateActivity;
import com.mellerex.transporttruck.adapter.BannerAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BannerEntity;
import com.mellerex.transporttruck.entity.BannerInfo;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.GetUserInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.SlowMainGallery;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务查询模块
 * 
 */
@ContentView(R.layout.fragment_affairs)
public class AffairsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Builds the fragment without an arguments bundle; all state is set up later in initView.
	 */
	public static AffairsFragment newInstance() {
		AffairsFragment fragment = new AffairsFragment();
		return fragment;
	}

	

	// 轮转图标
	@ViewInject(R.id.ll_guanggao_indicator)
	private LinearLayout indicatorLayout = null;
	
	// 轮转
	@ViewInject(R.id.smg_guanggao_gallery)
	private SlowMainGallery bannerGallery = null;
	// 轮转容器
	@ViewInject(R.id.ll_guanggao)
	private RelativeLayout bannerContainer = null;
	// 轮转条目总数
	private int bannerCount = 0;
	// 当前轮转位置
	private int currentPosition = 0;
	// 轮转集合
	private List<BannerInfo> banners = new ArrayList<BannerInfo>();
	// 轮转适配器
	private BannerAdapter bannerAdapter;
	// 轮转自恢复Handler
	private Handler autoScrollHandler = new Handler() {
		// Each tick either reschedules itself or advances one item and reschedules, so the loop
		// keeps running until a tick returns early.
		@Override
		public void handleMessage(Message msg) {
			// While the user is dragging, no step is taken but the next tick is still queued 5
			// seconds out, so rotation resumes after release.
			if (bannerGallery.isTouching) {
				// 触摸到时候不循环
				restartAutoScroll();
				return;
			}

			// With zero or one item there is nothing to rotate, and returning here without
			// restartAutoScroll stops the loop until something calls it again.
			int total = bannerGallery.getCount();
			if (total <= 1) {
				return;
			}
			int next = 0;
			int last = bannerGallery.getSelectedItemPosition();
			// Wraps past the end: with total 5 and last selected 4, next becomes 0; with last 2,
			// next is 3.
			if (last >= total - 1) {
				next = 0;
			} else {
				next = last + 1;
			}
			// Moving the selection fires bannerSelectedListener, which updates the dots.
			bannerGallery.setSelection(next, true);

			restartAutoScroll();
		}

	};
	// 轮转监听
	private AdapterView.OnItemClickListener bannerClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Adapter adapter = parent.getAdapter();
			// The adapter's item is cast to BannerInfo; a banner with an empty or null detail URL
			// ignores the tap.
			BannerInfo info = (BannerInfo) adapter.getItem(position);
			if (!TextUtils.isEmpty(info.ad_detail_url) ) {
				// This marker value is not a page: it starts the profile request, whose success
				// opens the certificate screen.
				if("app_user_verify".equals(info.ad_detail_url)){
					checkUserVerify();
				}else {
					// Any other URL opens in the in-app web view, with the banner title passed
					// under the extra "title".
					Intent intent = new Intent(activity, MyWebViewActivity.class);
					intent.putExtra(MyWebViewActivity.EXTRA_URL, info.ad_detail_url);
					intent.putExtra(MyWebViewActivity.EXTRA_STYLE, 1);
					intent.putExtra("title", info.ad_title);
					startActivity(intent);
				}
			}
		}
	};
	// 轮转监听
	private AdapterView.OnItemSelectedListener bannerSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A selection can arrive without a view; skipping it keeps the previous
			// currentPosition.
			if (view == null) {
				return;
			}
			// The tag is unboxed as Integer, so every item view from BannerAdapter must carry its
			// data index as tag, or this line throws; that index, not the raw gallery position, is
			// what the dots compare against bannerCount.
			currentPosition = (Integer) view.getTag();
			updateIndicator();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	@Override
	public void initData() {
	}
	
	
	
	@Override
	public void initView(){
		// Two placeholder entries give the gallery and dots something to show before loadBanners
		// answers; bannerCount is 2 until then.
		for (int i = 0; i < 2; i++) {
			BannerInfo info = new BannerInfo();
			info.setAd_url("--------");
			banners.add(info);
		}
		// The adapter holds this same list object, which is why the ad callback can clear and
		// refill banners and only call notifyDataSetChanged.
		bannerAdapter = new BannerAdapter(activity, banners);
		/* 设置轮转图片 */
		bannerGallery.setAdapter(bannerAdapter);
		bannerGallery.setOnItemClickListener(bannerClickListener);
		// Must be set before rebuildIndicator, whose loop creates one dot per bannerCount.
		bannerCount = banners.size();
		// Registered before the initial jump to position entries × 100, which is 200 with the two
		// placeholders.
		bannerGallery.setOnItemSelectedListener(bannerSelectedListener);
		// 定位到较大轮转数位置，以方便快速向左选中
		bannerGallery.setSelection(banners.size() * 100);
		rebuildIndicator();

		/* 控制轮转整体大小比例 */
		bannerContainer
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainActivity.tabWidth));
		/* 重置轮转 */
		restartAutoScroll();
		
		
		/* 加载轮转网络接口 */
		loadBanners();
	}
	
	@Override
	@OnClick({ R.id.whv_btn1, R.id.whv_btn2, R.id.whv_btn3,
		               R.id.whv_btn4, R.id.whv_btn5, R.id.whv_btn6, 
		               R.id.whv_btn7, R.id.whv_btn11, R.id.whv_btn12,
		               R.id.whv_btn13, R.id.whv_btn14})
	public void onClick(View v) {
		// The @OnClick list decides which views reach this method; an id listed there without a
		// case below falls to default and does nothing.
		switch (v.getId()) {
		//集装箱追踪信息
		case R.id.whv_btn1:	
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			intent1.setClass(activity, ContainerTrackingQueryActivity.class);
			bundle1.putInt("from", 1);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;

		//船期追踪查询
		case R.id.whv_btn2:	
			Intent intent2 = new Intent();
			intent2.setClass(activity, ShipPeriodTrackingQueryActivity.class);
			startActivity(intent2);
			break;
		case R.id.whv_btn3:	
			Intent intent3 = new Intent();
			intent3.setClass(activity, InspectionOrderQueryActivity.class);
			startActivity(intent3);
			break;	
		case R.id.whv_btn4:
			Intent intent4 = new Intent();
			Bundle bundle4 = new Bundle();
			intent4.setClass(activity, FeizaiQueryActivity.class);
			bundle4.putInt("from", 1);
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;	
			//空柜查询
		case R.id.whv_btn5:
			Intent intent5 = new Intent();
			intent5.setClass(activity, KongGuiQueryActivity.class);
			startActivity(intent5);
			break;	
			//拖挂指示查询
		case R.id.whv_btn6:
				startActivity(new Intent(activity, TrailerOperationActivity.class));
			break;	
		//车辆司机调度
		case R.id.whv_btn7:
				// Checks for the driver app by package name; if it is present, its launcher
				// activity is started directly by component, otherwise the download prompt
				// appears.
				if(AppUtils.isPackageInstalled(activity, "cn.yttuoche")){
					// 打开司机app
					Intent intent = new Intent(Intent.ACTION_MAIN, null);
					// NEW_TASK starts the other app in its own task rather than on top of this
					// one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("cn.yttuoche",
							"cn.yttuoche.Start.YtStartPageActivity");
					intent.setComponent(cn);
					startActivity(intent); 
				}else{
					showDownloadDialog();//未下载时显示下载dialog
				}
			break;	
		case R.id.whv_btn11:
			startActivity(new Intent(activity,CheckQueryActivity.class));
			break;	
			//快检查询
		case R.id.whv_btn12:
			startActivity(new Intent(activity,KuaiJianQueryActivity.class));
			break;	
			//运抵上报
		case R.id.whv_btn13:
			startActivity(new Intent(activity,YunDiReportActivity.class));
			break;	
			//提柜查询
		case R.id.whv_btn14:
			startActivity(new Intent(activity,MentionArkQueryActivity.class));
			break;	
		default:
			break;
		}
	}
	
	
	

	/**
	 * 自动恢复轮转
	 */
	public void restartAutoScroll() {
		// Removing any pending tick first keeps exactly one message queued; repeated calls would
		// otherwise stack messages and advance the gallery several times per 5-second period.
		autoScrollHandler.removeMessages(2000);
		autoScrollHandler.sendEmptyMessageDelayed(2000, 5000);
	}

	@Override
	public void onDestroyView() {
		// Stops the loop before the view is torn down, so no tick touches the gallery after it is
		// detached.
		autoScrollHandler.removeMessages(2000);
		super.onDestroyView();
	}

	/**
	 * 通知用户当前选择的轮转序号
	 */
	private void updateIndicator() {
		Log.i("diaoyong", "diaossss");
		// Hides the dots when currentPosition falls outside 0 to bannerCount - 1; with two
		// banners, position 2 or -1 hides them.
		if (currentPosition < 0 || currentPosition > bannerCount - 1) {
			indicatorLayout.setVisibility(View.INVISIBLE);
			return;
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		// Resets every dot to the plain drawable, so that afterwards only the current one is
		// marked as selected.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			((ImageView) indicatorLayout.getChildAt(i)).setBackgroundResource(R.drawable.icon_indicator);
		}

		// The null check covers a position beyond the child count, as when bannerCount has changed
		// but the dots were not rebuilt yet.
		if (indicatorLayout.getChildAt(currentPosition) != null)
			((ImageView) indicatorLayout.getChildAt(currentPosition))
					.setBackgroundResource(R.drawable.icon_indicator_selected);
	}

	/**
	 * 远程加载轮转图片
	 */
	private void loadBanners() {
		BaseEntity entity = new BaseEntity();
		// 首页标签也加载广告：tag 与它的请求不同，互不取消
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ad/getSystemAd") + "#affairs");
		// Posts with a tag ending in "#affairs" while the endpoint stays the plain URL; cancelling
		// that same tag first drops this fragment's earlier banner request.
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ad/getSystemAd") + "#affairs",
				ApiUrls.buildUrl("ad/getSystemAd"), entity.toString(),
				adLoadCallback, BannerEntity.class);
	}

	
	/**
	 * 加载轮转图片网络请求
	 */
	private RequestCallback<BannerEntity> adLoadCallback = new RequestCallback<BannerEntity>(ApiUrls.buildUrl("ad/getSystemAd")) {
		@Override
		public void handleResponse(BannerEntity response) {
			// No loading dialog is opened for banners, but dismissLoading closes any that is
			// showing, so this can also close the dialog opened by checkUserVerify.
			dismissLoading();

			// Success needs a non-null response, requestSuccess true and non-null data; a non-null
			// failure shows the server message, and a null response shows nothing.
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
					if (response.data.size() > 0){// 如果图片有数据才显示，否则显示默认图片
						banners.clear();
						banners.addAll(response.data);
						bannerAdapter.notifyDataSetChanged();
						bannerCount = banners.size();
						// The gallery is told the real count separately from notifyDataSetChanged;
						// for example, 4 server banners replace the 2 placeholders, then the dots
						// are rebuilt to 4.
						bannerGallery.setItemCount(bannerCount);
						
						rebuildIndicator();
					}
			} else if (response != null) {
				ToastUtils.showToast(activity, response.msg);
			}
		}

		@Override
		public void handleError(VolleyError response) {
			dismissLoading();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	
	/**
	 * 获取用户资料 
	 */
	
	private void checkUserVerify(){
		// Shows a loading dialog whose back press runs cancelCallback, which cancels this same
		// request by its URL tag.
		showLoading("", "请求中,请稍等...", cancelCallback);
		GetUserInfoEntity request = new GetUserInfoEntity();
		// Cancelling by the URL tag before posting drops an earlier profile request, so a double
		// tap leads to one response.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ytgUser/getUserInfo"),
				ApiUrls.buildUrl("ytgUser/getUserInfo"), request.toString(),
				userInfoCallback, LoginBackEntity.class);
	}
	
	private RequestCallback<LoginBackEntity> userInfoCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/getUserInfo")) {
		
		@Override
		public void handleError(VolleyError response) {
			dismissLoading();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
		
		@Override
		public void handleResponse(LoginBackEntity response) {
			dismissLoading();

			// Only with non-null data and a successful status is the response saved as the login
			// entity before the certificate screen opens; every other outcome gets the generic
			// network error toast.
			if (response != null && response.data!=null && response.requestSuccess(activity,true)) {
					AppUtils.saveLoginEntity(response);
					Intent intent = new Intent(activity, CertificateActivity.class);
					startActivity(intent);
					
			} else {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			}
		}
	};
	
	/**
	 * 请求loading取消回调
	 */
	private LoadingDialog.BackPressedListener cancelCallback = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		}
	};
	
	
	/**
	 * 重建指示小圆方
	 */
	private void rebuildIndicator() {
		// Clears the old dots and adds one ImageView per bannerCount, all sharing one LayoutParams
		// with 10dp margins on each side; updateIndicator then gives them backgrounds, since the
		// new views start with none.
		indicatorLayout.removeAllViews();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.leftMargin = ToastUtils.dip2px(activity, 10.0F);
		param.rightMargin = ToastUtils.dip2px(activity, 10.0F);
		Log.e("size", bannerCount + "");
		for (int i = 0; i < bannerCount; i++) {
			ImageView image = new ImageView(activity);
			image.setLayoutParams(param);
			indicatorLayout.addView(image, param);
		}
		updateIndicator();
	}
	
	
	/**
	 * 下载匹配app dialog回调
	 */
	private BaseDialog.OnDialogClickListener dialogCallback = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int index, String name) {
			// Only button index 1 opens the download page in a browser; any other index does
			// nothing here.
			if (index == 1) {
				Uri uri = Uri.parse("https://download.example/pas/app.jsp");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 显示dialog
	 */
	private void showDownloadDialog() {
	
		// The dialog is shown first and then filled in: content, listener, both buttons visible,
		// centred text and no title bar.
		MessageDialog dialog = new MessageDialog(activity);
		dialog .show();
		dialog.setContent("是否下载进港申报APP");
		dialog.setListener(dialogCallback);
		dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);// 设置按钮可见
		dialog.setContentGravity(Gravity.CENTER);// 设置内容文字居中
		dialog.setTitleBarHidden(true);
	}
	
}
