/*
 * Shows the details of one car source the user published, passed in as a MyCarSourceEntity under
 * the "item" intent extra. initViews reads that entity, finds the matching record in the cached
 * publish list, and posts a details request whose callback fills the text fields and adds one row
 * per booking user. The stateView covers the content until a successful response hides it.
 * Reposting opens PublishCarSourceActivity for a result, and cancelling asks for confirmation
 * before posting a cancel request. Both success paths set RESULT_OK and go back.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.CarPublishEntity;
import com.mellerex.transporttruck.entity.MyPublishCarSourceEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerCancleOrderEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerCancleOrderResultEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerOrderUserEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceInfoEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityCallback so that setLeftListener(this) in initViews routes the title bar's
 * back button to onBackClick.
 */
public class MyPublishCarInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback{

	@ViewInject(R.id.tv_car_type)
	TextView carTypeText;
	@ViewInject(R.id.tv_start_place)
	TextView startPlaceText;
	@ViewInject(R.id.tv_wight)
	TextView weightText;
	@ViewInject(R.id.tv_free_time)
	TextView freeTimeText;
	@ViewInject(R.id.tv_remark)
	TextView remarkText;
	@ViewInject(R.id.tv_transform_type)
	TextView transformTypeText;
	
	@ViewInject(R.id.ll_send_order)
	private LinearLayout sendOrderLayout;
	@ViewInject(R.id.ll_re_person)
	private LinearLayout rePersonLayout;
	
	@ViewInject(R.id.ndv_state)
	private NoDataView stateView;
	
	/**
	 * The whole cached publish list, read in initViews and written back to the cache when a row's
	 * btnDaijiedan is clicked.
	 */
	private MyPublishCarSourceEntity publishCarSource;
	/**
	 * The cached entry whose id equals carSourceId; it stays null when no entry matches or nothing
	 * is cached.
	 */
	private CarPublishEntity carPublishInfo;
	
