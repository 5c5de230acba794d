/*
 * Shows the detail of one published waybill and drives the follow-up actions on it. initViews
 * reads the waybill id from the launching intent and posts a detail request; orderInfoCallback
 * stores the response in sourceInfo, copies its drivers into userList and calls showOrderInfo,
 * which picks rows to show from carry_type and status and fills them. While status is "0" the
 * drivers are listed through CarUserAdapter, whose row actions reach onUserAction; confirming one
 * posts a deal and then reloads the detail. Other buttons open related screens, some for a result
 * that triggers a reload, or post a cancellation that closes the screen. Each of the three network
 * calls first cancels by its URL, and every callback dismisses the wait dialog before handling its
 * outcome.
 */
package com.mellerex.transporttruck.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.CarUserAdapter;
import com.mellerex.transporttruck.activity.affairs.ContainerTrackingQueryActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceConfirmBackEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceConfirmEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceInfoEntity;
import com.mellerex.transporttruck.entity.home.MGoodsSourceInfoEntity;
import com.mellerex.transporttruck.entity.home.MyGoodsSourceInfoBackEntity;
import com.mellerex.transporttruck.entity.home.MyGoodsSourceInfoEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.CancelBookingEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.MyListView;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own base-activity callback, so the title-bar back button reaches onBackClick, and as
 * the listener for actions on the driver list rows.
 */
public class MyOrderInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, CarUserAdapter.OnCarUserActionListener {

	@ViewInject(R.id.tv_dingdan_state)
	private TextView stateText;

	@ViewInject(R.id.tv_dingdan_time)
	private TextView timeText;

	@ViewInject(R.id.ll_look_info)
	private LinearLayout lookInfoLayout;

	@ViewInject(R.id.ll_send_data)
	private LinearLayout sendDataLayout;

	@ViewInject(R.id.tv_dingcanghao)
	private TextView bookingNoText;

	@ViewInject(R.id.tv_jizhuangxiang)
	private TextView containerTrackText;

	@ViewInject(R.id.tv_yundanzongjia)
	private TextView amountText;

	@ViewInject(R.id.tv_time)
	private TextView bookingTimeText;

	@ViewInject(R.id.tv_name)
	private TextView carUserNameText;

	@ViewInject(R.id.tv_car_user_type_desc)
	private TextView carUserTypeText;

	@ViewInject(R.id.tv_car_user_sign)
	private TextView carUserSignText;

	@ViewInject(R.id.tv_car_user_phone)
	private TextView carUserPhoneText;

	@ViewInject(R.id.rb_car_user_level)
	private RatingBar carUserLevelBar;

	@ViewInject(R.id.tv_car_number)
	private TextView carNumberText;

	@ViewInject(R.id.tv_car_user_price)
	private TextView carUserPriceText;

	@ViewInject(R.id.tv_first_fee)
	private TextView firstFeeText;

	@ViewInject(R.id.tv_yundanNumber)
	private TextView orderNumberText;

	@ViewInject(R.id.tv_jizhuangxianghao)
	private TextView containerNoText;

	@ViewInject(R.id.tv_fengtiaohao)
	private TextView shipSealNoText;

	@ViewInject(R.id.bt_info_left)
	private Button leftButton;

	@ViewInject(R.id.img_user_phone)
	private CircleImageView userPhotoView;

	@ViewInject(R.id.lv_listView)
	private MyListView userListView;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	/**
	 * Set only in orderInfoCallback on a successful response; the click, row-action and dialog
	 * handlers all read their ids, numbers and driver entries from it.
	 */
	private MGoodsSourceInfoEntity sourceInfo;

	/**
	 * Rebuilt each time a status "0" waybill is rendered; it is handed userList and reports row
	 * actions back to onUserAction.
	 */
	private CarUserAdapter userAdapter;

	@ViewInject(R.id.ll_zhuanghuo_place)
	private LinearLayout loadPlaceLayout;

	@ViewInject(R.id.ll_zhuangxie_place)
	private LinearLayout unloadPlaceLayout;

	@ViewInject(R.id.ll_xiezai_place)
	private LinearLayout unloadPlaceRowLayout;

	@ViewInject(R.id.ll_get_place)
	private LinearLayout getPlaceLayout;

	@ViewInject(R.id.ll_back_place)
	private LinearLayout backPlaceLayout;

	@ViewInject(R.id.ll_mileage)
	private LinearLayout mileageLayout;

	@ViewInject(R.id.ll_jiedansiji_info)
	private LinearLayout dispatchInfoLayout;

	@ViewInject(R.id.ll_jiedansiji_info2)
	private LinearLayout dispatchInfo2Layout;

	@ViewInject(R.id.ll_clearance_type_desc)
	private LinearLayout clearanceTypeLayout;

	@ViewInject(R.id.tv_zhuanghuo_place)
	private TextView loadPlaceText;

	@ViewInject(R.id.tv_zhuangxie_place)
	private TextView unloadPlaceText;

	@ViewInject(R.id.tv_xiezai_place)
	private TextView unloadPlaceRowText;

