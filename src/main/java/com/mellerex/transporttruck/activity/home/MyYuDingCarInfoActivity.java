/*
 * Shows the details of one booked vehicle, passed in as a serialized extra, and lets the user act
 * on it. initViews loads the car-type and source-type dictionaries first, then bindOrderCar fills
 * the views, resolving codes to readable names. A click opens the owner's profile, opens the phone
 * dialer, or cancels the booking with a POST to resource/cancleMyOrderCar. When the cancel
 * succeeds, the screen returns RESULT_OK with a "flag" extra and closes. The list screen uses that
 * extra to drop the row it opened.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AcceptCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CancleMyOrderCarEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MyOrderCarEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.List;

/**
 * 我的订车详情页
 */
public class MyYuDingCarInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	/**
	 * Fields marked with ViewInject are bound from the layout given by getLayoutId. bindOrderCar
	 * writes into them, so it depends on that binding having happened.
	 */
	@ViewInject(R.id.tv_location)
	private TextView locationText;

	@ViewInject(R.id.tv_free_time)
	private TextView freeTimeText;

	@ViewInject(R.id.tv_type)
	private TextView typeText;

	@ViewInject(R.id.tv_car_type_desc)
	private TextView carTypeDescText;

	@ViewInject(R.id.tv_remain_weight)
	private TextView remainWeightText;

	@ViewInject(R.id.tv_remark)
	private TextView remarkText;

	@ViewInject(R.id.tv_name)
	private TextView nameText;

	@ViewInject(R.id.tv_car_user_type)
	private TextView userTypeText;

	@ViewInject(R.id.tv_car_user_sign)
	private TextView signText;

	@ViewInject(R.id.img_user_phone)
	private CircleImageView userAvatar;

	/**
	 * initViews replaces this with the "yudingcarinfo" extra. The call button checks it for null
	 * before reading the phone number.
	 */
	private MyOrderCarEntity orderCar = new MyOrderCarEntity();

	/**
	 * These are filled in initViews before bindOrderCar runs, because bindOrderCar maps the
	 * support_twin and car_type codes to display names through them.
	 */
	List<DictionaryEntity> carTypes;
	List<DictionaryEntity> sourceTypes;

	private String sourceId = "";
	/**
	 * This callback is keyed by the accept-car-source URL. It closes the wait dialog on both paths
	 * and shows a toast only when requestSuccess reports success.
	 */
	private RequestCallback<AcceptCarSourceBackEntity> acceptCallback = new RequestCallback<AcceptCarSourceBackEntity>(ApiUrls.buildUrl("resource/acceptCarSource")) {
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(AcceptCarSourceBackEntity back) {
			dismissDialog();
			if (back != null) {
				boolean success = back.requestSuccess(activity, back.msg, true);

				if (success) {
					ToastUtils.showToast(activity, "预约成功!");

				}
			}
		}
	};

	/**
	 * Pressing back on the wait dialog cancels the pending request, found by its URL tag.
	 */
	private LoadingDialog.BackPressedListener acceptCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptCarSource"));
		}
	};

	/**
	 * This handles the cancel-booking response. On success it reports back to the caller and
	 * closes the screen. On error it only closes the dialog and shows a toast.
	 */
	private RequestCallback<BaseBackEntity> cancelCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/cancleMyOrderCar")) {
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity back) {
			dismissDialog();
			if (back != null) {
				boolean success = back.requestSuccess(activity, back.msg, true);

				if (success) {
					ToastUtils.showToast(activity, "取消预约成功!");
					Intent intent = new Intent();
					// The list screen only checks that "flag" is non-null, so any value makes it
					// remove the row it opened.
					intent.putExtra("flag", "0");
					setResult(Activity.RESULT_OK, intent);
					// setResult runs before onBackPressed, so the result is already set when the
					// screen finishes.
					MyYuDingCarInfoActivity.this.onBackPressed();
				}
			}
		}
	};

	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderCar"));
		}
	};
	GoodsSourceEntity goodsSource;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);

		carTypes = DictionaryTbService.queryAll(activity, "CAR_TYPE");
		sourceTypes = DictionaryTbService.queryAll(activity, "CAR_SOURCE_TYPE");

		setTitle("车源详情");

		// If the extra is missing this is null, and the views keep their layout defaults.
		orderCar = (MyOrderCarEntity) getIntent().getSerializableExtra("yudingcarinfo");

		if (null != orderCar) {
			bindOrderCar(orderCar);
		}

	}

	public void bindOrderCar(MyOrderCarEntity myInfo) {

		// start_place is looked up as an area key. If nothing matches, the raw value is shown
		// instead.
		AreasEntity area = AreaTbService.queryByParams(this, myInfo.start_place);
		if (null != area) {

			locationText.setText(area.allName);
		} else {
			locationText.setText(myInfo.start_place);
		}

		freeTimeText.setText(DateUtil.formatToDate(myInfo.free_start_time));

		// support_twin is resolved against the CAR_SOURCE_TYPE dictionary, not the CAR_TYPE one.
		typeText.setText(DictionaryTbService.getNameFromDictionaryCode(sourceTypes, myInfo.support_twin));
		carTypeDescText.setText(DictionaryTbService.getNameFromDictionaryCode(carTypes, myInfo.car_type));

		remainWeightText.setText(myInfo.remain_weight);

		if (StringUtil.isBlank(myInfo.remark)) {
			remarkText.setText("");
		} else {
			remarkText.setText(myInfo.remark);
		}

		nameText.setText(myInfo.car_user_name);

		userTypeText.setText(myInfo.car_user_type_desc);

		// Only the exact string "0" hides the badge. Any other value, including null, shows "特约".
		if ("0".equals(myInfo.car_user_sign)) {
			signText.setVisibility(View.GONE);
		} else {
			signText.setText("特约");
		}

		userAvatar.loadImage(myInfo.car_user_photo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_yuding_car_info;
	}

	@Override
	@OnClick({ R.id.btn_call_phone, R.id.img_user_phone, R.id.bt_yuding })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.img_user_phone:
			// The profile screen gets a GoodsSourceEntity that carries only the owner's id and
			// name.
			goodsSource = new GoodsSourceEntity();
			goodsSource.goods_user_id = orderCar.car_user_id;
			goodsSource.goods_user_name = orderCar.car_user_name;
			//查看详情
			Intent intent1 = new Intent(activity, GoodSourcePersonInfoActivity.class);
			intent1.putExtra("itemInfo", goodsSource);
			startActivity(intent1);

			break;

		case R.id.btn_call_phone:
			// 打开拨号界面
			if (null != orderCar && !StringUtil.isBlank(orderCar.car_user_phone)) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. Example: phone "123" becomes the URI "tel:123".
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + orderCar.car_user_phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				ToastUtils.showToast(activity, "电话号码为空");
			}
			break;
		case R.id.bt_yuding:
			// The booking is identified by car_source_id alone.
			cancelOrder(orderCar.car_source_id);

			break;

		default:
			break;
		}

	}

	private void cancelOrder(String sourceId) {

		// The dialog is given cancelListener, so backing out of it cancels the request below.
		showWaitDialog("", "取消预约中，请稍等...", cancelListener);
		CancleMyOrderCarEntity entity = new CancleMyOrderCarEntity();
		entity.car_source_id = sourceId;

		// Any earlier request with the same URL tag is cancelled first, so only the newest cancel
		// request is in flight. The URL serves as both the address and the tag.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderCar"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/cancleMyOrderCar"), ApiUrls.buildUrl("resource/cancleMyOrderCar"), entity.toString(), cancelCallback, BaseBackEntity.class);

	}
}
