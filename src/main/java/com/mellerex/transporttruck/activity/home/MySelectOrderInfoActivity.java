/*
 * Shows one transport order to the truck owner and moves it through its steps: start, add
 * material, arrive, leave and done. initViews takes the goods source id from the intent and calls
 * loadGoodsInfo. Its callback stores goodsOrder, fills the screen through bindOrderInfo, then
 * calls loadHistory; that history is sorted into stage order and turns the step buttons on and
 * off. The arrive and leave steps need a photo: showPhotoDialog opens the picker, onActivityResult
 * decodes the image, uploadPhoto posts it, and the upload callback sends the confirmation that
 * currentPhotoName selects. Every confirmation callback reloads the history, and the flags
 * hasArrived, hasLeft and buliaoFlag are set while that history is applied; onClick reads them.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.affairs.ContainerTrackingQueryActivity;
import com.mellerex.transporttruck.activity.message.NotifyPersonInfoActivity;
import com.mellerex.transporttruck.adapter.OrderPositionAdapter;
import com.mellerex.transporttruck.adapter.SelectOrderInfoAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.GoodPublishAllCarEntity;
import com.mellerex.transporttruck.entity.MyGoodPublishAllCarEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.ArriveComfirmReq;
import com.mellerex.transporttruck.entity.home.BeginTransportComfirmReq;
import com.mellerex.transporttruck.entity.home.CarOwnerOrderRiderEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerOrderRiderResultEntity;
import com.mellerex.transporttruck.entity.home.DoneConfirmEntity;
import com.mellerex.transporttruck.entity.home.GetAcceptOrderResultEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoBackEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.HisListEntity;
import com.mellerex.transporttruck.entity.home.LeaveComfirmReq;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.entity.home.OperateHisListBaseEntity;
import com.mellerex.transporttruck.entity.home.OperateHisListEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.login.UploadBackEntity;
import com.mellerex.transporttruck.entity.login.UploadEntity;
import com.mellerex.transporttruck.entity.mine.CancelBookingEntity;
import com.mellerex.transporttruck.entity.mine.DriverListEntitiy;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.entity.mine.GetDriverListBackEntitiy;
import com.mellerex.transporttruck.listener.ResultCallback;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhoneUtil;
import com.mellerex.transporttruck.util.PhotoHelper;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;
import com.mellerex.transporttruck.view.dialog.SelectCarTeamDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the title-bar back listener through ActivityCallback, and as the ResultCallback handed
 * to the adapters that bindOrderInfo builds.
 */
public class MySelectOrderInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, ResultCallback {

	@ViewInject(R.id.tv_person_name)
	private TextView personNameText;
	@ViewInject(R.id.tv_person_shenfen)
	private TextView personIdentityText;
	@ViewInject(R.id.tv_is_sign)
	private TextView signText;
	@ViewInject(R.id.tv_accept_and_offer)
	private TextView acceptOfferText;
	@ViewInject(R.id.bt_stars)
	private RatingBar starRatingBar;

	@ViewInject(R.id.tv_zhuangHuoDi)
	private TextView loadingPlaceText;
	@ViewInject(R.id.tv_zhuangXieDi)
	private TextView loadingDropPlaceText;
	@ViewInject(R.id.tv_xieZaiDi)
	private TextView unloadingPlaceText;
	@ViewInject(R.id.tv_tiGuiDi)
	private TextView pickupPlaceText;
	@ViewInject(R.id.tv_huanGuiDi)
	private TextView returnPlaceText;
	@ViewInject(R.id.tv_liChengShu)
	private TextView mileageText;
	@ViewInject(R.id.tv_v_dun)
	private TextView containerTypeText;
	@ViewInject(R.id.tv_daoChangTime)
	private TextView arriveTimeText;
	@ViewInject(R.id.tv_zhuangHuoTime)
	private TextView loadingTimeText;
	@ViewInject(R.id.tv_freeTime)
	private TextView pickupTimeText;
	@ViewInject(R.id.tv_price)
	private TextView firstFeeText;
	@ViewInject(R.id.tv_second_fee)
	private TextView secondFeeText;
	@ViewInject(R.id.tv_highSpeedPrice)
	private TextView highSpeedFeeText;
	@ViewInject(R.id.tv_yaYePrice)
	private TextView overNightFeeText;
	@ViewInject(R.id.tv_totalPrice)
	private TextView totalAmountText;
	@ViewInject(R.id.tv_remark)
	private TextView remarkText;
	@ViewInject(R.id.iv_person_img)
	private CircleImageView personPhotoView;

	@ViewInject(R.id.sv_content)
	private ScrollView contentScrollView;
	@ViewInject(R.id.bt_call_phone)
	private Button callPhoneButton;
	@ViewInject(R.id.bt_select_man)
	private Button selectDriverButton;

	@ViewInject(R.id.tv_jizhuangxiang)
	private TextView containerTrackingText;

	@ViewInject(R.id.v_line_top6)
	private View topLine6;
	@ViewInject(R.id.v_line_bottom6)
	private View bottomLine6;
	@ViewInject(R.id.img_position6)
	private ImageView positionIcon6;
	@ViewInject(R.id.tv_name6)
	private TextView nameText6;
	@ViewInject(R.id.tv_time6)
	private TextView timeText6;
	@ViewInject(R.id.btn_position6)
	private Button positionButton6;
	@ViewInject(R.id.v_line_top7)
	private View topLine7;
	@ViewInject(R.id.v_line_bottom7)
	private View bottomLine7;
	@ViewInject(R.id.img_position7)
	private ImageView positionIcon7;
	@ViewInject(R.id.tv_name7)
	private TextView nameText7;
	@ViewInject(R.id.tv_time7)
	private TextView timeText7;
	@ViewInject(R.id.btn_position7)
	private Button positionButton7;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	/**
	 * Built in bindOrderInfo for carry types "1" and "2", with selectedCarEntity and this activity
	 * as its listener.
	 */
	private SelectOrderInfoAdapter carAdapter;
	/**
	 * Built in bindOrderInfo only for carry type "3"; the same activity is set as its action
	 * listener.
	 */
	private OrderPositionAdapter goodsAdapter;
	/**
	 * Read from the local cache in initViews; its publishAllCars list is searched for the entry
	 * whose id equals the order's carry_type.
	 */
	private MyGoodPublishAllCarEntity publishCarsEntity;
	/**
	 * The publishAllCars entry whose id equals goodsOrder.carry_type. It stays null when no entry
	 * matches or when goodsOrder is not yet loaded, and it is passed as-is to whichever adapter is
	 * built.
	 */
	private GoodPublishAllCarEntity selectedCarEntity;

	private PhotoHelper queryHelper;

	@ViewInject(R.id.tv_jizhuangxianghao)
	private TextView cntrNoText;
	@ViewInject(R.id.tv_fengtiaohao)
	private TextView sealNoText;
	@ViewInject(R.id.tv_dingcanghao)
	private TextView bookingNoText;

	@ViewInject(R.id.ll_status)
	private LinearLayout statusLayout;
	@ViewInject(R.id.ll_look_info)
	private LinearLayout lookInfoLayout;
	@ViewInject(R.id.ll_accept)
	private LinearLayout acceptLayout;
	@ViewInject(R.id.v_line_bottom3)
	private View bottomLine3;
	@ViewInject(R.id.img_position3)
	private ImageView positionIcon3;
	@ViewInject(R.id.tv_name3)
	private TextView nameText3;
	@ViewInject(R.id.tv_time3)
	private TextView timeText3;
	@ViewInject(R.id.btn_position3)
	private Button positionButton3;