	@ViewInject(R.id.tv_get_place)
	private TextView getPlaceText;

	@ViewInject(R.id.tv_back_place)
	private TextView backPlaceText;

	@ViewInject(R.id.tv_mileage)
	private TextView mileageText;

	@ViewInject(R.id.tv_container_type_desc)
	private TextView containerTypeText;

	@ViewInject(R.id.tv_weight)
	private TextView weightText;

	@ViewInject(R.id.tv_pay_style)
	private TextView payStyleText;

	@ViewInject(R.id.tv_clearance_type_desc)
	private TextView clearanceTypeText;

	@ViewInject(R.id.tv_remark)
	private TextView remarkText;

	@ViewInject(R.id.tv_type_time)
	private TextView typeTimeText;

	@ViewInject(R.id.tv_loading_time)
	private TextView loadingTimeText;

	/**
	 * Waybill id from the "orderID" extra, used for retries, cancellation and the reload after a
	 * deal. A reload requested by onActivityResult uses the returned id and does not change this
	 * field.
	 */
	private String orderId = "";
	/**
	 * Copy of carry_type from the latest successful response, forwarded to the timeline and
	 * publish screens; it stays empty until a response arrives.
	 */
	private String carryType = "";

	/**
	 * One request code shared by the three screens started for a result; onActivityResult does not
	 * tell them apart, so any of them can trigger a reload.
	 */
	private final int requestCode = 1000;

	@Override
	public void onBackClick() {
		// The title-bar back button behaves exactly like the system back key.
		onBackPressed();
	}

	@Override
	public void initViews() {
		// Registers this activity as the base class callback so the title-bar back button ends up
		// in onBackClick.
		setLeftListener(this);
		setTitle("运单详情");
		// State 0 is shown before the request is sent; the detail callback later switches to 1 on
		// a network error, 2 on an unsuccessful or empty response, or 3 to hide the view.
		showViewState(0);
		// The pay-style dictionary is loaded synchronously before the request is posted, because
		// showOrderInfo looks up pay_style names in this list when the response arrives.
		dictionaryList = DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE");

		Intent intent = getIntent();
		// The id comes only from the "orderID" extra; a launch without it leaves orderId null and
		// the request is still sent with that value.
		orderId = intent.getStringExtra("orderID");
		// A retry from the no-data view repeats the detail request for orderId.
		noDataView.setOnRetryListener(noDataListener);
		loadOrderInfo(orderId);

		// Html.fromHtml with a u tag renders the tracking link label underlined; taps on this view
		// are handled in onClick.
		containerTrackText.setText(Html.fromHtml("<u>集装箱跟踪</u>"));
	}