	MyCarSourceEntity carSource;
	/**
	 * Sent with the repost intent and compared again in onActivityResult, so only results from
	 * that launch close this screen.
	 */
	public final int requestCode = 100;
	/**
	 * String form of the intent entity's car_source_id, used both for the cache match and as the
	 * request id; it stays empty if initViews finishes early.
	 */
	private String carSourceId = "";
	List<DictionaryEntity> carSourceTypes = new ArrayList<DictionaryEntity>();
	List<DictionaryEntity> carTypes = new ArrayList<DictionaryEntity>();
	List<DictionaryEntity> userTypes = new ArrayList<DictionaryEntity>();
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	public int getLayoutId() {
		return (R.layout.activity_my_publish_car_info);
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("车源详情");
		// Without the "item" extra there is nothing to show, so the screen finishes and the else
		// branch skips all setup.
		carSource = (MyCarSourceEntity) getIntent().getSerializableExtra("item");
		if(carSource == null) {
			finish();
		}else{
			carSourceId = carSource.car_source_id + "";
			//车源缓存
			publishCarSource = CacheUtil.getObject2(activity, AppConstants.publishCarsKey, MyPublishCarSourceEntity.class);
			// A linear scan that stops at the first entry whose id matches carSourceId.
			if(publishCarSource != null && publishCarSource.publishCarInfos.size() > 0) {
				for (int i = 0; i < publishCarSource.publishCarInfos.size(); i++) {
					if(carSourceId.equals(publishCarSource.publishCarInfos.get(i).id)) {
						carPublishInfo = publishCarSource.publishCarInfos.get(i);
						break;
					}
				}
			}
			if(carSource != null) {
				// Status "1" hides the send-order area before any network data arrives.
				if("1".equals(carSource.status)) {// 1已接单
					sendOrderLayout.setVisibility(View.GONE);
				}
			}
			// The loading state covers the content while the request runs, and the retry listener
			// reruns the same load after an error.
			showState(0);
			stateView.setOnRetryListener(retryListener);
			loadCarSourceInfo(carSourceId);
		}
	}
	/**
	 * States 0, 1 and 2 show the stateView with that state, 3 hides it, and any other value
	 * changes nothing. The callbacks use 1 for a network error, 2 for an empty or failed response,
	 * and 3 for success.
	 */
	private void showState(int state) {
		if(state == 0) {
			stateView.setVisibility(View.VISIBLE);
			stateView.setState(state);
		}else if(state == 1) {
			stateView.setVisibility(View.VISIBLE);
			stateView.setState(state);
		}else if(state == 2) {
			stateView.setVisibility(View.VISIBLE);
			stateView.setState(state);
		}else if(state == 3) {
			stateView.setVisibility(View.GONE);
		}
	}
	@Override
	@OnClick(value = { R.id.btn_call_phone, R.id.tv_user_phone, R.id.btn_daijiedan, R.id.btn_cancle_order, R.id.btn_today_rePost})
	public void onClick(View v) {
		// super.onClick runs first, and only the repost and cancel buttons are handled here. The
		// call and daijiedan ids fall to default because those buttons live in inflated rows that
		// have their own listeners.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_today_rePost:
			Intent intent = new Intent(activity, PublishCarSourceActivity.class);
			intent.putExtra("car_source_item", carSource);
			// The result comes back through onActivityResult, which closes this screen when the
			// repost succeeds.
			startActivityForResult(intent, requestCode);
			break;
		case R.id.btn_cancle_order:
			MessageDialog messageDialog = new MessageDialog(activity);
			// The dialog is filled after it is shown. The cancelConfirmListener only acts when the
			// click type is 1.
			messageDialog.show();
			messageDialog.setTitle("温馨提示");
			messageDialog.setContent("是否确定取消订单？");
			messageDialog.setOkText("确定");
			messageDialog.setCancelText("取消");
			messageDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			messageDialog.setListener(cancelConfirmListener);
			break;

		default:
			break;
		}
		
	}
	
	
	private NoDataView.OnRetryListener retryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			loadCarSourceInfo(carSourceId);
		}
	};

	private void loadCarSourceInfo(String car_source_id) {
		// A blank id or "0" (for example a car_source_id of 0, which becomes "0") means there is
		// no source, so the empty state is shown and no request is sent.
		if (StringUtil.isBlank(car_source_id) || "0".equalsIgnoreCase(car_source_id)) {
			ToastUtils.showToast(activity, "暂无数据");
			showState(2);
			return;
		}

		MyCarSourceInfoEntity entity = new MyCarSourceInfoEntity();
		entity.car_source_id = car_source_id;
		// Any pending call to the same URL is cancelled before the new post, so a retry does not
		// leave two callbacks filling the same views.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myCarSourceInfo"));
		Log.i("wan", "" + entity.toString());
		// Posts entity.toString() as the body. The response is parsed as MyCarSourceBackEntity and
		// handed to carSourceInfoCallback.
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/myCarSourceInfo"),
				ApiUrls.buildUrl("resource/myCarSourceInfo"), entity.toString(), carSourceInfoCallback, MyCarSourceBackEntity.class);

	}
	
	private RequestCallback<MyCarSourceBackEntity> carSourceInfoCallback = new RequestCallback<MyCarSourceBackEntity>(
			ApiUrls.buildUrl("resource/myCarSourceInfo")) {

		@Override
		public void handleResponse(MyCarSourceBackEntity entity) {
			if (null != entity) {
				// Success needs both requestSuccess and a non-null data object; otherwise the
				// empty state is shown.
				if (entity.requestSuccess(activity, true) && null != entity.data) { 
					showState(3);
					// Local dictionary tables turn type codes into display names.
					carSourceTypes = DictionaryTbService.queryAll(activity, "CAR_SOURCE_TYPE");
					carTypes = DictionaryTbService.queryAll(activity, "CAR_TYPE");
					// Car type, transport type and start place come from the intent entity, while
					// weight, free time, remark and users come from the response data.
					carTypeText.setText(DictionaryTbService.getNameFromDictionaryCode(carTypes, carSource.car_type));
					transformTypeText.setText(DictionaryTbService.getNameFromDictionaryCode(carSourceTypes, carSource.support_twin));
					if(!StringUtils.isEmpty(carSource.start_place)) {
						// A start place with no matching area row shows an empty string.
						AreasEntity cityEntity=AreaTbService.queryByParams(activity, carSource.start_place);
						startPlaceText.setText(cityEntity!=null?cityEntity.allName:"");
					}
					weightText.setText(entity.data.remain_weight);
					if(!StringUtils.isEmpty(entity.data.free_start_time)) {
						// A value with exactly one space, such as "A B", shows only "A"; any other
						// value is shown whole.
						if(entity.data.free_start_time.split(" ").length==2) {
							freeTimeText.setText(entity.data.free_start_time.split(" ")[0]);
						} else {
							freeTimeText.setText(entity.data.free_start_time);
						}
					}
					remarkText.setText(entity.data.remark);
					
					// Each non-null user gets a freshly inflated row appended to rePersonLayout.
					// Existing rows are not removed first.
					if(entity.data.userList != null && entity.data.userList.size() > 0) {
						userTypes = DictionaryTbService.queryAll(activity, "USER_TYPE");
						for (int i = 0; i < entity.data.userList.size(); i++) {
							final CarOwnerOrderUserEntity carOwnerUser = entity.data.userList.get(i);
							if(carOwnerUser != null) {
								LayoutInflater inflater = LayoutInflater.from(activity);
								LinearLayout view = (LinearLayout)inflater.inflate(R.layout.view_my_publish_car_info_persons, null);
								final CircleImageView img = (CircleImageView) view.findViewById(R.id.iv_user_phone);
								TextView tvName = (TextView) view.findViewById(R.id.tv_userName);
								TextView tvType = (TextView) view.findViewById(R.id.tv_user_shenfen);
								final TextView tvSign = (TextView) view.findViewById(R.id.tv_sign);
								final TextView userPhone = (TextView) view.findViewById(R.id.tv_user_phone);
								TextView userAppointTime = (TextView) view.findViewById(R.id.tv_reservat_time);
								Button btnCall = (Button) view.findViewById(R.id.btn_call_phone);
								Button btnDaijiedan = (Button) view.findViewById(R.id.btn_daijiedan);
								
								// btnDaijiedan is hidden on every row, whatever the status, so its
								// click listener below cannot fire from the screen.
								btnDaijiedan.setVisibility(View.GONE);
								if(carSource != null) {
									if("1".equals(carSource.status)) {// 1已接单
										sendOrderLayout.setVisibility(View.GONE);
										btnDaijiedan.setVisibility(View.GONE);
									}
								}
								tvName.setText(carOwnerUser.goods_user_name);
								img.loadImage(carOwnerUser.goods_user_photo);
								tvType.setText(DictionaryTbService.getNameFromDictionaryCode(userTypes, carOwnerUser.goods_user_type));
								// Sign "1" shows the special label with the honor icon, and "0"
								// keeps the label visible but empty with no icon. Any other value
								// makes it INVISIBLE, which still keeps its space in the layout.
								if("1".equals(carOwnerUser.goods_user_sign)) {// 1 特约货主
									tvSign.setVisibility(View.VISIBLE);
									tvSign.setText("特约");
									tvSign.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_person_honor), null, null, null);
								}else if("0".equals(carOwnerUser.goods_user_sign)) {
									tvSign.setVisibility(View.VISIBLE);
									tvSign.setText("");
									tvSign.setCompoundDrawables(null, null, null, null);
								}else {
									tvSign.setVisibility(View.INVISIBLE);
								}
								userAppointTime.setText(carOwnerUser.booking_time);
								userPhone.setText(carOwnerUser.goods_user_phone);
								btnCall.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The number is read from the row's TextView at click
										// time, and an empty number opens no dialer.
										if(!StringUtils.isEmpty(userPhone.getText().toString())) {
											Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+userPhone.getText().toString()));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
									}
								});
								btnDaijiedan.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Sets the intent entity's status to "1" and rewrites the
										// cached publish list under publishCarsKey.
										carSource.status = "1";
										CacheUtil.putObject2(activity,
												AppConstants.publishCarsKey, publishCarSource);
										ToastUtils.showToast(activity, "接单成功");
										
									}
								});
								img.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Tapping the avatar opens the goods owner's profile,
										// passing only the user id, as a string, and the name.
										GoodsSourceEntity requestDatas = new GoodsSourceEntity();
										requestDatas.goods_user_id = String.valueOf(carOwnerUser.goods_user_id);
										requestDatas.goods_user_name = carOwnerUser.goods_user_name;
										Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
										intent.putExtra("itemInfo", requestDatas);
										startActivity(intent);
									}
								});
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// LayoutParams margins are in pixels, so this gives 10 px between
								// rows whatever the screen density.
								layoutParams.bottomMargin = 10;
								view.setLayoutParams(layoutParams);
								rePersonLayout.addView(view);
							}
						}
					}
					
				} else {
					showState(2);
				}
			} else {
				showState(2);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// A network failure shows the error state, from which the stateView's retry reloads
			// the data.
			showState(1);
		}

	};
	private BaseDialog.OnDialogClickListener cancelConfirmListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int type,
				String content) {
			// Type 1 is the confirm button; any other type closes the dialog without cancelling.
			if (type == 1) {
				cancelCarSource(carSourceId);
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the repost launch is passed on to this screen's caller before
		// going back.
		if(resultCode == Activity.RESULT_OK&&requestCode == this.requestCode){
			activity.setResult(Activity.RESULT_OK);
			onBackPressed();
		}
	}
	
	
	private void cancelCarSource(String car_source_id) {
		// The request uses the carSourceId field; when it is empty, no cancel is sent.
		if (StringUtils.isEmpty(carSourceId)) {
			return;
		}
		CarOwnerCancleOrderEntity entity = new CarOwnerCancleOrderEntity();
		entity.car_source_id = carSourceId;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyCarSource"));
		
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("resource/cancleMyCarSource"),
				ApiUrls.buildUrl("resource/cancleMyCarSource"), entity.toString(),
				cancelCallback, CarOwnerCancleOrderResultEntity.class);
	}
	
	private RequestCallback<CarOwnerCancleOrderResultEntity> cancelCallback = new RequestCallback<CarOwnerCancleOrderResultEntity>(
			ApiUrls.buildUrl("resource/cancleMyCarSource")) {

		// A failed cancel shows a message and keeps the screen open.
		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, "取消失败，请稍后重试");
		}

		@Override
		public void handleResponse(CarOwnerCancleOrderResultEntity result) {
			if (null != result) {
				if (result.requestSuccess(activity, true)) { // 取消成功
					// RESULT_OK tells the caller the source was cancelled. A null or unsuccessful
					// result leaves the screen open.
					activity.setResult(Activity.RESULT_OK);
					onBackPressed();
				}
				
			}
		}
	};
}
