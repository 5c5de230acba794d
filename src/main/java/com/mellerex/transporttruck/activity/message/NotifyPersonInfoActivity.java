/*
 * Shows the profile of a person passed in the "delete" intent extra as a serialized
 * UserInfoEntity, and lets the user remove that person as a friend. initViews fills the name,
 * avatar, signing badge, rating and license badges from that entity, then sends two requests: a
 * friend-info lookup that fills the phone and order counts, and, when a car number exists, a
 * two-step track query (QE, then QS) that fills the tip line. The track query reads the shared
 * carNumber field, so it must be set before the query is called. The delete button posts a
 * deletion and, on success, returns RESULT_OK to the caller and closes the page.
 */
package com.mellerex.transporttruck.activity.message;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.DeleteFriendEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutEntity;
import com.mellerex.transporttruck.entity.home.GetFriendInfoBackEntity;
import com.mellerex.transporttruck.entity.home.GetFriendInfoEntity;
import com.mellerex.transporttruck.entity.login.LicenseEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 
 * 通知中的个人详细资料页面
 * 
 */
public class NotifyPersonInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	// 个人姓名
	@ViewInject(R.id.tv_name)
	private TextView nameView;
	// 个人电话
	@ViewInject(R.id.tv_phone)
	private TextView phoneView;
	// 接单、发货
	@ViewInject(R.id.tv_buy)
	private TextView buyView;
	// 运管信息提示信息
	@ViewInject(R.id.tv_tip)
	private TextView tipView;
	// 删除好友的按钮
	@ViewInject(R.id.b_operition)
	private Button operateButton;
	
	@ViewInject(R.id.iv_user_touxiang)
	private CircleImageView avatarView;
	
	// 身份证认证
	@ViewInject(R.id.img_shenfenzheng)
	private ImageView idCardImage = null;
	// 驾驶证认证
	@ViewInject(R.id.img_jiashizheng)
	private ImageView drivingLicenseImage = null;
	// 行驶证认证
	@ViewInject(R.id.img_xingshizheng)
	private ImageView vehicleLicenseImage = null;
	// 营业执照认证
	@ViewInject(R.id.img_yingyezhizhao)
	private ImageView businessLicenseImage = null;
	// 名头认证
	@ViewInject(R.id.img_mentou)
	private ImageView ownerImage = null;
	// 平分评级
	@ViewInject(R.id.rb_pinfen)
	private RatingBar ratingBar = null;
	// 平分评级后面对应的文字描述
	@ViewInject(R.id.tv_level)
	private TextView levelView = null;
	
	@ViewInject(R.id.tv_sign_flag)
	private TextView signFlagView;
	

	// 运管身份查询使用的车辆号码
	private String carNumber;

	/**
	 * Replaced by the "delete" extra in initViews; when that extra is absent, this empty instance
	 * stays, no view is filled and the button gets no listener.
	 */
	private UserInfoEntity userInfo = new UserInfoEntity();

	@Override
	public int getLayoutId() {
		return R.layout.activity_person_info;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("详细资料");

		if (this.getIntent().getSerializableExtra("delete") != null) {
			userInfo = (UserInfoEntity) this.getIntent().getSerializableExtra("delete");
			// 查询运管身份，使用的车辆号码
			if (TextUtils.isEmpty(userInfo.car_number)) {
				// Without a car number no track query is sent, so the unverified tip is shown at
				// once.
				tipView.setText("前十天盐田提还重柜：车牌号没有验证");
			} else {
				// Both the QE and QS steps of queryTrackInOut read carNumber, so it is assigned
				// before the first call.
				carNumber = userInfo.car_number;
				queryTrackInOut("QE");
			}
			nameView.setText(userInfo.user_name + " (" + userInfo.user_type_desc + ")");
			operateButton.setOnClickListener(operateClickListener);
			avatarView.loadImage(userInfo.face_url);
			// "0" clears both the badge text and its icon; any other value shows the badge with
			// its icon drawn at intrinsic size on the left.
			if (userInfo.sign_flag.equals("0")) {
				signFlagView.setText("");
				signFlagView.setCompoundDrawables(null, null, null, null);
			} else {
				signFlagView.setText("特约");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_person_honor);
				signFlagView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			// The phone stays blank unless the friend-info response reports friend_status "1".
			phoneView.setText("");

			// level is a numeric string: "4.5" gives 4.5 stars on the bar and the text "
			// 4.5星级".
			ratingBar.setRating(Float.parseFloat(userInfo.level));
			levelView.setText("     " + userInfo.level + "星级");

			// 驾驶证照片/行驶证照片/营业执照照片
			if (userInfo.licenseList != null) {
				// Only entries with status "2" mark a badge; the others leave the layout's image
				// in place, and each continue skips the remaining type checks once a type has
				// matched.
				for (LicenseEntity licenseEntity : userInfo.licenseList) {
					// license_type
					// 1身份证照片 2驾驶证照片 3行驶证照片 4营业执照照片 5名头照片
					if (licenseEntity.status.equals("2")) {
						if (licenseEntity.license_type.equals("1")) {
							idCardImage.setImageResource(R.drawable.icon_has_renzheng);
							continue;
						}
						if (licenseEntity.license_type.equals("2")) {
							// 驾驶证照片
							drivingLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							continue;
						}
						if (licenseEntity.license_type.equals("3")) {
							// 行驶证
							vehicleLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							continue;
						}
						if (licenseEntity.license_type.equals("4")) {
							// 营业执照
							businessLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
							continue;
						}
						if (licenseEntity.license_type.equals("5")) {
							// 名头
							ownerImage.setImageResource(R.drawable.icon_has_renzheng);
						}
					}
				}
			}
			// Sent after all local fields are filled; its callback adds the phone and the order
			// counts.
			loadFriendInfo(userInfo.user_id);
		}
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * 取消查询好友信息
	 */
	private LoadingDialog.BackPressedListener cancelFriendInfoListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Cancels by the same URL tag that loadFriendInfo passes when sending.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendInfo"));
		}
	};

	/**
	 * 查询好友信息
	 */
	private void loadFriendInfo(String friend_user_id) {

		showWaitDialog("", "加载数据中，请稍等...", cancelFriendInfoListener);
		GetFriendInfoEntity getFriendInfoEntity = new GetFriendInfoEntity();
		getFriendInfoEntity.friend_user_id = friend_user_id;
		// Drops any pending request with the same tag, so only one friend-info callback can
		// arrive.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendInfo"));
		// The URL is passed twice, once as the target and once as the tag that cancelRequest
		// matches.
		NetworkRequest.postRequest(
				Request.Method.POST,
				ApiUrls.buildUrl("ytgFriend/getFriendInfo"),
				ApiUrls.buildUrl("ytgFriend/getFriendInfo"),
				getFriendInfoEntity.toString(), friendInfoCallback,
				GetFriendInfoBackEntity.class);

	}

	/**
	 * 查询朋友信息回调接口
	 */
	private RequestCallback<GetFriendInfoBackEntity> friendInfoCallback = new RequestCallback<GetFriendInfoBackEntity>(
			ApiUrls.buildUrl("ytgFriend/getFriendInfo")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity,
					AppUtils.getStringRes(activity,R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(GetFriendInfoBackEntity response) {
			dismissDialog();
			// requestSuccess decides success; a failed response shows the server's msg, and a null
			// response only closes the dialog.
			if ((null != response)
					&& (response.requestSuccess(activity, true))
					&& (response.data != null)) {
				// The counts are shown whether or not the two users are friends, for example
				// "接单(3)   发货(5)".
				if (response.data.friend_status.equals("1")) {
					phoneView.setText(response.data.phone);
				} else {
					Log.e("msg", "you and it are not friends");
				}
				buyView.setText("接单(" + response.data.rec_num + ")   发货("
						+ response.data.pub_num + ")");

			} else if (null != response) {
				ToastUtils.showToast(activity, response.msg);
			}
		}
	};

	/**
	 * 删除好友按钮点击操作
	 */
	private View.OnClickListener operateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.b_operition:
				if (null != userInfo) {
					// The id sent is the one from the intent extra, the same one used for the
					// friend-info lookup.
					deleteFriend(userInfo.user_id);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 取消删除好友
	 */
	private LoadingDialog.BackPressedListener cancelDelFriendListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/delFriend"));
		}
	};

	/**
	 * 删除好友信息
	 */
	private void deleteFriend(String friend_user_id) {
		showWaitDialog("", "加载数据中，请稍等...", cancelDelFriendListener);
		DeleteFriendEntity deleteFriendEntity = new DeleteFriendEntity();
		deleteFriendEntity.friend_id = friend_user_id;

		// Drops any pending delete request first, so repeated taps leave only the newest one
		// pending.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/delFriend"));

		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/delFriend"),
				ApiUrls.buildUrl("ytgFriend/delFriend"), deleteFriendEntity.toString(), delFriendCallback,
				BaseBackEntity.class);

	}

	/**
	 * 删除朋友信息后台回调接口
	 */
	private RequestCallback<BaseBackEntity> delFriendCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("ytgFriend/delFriend")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity,
					AppUtils.getStringRes(activity,R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			if ((null != response)
					&& (response.requestSuccess(activity, true))) {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
						R.string.del_friend_success));
				// RESULT_OK tells the calling screen that the friend was removed before this page
				// closes.
				setResult(RESULT_OK);
				onBackPressed();
			} else {
				// Shown for both an unsuccessful and a null response.
				ToastUtils.showToast(activity, "删除失败");
			}
		}
	};

	/**
	 * 查询前十天盐田提还重柜信息
	 */
	private void queryTrackInOut(String state) {
		// Each call builds a new request holding carNumber, the step code and the current user id
		// and token.
		QueryTrackInOutEntity getOrderInfoEntity = new QueryTrackInOutEntity(
				carNumber, state, AppUtils.getUserId(), AppUtils.getToken());

		// No wait dialog is shown and nothing cancels this request; every failure path ends by
		// showing the unverified tip.
		NetworkRequest
				.postRequest(Request.Method.POST, ApiUrls.buildUrl("ygx/querytrackInOutInfo"),
						ApiUrls.buildUrl("ygx/querytrackInOutInfo"),
						getOrderInfoEntity.toString(), trackQueryCallback,
						QueryTrackInOutBackEntity.class);
	}

	/**
	 * 查询提还重柜信息回调接口
	 */
	private RequestCallback<QueryTrackInOutBackEntity> trackQueryCallback = new RequestCallback<QueryTrackInOutBackEntity>(
			ApiUrls.buildUrl("ygx/querytrackInOutInfo")) {
		@Override
		public void handleError(VolleyError error) {

			tipView.setText("前十天盐田提还重柜：车牌号没有验证");

		}

		@Override
		public void handleResponse(QueryTrackInOutBackEntity response) {

			// rcd "0" marks success. A QE reply with result "Y" starts the QS step, which comes
			// back through this same callback; for example QE→"Y" sends QS, and a QS reply's
			// result text is appended to the tip.
			if ((null != response) && ("0".equals(response.rcd))
					&& (null != response.data)) {
				if ("QE".equals(response.data.function)) {
					if ("Y".equals(response.data.result)) {
						queryTrackInOut("QS");
					} else {
						tipView.setText("前十天盐田提还重柜：车牌号没有验证");
						return;
					}

				} else if ("QS".equals(response.data.function)) {
					tipView.setText("前十天盐田提还重柜：" + response.data.result);
				}

			} else {

				tipView.setText("前十天盐田提还重柜：车牌号没有验证");
			}

		}
	};

}