	/**
	 * Renders one detail response in three passes: the left button's look from status, row
	 * visibility from carry_type, then field values for the carry_type and status pair. Each carry
	 * type has two near-identical branches: status "0" shows the dispatch area with the driver
	 * list, any other status shows the result area with the first driver entry. A null argument
	 * changes nothing; a carry_type other than "1", "2" or "3" updates only the left button, so
	 * the other views keep their layout or earlier values.
	 */
	@SuppressLint("NewApi")
	private void showOrderInfo(MGoodsSourceInfoEntity orderInfo) {
		if (null != orderInfo) {
			// Status "4" greys the left button and clears its clickability so taps stop reaching
			// onClick; any other status restores drawable, text color and clickability, which
			// matters because the same views are reused on every reload.
			if ("4".equals(orderInfo.status)) {
				leftButton.setClickable(false);
				leftButton.setBackgroundResource(R.drawable.icon_btn_blue_press);
				leftButton.setTextColor(activity.getResources().getColor(R.color.color_999999));
			} else {
				leftButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
				leftButton.setTextColor(activity.getResources().getColor(R.color.color_305fb3));
				leftButton.setClickable(true);
			}

			// Carry type "1" shows unloadPlaceLayout, get, back, mileage and clearance rows; "2"
			// shows loadPlaceLayout and unloadPlaceRowLayout and hides get, back and clearance;
			// "3" keeps only get, back and mileage. The mileage row shown here is hidden again
			// below when mileage is blank, so this block must run before the field-filling block.
			if ("1".equals(orderInfo.carry_type)) {
				loadPlaceLayout.setVisibility(View.GONE);
				unloadPlaceLayout.setVisibility(View.VISIBLE);
				unloadPlaceRowLayout.setVisibility(View.GONE);
				getPlaceLayout.setVisibility(View.VISIBLE);
				backPlaceLayout.setVisibility(View.VISIBLE);
				mileageLayout.setVisibility(View.VISIBLE);
				clearanceTypeLayout.setVisibility(View.VISIBLE);
			} else if ("2".equals(orderInfo.carry_type)) {
				loadPlaceLayout.setVisibility(View.VISIBLE);
				unloadPlaceLayout.setVisibility(View.GONE);
				unloadPlaceRowLayout.setVisibility(View.VISIBLE);
				getPlaceLayout.setVisibility(View.GONE);
				backPlaceLayout.setVisibility(View.GONE);
				mileageLayout.setVisibility(View.VISIBLE);
				loadPlaceText.setVisibility(View.VISIBLE);
				unloadPlaceText.setVisibility(View.GONE);
				unloadPlaceRowText.setVisibility(View.VISIBLE);
				clearanceTypeLayout.setVisibility(View.GONE);
			} else if ("3".equals(orderInfo.carry_type)) {
				loadPlaceLayout.setVisibility(View.GONE);
				unloadPlaceLayout.setVisibility(View.GONE);
				unloadPlaceRowLayout.setVisibility(View.GONE);
				clearanceTypeLayout.setVisibility(View.GONE);
				getPlaceLayout.setVisibility(View.VISIBLE);
				backPlaceLayout.setVisibility(View.VISIBLE);
				mileageLayout.setVisibility(View.VISIBLE);
				loadPlaceText.setVisibility(View.GONE);
				unloadPlaceText.setVisibility(View.GONE);
				unloadPlaceRowText.setVisibility(View.VISIBLE);
			}
			// Only the carry type "1" branches write publish_time into timeText and fill
			// clearanceTypeText; types "2" and "3" leave both untouched, while type "1" leaves
			// typeTimeText at its layout text.
			if ("1".equals(orderInfo.carry_type)) {
				// Status "0": the dispatch area and the send-data block are shown and the driver
				// list is bound, while the single-driver result block stays hidden.
				if ("0".equals(orderInfo.status)) {
					dispatchInfoLayout.setVisibility(View.VISIBLE);
					sendDataLayout.setVisibility(View.VISIBLE);
					lookInfoLayout.setVisibility(View.GONE);
					dispatchInfo2Layout.setVisibility(View.GONE);
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					timeText.setText(orderInfo.publish_time);
					AreasEntity areasUnLoad = new AreasEntity();
					// loading_place is resolved through the local area table into unloadPlaceText,
					// the row this carry type shows; a null lookup clears the text so a name from
					// an earlier render does not remain.
					areasUnLoad = AreaTbService.queryByParams(activity, orderInfo.loading_place);
					if (areasUnLoad != null) {
						unloadPlaceText.setText(areasUnLoad.allName);
					} else {
						unloadPlaceText.setText("");
					}

					// get_place and back_place codes are translated through the GET_BACK_PLACE
					// dictionary category and the dict_name of each returned entry is shown.
					getPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.get_place, "GET_BACK_PLACE").dict_name);

					backPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.back_place, "GET_BACK_PLACE").dict_name);
					// A blank mileage hides the row the visibility block just showed; otherwise
					// the value gets a fixed kilometre suffix, e.g. "35" is shown as "35公里".
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}

					// The long 20-foot description, or container_type "1", is cut to its first
					// three characters, e.g. "20尺（需要拼孖柜的请选此项）" becomes "20尺"; any other
					// description is shown unchanged.
					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {
						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					// pay_style is translated with the dictionary list loaded in initViews; a
					// blank code leaves the previous text in place.
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}
					loadingTimeText.setText(orderInfo.loading_time);

					// A blank first_fee shows a fixed placeholder text instead of an empty field.
					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					amountText.setText(orderInfo.amount);

					clearanceTypeText.setText(orderInfo.clearance_type_desc);
					remarkText.setText(orderInfo.remark);
					// Container and seal numbers are shown with a label prefix only when present;
					// an empty value leaves the view's visibility as the layout or an earlier
					// render set it.
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}
					// A new adapter is bound on every status "0" render over the userList field,
					// which orderInfoCallback refilled just before this call; row actions come
					// back to this activity.
					userAdapter = new CarUserAdapter(activity, userList);
					userListView.setAdapter(userAdapter);
					userAdapter.setListener(this);
				} else {
					// Any status other than "0": the dispatch area is swapped for the result
					// block, and the first driver entry is shown as the chosen driver.
					dispatchInfoLayout.setVisibility(View.GONE);
					sendDataLayout.setVisibility(View.GONE);
					lookInfoLayout.setVisibility(View.VISIBLE);
					dispatchInfo2Layout.setVisibility(View.VISIBLE);
					// 不是0就执行
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					timeText.setText(orderInfo.publish_time);
					// Same area lookup and place, mileage, container, pay-style and fee filling as
					// the status "0" branch above.
					AreasEntity areasUnLoad = AreaTbService.queryByParams(activity, orderInfo.loading_place);
					if (areasUnLoad != null) {
						unloadPlaceText.setText(areasUnLoad.allName);

					} else {
						unloadPlaceText.setText("");

					}
					getPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.get_place, "GET_BACK_PLACE").dict_name);
					backPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.back_place, "GET_BACK_PLACE").dict_name);
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}

					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {
						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}
					loadingTimeText.setText(orderInfo.loading_time);

					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}
					amountText.setText(orderInfo.amount);

					clearanceTypeText.setText(orderInfo.clearance_type_desc);
					remarkText.setText(orderInfo.remark);
					// The driver block is filled only when the response has at least one driver;
					// with none, dispatchInfo2Layout is hidden again right after having been shown
					// above.
					if (orderInfo.userList != null && orderInfo.userList.size() > 0) {
						userPhotoView.loadImage(orderInfo.userList.get(0).car_user_photo);
						bookingTimeText.setText(orderInfo.userList.get(0).booking_time);
						carUserNameText.setText(orderInfo.userList.get(0).car_user_name);
						carUserTypeText.setText(orderInfo.userList.get(0).car_user_type_desc);

						// car_user_sign "0" hides the sign label; any other value writes the fixed
						// label text into it.
						if ("0".equals(orderInfo.userList.get(0).car_user_sign)) {
							carUserSignText.setVisibility(View.GONE);

						} else {
							carUserSignText.setText("特约");
						}

						carUserPhoneText.setText(orderInfo.userList.get(0).car_user_phone);

						// 车牌号
						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_number)) {
							carNumberText.setVisibility(View.VISIBLE);
							// The plate number is masked by maskCarNumber before display; a blank
							// plate hides the view instead.
							carNumberText.setText(maskCarNumber(orderInfo.userList.get(0).car_number));
						} else {
							carNumberText.setVisibility(View.GONE);
						}

						// The price is wrapped in a fixed prefix label and a currency suffix.
						carUserPriceText.setText("价格:" + orderInfo.userList.get(0).car_user_price + "元");

						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_user_level)) {
							// car_user_level is a numeric string parsed into the rating, e.g.
							// "4.5" sets 4.5; a blank value keeps the bar's previous rating.
							carUserLevelBar.setRating(Float.parseFloat(orderInfo.userList.get(0).car_user_level));
						}
					} else {
						dispatchInfo2Layout.setVisibility(View.GONE);
					}
				}
			} else if ("2".equals(orderInfo.carry_type)) {

				// Carry type "2", status "0": loading_place and unloading_place are both resolved
				// through the area table into loadPlaceText and unloadPlaceRowText; get and back
				// places are not touched.
				if ("0".equals(orderInfo.status)) {
					dispatchInfoLayout.setVisibility(View.VISIBLE);
					sendDataLayout.setVisibility(View.VISIBLE);
					lookInfoLayout.setVisibility(View.GONE);
					dispatchInfo2Layout.setVisibility(View.GONE);
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					AreasEntity areasLoadPlace = AreaTbService.queryByParams(activity, orderInfo.loading_place);
					if (areasLoadPlace != null) {
						loadPlaceText.setText(areasLoadPlace.allName);

					} else {
						loadPlaceText.setText("");

					}
					// A null area result clears the text so a name from an earlier render does not
					// stay on screen.
					AreasEntity areasUnloadPlace = AreaTbService.queryByParams(activity, orderInfo.unloading_place);
					if (areasUnloadPlace != null) {
						unloadPlaceRowText.setText(areasUnloadPlace.allName);

					} else {
						unloadPlaceRowText.setText("");

					}
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}
					
					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {
						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}
					// The label in front of loading_time is set per carry type: "2" and "3" write
					// different fixed labels, and "1" keeps the layout's text.
					typeTimeText.setText("装货时间:");
					loadingTimeText.setText(orderInfo.loading_time);

					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					amountText.setText(orderInfo.amount);
					remarkText.setText(orderInfo.remark);
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}
					userAdapter = new CarUserAdapter(activity, userList);
					userListView.setAdapter(userAdapter);
					userAdapter.setListener(this);
				} else {
					// 不是0就执行
					dispatchInfoLayout.setVisibility(View.GONE);
					sendDataLayout.setVisibility(View.GONE);
					lookInfoLayout.setVisibility(View.VISIBLE);
					dispatchInfo2Layout.setVisibility(View.VISIBLE);
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					AreasEntity areasLoadPlace = AreaTbService.queryByParams(activity, orderInfo.loading_place);

					if (areasLoadPlace != null) {
						loadPlaceText.setText(areasLoadPlace.allName);

					} else {
						loadPlaceText.setText("");

					}
					AreasEntity areasUnloadPlace = AreaTbService.queryByParams(activity, orderInfo.unloading_place);
					if (areasUnloadPlace != null) {
						unloadPlaceRowText.setText(areasUnloadPlace.allName);

					} else {
						unloadPlaceRowText.setText("");

					}
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}

					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {

						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}

					typeTimeText.setText("装货时间:");
					loadingTimeText.setText(orderInfo.loading_time);

					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					amountText.setText(orderInfo.amount);
					remarkText.setText(orderInfo.remark);
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}

					// Same first-driver rendering as for carry type "1"; a null or empty driver
					// list hides the result block.
					if (orderInfo.userList != null && orderInfo.userList.size() > 0) {
						userPhotoView.loadImage(orderInfo.userList.get(0).car_user_photo);
						bookingTimeText.setText(orderInfo.userList.get(0).booking_time);
						carUserNameText.setText(orderInfo.userList.get(0).car_user_name);
						carUserTypeText.setText(orderInfo.userList.get(0).car_user_type_desc);
						if ("0".equals(orderInfo.userList.get(0).car_user_sign)) {
							carUserSignText.setVisibility(View.GONE);
						} else {
							carUserSignText.setText("特约");

						}
						carUserPhoneText.setText(orderInfo.userList.get(0).car_user_phone);
						// 车牌号
						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_number)) {
							carNumberText.setVisibility(View.VISIBLE);
							carNumberText.setText(maskCarNumber(orderInfo.userList.get(0).car_number));
						} else {
							carNumberText.setVisibility(View.GONE);
						}
						carUserPriceText.setText("价格:" + orderInfo.userList.get(0).car_user_price + "元");
						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_user_level)) {
							carUserLevelBar.setRating(Float.parseFloat(orderInfo.userList.get(0).car_user_level));
						}
					} else {
						dispatchInfo2Layout.setVisibility(View.GONE);
					}
				}
			} else if ("3".equals(orderInfo.carry_type)) {
				// Carry type "3", status "0": only get and back places are shown, both translated
				// through the GET_BACK_PLACE dictionary; no area lookups are made.
				if ("0".equals(orderInfo.status)) {
					dispatchInfoLayout.setVisibility(View.VISIBLE);
					sendDataLayout.setVisibility(View.VISIBLE);
					lookInfoLayout.setVisibility(View.GONE);
					dispatchInfo2Layout.setVisibility(View.GONE);
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					getPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.get_place, "GET_BACK_PLACE").dict_name);
					backPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.back_place, "GET_BACK_PLACE").dict_name);
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}

					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {
						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}
					// Carry type "3" uses its own fixed label for the time row.
					typeTimeText.setText("提柜时间:");
					loadingTimeText.setText(orderInfo.loading_time);

					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					amountText.setText(orderInfo.amount);
					remarkText.setText(orderInfo.remark);
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}
					userAdapter = new CarUserAdapter(activity, userList);
					userListView.setAdapter(userAdapter);
					userAdapter.setListener(this);
				} else {
					// 不是0就执行
					dispatchInfoLayout.setVisibility(View.GONE);
					sendDataLayout.setVisibility(View.GONE);
					lookInfoLayout.setVisibility(View.VISIBLE);
					dispatchInfo2Layout.setVisibility(View.VISIBLE);
					orderNumberText.setText(orderInfo.goods_source_code);
					stateText.setText(orderInfo.status_desc);
					getPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.get_place, "GET_BACK_PLACE").dict_name);
					backPlaceText.setText(DictionaryTbService.queryOne(activity, orderInfo.back_place, "GET_BACK_PLACE").dict_name);
					if (StringUtil.isBlank(orderInfo.mileage)) {
						mileageLayout.setVisibility(View.GONE);
					} else {
						mileageLayout.setVisibility(View.VISIBLE);
						mileageText.setText(orderInfo.mileage + "公里");
					}

					if ("20尺（需要拼孖柜的请选此项）".equals(orderInfo.container_type_desc) || "1".equals(orderInfo.container_type)) {
						String containerTypeString = orderInfo.container_type_desc.substring(0, 3);
						containerTypeText.setText(containerTypeString);
					} else {
						containerTypeText.setText(orderInfo.container_type_desc);
					}

					weightText.setText(orderInfo.weight);
					if (!StringUtil.isBlank(orderInfo.pay_style)) {
						String payStyle = DictionaryTbService.getNameFromDictionaryCode(dictionaryList, orderInfo.pay_style);
						payStyleText.setText(payStyle);

					}
					typeTimeText.setText("提柜时间:");
					loadingTimeText.setText(orderInfo.loading_time);

					if (StringUtil.isBlank(orderInfo.first_fee)) {
						firstFeeText.setText("未提供");
					} else {
						firstFeeText.setText(orderInfo.first_fee);
					}

					bookingNoText.setText(orderInfo.booking_no);
					amountText.setText(orderInfo.amount);
					remarkText.setText(orderInfo.remark);
					if (!TextUtils.isEmpty(orderInfo.cntr_no)) {
						containerNoText.setText("集装箱号:" + orderInfo.cntr_no);
						containerNoText.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(orderInfo.ship_seal_no)) {
						shipSealNoText.setText("封条号:" + orderInfo.ship_seal_no);
						shipSealNoText.setVisibility(View.VISIBLE);
					}

					if (orderInfo.userList != null && orderInfo.userList.size() > 0) {
						userPhotoView.loadImage(orderInfo.userList.get(0).car_user_photo);
						bookingTimeText.setText(orderInfo.userList.get(0).booking_time);
						carUserNameText.setText(orderInfo.userList.get(0).car_user_name);
						carUserTypeText.setText(orderInfo.userList.get(0).car_user_type_desc);
						if ("0".equals(orderInfo.userList.get(0).car_user_sign)) {
							carUserSignText.setVisibility(View.GONE);
						} else {
							carUserSignText.setText("特约");

						}
						carUserPhoneText.setText(orderInfo.userList.get(0).car_user_phone);
						// 车牌号
						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_number)) {
							carNumberText.setVisibility(View.VISIBLE);
							carNumberText.setText(maskCarNumber(orderInfo.userList.get(0).car_number));
						} else {
							carNumberText.setVisibility(View.GONE);
						}
						carUserPriceText.setText("价格:" + orderInfo.userList.get(0).car_user_price + "元");
						if (!StringUtil.isBlank(orderInfo.userList.get(0).car_user_level)) {
							carUserLevelBar.setRating(Float.parseFloat(orderInfo.userList.get(0).car_user_level));
						}
					} else {
						dispatchInfo2Layout.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Handles the ids listed in the annotation. Every case except btn_right reads sourceInfo,
	 * which orderInfoCallback sets; the three screens started for a result share requestCode, and
	 * a returned id reloads the detail.
	 */
	@Override
	@OnClick({ R.id.bt_info_left, R.id.bt_info_center, R.id.bt_info_right, R.id.btn_call_phone, R.id.img_user_phone, R.id.btn_right, R.id.btn_left, R.id.tv_jizhuangxiang, R.id.img_user_phone })
	public void onClick(View v) {
		// The base class sees every click before the switch below runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_jizhuangxiang:// 集装箱跟踪
			Intent containerIntent = new Intent(activity, ContainerTrackingQueryActivity.class);
			// The tracking query screen receives this waybill's container and booking numbers.
			containerIntent.putExtra("cntrNo", sourceInfo.cntr_no);
			containerIntent.putExtra("bookingNo", sourceInfo.booking_no);
			startActivity(containerIntent);
			break;
		case R.id.bt_info_left:// 完善订舱号
			// Opens the booking-number screen for a result with the waybill id and current booking
			// number; a returned "goodssourceid" extra reloads the detail in onActivityResult.
			Intent completeDcInfoIntent = new Intent(activity, CompleteDingCangHaoActvity.class);
			completeDcInfoIntent.putExtra("orderID", sourceInfo.goods_source_id);
			completeDcInfoIntent.putExtra("bookingNo", sourceInfo.booking_no);
			startActivityForResult(completeDcInfoIntent, requestCode);
			break;
		case R.id.bt_info_center:
			Intent orderDongTaiActivityIntent = new Intent(activity, OrderDongTaiActivity.class);
			orderDongTaiActivityIntent.putExtra("publishTime", sourceInfo.publish_time);
			// bookingTime comes from the first driver when the list has entries and is an empty
			// string otherwise, so the extra is always present.
			if (sourceInfo.userList != null && sourceInfo.userList.size() > 0) {
				orderDongTaiActivityIntent.putExtra("bookingTime", sourceInfo.userList.get(0).booking_time);
			} else {
				orderDongTaiActivityIntent.putExtra("bookingTime", "");
			}
			orderDongTaiActivityIntent.putExtra("orderID", sourceInfo.goods_source_id);
			orderDongTaiActivityIntent.putExtra("goodsSourceCode", sourceInfo.goods_source_code);
			orderDongTaiActivityIntent.putExtra("statusDesc", sourceInfo.status_desc);
			orderDongTaiActivityIntent.putExtra("cntrNo", sourceInfo.cntr_no);
			orderDongTaiActivityIntent.putExtra("shipSealNo", sourceInfo.ship_seal_no);
			// carryType is the field copied from the last response; it holds the same value as
			// sourceInfo.carry_type after a load.
			orderDongTaiActivityIntent.putExtra("carrytype", carryType);
			startActivityForResult(orderDongTaiActivityIntent, requestCode);
			break;
		case R.id.bt_info_right:
			Intent priceManagerActivityIntent = new Intent(activity, PriceManagerActivity.class);
			// Price management receives the waybill id, amount and status and is started for a
			// result.
			priceManagerActivityIntent.putExtra("orderID", sourceInfo.goods_source_id);
			priceManagerActivityIntent.putExtra("amount", sourceInfo.amount);
			priceManagerActivityIntent.putExtra("status", sourceInfo.status);
			startActivityForResult(priceManagerActivityIntent, requestCode);
			break;
		case R.id.img_user_phone:
			GoodsSourceEntity itemInfo = new GoodsSourceEntity();
			// The photo opens the profile of the first driver entry, the one shown in the result
			// block; its id is converted to a string for GoodsSourceEntity.
			itemInfo.goods_user_id = String.valueOf(sourceInfo.userList.get(0).car_user_id);
			itemInfo.goods_user_name = sourceInfo.userList.get(0).car_user_name;
			Intent intent5 = new Intent(activity, GoodSourcePersonInfoActivity.class);
			intent5.putExtra("itemInfo", itemInfo);

			startActivity(intent5);
			break;
		case R.id.btn_call_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// from here; the number is the first driver's, matching the displayed one.
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + sourceInfo.userList.get(0).car_user_phone));

			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
			break;
		case R.id.btn_left:
			Intent i = new Intent(this, PublishGoodSourceActivity.class);
			i.putExtra("carrytype", carryType);
			// The whole sourceInfo entity travels as an extra together with carryType; putExtra
			// accepts it, so the entity type is Serializable or Parcelable.
			i.putExtra("allinfo", sourceInfo);
			startActivity(i);
			break;
		case R.id.btn_right:
			// Cancellation uses orderId from the launch intent, not sourceInfo.goods_source_id.
			cancelBooking(orderId);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any result for requestCode with data is considered, and a
		// non-blank "goodssourceid" extra loads that id, which can differ from orderId. A result
		// without data skips the reload.
		if (requestCode == this.requestCode && null != data) {
			if (!StringUtil.isBlank(data.getExtras().getString("goodssourceid"))) {
				loadOrderInfo(data.getExtras().getString("goodssourceid"));
			}

		}
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void refreshData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_order_info;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Posts the detail request for one waybill id without showing a wait dialog. The same URL is
	 * passed twice to postRequest, keys the callback and is used for the cancel call before
	 * posting; the body is the entity's toString output, and the reply is parsed into
	 * MyGoodsSourceInfoBackEntity before orderInfoCallback runs.
	 */
	private void loadOrderInfo(String goodSourceID) {
		MyGoodsSourceInfoEntity myGoodsSourceInfoEntity = new MyGoodsSourceInfoEntity();
		myGoodsSourceInfoEntity.goods_source_id = goodSourceID;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/myGoodsSourceInfo"), ApiUrls.buildUrl("resource/myGoodsSourceInfo"),
				myGoodsSourceInfoEntity.toString(), orderInfoCallback, MyGoodsSourceInfoBackEntity.class);
	}

	/**
	 * Shows a wait dialog whose back press cancels this request by its URL, then posts the
	 * cancellation for the given id; cancelBookingCallback closes the screen on success.
	 */
	private void cancelBooking(String goodSourceID) {
		showWaitDialog("", "加载数据中，请稍等...", cancelBookingCancelListener);

		CancelBookingEntity cancelBookingEntity = new CancelBookingEntity();
		cancelBookingEntity.goods_source_id = goodSourceID;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyGoodsSource"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/cancleMyGoodsSource"), ApiUrls.buildUrl("resource/cancleMyGoodsSource"),
				cancelBookingEntity.toString(), cancelBookingCallback, BaseBackEntity.class);
	}

	@Override
	public void onUserAction(int action, int curIndex) {
		selectedUserIndex = curIndex;
		if (action == 0) {
			// Action 0 indexes sourceInfo.userList while action 2 indexes userList; both hold the
			// same entries after a response, since orderInfoCallback copies the former into the
			// latter.
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + sourceInfo.userList.get(curIndex).car_user_phone));

			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
		} else if (action == 1) {
			MessageDialog md = new MessageDialog(activity);
			md.show();
			md.setTitle("温馨提示");
			// The dialog quotes the row's name and price, the same price later sent as deal_fee.
			md.setContent("是否与" + sourceInfo.userList.get(curIndex).car_user_name + " 以"
					+ sourceInfo.userList.get(curIndex).car_user_price + "元成交?\n注：一旦确定，将无法更改。");
			md.setOkText("确定");
			md.setCancelText("取消");
			md.setButtonBackgrounds(0, 0);
			md.setListener(confirmDialogListener);
		} else if (action == 2) {
			GoodsSourceEntity itemInfo = new GoodsSourceEntity();
			itemInfo.goods_user_id = String.valueOf(userList.get(curIndex).car_user_id);
			itemInfo.goods_user_name = userList.get(curIndex).car_user_name;
			Intent intent5 = new Intent(activity, GoodSourcePersonInfoActivity.class);
			intent5.putExtra("itemInfo", itemInfo);

			startActivity(intent5);
		}
	}

	/**
	 * Posts the deal for one waybill and driver at the given fee behind a wait dialog whose back
	 * press cancels the request; confirmDealCallback reloads the detail on success so the screen
	 * shows the server's new state.
	 */
	private void confirmDeal(Long goods_source_id, Long driver_user_id, String deal_fee) {
		showWaitDialog("", "数据提交中，请稍等...", confirmDealCancelListener);

		GoodsSourceConfirmEntity goodsSourceConfirmEntity = new GoodsSourceConfirmEntity();
		goodsSourceConfirmEntity.goods_source_id = goods_source_id;
		goodsSourceConfirmEntity.driver_user_id = driver_user_id;
		goodsSourceConfirmEntity.deal_fee = deal_fee;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/goodsSourceConfirm"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/goodsSourceConfirm"), ApiUrls.buildUrl("resource/goodsSourceConfirm"),
				goodsSourceConfirmEntity.toString(), confirmDealCallback, GoodsSourceConfirmBackEntity.class);
	}

	/**
	 * States 0, 1 and 2 show the no-data view and pass the number to it; 3 hides it; any other
	 * number changes nothing.
	 */
	private void showViewState(int state) {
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

	/**
	 * A retry always reloads the launch-intent orderId, even after a result reload switched to
	 * another id.
	 */
	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			loadOrderInfo(orderId);

		}
	};

	/**
	 * which == 1 is the confirm button; the row comes from selectedUserIndex set in onUserAction.
	 * goods_source_id is a string parsed to a Long, e.g. "1024" becomes 1024L, and the row's price
	 * string is sent as the deal fee.
	 */
	private BaseDialog.OnDialogClickListener confirmDialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String a) {
			if (which == 1) {
				confirmDeal(Long.parseLong(sourceInfo.goods_source_id), sourceInfo.userList.get(selectedUserIndex).car_user_id,
						sourceInfo.userList.get(selectedUserIndex).car_user_price);
			}
		}

	};

	/**
	 * Result handler for loadOrderInfo, registered under the same URL the request uses.
	 */
	private RequestCallback<MyGoodsSourceInfoBackEntity> orderInfoCallback = new RequestCallback<MyGoodsSourceInfoBackEntity>(
			ApiUrls.buildUrl("resource/myGoodsSourceInfo")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			// A network error shows a toast and switches the no-data view to state 1, leaving any
			// detail already rendered untouched.
			showViewState(1);
		}

		@Override
		public void handleResponse(MyGoodsSourceInfoBackEntity response) {
			dismissDialog();

			// Success needs a response object, requestSuccess true and non-null data; anything
			// else shows state 2. userList is cleared before being refilled so a reload never
			// appends to the old entries, and it is refilled before showOrderInfo binds the
			// adapter over it.
			if (null != response && response.requestSuccess(activity, true) && null != response.data) {
				userList.clear();
				if (null != response.data.userList && response.data.userList.size() > 0) {
					userList.addAll(response.data.userList);
				}

				// sourceInfo and carryType are replaced only here, so they always describe the
				// last successful response.
				sourceInfo = response.data;
				carryType = response.data.carry_type;
				showViewState(3);
				showOrderInfo(sourceInfo);
			} else {
				showViewState(2);
			}

		}
	};
	private RequestCallback<BaseBackEntity> cancelBookingCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/cancleMyGoodsSource")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();

			// On success a toast is shown, RESULT_OK goes back to the caller and the screen
			// closes; an unsuccessful response only dismisses the dialog here.
			if (null != response && response.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "取消成功");
				setResult(Activity.RESULT_OK);
				onBackPressed();
			}

		}
	};

	/**
	 * Back-press listener that cancels a pending detail request by its URL.
	 */
	private LoadingDialog.BackPressedListener orderInfoCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceInfo"));

		}
	};
	/**
	 * Wired to the cancellation wait dialog in cancelBooking; a back press drops the pending
	 * cancellation request.
	 */
	private LoadingDialog.BackPressedListener cancelBookingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyGoodsSource"));

		}
	};

	private RequestCallback<GoodsSourceConfirmBackEntity> confirmDealCallback = new RequestCallback<GoodsSourceConfirmBackEntity>(ApiUrls.buildUrl("resource/goodsSourceConfirm")) {

		@Override
		public void handleResponse(GoodsSourceConfirmBackEntity response) {
			dismissDialog();

			// requestSuccess here also receives the server's msg; on success the detail is
			// reloaded with orderId so status and driver block update.
			if (null != response && response.requestSuccess(activity, response.msg, true)) {
				ToastUtils.showToast(activity, "运单成交成功，请联系司机操作运单");
				loadOrderInfo(orderId);
			}

		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * Wired to the deal wait dialog in confirmDeal; a back press drops the pending deal request.
	 */
	private LoadingDialog.BackPressedListener confirmDealCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/goodsSourceConfirm"));

		}
	};

	// Masks the last character of the first half and the first character of the second half
	private String maskCarNumber(String carNumberString) {
		String tempString = "";

		// An empty input returns an empty string; the callers pass only non-blank plates.
		if (StringUtil.isEqual("", carNumberString)) {
			return tempString;
		}

		// The split point is length / 2, so for an odd length the second half is the longer one:
		// "AB12345" (7) gives first half "AB1" → "AB*" and second half "2345" → "*345", producing
		// "AB**345" with the length unchanged.
		int length = carNumberString.length();
		String prefixString = carNumberString.substring(0, length / 2);
		prefixString = prefixString.substring(0, prefixString.length() - 1) + "*";
		String reString = carNumberString.substring(length / 2, length);
		reString = "*" + reString.substring(1, reString.length());
		tempString = prefixString + reString;
		return tempString;
	}

	/**
	 * Pay-style dictionary entries, filled once in initViews and read by showOrderInfo.
	 */
	List<DictionaryEntity> dictionaryList = new ArrayList<DictionaryEntity>();
	/**
	 * Driver entries of the last successful response, passed to each new CarUserAdapter and
	 * indexed by onUserAction for action 2.
	 */
	private List<GoodsSourceInfoEntity> userList = new ArrayList<GoodsSourceInfoEntity>();
	/**
	 * Row index chosen in onUserAction, read when the confirm dialog is accepted.
	 */
	private int selectedUserIndex = 0;

}
