/*
 * Shows the signed-in user's profile page: avatar, name with a coloured user-type tag, phone, a
 * special-member badge and a star rating, plus a five-entry menu and a list of order-status
 * counts. Profile fields come from the stored login entity via refreshUserInfo, which runs at
 * setup, in onResume and whenever the page becomes visible. Three network calls share one pattern:
 * cancel any pending request keyed by the same URL, post an empty request body, and handle the
 * reply in a matching RequestCallback field. Share text and order counts are also written to
 * CacheUtil so later screens and the share dialog can reuse them.
 */
package com.mellerex.transporttruck.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MineGridAdapter;
import com.mellerex.transporttruck.adapter.MineMenuAdapter;
import com.mellerex.transporttruck.activity.home.CertificateActivity;
import com.mellerex.transporttruck.activity.mine.AboutMineActivity;
import com.mellerex.transporttruck.activity.mine.MineOrdersActivity;
import com.mellerex.transporttruck.activity.mine.MyCarTeamActivity;
import com.mellerex.transporttruck.activity.mine.MyFriendActivity;
import com.mellerex.transporttruck.activity.mine.UserSettingActvity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.login.GetUserInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceCountBackEntity;
import com.mellerex.transporttruck.entity.mine.ShareBackEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.MyListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.riv_user_photo)
	private CircleImageView userPhotoView = null;

	@ViewInject(R.id.mlv_menus)
	private MyListView menuListView = null;

	@ViewInject(R.id.tv_user_name)
	private TextView userNameView = null;

	@ViewInject(R.id.tv_user_phone)
	private TextView userPhoneView = null;

	@ViewInject(R.id.tv_user_pinlun)
	private TextView commentView = null;

	@ViewInject(R.id.rb_pinfen)
	private RatingBar ratingBar = null;

	@ViewInject(R.id.tv_sign_flag)
	private TextView signFlagView = null;

	private MineMenuAdapter menuAdapter = null;
	private MineGridAdapter orderStatusAdapter = null;

	private LoginBackEntity loginInfo = null;

	private List<String> menuTitles = new ArrayList<String>();
	private List<String> orderStatusTexts = new ArrayList<String>();

	private String shareContent = "";

	/**
	 * Request code that lets onActivityResult recognise the return from the user-settings screen.
	 */
	private static int REQUEST_CODE_USER_SETTING = 1000;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void initData() {
	}

	/**
	 * Order matters here: initData2 must fill menuTitles before the adapter is built from that
	 * list, and the share text is requested early so it is ready before the user taps the share
	 * item.
	 */
	@Override
	public void initView() {
		initData2();
		menuAdapter = new MineMenuAdapter(activity, menuTitles);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(menuItemClickListener);
		orderStatusAdapter = new MineGridAdapter(activity, orderStatusTexts);
		requestShareInfo();
	}

	/**
	 * When the fragment becomes visible, for example after a page swipe, the profile is redrawn
	 * from the stored login entity and the order counts are fetched again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("执行viisble", "执行viisble");
		if (isVisibleToUser) {
			refreshUserInfo();
			requestOrderCounts();
		}
	}

	/**
	 * Scans every USER_TYPE dictionary row and keeps the name of the last row whose code equals
	 * userTypeCode; with no match it returns "", so the name shows an empty tag.
	 */
	private String getUserTypeName(String userTypeCode) {
		String userTypeName = "";
		List<DictionaryEntity> list = DictionaryTbService.queryAll(activity,
				"USER_TYPE");
		for (int i = 0; i < list.size(); i++) {
			userTypeName = StringUtil.isEqual(userTypeCode, list.get(i).dict_code) ? list
					.get(i).dict_name : userTypeName;
		}
		return userTypeName;
	}

	/**
	 * Position n opens MineOrdersActivity with the extra "chang" set to n, for positions 0 to 4;
	 * any other position does nothing.
	 */
	private AdapterView.OnItemClickListener orderItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0: {
				Intent intent2 = new Intent(activity, MineOrdersActivity.class);
				intent2.putExtra("chang", 0);
				startActivity(intent2);
			}
				break;
			case 1: {
				Intent intent2 = new Intent(activity, MineOrdersActivity.class);
				intent2.putExtra("chang", 1);
				startActivity(intent2);
			}
				break;
			case 2: {
				Intent intent2 = new Intent(activity, MineOrdersActivity.class);
				intent2.putExtra("chang", 2);
				startActivity(intent2);

			}
				break;
			case 3: {

				Intent intent2 = new Intent(activity, MineOrdersActivity.class);
				intent2.putExtra("chang", 3);
				startActivity(intent2);
			}
				break;
			case 4: {
				Intent intent2 = new Intent(activity, MineOrdersActivity.class);
				intent2.putExtra("chang", 4);
				startActivity(intent2);
			}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Positions follow the order of menuTitles in initData2: 0 friends, 1 car team, 2
	 * certification, 3 share, 4 about. Certification does not open a screen directly; it first
	 * fetches fresh user info, and userInfoCallback opens the screen.
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (arg2 == 0) {
				Intent intent1 = new Intent(activity, MyFriendActivity.class);
				startActivity(intent1);
			} else if (arg2 == 1) {
				Intent intent1 = new Intent(activity, MyCarTeamActivity.class);
				startActivity(intent1);
			} else if (arg2 == 2) {
				requestUserInfo();
			} else if (arg2 == 3) {
				showShareDialog();
			} else if (arg2 == 4) {
				Intent intent1 = new Intent(activity, AboutMineActivity.class);
				startActivity(intent1);
			}

		}

	};

	/**
	 * Any pending getUserInfo request is cancelled first, so repeated taps do not produce several
	 * replies and several certificate screens.
	 */
	private void requestUserInfo() {
		GetUserInfoEntity userInfoEntity = new GetUserInfoEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		NetworkRequest.postRequest(
				Request.Method.POST,
				ApiUrls.buildUrl("ytgUser/getUserInfo"),
				ApiUrls.buildUrl("ytgUser/getUserInfo"),
				userInfoEntity.toString(), userInfoCallback,
				LoginBackEntity.class);
	}

	/**
	 * The certificate screen opens only after a successful reply with data, and only after the
	 * fresh login entity has been saved, so that screen reads current user info. A network error
	 * and a rejected or empty reply both show the same toast.
	 */
	private RequestCallback<LoginBackEntity> userInfoCallback = new RequestCallback<LoginBackEntity>(
			ApiUrls.buildUrl("ytgUser/getUserInfo")) {

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
					R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity entity) {
			if (entity != null && entity.data != null
					&& entity.requestSuccess(activity, true)) {
				AppUtils.saveLoginEntity(entity);
				Intent intent = new Intent(activity, CertificateActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
						R.string.str_net_request_error));
			}
		}
	};

	/**
	 * 货源数量统计回调
	 */
	private RequestCallback<MyGoodsSourceCountBackEntity> orderCountCallback = new RequestCallback<MyGoodsSourceCountBackEntity>(
			ApiUrls.buildUrl("resource/myGoodsSourceCount")) {

		// The reply is cached under searchGoodSourceKey before the counts are redrawn. Failures
		// are only logged, so the labels keep their previous counts.
		@Override
		public void handleResponse(MyGoodsSourceCountBackEntity entity) {
			if (entity != null
					&& entity.requestSuccess(activity, entity.msg, true)
					&& entity.data != null) {
				CacheUtil.putObject2(activity,
						AppConstants.searchGoodSourceKey, entity);
				updateOrderCounts(entity.data.undeal, entity.data.deal,
						entity.data.send, entity.data.working, entity.data.done);
			} else {
				Log.e("error", "response error");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			Log.e("error", "request error");
		}
	};

	private RequestCallback<ShareBackEntity> shareCallback = new RequestCallback<ShareBackEntity>(
			ApiUrls.buildUrl("system/sysShare")) {

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
					R.string.str_net_request_error));
		}

		// Stores the server's share text in the field for immediate use and in the "share_content"
		// cache, which showShareDialog falls back to when the field is blank.
		@Override
		public void handleResponse(ShareBackEntity entity) {
			if (entity != null && entity.requestSuccess(activity, true)
					&& entity.data != null) {
				shareContent = entity.data.sys_share;
				Log.e("share_content", shareContent);
				CacheUtil.putString2(activity, "share_content",
						shareContent);
			}
		}

	};

	/**
	 * Chooses the share text in order of preference: the server reply, then the cached text, then
	 * the app's default string.
	 */
	private void showShareDialog() {
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		String cache_share_content = CacheUtil.getString2(activity,
				"share_content");

		// 网络返回的分享内容为空时, 使用缓存的内容, 无缓存则使用默认内容
		if (StringUtil.isBlank(shareContent)) {
			if (!StringUtil.isBlank(cache_share_content)) {
				shareContent = cache_share_content;
			} else {
				shareContent = getResources().getString(R.string.str_share_content);
			}
		}
		Log.i("zhi", "分享的字符串  : " + cache_share_content);
		// 取分享内容中从"http"开始的链接
		int httpIndex = shareContent.indexOf("http");
		String shaStr = httpIndex >= 0 ? shareContent.substring(httpIndex) : "";

		// The same extracted link is used for the title URL, the content URL and the site URL.
		oks.setTitle(getString(R.string.app_name));
		oks.setTitleUrl(shaStr);
		// 文本信息
		oks.setText(shareContent);
		oks.setUrl(shaStr);

		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shaStr);

		// 启动分享GUI
		oks.setSilent(false);
		oks.show(activity);
	}

	/**
	 * Fills the menu titles and the initial order-status labels. Each ORDER_STATUS dictionary row
	 * becomes its name plus "(0)". With no dictionary rows, six fixed labels with zero counts are
	 * used instead.
	 */
	private void initData2() {
		menuTitles.add("我的好友");
		menuTitles.add("我的车队");
		menuTitles.add("我的认证");
		menuTitles.add("分享应用");
		menuTitles.add("关于我们");

		refreshUserInfo();

		List<DictionaryEntity> orderStateList = DictionaryTbService
				.queryAllNoSort(activity, "ORDER_STATUS");

		if ((orderStateList != null) && (orderStateList.size() > 0)) {
			for (int i = 0; i < orderStateList.size(); i++) {
				DictionaryEntity entity = orderStateList.get(i);
				orderStatusTexts.add(entity.dict_name + "(" + 0 + ")");
			}
		} else {
			// 默认
			orderStatusTexts.add("已取消(0)");
			orderStatusTexts.add("待成交(0)");
			orderStatusTexts.add("已成交(0)");
			orderStatusTexts.add("已派车(0)");
			orderStatusTexts.add("作业中(0)");
			orderStatusTexts.add("已完成(0)");
		}
	}

	/**
	 * Requires a stored login entity with non-null data, since every field below is read from
	 * loginInfo.data without a check.
	 */
	private void refreshUserInfo() {
		loginInfo = AppUtils.getLoginEntity();

		userPhotoView
				.setPlaceholderResId(R.drawable.mine_touxiang);
		userPhotoView.loadImage(loginInfo.data.face_url);

		Log.e("data2", "loginUserInfo.data.face_url  "
				+ loginInfo.data.face_url);
		// The name is built as HTML so that Html.fromHtml can render the user name in grey and the
		// bracketed user-type name in red within one TextView.
		StringBuilder htmlSB = new StringBuilder();
		htmlSB.append("<html><body>");
		htmlSB.append("<font color=\"#333333\">" + loginInfo.data.user_name
				+ "&nbsp;</font>");
		htmlSB.append("<font color=\"#f35c4c\">[&nbsp;"
				+ getUserTypeName(loginInfo.data.user_type) + "&nbsp;]</font>");
		htmlSB.append("</body></html>");

		userPhoneView.setText(loginInfo.data.phone);
		// A scrolling movement method lets a long name scroll inside the view instead of being cut
		// off.
		userNameView.setMovementMethod(ScrollingMovementMethod.getInstance());
		userNameView.setText(Html.fromHtml(htmlSB.toString()));
		// A blank sign_flag leaves the badge unchanged. "0" clears both text and icon. Any other
		// value shows the 特约 label with the honour icon on its left.
		if (!StringUtil.isBlank(loginInfo.data.sign_flag)) {
			if ("0".equals(loginInfo.data.sign_flag)) {
				signFlagView.setText("");
				signFlagView.setCompoundDrawables(null, null, null, null);
			} else {
				signFlagView.setText("特约");
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_person_honor);
				// 当本对象调用setCompoundDrawables时:设置指定的左、上、右、下的图标显示
				signFlagView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
		}
		// The level string is parsed as the star count, so "4.5" shows four and a half stars. A
		// non-numeric value would throw NumberFormatException out of this method.
		if (!StringUtil.isBlank(loginInfo.data.level)) {
			ratingBar.setRating(Float.parseFloat(loginInfo.data.level));
		}
	}

	/**
	 * Rebuilds the list as five labels in a fixed order. For example, undeal = 3 gives "待成交(3)" as
	 * the first entry. The adapter is then notified so it redraws from the rebuilt list.
	 */
	private void updateOrderCounts(int undeal, int deal, int send, int working,
			int done) {
		orderStatusTexts.clear();
		orderStatusTexts.add("待成交(" + undeal + ")");
		orderStatusTexts.add("已成交(" + deal + ")");
		orderStatusTexts.add("已派车(" + send + ")");
		orderStatusTexts.add("作业中(" + working + ")");
		orderStatusTexts.add("已完成(" + done + ")");
		orderStatusAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
		requestOrderCounts();
	}

	/**
	 * The user-info area opens the settings screen for a result, so onActivityResult can redraw
	 * the avatar and name when the user returns.
	 */
	@Override
	@OnClick({ R.id.ll_user_info })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_user_info:
			Intent intent = new Intent(activity, UserSettingActvity.class);
			startActivityForResult(intent, REQUEST_CODE_USER_SETTING);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Prefers the photo saved locally as "userPhone.jpg". If that cannot be decoded, the
		// avatar URL from the stored login entity is loaded instead. The avatar URL is then loaded
		// again with the default placeholder, and the name and phone are rebuilt as in
		// refreshUserInfo.
		if (requestCode == REQUEST_CODE_USER_SETTING) {
			Bitmap selImage = PhotoUtil.getBitmapFromUri(activity,
					PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"));
			LoginBackEntity loginInfo = AppUtils.getLoginEntity();

			userPhotoView
					.setPlaceholderResId(R.drawable.icon_loading2);
			if (selImage == null) {
				userPhotoView.loadImage(loginInfo.data.face_url);
			} else {
				userPhotoView.setImageBitmap(selImage);
			}
			userPhotoView
					.setPlaceholderResId(R.drawable.mine_touxiang);
			userPhotoView.loadImage(loginInfo.data.face_url);

			StringBuilder htmlSB = new StringBuilder();
			htmlSB.append("<html><body>");
			htmlSB.append("<font color=\"#333333\">" + loginInfo.data.user_name
					+ "&nbsp;</font>");
			htmlSB.append("<font color=\"#f35c4c\">[&nbsp;"
					+ getUserTypeName(loginInfo.data.user_type)
					+ "&nbsp;]</font>");
			htmlSB.append("</body></html>");

			userPhoneView.setText(loginInfo.data.phone);
			userNameView
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			userNameView.setText(Html.fromHtml(htmlSB.toString()));
		}
	}

	/**
	 * Posts an empty BaseEntity as the body. Any pending count request is cancelled first, so only
	 * the newest reply updates the labels.
	 */
	private void requestOrderCounts() {
		BaseEntity baseEntity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls
				.buildUrl("resource/myGoodsSourceCount"));
		NetworkRequest.postRequest(Request.Method.POST,
				ApiUrls.buildUrl("resource/myGoodsSourceCount"),
				ApiUrls.buildUrl("resource/myGoodsSourceCount"),
				baseEntity.toString(), orderCountCallback,
				MyGoodsSourceCountBackEntity.class);
	}

	/**
	 * Uses the same cancel-then-post pattern as the count request; the reply is handled by
	 * shareCallback.
	 */
	public void requestShareInfo() {
		BaseEntity baseEntity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("system/sysShare"));
		NetworkRequest.postRequest(Request.Method.POST,
				ApiUrls.buildUrl("system/sysShare"),
				ApiUrls.buildUrl("system/sysShare"), baseEntity.toString(),
				shareCallback, ShareBackEntity.class);
	}

}
