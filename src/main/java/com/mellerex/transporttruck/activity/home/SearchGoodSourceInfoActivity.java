/*
 * Shows the details of one goods source passed in the intent extra "item". It fills the screen
 * from that object and from dictionary tables, then posts a request whose reply adds the user's
 * own quote to the price line. The goodsSource field is shared by binding, click handling and both
 * network callbacks. Its booking_flag decides whether the accept button opens the accept dialog
 * for result 1001 or posts a cancel request. Both the accepted result and a successful cancel call
 * setResult(RESULT_OK) so the calling screen can react.
 */
package com.mellerex.transporttruck.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.message.NotifyPersonInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhoneUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.MyGoodPublishAllCarEntity;
import com.mellerex.transporttruck.entity.home.GetAcceptOrderResultEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoBackEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.CancelBookingEntity;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面-搜索结果-货源详情界面
 */
@SuppressLint("NewApi")
public class SearchGoodSourceInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.tv_v_dun)
	private TextView containerInfoText;
	@ViewInject(R.id.tv_daoChangTime)
	private TextView arrivalTimeText;
	@ViewInject(R.id.tv_zhuangHuoTime)
	private TextView loadingTimeText;
	@ViewInject(R.id.tv_freeTime)
	private TextView unloadingTimeText;
	@ViewInject(R.id.tv_remark)
	private TextView remarkText;
	@ViewInject(R.id.tv_first_price)
	private TextView firstPriceText;
	@ViewInject(R.id.iv_person_img)
	private CircleImageView personImage;
	@ViewInject(R.id.img_peichang)
	private ImageView peichangCheckImage;
	@ViewInject(R.id.ll_look_info)
	private LinearLayout lookInfoLayout;
	@ViewInject(R.id.ll_accept)
	private LinearLayout acceptLayout;
	private MyGoodPublishAllCarEntity myPublishEntity;
	/**
	 * Set once in initViews from the intent. It is read by binding, clicks and callbacks, and
	 * onActivityResult changes its booking_flag to "1" after a successful accept.
	 */
	GoodsSourceEntity goodsSource;
	/**
	 * Loaded from the CARRY_TYPE dictionary in initViews before any binding uses it.
	 */
	List<DictionaryEntity> carryTypes;// 承载方式list，用于由code取承载方式名称

	@ViewInject(R.id.bt_accept)
	private Button acceptButton;// 接单-取消接单
	@ViewInject(R.id.ll_v1)
	private LinearLayout layoutV1;
	@ViewInject(R.id.ll_v2)
	private LinearLayout layoutV2;
	@ViewInject(R.id.ll_v3)
	private LinearLayout layoutV3;
	@ViewInject(R.id.ll_v4)
	private LinearLayout layoutV4;
	@ViewInject(R.id.ll_v5)
	private LinearLayout layoutV5;
	@ViewInject(R.id.ll_liChengShu)
	private LinearLayout mileageLayout;
	@ViewInject(R.id.ll_yuWoJuLi)
	private LinearLayout distanceLayout;
	@ViewInject(R.id.tv_person_name)
	private TextView personNameText;
	@ViewInject(R.id.tv_person_shenfen)
	private TextView personTypeText;
	@ViewInject(R.id.tv_is_sign)
	private TextView signText;
	@ViewInject(R.id.tv_accept_and_offer)
	private TextView acceptAndOfferText;
	@ViewInject(R.id.bt_stars)
	private RatingBar starsRating;

	@ViewInject(R.id.tv_zhuangHuoDi)
	private TextView loadingPlaceText;
	@ViewInject(R.id.tv_zhuangXieDi)
	private TextView loadingAddressText;
	@ViewInject(R.id.tv_xieZaiDi)
	private TextView unloadingPlaceText;
	@ViewInject(R.id.tv_tiGuiDi)
	private TextView getPlaceText;
	@ViewInject(R.id.tv_huanGuiDi)
	private TextView backPlaceText;
	@ViewInject(R.id.tv_liChengShu)
	private TextView mileageText;
	@ViewInject(R.id.tv_yuWoJuLi)
	private TextView distanceText;

	/**
	 * Only the ll_peichang click flips this flag, and the flag only decides which checkbox icon is
	 * shown.
	 */
	private boolean peichangChecked = false;
	/**
	 * Replaced in initViews by the PAY_STYLE_TYPE dictionary rows and used to turn
	 * goodsSource.pay_style into a display name.
	 */
	List<DictionaryEntity> paymentStyles = new ArrayList<DictionaryEntity>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_search_good_source_info;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);

		setTitle("货源详情");
		goodsSource = (GoodsSourceEntity) getIntent().getSerializableExtra("item");// serializable序列化
		// The cache and dictionary reads run before the null check below, so they happen even when
		// the screen closes at once.
		myPublishEntity = CacheUtil.getObject2(activity, AppConstants.publishGoodsAllCarKey,
				MyGoodPublishAllCarEntity.class);
		carryTypes = DictionaryTbService.queryAll(activity, "CARRY_TYPE");
		paymentStyles = DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE");

		// With no "item" extra the screen backs out, and nothing is bound or requested.
		if (goodsSource == null) {
			onBackPressed();
			return;
		}
		// The item counts as gone only when both the id and the carry type are empty. If just one
		// is empty, binding still goes ahead.
		if (TextUtils.isEmpty(goodsSource.goods_source_id) && TextUtils.isEmpty(goodsSource.carry_type)) {
			finish();
			Toast.makeText(SearchGoodSourceInfoActivity.this, "该单已经不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// 绑定货源详情
		bindGoodsSourceInfo();
	}

	private void bindGoodsSourceInfo() {
		// Binding is all local except the request started at the end, whose reply rewrites
		// firstPriceText.
		personImage.loadImage(goodsSource.goods_user_photo);
		personNameText.setText(goodsSource.goods_user_name);
		String price = "";
		if (!StringUtils.isEmpty(goodsSource.first_fee)) {
			price = "意向价格: " + goodsSource.first_fee;
		} else {
			price = "意向价格：未提供";
		}
		firstPriceText.setText(price);
		if (!StringUtil.isBlank(goodsSource.goods_user_type)) {
			DictionaryEntity ent = DictionaryTbService.queryOne(activity, goodsSource.goods_user_type,
					"USER_TYPE");
			personTypeText.setText("[" + ent.dict_name + "]");
		}
		if (!StringUtil.isBlank(goodsSource.goods_user_sign)) {
			// "0" clears the text and icon, and any other non-blank value shows the badge. A blank
			// value leaves the layout's default untouched.
			if ("0".equals(goodsSource.goods_user_sign)) {// 不是特约会员，不显示图标
				signText.setText("");
				signText.setCompoundDrawables(null, null, null, null);
			} else {
				signText.setText("特约");
				Drawable leftD = getResources().getDrawable(R.drawable.icon_person_honor);
				signText.setCompoundDrawablesWithIntrinsicBounds(leftD, null, null, null);
			}
		}
		// For example, rec_num 3 and pub_num 5 give "接单(3)  发货(5)".
		acceptAndOfferText.setText("接单(" + goodsSource.rec_num + ")" + "  发货(" + goodsSource.pub_num + ")");
		if (!StringUtils.isEmpty(goodsSource.goods_user_level)) {
			// The level string is parsed as a float, so "4.5" sets the bar to four and a half
			// stars.
			starsRating.setRating(Float.parseFloat(goodsSource.goods_user_level));
		}
		// Carry type 1, 2 or 3 picks which detail rows and which one of the three time labels are
		// visible. Any other value keeps the layout's defaults. The mileage row shown here is
		// decided again further down by whether mileage has a value.
		if ("1".equals(goodsSource.carry_type)) {

			layoutV1.setVisibility(View.GONE);
			layoutV2.setVisibility(View.VISIBLE);
			layoutV3.setVisibility(View.GONE);
			layoutV4.setVisibility(View.VISIBLE);
			layoutV5.setVisibility(View.VISIBLE);

			mileageLayout.setVisibility(View.VISIBLE);
			arrivalTimeText.setVisibility(View.VISIBLE);
			loadingTimeText.setVisibility(View.GONE);
			unloadingTimeText.setVisibility(View.GONE);

		} else if ("2".equals(goodsSource.carry_type)) {

			layoutV1.setVisibility(View.VISIBLE);
			layoutV2.setVisibility(View.GONE);
			layoutV3.setVisibility(View.VISIBLE);
			layoutV4.setVisibility(View.GONE);
			layoutV5.setVisibility(View.GONE);

			mileageLayout.setVisibility(View.VISIBLE);
			arrivalTimeText.setVisibility(View.GONE);
			loadingTimeText.setVisibility(View.VISIBLE);
			unloadingTimeText.setVisibility(View.GONE);

		} else if ("3".equals(goodsSource.carry_type)) {

			layoutV1.setVisibility(View.GONE);
			layoutV2.setVisibility(View.GONE);
			layoutV3.setVisibility(View.GONE);
			layoutV4.setVisibility(View.VISIBLE);
			layoutV5.setVisibility(View.VISIBLE);

			mileageLayout.setVisibility(View.VISIBLE);
			arrivalTimeText.setVisibility(View.GONE);
			loadingTimeText.setVisibility(View.GONE);
			unloadingTimeText.setVisibility(View.VISIBLE);
		}
		String carry_type = goodsSource.carry_type;// 承载方式
		// Looks up the display name for the carry-type code in carryTypes. That name is appended
		// in brackets to the loading place and, for type 3, to the pickup place.
		String carryType = DictionaryTbService.getNameFromDictionaryCode(carryTypes, carry_type);// 承载方式code~~文字
		loadingPlaceText.setText(goodsSource.loading_place + "(" + carryType + ")");
		loadingAddressText.setText(goodsSource.loading_place + "(" + carryType + ")");
		unloadingPlaceText.setText(goodsSource.unloading_place);
		if ("3".equals(goodsSource.carry_type)) {
			getPlaceText.setText(goodsSource.get_place + "(" + carryType + ")");
		} else {// 提柜地
			getPlaceText.setText(goodsSource.get_place);
		}

		backPlaceText.setText(goodsSource.back_place);

		// The literal text "null" counts as missing as well as a blank value, so the row is hidden
		// in both cases.
		if (!StringUtil.isBlank(goodsSource.mileage) && !"null".equals(goodsSource.mileage)) {// 里程数
			mileageText.setText(goodsSource.mileage);
			mileageLayout.setVisibility(View.VISIBLE);
		} else {
			mileageLayout.setVisibility(View.GONE);
		}

		if (!StringUtil.isBlank(goodsSource.distance) && !"null".equals(goodsSource.distance)) {// 与我距离
			distanceText.setText(goodsSource.distance);
			distanceLayout.setVisibility(View.VISIBLE);
		} else {
			distanceLayout.setVisibility(View.GONE);
		}

		// All three labels use loading_time, and the carry-type branch above makes only one of
		// them visible. The time is shown only if splitting on one space gives exactly two parts.
		// A one-part or null value leaves just the label prefix.
		arrivalTimeText.setText("到厂时间: "
				+ (goodsSource.loading_time != null && goodsSource.loading_time.split(" ").length == 2 ? goodsSource.loading_time
						: ""));
		loadingTimeText.setText("装货时间: "
				+ (goodsSource.loading_time != null && goodsSource.loading_time.split(" ").length == 2 ? goodsSource.loading_time
						: ""));
		unloadingTimeText.setText("提柜时间: "
				+ (goodsSource.loading_time != null && goodsSource.loading_time.split(" ").length == 2 ? goodsSource.loading_time
						: ""));

		Log.i("wan", "-----qing :" + goodsSource.clearance_type);

		// Matches on either the exact 20-foot description or container_type "1". The first three
		// characters of the description are then shown, so that description becomes "20尺".
		if ("20尺（需要拼孖柜的请选此项）".equals(goodsSource.container_type_desc)
				|| "1".equals(goodsSource.container_type)) {
			String containerTypeShort = goodsSource.container_type_desc.substring(0, 3);
			String containerTypeTiShi = "";
			// Clearance code "1" and code "2" each add their own word, and any other code adds
			// nothing. The line then reads as type, clearance word, weight and payment name, for
			// example "20尺 清关  <weight>  <payment>".
			if ("1".equals(goodsSource.clearance_type)) {
				containerTypeTiShi = "清关";
			} else if ("2".equals(goodsSource.clearance_type)) {
				containerTypeTiShi = "转关";
			}
			containerInfoText.setText(containerTypeShort + " " + containerTypeTiShi + "  " + goodsSource.weight + "  "
					+ DictionaryTbService.getNameFromDictionaryCode(paymentStyles, goodsSource.pay_style));
		} else {
			String containerTypeTiShi = "";
			if ("1".equals(goodsSource.clearance_type)) {
				containerTypeTiShi = "清关";
			} else if ("2".equals(goodsSource.clearance_type)) {
				containerTypeTiShi = "转关";
			}
			containerInfoText.setText(goodsSource.container_type_desc + " " + containerTypeTiShi + "  "
					+ goodsSource.weight + "  "
					+ DictionaryTbService.getNameFromDictionaryCode(paymentStyles, goodsSource.pay_style));
		}

		// Same blank-or-"null" rule as mileage and distance, with "无" shown when there is no
		// remark.
		if (!StringUtil.isBlank(goodsSource.remark) && !"null".equals(goodsSource.remark)) {
			remarkText.setText("备注：" + goodsSource.remark);
		} else {
			remarkText.setText("备注：无");
		}

		// Only "0" counts as not booked. Any other value, null included, shows the booked state
		// with the cancel label and the look-info row.
		if ("0".equals(goodsSource.booking_flag)) {
			// 是否预定，0表示未预订，1表示已预订
			lookInfoLayout.setVisibility(View.GONE);
			acceptButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_small_greey_selector));
			acceptButton.setText("接单");
		} else {
			lookInfoLayout.setVisibility(View.VISIBLE);
			acceptButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_big_yellow_selector));
			acceptButton.setText("取消接单");
		}
		// Runs after the local fields are bound. Its callback replaces the price text set above.
		loadGoodsSourceInfo(goodsSource.goods_source_id);
	}

	@OnClick({ R.id.ll_peichang, R.id.iv_person_img, R.id.bt_info_left, R.id.bt_info_right, R.id.bt_accept,
			R.id.img_user_phone })
	@Override
	public void onClick(View view) {
		// The base class handles the click first, and then the switch handles the ids listed in
		// @OnClick.
		super.onClick(view);

		switch (view.getId()) {
		case R.id.bt_info_left:
			// 打电话
			PhoneUtil.dial(activity, goodsSource.goods_user_phone);
			break;
		case R.id.bt_info_right:
			// 发短信
			PhoneUtil.sendSms(activity, "我要发短信", goodsSource.goods_user_phone);
			break;
		case R.id.img_user_phone:
			// Starts the screen with no extras, so nothing about this goods source is passed on.
			Intent intent2 = new Intent(activity, NotifyPersonInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_person_img:
			if (goodsSource != null) {
				Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
				intent.putExtra("itemInfo", goodsSource);
				startActivity(intent);
			}
			break;
		case R.id.bt_accept:
			// booking_flag picks the path. Request code 1001 must match the check in
			// onActivityResult, or an accepted order would not update this screen.
			if ("0".equals(goodsSource.booking_flag)) {
				Intent intent1 = new Intent(activity, AcceptOrderDialogActivity.class);
				intent1.putExtra("orderID", goodsSource.goods_source_id);
				intent1.putExtra("itemInfo", goodsSource);
				startActivityForResult(intent1, 1001);
			} else {
				cancelBooking(goodsSource.goods_source_id);
			}
			break;
		case R.id.ll_peichang:
			// A purely local toggle: nothing here sends or stores the checked state.
			peichangChecked = !peichangChecked;
			if (peichangChecked) {
				peichangCheckImage.setImageResource(R.drawable.icon_check_box_check);
			} else {
				peichangCheckImage.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1001 counts. Any other result leaves the screen and
		// booking_flag unchanged.
		if (RESULT_OK == resultCode) {
			if (requestCode == 1001) {
				lookInfoLayout.setVisibility(View.VISIBLE);
				acceptButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_big_yellow_selector));
				acceptButton.setText("取消接单");
				// Setting the flag to "1" sends the next bt_accept tap down the cancel path
				// without reloading the item.
				goodsSource.booking_flag = "1";
				// Tells the calling screen that the booking changed when this screen closes.
				setResult(RESULT_OK);
			}
		}

	}

	/**
	 * 取消接单
	 */
	private void cancelBooking(String goods_source_id) {
		// An empty id sends nothing and shows no message.
		if (!StringUtils.isEmpty(goods_source_id)) {
			CancelBookingEntity entity = new CancelBookingEntity();
			entity.goods_source_id = goods_source_id;
			// cancelRequest gets the same URL that postRequest and cancelOrderCallback use before
			// the new cancel request is posted.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderGoods"));
			NetworkRequest.postRequest(Request.Method.POST, // 取消订单
					ApiUrls.buildUrl("resource/cancleMyOrderGoods"),
					ApiUrls.buildUrl("resource/cancleMyOrderGoods"), entity.toString(), cancelOrderCallback,
					GetAcceptOrderResultEntity.class);
		}
	}

	/**
	 * Handles the cancel reply. The second argument to requestSuccess is true here and false in
	 * recGoodsInfoCallback.
	 */
	private RequestCallback<GetAcceptOrderResultEntity> cancelOrderCallback = new RequestCallback<GetAcceptOrderResultEntity>(
			ApiUrls.buildUrl("resource/cancleMyOrderGoods")) {

		@Override
		public void handleResponse(GetAcceptOrderResultEntity result) {
			if (result != null && result.requestSuccess(activity, true)) {
				ToastUtils.showToast(SearchGoodSourceInfoActivity.this.activity, "取消成功");
				lookInfoLayout.setVisibility(View.GONE);
				// INVISIBLE keeps the accept row's space in the layout while hiding the button, so
				// it cannot be tapped again before the screen closes.
				acceptLayout.setVisibility(View.INVISIBLE);
				// setResult runs before onBackClick because onBackClick calls onBackPressed and
				// closes this screen.
				setResult(RESULT_OK);
				onBackClick();
			} else {
				ToastUtils.showToast(SearchGoodSourceInfoActivity.this.activity, "取消失败");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// A network error gives the same toast as a failed reply, and the booked state stays
			// shown.
			ToastUtils.showToast(SearchGoodSourceInfoActivity.this.activity, "取消失败");
		}
	};

	/**
	 * 查询货源的意向价格及我的报价等信息
	 */
	public void loadGoodsSourceInfo(String goods_source_id) {
		// The wait dialog is dismissed in both handleResponse and handleError, so every finished
		// request closes it.
		showWaitDialog("", "加载数据中，请稍等...", null);
		GetRecGoodsInfoEntity entity = new GetRecGoodsInfoEntity();
		entity.goods_source_id = goods_source_id;
		// The same URL goes to cancelRequest, to postRequest and to recGoodsInfoCallback.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getRecGoodsInfo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/getRecGoodsInfo"),
				ApiUrls.buildUrl("resource/getRecGoodsInfo"), entity.toString(), recGoodsInfoCallback,
				GetRecGoodsInfoBackEntity.class);
	}

	private RequestCallback<GetRecGoodsInfoBackEntity> recGoodsInfoCallback = new RequestCallback<GetRecGoodsInfoBackEntity>(
			ApiUrls.buildUrl("resource/getRecGoodsInfo")) {

		@Override
		public void handleResponse(GetRecGoodsInfoBackEntity result) {// 货源详情返回
			dismissDialog();
			// A failed or empty reply closes the dialog but leaves the price text from binding and
			// shows no message.
			if (result != null && result.data != null && result.requestSuccess(activity, false)) {
				String price = "";
				// The price line is rebuilt from first_fee rather than appended to the old text,
				// so a repeated reply does not add the quote twice. With first_fee "800" and
				// second_fee "750" it reads "意向价格: 800    我的报价:750".
				if (!StringUtils.isEmpty(goodsSource.first_fee)) {
					price = "意向价格: " + goodsSource.first_fee;
				} else {
					price = "意向价格：未提供";
				}
				if (!StringUtil.isBlank(result.data.second_fee)) {
					price += "    我的报价:" + result.data.second_fee;
				}
				firstPriceText.setText(price);// 意向价格
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// Unlike a failed reply, a network error shows the shared request-error string.
			ToastUtils.showToast(SearchGoodSourceInfoActivity.this.activity,
					AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

}