	@ViewInject(R.id.ll_buliao)
	private LinearLayout buliaoLayout;
	@ViewInject(R.id.v_line_top4)
	private View topLine4;
	@ViewInject(R.id.v_line_bottom4)
	private View bottomLine4;
	@ViewInject(R.id.img_position4)
	private ImageView positionIcon4;
	@ViewInject(R.id.tv_name4)
	private TextView nameText4;
	@ViewInject(R.id.tv_time4)
	private TextView timeText4;
	@ViewInject(R.id.btn_position4)
	private Button positionButton4;

	@ViewInject(R.id.ll_daochangqueren)
	private LinearLayout arriveConfirmLayout;
	@ViewInject(R.id.v_line_top5)
	private View topLine5;
	@ViewInject(R.id.v_line_bottom5)
	private View bottomLine5;
	@ViewInject(R.id.img_position5)
	private ImageView positionIcon5;
	@ViewInject(R.id.tv_name5)
	private TextView nameText5;
	@ViewInject(R.id.tv_time5)
	private TextView timeText5;
	@ViewInject(R.id.btn_position5)
	private Button positionButton5;

	@ViewInject(R.id.ll_lichangqueren)
	private LinearLayout leaveConfirmLayout;

	/**
	 * Reloaded from the cache on every tap of the select-driver button, so driverSelectListener
	 * indexes into the list as it was when the dialog opened.
	 */
	GetDriverListBackEntitiy driverListResult;

	/**
	 * Read from the cache together with the driver list when the select-driver button is tapped.
	 */
	GetCarListBackEntity carListResult;
	public static String arriveConfirmPhotoName = "daochangequeren.jpg";
	public static String leaveConfirmPhotoName = "lichangequeren.jpg";
	/**
	 * 订单信息
	 */
	public MyOrderGoodsEntity goodsOrder;
	/**
	 * Holds the last history response that passed requestSuccess; it is replaced on each
	 * successful load.
	 */
	public OperateHisListBaseEntity hisListResult;
	/**
	 * 选择的司机用户id
	 */
	String selectedDriverUserId;

	@ViewInject(R.id.ll_zhuangHuoDi)
	private LinearLayout loadingPlaceLayout;
	@ViewInject(R.id.ll_zhuangXieDi)
	private LinearLayout loadingDropLayout;
	@ViewInject(R.id.ll_xieZaiDi)
	private LinearLayout unloadingLayout;
	@ViewInject(R.id.ll_tiGuiDi)
	private LinearLayout pickupLayout;
	@ViewInject(R.id.ll_huanGuiDi)
	private LinearLayout returnLayout;
	@ViewInject(R.id.ll_liChengShu)
	private LinearLayout mileageLayout;
	@ViewInject(R.id.tv_order_num)
	private TextView orderNumText;
	@ViewInject(R.id.tv_publish_time)
	private TextView publishTimeText;
	private String placeholderText = "";

	/**
	 * Holds the filtered, stage-ordered history. It is cleared and refilled in place on each
	 * successful load, and the arrive and leave buttons scan it for the photo URL to show.
	 */
	private List<HisListEntity> hisList = new ArrayList<HisListEntity>();
	/**
	 * Created anew each time the photo dialog is confirmed. Both photo branches of
	 * onActivityResult (101 and 102) dereference it, so those results expect showPhotoDialog to
	 * have run first.
	 */
	PhotoHelper uploadHelper = null;
	/**
	 * 照片Bitmap
	 */
	private Bitmap photoBitmap = null;

	// 将内容滚动到顶部
	private Handler scrollHandler = new Handler() {

		// The message's what value (100 in initViews) is ignored; any message scrolls the content
		// to its top-left corner.
		@Override
		public void handleMessage(Message msg) {
			contentScrollView.scrollTo(0, 0);
		};
	};

