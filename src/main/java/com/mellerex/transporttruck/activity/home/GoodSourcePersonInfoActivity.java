/*
 * Shows the profile of the user who published a goods source (passed in under itemInfo) and lets
 * the viewer add or remove that user as a friend. initViews fills the name and sign mark from the
 * goods source straight away, then requestFriendInfo fetches the full details. friendInfoCallback
 * stores them in friendInfo, and the relation button reads that field to choose between addFriend
 * and deleteFriend. When the friend has a car number, a chained track query runs: a QE request,
 * then a QS request only if QE answers Y. The QS answer fills the description line. NoDataView
 * covers the page while loading or on failure, and its retry sends the friend-info request again.
 */
package com.mellerex.transporttruck.activity.home;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.DeleteFriendEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutEntity;
import com.mellerex.transporttruck.entity.home.FriendLicenseListEntity;
import com.mellerex.transporttruck.entity.home.GetFriendInfoBackEntity;
import com.mellerex.transporttruck.entity.home.GetFriendInfoEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.entity.mine.AddFriendEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.NoDataView;

/**
 * @ClassName: GoodSourcePersonInfoActivity
 * @Description: 货源发布人详细资料
 */
public class GoodSourcePersonInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	/** 用户名称 */
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	/** 用户电话 */
	@ViewInject(R.id.tv_phone)
	private TextView phoneText;
	/** 签约标记 */
	@ViewInject(R.id.tv_sign_flag)
	private TextView signText;
	/** 用户头像 */
	@ViewInject(R.id.iv_user_touxiang)
	private CircleImageView avatarView;
	/** 关系操作 */
	@ViewInject(R.id.b_relationship_operition)
	private Button relationButton;
	/** 电话区域 */
	@ViewInject(R.id.ll_phone)
	private LinearLayout phoneLayout;
	/** 没有数据显示控件 */
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	/** 星级 */
	@ViewInject(R.id.rb_pinfen)
	RatingBar ratingBar;
	/** 星级 文本 */
	@ViewInject(R.id.tv_level)
	TextView levelText;
	/** 描述 */
	@ViewInject(R.id.tv_des)
	TextView descText;
	/** 接单（发货）量 */
	@ViewInject(R.id.tv_accept_offer)
	TextView acceptOfferText;

	GoodsSourceEntity goodsSource;// 货源详细信息

	GetFriendInfoBackEntity friendInfo;// 联系人信息

	/**
	 * 1:身份证认证, 2 :驾驶证认证, 3:行驶证认证
	 **/
	@ViewInject(R.id.iv_shenFenZheng)
	ImageView idCardImage;
	@ViewInject(R.id.iv_jiaShiZheng)
	ImageView drivingLicenseImage;
	@ViewInject(R.id.iv_xingShiZheng)
	ImageView travelLicenseImage;
	@ViewInject(R.id.iv_yinYeZhiZhao)
	ImageView businessLicenseImage;
	@ViewInject(R.id.iv_menTou)
	ImageView doorHeadImage;
	int licenseCount;

	/**
	 * Car number taken from the friend info. queryTrack reads it, so it must be set before the
	 * first QE query is sent.
	 */
	private String carNumber;

	private UserInfoEntity userInfo = new UserInfoEntity();

	/** 刷新数据监听 */
	private NoDataView.OnRetryListener retryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			// Reads goodsSource.goods_user_id, so a retry depends on initViews having loaded a
			// non-null goodsSource.
			requestFriendInfo(goodsSource.goods_user_id);
		}
	};
	/** 点击关系按钮 监听 */
	private View.OnClickListener relationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.b_relationship_operition:
				// 加好友
				if (friendInfo != null && friendInfo.data != null && "0".equals(friendInfo.data.friend_status)) {
					if (friendInfo.data != null) {
						if (!StringUtils.isEmpty(friendInfo.data.phone))
							addFriend(friendInfo.data.phone);
					}
				} else if (friendInfo != null && "1".equals(friendInfo.data.friend_status)) {// 删除好友
					deleteFriend(friendInfo.data.user_id);
				}
				break;

			}
		}
	};

	/** 获取好友信息接口 */
	private RequestCallback<GetFriendInfoBackEntity> friendInfoCallback = new RequestCallback<GetFriendInfoBackEntity>(ApiUrls.buildUrl("ytgFriend/getFriendInfo")) {

		@Override
		public void handleError(VolleyError e) {
			// A network failure switches the overlay to state 1, the load-failed state.
			showState(1);
		}

		@Override
		public void handleResponse(GetFriendInfoBackEntity entity) {
			// The response is applied only when requestSuccess passes and data is present;
			// otherwise state 2 shows the no-data view.
			if (entity != null && entity.requestSuccess(activity, true) && entity.data != null) {
				showState(3);
				friendInfo = entity;
				// Without a car number the track query is skipped and the description says the
				// plate is unverified. With one, queryTrack("QE") starts the chained lookup
				// handled by trackQueryCallback.
				if (TextUtils.isEmpty(entity.data.car_number)) {
					descText.setText("前十天盐田提还重柜：车牌号没有验证");
				} else {
					carNumber = entity.data.car_number;
					queryTrack("QE");
				}
				nameText.setText(entity.data.user_name);
				phoneText.setText(entity.data.phone);

				// A blank sign_flag leaves the mark that initViews set from the goods source. "0"
				// clears both text and icon; any other value shows the text with the honor icon on
				// the left.
				if (!StringUtil.isBlank(entity.data.sign_flag)) {
					if ("0".equals(entity.data.sign_flag)) {
						signText.setText("");
						signText.setCompoundDrawables(null, null, null, null);
					} else {
						signText.setText("特约");
						Drawable drawable = getResources().getDrawable(R.drawable.icon_person_honor);
						signText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					}
				}
				avatarView.loadImage(entity.data.face_url);

				ratingBar.setRating(entity.data.level);
				levelText.setText("     " + entity.data.level + "星级");
				// For example, rec_num 12 and pub_num 3 display as "接单(12)  发货(3)".
				acceptOfferText.setText("接单(" + entity.data.rec_num + ")  " + "发货(" + entity.data.pub_num + ")");
				if (entity.data.licenseList != null && entity.data.licenseList.size() > 0) {
					licenseCount = entity.data.licenseList.size();
					// Only licences with status "2" change an icon. Types "1" to "5" each map to
					// one ImageView; any other type or status leaves that image at its layout
					// default.
					for (FriendLicenseListEntity val : entity.data.licenseList) {
						if (val.status.equals("2")) {
							if (val.license_type.equals("1")) {// 身份证
								idCardImage.setImageResource(R.drawable.icon_has_renzheng);
							} else if (val.license_type.equals("2")) {// 驾驶证
								drivingLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							} else if (val.license_type.equals("3")) {// 行驶证
								travelLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							} else if (val.license_type.equals("4")) {// 营业执照
								businessLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							} else if (val.license_type.equals("5")) {// 门头
								doorHeadImage.setImageResource(R.drawable.icon_has_renzheng);
							}
						}
					}
				}

				// The phone row starts hidden. It is shown for an existing friend, and for a
				// non-friend only when the goods source has booking_flag "1". Any other
				// friend_status leaves both the row and the button unchanged.
				if ("1".equals(entity.data.friend_status)) {// 已经是好友的话 显示 “删除好友”
					phoneLayout.setVisibility(View.VISIBLE);
					relationButton.setText("删除好友");
					relationButton.setBackgroundResource(R.drawable.bg_btn_big_yellow_selector);
				} else if ("0".equals(entity.data.friend_status)) {// 不是好友的话 显示 “加好友”
					if (goodsSource != null && "1".equals(goodsSource.booking_flag)) {// 能订舱的话 显示用户的电话
						phoneLayout.setVisibility(View.VISIBLE);
					}
					relationButton.setText("加好友");
					relationButton.setBackgroundResource(R.drawable.bg_btn_big_greey_selector);
				}
			} else {
				showState(2);
			}
		}
	};

	/** 删除好友接口 */
	private RequestCallback<BaseBackEntity> deleteFriendCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("ytgFriend/delFriend")) {

		@Override
		public void handleError(VolleyError e) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity entity) {
			// On success the page closes through onBackPressed without setting a result; on
			// failure this callback does nothing further.
			if (entity != null && entity.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.del_friend_success));
				ToastUtils.showToast(activity, "删除成功");
				onBackPressed();
			}
		}
	};

	/** 添加好友接口 */
	private RequestCallback<BaseBackEntity> addFriendCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("ytgFriend/addFriend")) {

		@Override
		public void handleResponse(BaseBackEntity entity) {
			// On success the page returns RESULT_OK to its caller and finishes, unlike delete,
			// which closes without setting a result.
			if (entity != null && entity.requestSuccess(activity, entity.msg, true)) {
				ToastUtils.showToast(activity, "已提交好友申请，待对方确认");
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, "添加好友失败，请稍后重试");
		}
	};

	/** 跟踪信息查询请求回调 */
	private RequestCallback<QueryTrackInOutBackEntity> trackQueryCallback = new RequestCallback<QueryTrackInOutBackEntity>(ApiUrls.buildUrl("ygx/querytrackInOutInfo")) {

		@Override
		public void handleResponse(QueryTrackInOutBackEntity entity) {
			// Replies are routed by data.function. A QE reply of "Y" triggers the QS query, and
			// the QS result text is appended to the description. These cases fall back to the
			// unverified message: an rcd other than "0", missing data, a QE reply other than "Y",
			// or a request error. An unknown function value leaves the text unchanged.
			if (entity != null && "0".equals(entity.rcd) && entity.data != null) {
				if ("QE".equals(entity.data.function)) {
					if ("Y".equals(entity.data.result)) {
						queryTrack("QS");
					} else {
						descText.setText("前十天盐田提还重柜：车牌号没有验证");
					}
				} else if ("QS".equals(entity.data.function)) {
					descText.setText("前十天盐田提还重柜：" + entity.data.result);
				}
			} else {
				descText.setText("前十天盐田提还重柜：车牌号没有验证");
			}
		}

		@Override
		public void handleError(VolleyError e) {
			descText.setText("前十天盐田提还重柜：车牌号没有验证");
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_good_source_person_info;
	}

	@Override
	public void initViews() {
		// The phone row stays hidden until friendInfoCallback decides whether the viewer may see
		// it.
		phoneLayout.setVisibility(View.GONE);
		setLeftListener(this);
		setTitle("详细资料");

		// If the itemInfo extra is missing, only a toast is shown, and the loading overlay from
		// showState(0) stays on screen.
		goodsSource = (GoodsSourceEntity) getIntent().getSerializableExtra("itemInfo");

		showState(0);
		if (goodsSource == null) {
			ToastUtils.showToast(activity, "数据有误");
		} else {
			requestFriendInfo(goodsSource.goods_user_id);

			// 显示用户名称
			nameText.setText(goodsSource.goods_user_name);

			// This preliminary mark is replaced by friendInfoCallback when the response carries a
			// non-blank sign_flag.
			if (!StringUtil.isBlank(goodsSource.goods_user_sign)) {
				if ("0".equals(goodsSource.goods_user_sign)) {
					signText.setText("");
					signText.setCompoundDrawables(null, null, null, null);
				} else {
					signText.setText("签约");
					Drawable drawable = getResources().getDrawable(R.drawable.icon_person_honor);
					signText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
			}
		}
		relationButton.setOnClickListener(relationClickListener);
		noDataView.setOnRetryListener(retryListener);
	}

	/**
	 * @Description:显示界面状态（0 加载中，1 加载失败，2 无数据，3 加载成功）
	 * @param state
	 * @return void
	 */
	private void showState(int state) {
		// States 0 to 2 show the overlay and pass the same number to NoDataView.setState. State 3
		// hides the overlay, and any other value changes nothing.
		if (state == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 1) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 2) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 3) {
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * @Description: 请求好友信息
	 * @param friend_user_id
	 * @return void
	 */
	private void requestFriendInfo(String friend_user_id) {
		GetFriendInfoEntity entity = new GetFriendInfoEntity();
		entity.friend_user_id = friend_user_id;

		// Cancelling the pending request on the same URL keeps a retry from stacking a second
		// friend-info call; deleteFriend and addFriend do the same for their own URLs.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendInfo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/getFriendInfo"), ApiUrls.buildUrl("ytgFriend/getFriendInfo"), entity.toString(), friendInfoCallback,
				GetFriendInfoBackEntity.class);
	}

	/**
	 * @Description: 删除好友
	 * @param friend_id
	 * @return void
	 */
	private void deleteFriend(String friend_id) {

		DeleteFriendEntity entity = new DeleteFriendEntity();
		entity.friend_id = friend_id;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/delFriend"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/delFriend"), ApiUrls.buildUrl("ytgFriend/delFriend"), entity.toString(), deleteFriendCallback,
				BaseBackEntity.class);
	}

	/**
	 * @Description: 添加联系人
	 * @param phone
	 * @return void
	 */
	private void addFriend(String phone) {

		AddFriendEntity entity = new AddFriendEntity();
		entity.phone = phone;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/addFriend"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/addFriend"), ApiUrls.buildUrl("ytgFriend/addFriend"), entity.toString(), addFriendCallback, BaseBackEntity.class);
	}

	/**
	 * @Description: 跟踪信息查询
	 * @param function
	 * @return void
	 */
	private void queryTrack(String function) {
		// Sends carNumber with the step name, plus the current user id and token. Replies for both
		// steps go through the single trackQueryCallback, which tells them apart by function.
		QueryTrackInOutEntity entity = new QueryTrackInOutEntity(carNumber, function, AppUtils.getUserId(), AppUtils.getToken());
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ygx/querytrackInOutInfo"), ApiUrls.buildUrl("ygx/querytrackInOutInfo"), entity.toString(), trackQueryCallback,
				QueryTrackInOutBackEntity.class);
	}
}