	/**
	 * A final field with a constant initializer, so it can serve as a case label in
	 * onActivityResult as well as the request code for the add-material screen.
	 */
	public final int buliaoRequestCode = 1000;
	/**
	 * Set to arrivePhotoName or leavePhotoName just before the photo dialog opens. It names the
	 * file the picker writes and compressCapturedImage reads, and the upload callback compares it
	 * to choose between the arrive and leave confirmations.
	 */
	private String currentPhotoName = "";
	// 离场、到厂照片文件名
	private final String leavePhotoName = "lichang.jpg";
	/**
	 * When it matches currentPhotoName, an upload ends in confirmArrive; a match with
	 * leavePhotoName ends in confirmLeave.
	 */
	private final String arrivePhotoName = "daochang.jpg";
	public boolean firstLoad = true;
	/**
	 * 1：已补料；0：已完成
	 */
	public String buliaoFlag = "";
	/**
	 * 是否已经到厂
	 */
	public boolean hasArrived = false;
	/**
	 * 是否已经离场
	 */
	public boolean hasLeft = false;
	/**
	 * 货源id
	 */
	public String goodsSourceId = "";
	/**
	 * 支付方式字典
	 */
	List<DictionaryEntity> payStyleList = new ArrayList<DictionaryEntity>();
	/**
	 * A retry re-requests the details with the same goodsSourceId from the intent; a successful
	 * reply rebinds the whole screen.
	 */
	private NoDataView.OnRetryListener retryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			loadGoodsInfo(goodsSourceId);
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_select_order_info;
	}

	@Override
	public void initViews() {

		// The activity registers itself as the left-button listener, so a back tap goes through
		// onBackClick to onBackPressed.
		setLeftListener(this);
		setTitle("运单详情");

		// Shows the loading state first; goodsInfoCallback later hides it with state 3, or
		// switches it to state 1 or 2.
		updateStateView(0);
		payStyleList = DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE");
		publishCarsEntity = CacheUtil.getObject2(activity, AppConstants.publishGoodsAllCarKey, MyGoodPublishAllCarEntity.class);
		// If the extra is missing or blank, no request is sent and the loading view stays on
		// screen.
		goodsSourceId = getIntent().getStringExtra("goodsSourceId");
		if (!StringUtil.isBlank(goodsSourceId)) {
			loadGoodsInfo(goodsSourceId);
		}
		// loadGoodsInfo only queues the request, so goodsOrder is normally still null at this
		// point. In that case the loop assigns nothing and selectedCarEntity stays null.
		for (int i = 0; null != publishCarsEntity && null != publishCarsEntity.publishAllCars && i < publishCarsEntity.publishAllCars.size(); i++) {
			// 货源详情是异步加载的，此时可能还没有订单信息
			if (goodsOrder != null && publishCarsEntity.publishAllCars.get(i).id.equals(goodsOrder.carry_type))
				selectedCarEntity = publishCarsEntity.publishAllCars.get(i);
		}
		// 延迟滚动到顶部
		scrollHandler.sendEmptyMessageDelayed(100, 300);
		queryHelper = new PhotoHelper(activity);
		// Html.fromHtml turns the <u> tag into an underline span, so the container-tracking label
		// reads as a link.
		containerTrackingText.setText(Html.fromHtml("<u>集装箱跟踪</u>"));
		// Lets the NoDataView retry button repeat the details request after a failure or an empty
		// reply.
		noDataView.setOnRetryListener(retryListener);
	}

	/**
	 * 状态view
	 */
	private void updateStateView(int state) {

		// States 0, 1 and 2 show the NoDataView and pass the same number to setState; state 3
		// hides it; any other value leaves it as it is.
		if (state == 0) {// 正在加载
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 1) {// 请求失败
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 2) {// 数据为空
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 3) {
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects goodsOrder to be non-null, because its first statement reads goodsOrder.status;
	 * goodsInfoCallback checks for null before calling it. It mutates goodsOrder through
	 * fillPlaceNames, so it is meant to run once for each fetched order.
	 */
	private void bindOrderInfo() {
		// Status "0" shows the look-info and accept panels and hides the step list. Any other
		// status hides both panels, and status "1" then also shows the step list, the
		// select-driver button and the call button.
		if ("0".equals(goodsOrder.status)) {
			statusLayout.setVisibility(View.GONE);
			lookInfoLayout.setVisibility(View.VISIBLE);
			acceptLayout.setVisibility(View.VISIBLE);
		} else {
			lookInfoLayout.setVisibility(View.GONE);
			acceptLayout.setVisibility(View.GONE);
		}

		if ("1".equals(goodsOrder.status)) {
			selectDriverButton.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.VISIBLE);
			callPhoneButton.setVisibility(View.VISIBLE);
		}

		// Reached only after goodsOrder.status has already been read above.
		if (goodsOrder == null) {
			onBackPressed();
		}
		// Carry type "1" shows the load/drop place and the pickup place, "2" shows the loading and
		// unloading places, and "3" shows only the pickup place; the mileage row is shown in all
		// three.
		if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "1".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.VISIBLE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			// The container label keeps only the first three characters of the description when it
			// is the 20-foot option or container_type is "1". Example: clearance_type "2" gives
			// "20尺 转关  " + weight + "  " + pay-style name. This branch needs a description at
			// least three characters long.
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		} else if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "2".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.VISIBLE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.VISIBLE);
			pickupLayout.setVisibility(View.GONE);
			mileageLayout.setVisibility(View.VISIBLE);
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		} else if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "3".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		}

		// Applies the same carry-type settings again; the block starting with the "1" check
		// further down runs after both of these and sets the final visibility.
		if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "1".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.VISIBLE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		} else if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "2".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.VISIBLE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.VISIBLE);
			pickupLayout.setVisibility(View.GONE);
			mileageLayout.setVisibility(View.VISIBLE);
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		} else if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.carry_type) && "3".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
				String cons1 = goodsOrder.container_type_desc.substring(0, 3);
				containerTypeText.setText(cons1 + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
						+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			} else {
				containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
						+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
			}
		}
		// Status "0" or "-1" puts the status text where the order number would go; any other
		// non-blank status shows "单号：" followed by goods_source_code.
		if (!StringUtil.isBlank(goodsOrder.status)) {
			if ("0".equals(goodsOrder.status) || "-1".equals(goodsOrder.status)) {// 显示状态描述
				orderNumText.setText(goodsOrder.status_desc);
			} else {
				orderNumText.setText("单号：" + goodsOrder.goods_source_code);// 显示单号
			}
		}
		publishTimeText.setText(goodsOrder.publish_time);
		personPhotoView.loadImage(goodsOrder.goods_user_photo);
		personNameText.setText(goodsOrder.goods_user_name);
		if (!StringUtil.isBlank(goodsOrder.goods_user_type)) {
			// The returned entry is dereferenced directly, so the user type code has to exist
			// under USER_TYPE in the local dictionary.
			DictionaryEntity userType = DictionaryTbService.queryOne(activity, goodsOrder.goods_user_type, "USER_TYPE");
			personIdentityText.setText("[" + userType.dict_name + "]");
		}
		if (!StringUtil.isBlank(goodsOrder.goods_user_sign)) {
			// Sign "0" clears both the text and the icon. Any other non-blank value shows 特约 with
			// the honor icon, drawn at its intrinsic size to the left of the text.
			if ("0".equals(goodsOrder.goods_user_sign)) {
				signText.setText("");
				signText.setCompoundDrawables(null, null, null, null);
			} else {
				signText.setText("特约");
				Drawable d = getResources().getDrawable(R.drawable.icon_person_honor);
				signText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			}
		}
		acceptOfferText.setText("接单(" + goodsOrder.rec_num + ")  发货" + "(" + goodsOrder.pub_num + ")");
		if (!StringUtils.isEmpty(goodsOrder.goods_user_level)) {
			// Float.parseFloat needs a numeric level such as "4.5"; the rating bar keeps its
			// previous value when the level is empty.
			starRatingBar.setRating(Float.parseFloat(goodsOrder.goods_user_level));
		}

		// This chain runs last among the carry-type checks, so its settings are the ones that
		// stay. It also chooses the return-place row and which one of the three time lines is
		// shown, and it builds the adapter for that carry type.
		if ("1".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.VISIBLE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			returnLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			arriveTimeText.setVisibility(View.VISIBLE);
			loadingTimeText.setVisibility(View.GONE);
			pickupTimeText.setVisibility(View.GONE);
			carAdapter = new SelectOrderInfoAdapter(activity, selectedCarEntity);
			carAdapter.setListener(this);
		} else if ("2".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.VISIBLE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.VISIBLE);
			pickupLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			mileageLayout.setVisibility(View.VISIBLE);
			arriveTimeText.setVisibility(View.GONE);
			loadingTimeText.setVisibility(View.VISIBLE);
			pickupTimeText.setVisibility(View.GONE);
			carAdapter = new SelectOrderInfoAdapter(activity, selectedCarEntity);
			carAdapter.setListener(this);
		} else if ("3".equals(goodsOrder.carry_type)) {
			loadingPlaceLayout.setVisibility(View.GONE);
			loadingDropLayout.setVisibility(View.GONE);
			unloadingLayout.setVisibility(View.GONE);
			pickupLayout.setVisibility(View.VISIBLE);
			returnLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.VISIBLE);
			arriveTimeText.setVisibility(View.GONE);
			loadingTimeText.setVisibility(View.GONE);
			pickupTimeText.setVisibility(View.VISIBLE);
			goodsAdapter = new OrderPositionAdapter(activity, selectedCarEntity);
			goodsAdapter.setActionListener(this);
		}
		// Must run before the text setters below. It replaces the place codes and the mileage
		// inside goodsOrder with display text, so the lines that follow read converted values.
		fillPlaceNames(goodsOrder);
		// The carry-type name from the CARRY_TYPE dictionary is added in parentheses after the
		// place; the entry is dereferenced, so the code has to exist in the dictionary.
		DictionaryEntity civ = DictionaryTbService.queryOne(activity, goodsOrder.carry_type, "CARRY_TYPE");
		loadingPlaceText.setText(goodsOrder.loading_place + "(" + civ.dict_name + ")");

		loadingDropPlaceText.setText(goodsOrder.loading_place + "(" + civ.dict_name + ")");
		unloadingPlaceText.setText(goodsOrder.unloading_place);

		// Only carry type "3" adds the carry-type name after the pickup place; the other types
		// show the bare name.
		if ("3".equals(goodsOrder.carry_type)) {
			pickupPlaceText.setText(goodsOrder.get_place + "(" + civ.dict_name + ")");
		} else {
			pickupPlaceText.setText(goodsOrder.get_place);
		}
		returnPlaceText.setText(goodsOrder.back_place);
		// By now fillPlaceNames has turned mileage into "<n>公里" or "", so an empty value hides the
		// row even though the branches above showed it.
		if (!StringUtil.isBlank(goodsOrder.mileage)) {
			mileageText.setText(goodsOrder.mileage);
			mileageLayout.setVisibility(View.VISIBLE);
		} else {
			mileageLayout.setVisibility(View.GONE);
		}
		// All three labels format the same loading_time value; the carry-type branch above decides
		// which one of them is visible.
		String arriveStr = "到厂时间: " + (goodsOrder.loading_time != null ? DateUtil.formatMinuteToSecond(goodsOrder.loading_time) : "");
		String loadingStr = "装货时间: " + (goodsOrder.loading_time != null ? DateUtil.formatMinuteToSecond(goodsOrder.loading_time) : "");
		String pickupStr = "提柜时间: " + (goodsOrder.loading_time != null ? DateUtil.formatMinuteToSecond(goodsOrder.loading_time) : "");
		arriveTimeText.setText(arriveStr);
		loadingTimeText.setText(loadingStr);
		pickupTimeText.setText(pickupStr);
		// Sets the container label a final time with the same rule as the branches above, after
		// fillPlaceNames has run.
		if ("20尺（需要拼孖柜的请选此项）".equals(goodsOrder.container_type_desc) || "1".equals(goodsOrder.container_type)) {
			String cons = goodsOrder.container_type_desc.substring(0, 3);
			containerTypeText.setText(cons + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  " + goodsOrder.weight + "  "
					+ DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
		} else {
			containerTypeText.setText(goodsOrder.container_type_desc + " " + ("1".equals(goodsOrder.clearance_type) ? "清关" : ("2".equals(goodsOrder.clearance_type) ? "转关" : "")) + "  "
					+ goodsOrder.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(payStyleList, goodsOrder.pay_style));
		}
		// The fees are joined into the text as they arrive; a null field shows up as the word
		// null.
		String priceStr = "意向价格:" + goodsOrder.first_fee;
		firstFeeText.setText(priceStr);
		secondFeeText.setText("我的报价:" + goodsOrder.second_fee);
		// The booking, container and seal rows become visible only when their value is non-empty;
		// otherwise they keep their layout visibility.
		if (!TextUtils.isEmpty(goodsOrder.booking_no)) {
			bookingNoText.setText("订舱号:" + goodsOrder.booking_no);
			bookingNoText.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(goodsOrder.cntr_no)) {
			cntrNoText.setText("集装箱号:" + goodsOrder.cntr_no);
			cntrNoText.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(goodsOrder.ship_seal_no)) {
			sealNoText.setText("封条号:" + goodsOrder.ship_seal_no);
			sealNoText.setVisibility(View.VISIBLE);
		}
		highSpeedFeeText.setText("高速费:" + goodsOrder.high_way_fee);
		overNightFeeText.setText("压夜费:" + goodsOrder.over_night_fee);
		remarkText.setText("备注：" + goodsOrder.remark);
		totalAmountText.setText(goodsOrder.amount);
	}

	/**
	 * Works on the order object in place. Loading and unloading area codes become the area's full
	 * name, or "" when no area matches. Pickup and return codes become names from the
	 * GET_BACK_PLACE dictionary, or null when the code is absent. Mileage "35" becomes "35公里",
	 * while a blank value or the text "null" becomes "".
	 */
	private void fillPlaceNames(MyOrderGoodsEntity goodsOrder2) {
		List<DictionaryEntity> allEntities = DictionaryTbService.queryAll(activity, "GET_BACK_PLACE");
		Map<String, String> deMap = new HashMap<String, String>();
		for (DictionaryEntity dictionaryEntity : allEntities) {
			deMap.put(dictionaryEntity.dict_code, dictionaryEntity.dict_name);
		}
		// AreaTbService may return null for an unknown code; the ternary turns that into an empty
		// name instead of dereferencing it.
		AreasEntity hl = AreaTbService.queryByParams(activity, goodsOrder2.loading_place);
		goodsOrder2.loading_place = (hl != null) ? hl.allName : "";
		hl = AreaTbService.queryByParams(activity, goodsOrder2.unloading_place);
		goodsOrder2.unloading_place = (hl != null) ? hl.allName : "";
		goodsOrder2.get_place = deMap.get(goodsOrder2.get_place);
		goodsOrder2.back_place = deMap.get(goodsOrder2.back_place);
		if (!"null".equals(goodsOrder2.mileage) && !StringUtil.isBlank(goodsOrder2.mileage))
			goodsOrder2.mileage = goodsOrder2.mileage + "公里";
		else
			goodsOrder2.mileage = "";
	}

	public void showOperateButtons(List<HisListEntity> histList) {
		// Carry types "1" and "2" show the add-material, arrive and leave steps. Type "3" shows
		// only add-material and hides arrive and leave; any other type changes nothing.
		if ("1".equals(goodsOrder.carry_type)) {
			buliaoLayout.setVisibility(View.VISIBLE);
			arriveConfirmLayout.setVisibility(View.VISIBLE);
			leaveConfirmLayout.setVisibility(View.VISIBLE);
			// With no history, only the start button is offered and the later step buttons stay
			// hidden until the server records a START.
			if (histList.size() <= 0) {
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.GONE);
				positionButton5.setVisibility(View.GONE);
				positionButton6.setVisibility(View.GONE);
			} else {
				updateStatusViews(histList);
			}
		} else if ("2".equals(goodsOrder.carry_type)) {
			buliaoLayout.setVisibility(View.VISIBLE);
			arriveConfirmLayout.setVisibility(View.VISIBLE);
			leaveConfirmLayout.setVisibility(View.VISIBLE);
			if (histList.size() <= 0) {
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.GONE);
				positionButton5.setVisibility(View.GONE);
				positionButton6.setVisibility(View.GONE);
			} else {
				updateStatusViews(histList);
			}
		} else if ("3".equals(goodsOrder.carry_type)) {
			// Carry type "3" has no arrive or leave step, so only buttons 3 and 4 are reset when
			// the history is empty.
			buliaoLayout.setVisibility(View.VISIBLE);
			arriveConfirmLayout.setVisibility(View.GONE);
			leaveConfirmLayout.setVisibility(View.GONE);

			if (histList.size() <= 0) {
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.GONE);
			} else {
				updateStatusViews(histList);
			}
		}
	}

	/**
	 * Walks the history in the stage order that filterHisByStatus gives it. Each stage found
	 * overwrites the button visibility and labels set by earlier stages, while the green colors
	 * add up, so the latest stage reached decides the result. Example: START, ADD_OTHER, ARRIVE
	 * leaves buttons 3–6 visible and 7 hidden, labels 5 "查看" and 6 "拍照", and sets hasArrived.
	 */
	public void updateStatusViews(List<HisListEntity> histList) {
		for (int i = 0; i < histList.size(); i++) {
			// 开始
			if ("START".equals(histList.get(i).op_status_name)) {
				// The start step is done: its button is greyed and made unclickable, and the
				// add-material button appears labelled "编辑".
				timeText3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.VISIBLE);
				positionButton5.setVisibility(View.GONE);
				positionButton6.setVisibility(View.GONE);
				positionButton7.setVisibility(View.GONE);
				positionButton3.setClickable(false);
				positionButton4.setText("编辑");
				bottomLine3.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				positionButton3.setBackgroundResource(R.drawable.icon_btn_blue_press);
				positionButton3.setTextColor(getResources().getColor(R.color.color_999999));

				positionIcon3.setImageResource(R.drawable.icon_position_begin);
				nameText3.setTextColor(getResources().getColor(R.color.color_5abf35));
				if (!StringUtil.isBlank(histList.get(i).create_time))
					timeText3.setText(histList.get(i).create_time);
			}
			// 补料
			if (("ADD_OTHER").equals(histList.get(i).op_status_name)) {
				// Marks that material has been added; the flag goes to the add-material screen as
				// the isFirstBuliao extra.
				buliaoFlag = "1";
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.VISIBLE);
				positionButton5.setVisibility(View.VISIBLE);
				positionButton6.setVisibility(View.GONE);
				// Carry type "3" skips the arrive and leave steps, so the finish button becomes
				// available right after add-material.
				if ("3".equals(goodsOrder.carry_type)) {
					positionButton7.setVisibility(View.VISIBLE);
					positionButton7.setClickable(true);
				} else
					positionButton7.setVisibility(View.GONE);

				positionButton3.setClickable(false);
				timeText3.setVisibility(View.VISIBLE);
				timeText4.setVisibility(View.VISIBLE);
				positionButton4.setText("修改");
				positionButton5.setText("拍照");

				topLine4.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				bottomLine4.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				positionIcon4.setImageResource(R.drawable.icon_position_begin);
				nameText4.setTextColor(getResources().getColor(R.color.color_5abf35));
				if (!StringUtil.isBlank(histList.get(i).create_time))
					timeText4.setText(histList.get(i).create_time);
			}
			// 到厂
			if ("ARRIVE".equals(histList.get(i).op_status_name)) {
				// From now on the arrive button opens the stored photo instead of taking a new
				// one, and the leave button is offered for its own photo.
				hasArrived = true;
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.VISIBLE);
				positionButton5.setVisibility(View.VISIBLE);
				positionButton6.setVisibility(View.VISIBLE);
				positionButton7.setVisibility(View.GONE);
				positionButton3.setClickable(false);
				positionButton4.setClickable(true);
				positionButton5.setClickable(true);
				positionButton6.setClickable(true);

				positionButton4.setText("修改");
				positionButton5.setText("查看");
				positionButton6.setText("拍照");

				timeText3.setVisibility(View.VISIBLE);
				timeText4.setVisibility(View.VISIBLE);
				timeText5.setVisibility(View.VISIBLE);

				topLine4.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine5.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				bottomLine5.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				positionIcon5.setImageResource(R.drawable.icon_position_begin);
				nameText5.setTextColor(getResources().getColor(R.color.color_5abf35));
				if (!StringUtil.isBlank(histList.get(i).create_time))
					timeText5.setText(histList.get(i).create_time);
			}
			// 离场
			if ("LEAVE".equals(histList.get(i).op_status_name)) {
				// Once leaving is recorded, both photo buttons switch to viewing, and the finish
				// button becomes clickable.
				hasLeft = true;
				positionButton3.setVisibility(View.VISIBLE);
				positionButton4.setVisibility(View.VISIBLE);
				positionButton5.setVisibility(View.VISIBLE);
				positionButton6.setVisibility(View.VISIBLE);
				positionButton7.setVisibility(View.VISIBLE);
				positionButton3.setClickable(false);
				positionButton4.setClickable(true);
				positionButton5.setClickable(true);
				positionButton6.setClickable(true);
				positionButton7.setClickable(true);

				positionButton4.setText("修改");
				positionButton5.setText("查看");
				positionButton6.setText("查看");

				timeText3.setVisibility(View.VISIBLE);
				timeText4.setVisibility(View.VISIBLE);
				timeText5.setVisibility(View.VISIBLE);
				timeText6.setVisibility(View.VISIBLE);

				topLine4.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine5.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine6.setBackgroundColor(getResources().getColor(R.color.color_5abf35));

				bottomLine6.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				positionIcon6.setImageResource(R.drawable.icon_position_begin);
				nameText6.setTextColor(getResources().getColor(R.color.color_5abf35));
				if (!StringUtil.isBlank(histList.get(i).create_time))
					timeText6.setText(histList.get(i).create_time);

			}
			// 完成时间
			if ("DONE".equals(histList.get(i).op_status_name)) {
				// Done sets buliaoFlag to "0" and changes no visibility; the finish button stays
				// in place but is greyed and made unclickable.
				buliaoFlag = "0";
				timeText3.setVisibility(View.VISIBLE);
				timeText4.setVisibility(View.VISIBLE);
				timeText5.setVisibility(View.VISIBLE);
				timeText6.setVisibility(View.VISIBLE);
				timeText7.setVisibility(View.VISIBLE);

				positionButton3.setClickable(false);
				positionButton4.setClickable(true);
				positionButton5.setClickable(true);
				positionButton6.setClickable(true);
				positionButton7.setClickable(false);
				positionButton4.setText("查看");
				positionButton7.setBackgroundResource(R.drawable.icon_btn_blue_press);
				positionButton7.setTextColor(getResources().getColor(R.color.color_999999));
				topLine4.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine5.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine6.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				topLine7.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				bottomLine7.setBackgroundColor(getResources().getColor(R.color.color_5abf35));
				positionIcon7.setImageResource(R.drawable.icon_position_begin);
				nameText7.setTextColor(getResources().getColor(R.color.color_5abf35));
				if (!StringUtil.isBlank(histList.get(i).create_time))
					timeText7.setText(histList.get(i).create_time);

			}
		}

	}

	@Override
	@OnClick({ R.id.bt_call_phone, R.id.bt_select_man, R.id.img_user_phone, R.id.tv_jizhuangxiang, R.id.btn_position3, R.id.btn_position4, R.id.btn_position5, R.id.btn_position6, R.id.btn_position7, R.id.iv_person_img, R.id.bt_info_left, R.id.bt_info_right,
			R.id.bt_accept })
	public void onClick(View v) {
		// The @OnClick annotation sends each listed view here; the base class handles the click
		// first.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_jizhuangxiang:// 集装箱跟踪
			intent = new Intent(activity, ContainerTrackingQueryActivity.class);
			// Passes the order's container and booking numbers so the tracking screen can query
			// them.
			intent.putExtra("cntrNo", goodsOrder.cntr_no);
			intent.putExtra("bookingNo", goodsOrder.booking_no);
			startActivity(intent);
			break;
		case R.id.bt_info_left:// 拨打电话
			if (goodsOrder != null) {
				PhoneUtil.dial(activity, goodsOrder.goods_user_phone);
			}
			break;
		case R.id.bt_info_right:// 发短信
			if (goodsOrder != null) {
				PhoneUtil.sendSms(activity, "我要发短信", goodsOrder.goods_user_phone);
			}
			break;
		case R.id.img_user_phone:// 个人信息
			startActivity(new Intent(activity, NotifyPersonInfoActivity.class));
			break;
		case R.id.iv_person_img:// 货主信息
			// Only the owner's id and name are filled in; the info screen receives this partial
			// entity.
			GoodsSourceEntity passitem = new GoodsSourceEntity();
			passitem.goods_user_id = goodsOrder.goods_user_id;
			passitem.goods_user_name = goodsOrder.goods_user_name;
			Intent intentinfo = new Intent(activity, GoodSourcePersonInfoActivity.class);
			intentinfo.putExtra("itemInfo", passitem);
			startActivity(intentinfo);

			break;

		case R.id.bt_call_phone:// 打电话

			if (goodsOrder != null) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsOrder.goods_user_phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			break;

		case R.id.bt_select_man:// 选择车队
			// The driver and car lists come from the cache at tap time. A missing or empty driver
			// list shows a toast instead of the dialog.
			driverListResult = CacheUtil.getObject2(activity, AppConstants.carManKey, GetDriverListBackEntitiy.class);
			carListResult = CacheUtil.getObject2(activity, AppConstants.myCarKey, GetCarListBackEntity.class);

			if (driverListResult == null || driverListResult.data == null || driverListResult.data.size() == 0) {

				Toast.makeText(activity, "你还没有车队", 1000 * 1).show();
			} else {
				SelectCarTeamDialog dialog = new SelectCarTeamDialog(activity);
				dialog.show();
				dialog.setTitle("");
				dialog.setOkText("确定");
				dialog.setCancelText("取消");
				dialog.setSelection(0, 0);
				// The dialog's confirm result is handled by driverSelectListener, which appoints
				// the chosen driver.
				dialog.setOnResultListener(driverSelectListener);
			}

			break;

		case R.id.btn_position3:// 开始运输
			// Long.parseLong needs goodsOrder loaded and goods_source_id numeric; otherwise it
			// throws before any request is sent.
			confirmStartTransport(Long.parseLong(goodsOrder.goods_source_id));

			break;
		case R.id.btn_position4:
			// 补料
			intent = new Intent(activity, BuLiaoActvity.class);
			// The whole order is passed to the add-material screen; whatever result it returns,
			// onActivityResult reloads the details.
			intent.putExtra("item", goodsOrder);
			// "1" after an ADD_OTHER entry, "0" after DONE, and "" when neither has been seen.
			intent.putExtra("isFirstBuliao", buliaoFlag);

			startActivityForResult(intent, buliaoRequestCode);
			break;
		case R.id.btn_position5:
			// 到厂
			if (hasArrived) {
				// After arriving, the first ARRIVE entry with a non-blank op_url opens in the
				// picture viewer. If no such entry exists, the tap does nothing.
				if (hisList != null && hisList.size() > 0) {
					for (int i = 0; i < hisList.size(); i++) {
						if (("ARRIVE").equals(hisList.get(i).op_status_name) && !StringUtil.isBlank(hisList.get(i).op_url)) {

							Intent intentpic = new Intent(activity, LookPicActivity.class);
							intentpic.putExtra("picurl", hisList.get(i).op_url);
							startActivity(intentpic);
							break;
						}
					}
				}

			} else {
				// The file name must be chosen before the dialog, because the picker, the compress
				// task and the upload callback all read currentPhotoName.
				currentPhotoName = arrivePhotoName;
				showPhotoDialog(1);
			}
			break;
		case R.id.btn_position6:
			// 离场
			if (hasLeft) {

				if (hisList != null && hisList.size() > 0) {
					for (int i = 0; i < hisList.size(); i++) {
						if (("LEAVE").equals(hisList.get(i).op_status_name) && !StringUtil.isBlank(hisList.get(i).op_url)) {
							Intent intentpic = new Intent(activity, LookPicActivity.class);
							intentpic.putExtra("picurl", hisList.get(i).op_url);
							startActivity(intentpic);
							break;
						}

					}
				}
			} else {
				// Same pattern as arrival, with the leave file name; flag 2 selects the text
				// asking for a container-and-seal photo.
				currentPhotoName = leavePhotoName;
				showPhotoDialog(2);
			}
			break;
		case R.id.btn_position7:
			// Parses the id the same way as the start button, so it needs a loaded order with a
			// numeric id.
			confirmDone(Long.valueOf(Long.parseLong(goodsOrder.goods_source_id)));
			break;

		case R.id.bt_accept:
			// Cancels by the id from the intent, so this works even if the detail request failed.
			cancelOrder(goodsSourceId);

			break;

		default:
			break;
		}
	}

	/**
	 * 101 with RESULT_OK compresses the captured photo on a background thread and then uploads it.
	 * 102 with RESULT_OK decodes the first picked path on the main thread and uploads it. An empty
	 * pick does nothing. The add-material code reloads the details whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> results;
		switch (requestCode) {

		case 101: {
			if (Activity.RESULT_OK == resultCode) {
				// A new task for each result, since an AsyncTask instance can run only once.
				PhotoUploadTask task = new PhotoUploadTask();
				task.execute(new Void[0]);
			}
		}
			break;

		case 102: {
			if (Activity.RESULT_OK == resultCode) {
				// Only the first result is used, even if the picker returned more than one path.
				results = uploadHelper.collectResults(data);
				if (results.size() > 0) {
					photoBitmap = PhotoUtil.decodeSampledBitmap(results.get(0));
					uploadPhoto(photoBitmap);
				}
			}
		}
			break;

		// Reloading the details also reloads the history through goodsInfoCallback, so the step
		// buttons pick up the new add-material entry.
		case buliaoRequestCode:
			loadGoodsInfo(goodsSourceId);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void uploadPhoto(Bitmap b) {
		try {
			UploadEntity req = new UploadEntity();
			ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the bytes produced.
			b.compress(Bitmap.CompressFormat.PNG, 100, bAOS);
			bAOS.close();
			byte[] sImage = bAOS.toByteArray();
			Log.i("dev", "图片的大小：" + sImage.length);
			// Base64.DEFAULT breaks the text into lines, and the string goes into the request body
			// as picture_str.
			req.picture_str = Base64.encodeToString(sImage, 0, sImage.length, Base64.DEFAULT);

			// Any upload still in flight is cancelled, so only the latest photo reaches
			// uploadCallback.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
			NetworkRequest.postRequest(3, ApiUrls.buildUrl("ytgUser/upload"),

			ApiUrls.buildUrl("ytgUser/upload"), req.toString(), uploadCallback, UploadBackEntity.class);
		} catch (Exception e) {
			// Any exception during encoding or posting closes the wait dialog and reports the
			// upload as failed.
			e.printStackTrace();
			dismissDialog();
			ToastUtils.showToast(activity, "图片上传不成功");
		}
	}

	/**
	 * 上传图片结果
	 */
	private RequestCallback<UploadBackEntity> uploadCallback = new RequestCallback<UploadBackEntity>(ApiUrls.buildUrl("ytgUser/upload")) {

		@Override
		public void handleError(VolleyError arg0) {
			dismissDialog();

			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(UploadBackEntity response) {
			// The upload counts as successful only when data is present and requestSuccess passes.
			// The wait dialog stays open here, because confirmArrive and confirmLeave show none of
			// their own and their callbacks dismiss it.
			if (response != null && response.data != null && response.requestSuccess(activity, response.msg, true)) {
				// currentPhotoName decides which confirmation follows. If it matches neither name,
				// no confirmation is sent.
				if (currentPhotoName.equals(arrivePhotoName)) {
					confirmArrive(Long.parseLong(goodsOrder.goods_source_id), response.data.picture_url);
				} else if (currentPhotoName.equals(leavePhotoName)) {
					confirmLeave(Long.parseLong(goodsOrder.goods_source_id), response.data.picture_url);
				}

			} else {
				dismissDialog();
				ToastUtils.showToast(activity, "图片上传不成功");
			}
		}
	};

	/**
	 * 压缩拍好的照片后上传
	 */
	class PhotoUploadTask extends AsyncTask {
		/**
		 * Shows the wait dialog on the main thread, compresses the captured file in the
		 * background, then decodes and uploads it on the main thread. A blank path closes the
		 * dialog and shows the failure toast.
		 */
		@Override
		protected void onPreExecute() {
			showWaitDialog("", "正在提交照片中，请稍等...", null);
		}

		@Override
		protected Object doInBackground(Object... p) {
			// execute was given a Void[] array, and the raw task hands that same array to
			// doInBackground, so the cast holds.
			return fetchPhotoPath((Void[]) p);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyPhotoPath((String) result);
		}

		protected String fetchPhotoPath(Void... v) {
			return uploadHelper.compressCapturedImage(currentPhotoName);
		}

		protected void applyPhotoPath(String path) {
			if (!StringUtil.isBlank(path)) {
				photoBitmap = PhotoUtil.decodeSampledBitmap(path);
				uploadPhoto(photoBitmap);
			} else {
				dismissDialog();
				ToastUtils.showToast(activity, "图片上传不成功");
			}
		}
	}

	private RequestCallback<CarOwnerOrderRiderResultEntity> appointCallback = new RequestCallback<CarOwnerOrderRiderResultEntity>(ApiUrls.buildUrl("resource/appointDriver")) {

		@Override
		public void handleError(VolleyError arg0) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(CarOwnerOrderRiderResultEntity response) {
			// On success the result is set to RESULT_OK for the caller, and the screen stays open.
			if (response != null && response.requestSuccess(activity, true)) {
				Intent interdata = new Intent();
				setResult(Activity.RESULT_OK, interdata);
				ToastUtils.showToast(activity, "司机指派成功");
			}

		}
	};

	/**
	 * 指派司机
	 */
	private void appointDriver(MyOrderGoodsEntity order, String driver_user_id) {
		// Cancels any appoint request still pending, then posts the order id with the chosen
		// driver's user id.
		CarOwnerOrderRiderEntity request = new CarOwnerOrderRiderEntity();
		request.goods_source_id = order.goods_source_id;
		request.driver_user_id = driver_user_id;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/appointDriver"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/appointDriver"),

		ApiUrls.buildUrl("resource/appointDriver"), request.toString(), appointCallback, CarOwnerOrderRiderResultEntity.class);
	}

	@Override
	public void onResult(String result) {
	}

	/**
	 * which == 1 is the confirm button, and data holds the chosen position as text. A position
	 * that is not a number or is out of range throws inside the try, so the error is swallowed and
	 * nothing is sent. For any other button, the text in data is shown as a toast.
	 */
	private BaseDialog.OnDialogClickListener driverSelectListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (which == 1) {
				if (driverListResult != null && driverListResult.data != null) {
					try {
						DriverListEntitiy entitiy = driverListResult.data.get(Integer.parseInt(data));
						selectedDriverUserId = entitiy.driver_user_id;
						appointDriver(goodsOrder, selectedDriverUserId);
					} catch (Exception e) {
					}
				}
			} else {
				ToastUtils.showToast(activity, data);
			}
		}
	};

	public MySelectOrderInfoActivity() {
		super();
	}

	/**
	 * 操作记录请求取消监听
	 */
	private LoadingDialog.BackPressedListener hisListCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/operateHisList"));
		}
	};

	/**
	 * 操作记录回调
	 */
	private RequestCallback<OperateHisListBaseEntity> hisListCallback = new RequestCallback<OperateHisListBaseEntity>(ApiUrls.buildUrl("resource/operateHisList")) {

		@Override
		public void handleResponse(OperateHisListBaseEntity response) {

			dismissDialog();
			// A reply that fails requestSuccess or has no data leaves the previous buttons and
			// hisList as they were.
			if (response != null && response.data != null && response.requestSuccess(activity, true)) {
				hisListResult = response;
				List<HisListEntity> filterResult = filterHisByStatus(response.data);
				// The list is refilled in place instead of being replaced, so the click handlers
				// keep reading the same object.
				hisList.clear();
				hisList.addAll(filterResult);
				showOperateButtons(hisList);

			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * Cancels any earlier history request for this endpoint first, so a late reply cannot
	 * overwrite the newer one.
	 */
	public void loadHistory(String goodsSourceId) {
		OperateHisListEntity entity = new OperateHisListEntity();
		entity.goods_source_id = goodsSourceId;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/operateHisList"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/operateHisList"), ApiUrls.buildUrl("resource/operateHisList"), entity.toString(), hisListCallback, OperateHisListBaseEntity.class);
	}

	private List<HisListEntity> filterHisByStatus(List<HisListEntity> hisList2) {
		List<HisListEntity> resultList = new ArrayList<HisListEntity>();
		// Makes five passes, one per stage, so the result is grouped as START, ADD_OTHER, ARRIVE,
		// LEAVE, DONE whatever the server's order. Entries with other names are dropped, and
		// repeats keep the server's order within their stage. Example: [DONE, START, X, ARRIVE]
		// gives [START, ARRIVE, DONE].
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < hisList2.size(); j++) {
				final HisListEntity item = hisList2.get(j);
				if (i == 0) {// START 开始
					if (StringUtil.isEqual(item.op_status_name, "START")) {
						resultList.add(item);
					}
				} else if (i == 1) {// ADD_OTHER 补料
					if (StringUtil.isEqual(item.op_status_name, "ADD_OTHER")) {
						resultList.add(item);
					}
				} else if (i == 2) {// ARRIVE 到厂
					if (StringUtil.isEqual(item.op_status_name, "ARRIVE")) {
						resultList.add(item);
					}
				} else if (i == 3) {// LEAVE 离厂
					if (StringUtil.isEqual(item.op_status_name, "LEAVE")) {
						resultList.add(item);
					}
				} else if (i == 4) {// DONE 完成
					if (StringUtil.isEqual(item.op_status_name, "DONE")) {
						resultList.add(item);
					}
				}
			}
		}
		return resultList;
	}

	private RequestCallback<BaseBackEntity> startConfirmCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/startConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity response) {

			dismissDialog();

			// A successful start reloads the history, and updateStatusViews then greys the start
			// button and offers add-material.
			if (response != null && response.requestSuccess(activity, true)) {
				loadHistory(goodsOrder.goods_source_id);
				ToastUtils.showToast(activity, "开始运输确认成功");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * 确认开始运输
	 * 
	 * @param goods_source_id
	 */
	private void confirmStartTransport(long goods_source_id) {
		// Going back on the wait dialog cancels this request through startCancelListener.
		showWaitDialog("", "正在确认中，请稍等...", startCancelListener);
		BeginTransportComfirmReq entity = new BeginTransportComfirmReq();
		entity.goods_source_id = goods_source_id;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/startConfirm"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/startConfirm"), ApiUrls.buildUrl("resource/startConfirm"), entity.toString(), startConfirmCallback, BaseBackEntity.class);

	}

	/**
	 * 开始运输取消监听
	 */
	private LoadingDialog.BackPressedListener startCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/startConfirm"));
		}
	};

	/**
	 * 运输作业完成取消监听
	 */
	private LoadingDialog.BackPressedListener doneCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/doneConfirm"));
		}
	};

	/**
	 * 运输作业完成回调
	 */
	private RequestCallback<BaseBackEntity> doneCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/doneConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity response) {

			dismissDialog();
			if (response != null && response.requestSuccess(activity, true)) {
				loadHistory(goodsOrder.goods_source_id);
				ToastUtils.showToast(activity, "作业已经完成!");
				// 重新请求网络
			}
		}

		@Override
		public void handleError(VolleyError error) {

			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	private void confirmDone(Long goods_source_id) {
		// The wait dialog's back press cancels the done request; doneCallback dismisses the dialog
		// on both success and error.
		showWaitDialog("", "加载数据中，请稍等...", doneCancelListener);
		DoneConfirmEntity entity = new DoneConfirmEntity();
		entity.goods_source_id = goods_source_id;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/doneConfirm"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/doneConfirm"), ApiUrls.buildUrl("resource/doneConfirm"), entity.toString(), doneCallback, BaseBackEntity.class);
	}

	/**
	 * 到厂回调
	 */
	private RequestCallback<BaseBackEntity> arriveCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/arriveConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			if (response != null && response.requestSuccess(activity, true)) {
				loadHistory(goodsOrder.goods_source_id);
				ToastUtils.showToast(activity, "到厂确认成功");
				// 重新请求网络
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	/**
	 * 到厂确认取消监听
	 */
	private LoadingDialog.BackPressedListener arriveCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/arriveConfirm"));
		}
	};

	/**
	 * Shows no wait dialog of its own: it is called from the upload callback while the upload's
	 * dialog is still open, and arriveCallback dismisses that dialog.
	 */
	private void confirmArrive(long goods_source_id, String arrive_url) {
		ArriveComfirmReq entity = new ArriveComfirmReq();
		entity.goods_source_id = goods_source_id;
		entity.arrive_url = arrive_url;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/arriveConfirm"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/arriveConfirm"), ApiUrls.buildUrl("resource/arriveConfirm"), entity.toString(), arriveCallback, BaseBackEntity.class);

	}

	/**
	 * 离场确认回调
	 */
	private RequestCallback<BaseBackEntity> leaveCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/leaveConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity response) {

			dismissDialog();
			if (response != null && response.requestSuccess(activity, true)) {
				loadHistory(goodsOrder.goods_source_id);
				ToastUtils.showToast(activity, "离场确认成功");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	/**
	 * 离场确认取消监听
	 */
	private LoadingDialog.BackPressedListener leaveCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/leaveConfirm"));
		}
	};

	/**
	 * Mirrors confirmArrive for the leave photo URL; leaveCallback closes the upload's dialog and
	 * reloads the history.
	 */
	private void confirmLeave(long goods_source_id, String leave_url) {

		LeaveComfirmReq entity = new LeaveComfirmReq();
		entity.goods_source_id = goods_source_id;
		entity.leave_url = leave_url;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/leaveConfirm"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/leaveConfirm"), ApiUrls.buildUrl("resource/leaveConfirm"), entity.toString(), leaveCallback, BaseBackEntity.class);
	}

	/**
	 * 货源详情回调
	 */
	private RequestCallback<GetRecGoodsInfoBackEntity> goodsInfoCallback = new RequestCallback<GetRecGoodsInfoBackEntity>(ApiUrls.buildUrl("resource/getRecGoodsInfo")) {

		@Override
		public void handleResponse(GetRecGoodsInfoBackEntity response) {
			dismissDialog();
			// On success the state view is hidden before binding. A reply without data, or one
			// that fails requestSuccess, shows the empty state (2) with its retry button.
			if (response != null && response.data != null && response.requestSuccess(activity, true)) {
				goodsOrder = response.data;
				updateStateView(3);
				if (goodsOrder != null) {
					bindOrderInfo();
					// History is requested only after binding, because showOperateButtons reads
					// goodsOrder.carry_type.
					loadHistory(goodsSourceId);
				}
			} else {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
				updateStateView(2);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// A network error shows state 1, whose retry repeats loadGoodsInfo.
			updateStateView(1);
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	/**
	 * 货源详情取消监听
	 */
	private LoadingDialog.BackPressedListener goodsInfoCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getRecGoodsInfo"));
		}
	};

	/**
	 * 获取货源详细信息
	 */
	public void loadGoodsInfo(String goodsSourceId) {
		// Shows no wait dialog; during the first load the screen shows NoDataView's loading state
		// instead.
		GetRecGoodsInfoEntity entity = new GetRecGoodsInfoEntity();
		entity.goods_source_id = goodsSourceId;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getRecGoodsInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/getRecGoodsInfo"), ApiUrls.buildUrl("resource/getRecGoodsInfo"), entity.toString(), goodsInfoCallback, GetRecGoodsInfoBackEntity.class);
	}

	private void showPhotoDialog(int flag) {// 1:到达；2：离场
		final int flagInner = flag;
		String content = "";
		// Flag 1 asks for a photo proving arrival at the factory; any other value asks for a
		// container-and-seal photo.
		if (flagInner == 1) {
			content = "请对准工厂标志物以及车头拍照，确保照片能证明您已经到达工厂";
		} else {
			content = "请对准集装箱以及封条拍照，确保照片能辨认出柜号和封条已锁";
		}

		final MessageDialog dialog = new MessageDialog(activity);
		dialog.show();
		dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
		dialog.setContent(content);
		dialog.setOkText("确认");
		dialog.setCancelText("取消");
		dialog.setContentGravity(Gravity.CENTER);
		dialog.setListener(new BaseDialog.OnDialogClickListener() {

			@Override
			public void onDialogClick(BaseDialog dialog, int which, String data) {
				if (which == 1) {
					dialog.dismiss();
					// A fresh helper launches the picker under currentPhotoName; its result comes
					// back through onActivityResult as code 101 or 102.
					uploadHelper = new PhotoHelper(activity);
					uploadHelper.launchPicker(true, 1, currentPhotoName);

				} else {
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * 取消订单
	 */
	private RequestCallback<GetAcceptOrderResultEntity> cancelOrderCallback = new RequestCallback<GetAcceptOrderResultEntity>(ApiUrls.buildUrl("resource/cancleMyOrderGoods")) {

		@Override
		public void handleResponse(GetAcceptOrderResultEntity response) {
			// On success the caller receives RESULT_OK and the screen closes through onBackClick;
			// any other reply shows a failure toast.
			if (response != null && response.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "取消成功");
				setResult(Activity.RESULT_OK);
				onBackClick();
			} else {
				ToastUtils.showToast(activity, "取消失败");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, "取消失败");
		}
	};

	public void cancelOrder(String orderId) {
		// An empty id sends nothing and shows no feedback.
		if (!StringUtils.isEmpty(orderId)) {
			CancelBookingEntity request = new CancelBookingEntity();
			request.goods_source_id = orderId;

			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderGoods"));
			NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/cancleMyOrderGoods"), ApiUrls.buildUrl("resource/cancleMyOrderGoods"), request.toString(), cancelOrderCallback,
					GetAcceptOrderResultEntity.class);
		}

	}
}
