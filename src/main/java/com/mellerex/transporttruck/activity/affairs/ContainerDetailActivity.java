/*
 * Shows one container's tracking record, which arrives from the list screen as a serialized extra,
 * across the container, vessel-schedule, status and other-info sections. It also lets the user
 * expand the time-tracking block and open a notification screen. At start it posts an announcement
 * request, and the reply fills the shared notificationInfo object and shows or hides the link to
 * it. Hold codes from the record are split into a grid. Tapping one stores the code and posts a
 * port-code query with the logged-in user's phone, and the reply is searched for that code to show
 * its English and Chinese descriptions in a dialog.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.ContainerDetailAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.affairs.CENotificationInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryPortCodeBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryPortCodeEntity;
import com.mellerex.transporttruck.entity.affairs.TrackCntrInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityCallback so that setLeftListener(this) in initViews routes the title bar's
 * left button to onBackClick.
 */
public class ContainerDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{

	@ViewInject(R.id.tv_title)
	private TextView titleText;

	@ViewInject(R.id.tv_time_tracking_icon)
	private ImageView trackingIcon;

	@ViewInject(R.id.ll_time_tracking_info)
	private LinearLayout trackingInfoLayout;

	// 集装箱信息
	@ViewInject(R.id.tv_jizhuangxiangNum)
	private TextView cntrNoText;

	@ViewInject(R.id.tv_zhuangtidanNum)
	private TextView billNoText;

	@ViewInject(R.id.tv_dingcangNum)
	private TextView bookingNoText;

	@ViewInject(R.id.tv_xiangzhu)
	private TextView ownerText;

	@ViewInject(R.id.tv_chicundaxiao)
	private TextView sizeTypeText;

	@ViewInject(R.id.tv_xingzhi)
	private TextView cntrStatusText;

	@ViewInject(R.id.tv_chepai)
	private TextView tractorNoText;

	@ViewInject(R.id.tv_chejinmatou)
	private TextView tractorGateInText;

	@ViewInject(R.id.tv_chechumatou)
	private TextView tractorGateOutText;

	// 船期
	@ViewInject(R.id.tv_chuanming)
	private TextView vesselText;

	@ViewInject(R.id.tv_chuanci)
	private TextView voyageText;

	@ViewInject(R.id.tv_xiehuogang)
	private TextView podText;

	@ViewInject(R.id.tv_mudigang)
	private TextView fdText;

	@ViewInject(R.id.tv_yujidaogang)
	private TextView etaText;

	@ViewInject(R.id.tv_yujikaogang)
	private TextView etbText;

	@ViewInject(R.id.tv_yujiligang)
	private TextView etdText;

	@ViewInject(R.id.tv_yujizaizhong)
	private TextView cyClosingText;

	@ViewInject(R.id.tv_yujijieguan)
	private TextView rvCutoffText;

	// 状态
	@ViewInject(R.id.tv_zhuangtai)
	private TextView statusText;

	@ViewInject(R.id.tv_jinmatoutime)
	private TextView inGateTimeText;

	@ViewInject(R.id.tv_zhuangtaiandxingzhi)
	private TextView statusTypeText;

	@ViewInject(R.id.tv_kuaijiantime)
	private TextView fastScanTimeText;

	@ViewInject(R.id.tv_haiguanjianyan)
	private TextView ccisInspectText;

	@ViewInject(R.id.tv_guojianjianyi)
	private TextView ciqInspectText;

	@ViewInject(R.id.tv_haiguandianzifangxing)
	private TextView ccisReleaseText;

	@ViewInject(R.id.tv_guojianfangxing)
	private TextView ciqReleaseText;

	@ViewInject(R.id.tv_shoufangxingtiaotime)
	private TextView closeTimeText;

	@ViewInject(R.id.tv_matoujiedctime)
	private TextView dcTimeText;

	@ViewInject(R.id.tv_likaimatoutime)
	private TextView deptTimeText;

	// 其他信息
	@ViewInject(R.id.tv_chuangongsifengtiao)
	private TextView sealText;

	@ViewInject(R.id.tv_zongzhong)
	private TextView grossWeightText;

	@ViewInject(R.id.gv_code)
	private GridView codeGrid;

	@ViewInject(R.id.tv_tongzhi)
	private TextView notifyText;

	@ViewInject(R.id.celayout)
	private LinearLayout notifyLayout;

	private ContainerDetailAdapter codeAdapter;
	/**
	 * Raw result of splitting trackInfo.holdCode; it stays null when there is no "onedata" extra
	 * or holdCode is blank.
	 */
	private String[] holdCodes;
	
	// 应急解锁通知信息
	private CENotificationInfoBackEntity notificationInfo;
	/**
	 * Read from AppUtils in initViews and checked only when a hold code is tapped; when it or its
	 * data is null, the tap shows a prompt instead of querying.
	 */
	public LoginBackEntity loginInfo2;

	/**
	 * Starts as an empty entity and is replaced by the "onedata" extra when one is present.
	 */
	private TrackCntrInfoEntity trackInfo = new TrackCntrInfoEntity();

	/**
	 * The same list instance is given to ContainerDetailAdapter, so grid positions in
	 * holdCodeClickListener index straight into it.
	 */
	private List<String> holdCodeList = new ArrayList<String>();
	
	/**
	 * Starts empty and is compared with each returned code in portCodeCallback.
	 */
	private String selectedCode="";
	// 扣留代码点击事件
	public AdapterView.OnItemClickListener holdCodeClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Store the code before sending the request, because the response callback compares
			// against this field. If the user taps again, the cancelRequest in queryPortCode cancels the earlier request, so
			// the reply is matched against the latest tap.
			selectedCode=holdCodeList.get(position);
			// The query needs a phone number, so a missing login entity or missing data stops here
			// with a prompt.
			if (loginInfo2!=null&&loginInfo2.data!=null) {
				if (StringUtil.isBlank(loginInfo2.data.phone)) {
					ToastUtils.showToast(activity, "用户手机号码为空,请完善用户信息");
				}else {
					// Sends code type "1" and the phone number; the tapped code is not sent, and
					// matching against selectedCode happens in portCodeCallback.
					queryPortCode("1",loginInfo2.data.phone);
				}
			}else {
				ToastUtils.showToast(activity, "请完善用户信息");
			}
		}
	};

	/**
	 * Cancels the announcement request by the same URL string that loadNotification uses for its
	 * cancel and post.
	 */
	private LoadingDialog.BackPressedListener notificationCancelCallback = new LoadingDialog.BackPressedListener()
	{
		@Override
		public void onBack()
		{
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryCommAnnouncement"));
		}
	};
	
	/**
	 * Built with the same URL string that loadNotification passes to cancelRequest and
	 * postRequest.
	 */
	private RequestCallback<CENotificationInfoBackEntity> notificationCallback = new RequestCallback<CENotificationInfoBackEntity>(
			ApiUrls.buildUrl("ygx/queryCommAnnouncement"))
	{

		@Override
		public void handleResponse(CENotificationInfoBackEntity response)
		{
			// Runs before any checks so the wait dialog closes on every response outcome.
			dismissDialog();

			if (response != null && response.requestSuccess(activity, response.msg, false))
			{
				if (response.data!=null) {
					notifyLayout.setVisibility(View.VISIBLE);
					// Copies the data into the existing object instead of replacing it, so the
					// tv_tongzhi click passes on the instance created in initViews.
					notificationInfo.data=response.data;
				}else {
					// A success without data hides the link, as a failed or null response does
					// below.
					notifyLayout.setVisibility(View.GONE);
				}
			}else {
				notifyLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void handleError(VolleyError error)
		{
			dismissDialog();
			// A network error only shows a toast and leaves notifyLayout's visibility unchanged.
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
	};


	@Override
	public int getLayoutId()
	{
		return R.layout.activity_container_detail;
	}

	@Override
	public void initViews()
	{
		setLeftListener(this);

		// Must be created before loadNotification() so notificationCallback has an object to
		// fill in. The tv_tongzhi click also passes this object on.
		notificationInfo=new CENotificationInfoBackEntity();
		titleText.setText("集装箱状态");
		// 应急解锁通知信息
		loadNotification();
		// Read after the announcement request is sent, because the login data is needed only when
		// a hold code is tapped.
		loginInfo2 = AppUtils.getLoginEntity();
		
		// Without this extra every text view keeps its layout text and the hold-code grid stays
		// empty.
		if (getIntent().getSerializableExtra("onedata") != null)
		{
			trackInfo = (TrackCntrInfoEntity) getIntent().getSerializableExtra("onedata");
			if (!StringUtil.isBlank(trackInfo.holdCode))
			{
				// For example "A1,B2" gives ["A1","B2"]; String.split drops trailing empty
				// strings, so "A1," gives one entry, while ",A1" keeps a leading empty entry that
				// becomes a grid cell.
				holdCodes = splitHoldCodes(trackInfo.holdCode);
				if (holdCodes.length > 0)
				{
					for (int i = 0; i < holdCodes.length; i++)
					{
						holdCodeList.add(holdCodes[i]);
					}
				}
			}

			cntrNoText.setText(trackInfo.cntrNo);
			billNoText.setText(trackInfo.billNo);
			bookingNoText.setText(trackInfo.bookingNo);
			ownerText.setText(trackInfo.owner);
			sizeTypeText.setText(trackInfo.sizeType);
			cntrStatusText.setText(trackInfo.cntrStatus);
			tractorNoText.setText(trackInfo.tractorNo);
			tractorGateInText.setText(trackInfo.tractorGateIn);
			tractorGateOutText.setText(trackInfo.tractorGateOut);

			vesselText.setText(trackInfo.vessel);
			voyageText.setText(trackInfo.voyage);
			podText.setText(trackInfo.pod);
			fdText.setText(trackInfo.fd);
			etaText.setText(trackInfo.eta);
			etdText.setText(trackInfo.etd);
			cyClosingText.setText(trackInfo.cyClosing);
			rvCutoffText.setText(trackInfo.rvCutoff);

			statusText.setText(trackInfo.status);
			inGateTimeText.setText(trackInfo.interminalTime);
			// Joins the container status and the status with two spaces, e.g. "X" and "Y" give "X
			// Y".
			statusTypeText.setText(trackInfo.cntrStatus + "  " + trackInfo.status);
			fastScanTimeText.setText(trackInfo.fastScanTime);
			ccisInspectText.setText(trackInfo.ccisInspectTime);
			ciqInspectText.setText(trackInfo.ciqInspectTime);
			ccisReleaseText.setText(trackInfo.ccisReleaseTime);
			ciqReleaseText.setText(trackInfo.ciqReleaseTime);
			closeTimeText.setText(trackInfo.closeTime);
			dcTimeText.setText(trackInfo.dctime);
			deptTimeText.setText(trackInfo.deptime);
			etbText.setText(trackInfo.etb);

			grossWeightText.setText(trackInfo.grossWeight);
			sealText.setText(trackInfo.sealListGeneral);
			
			// Html.fromHtml renders the link text underlined.
			notifyText.setText(Html.fromHtml("<u>CE应急解锁通知</u>"));
		}

		// The adapter is created even when holdCodeList is empty, so the grid always has an
		// adapter and listener.
		codeAdapter = new ContainerDetailAdapter(activity, holdCodeList);
		codeGrid.setAdapter(codeAdapter);
		codeGrid.setOnItemClickListener(holdCodeClickListener);

		// The tracking block starts collapsed, the state that the first toggle in onClick expands.
		trackingInfoLayout.setVisibility(View.GONE);
		trackingIcon.setImageResource(R.drawable.zhankai_img);
	}

	/**
	 * Splits on commas; String.split treats the argument as a regex, and a comma has no special
	 * meaning. The only caller here checks StringUtil.isBlank first.
	 */
	public static String[] splitHoldCodes(String holdcodes)
	{
		String[] strs = holdcodes.split(",");
		return strs;
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}

	/**
	 * Binds four view ids to this handler; the three time-tracking ids share one toggle branch.
	 */
	@OnClick(
	{ R.id.ll_time_tracking, R.id.tv_time_tracking, R.id.tv_time_tracking_icon, R.id.tv_tongzhi })
	@Override
	public void onClick(View v)
	{
		// Calls the base handler first, then handles this screen's ids.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_tongzhi:
			Intent intent2 = new Intent();
			intent2.setClass(activity, CENotificationActivity.class);
			Bundle bd2 = new Bundle();
			// Passes the shared notificationInfo; if the announcement reply has not arrived or had
			// no data, its data field has not been set by this activity.
			bd2.putSerializable("ceresponse", notificationInfo);
			intent2.putExtras(bd2);
			startActivity(intent2);
			break;
		case R.id.ll_time_tracking:
		case R.id.tv_time_tracking:
		case R.id.tv_time_tracking_icon:
			// Handles only VISIBLE and GONE, so an INVISIBLE block would not change; the icon
			// swaps with each state.
			if (trackingInfoLayout.getVisibility() == View.VISIBLE)
			{
				trackingInfoLayout.setVisibility(View.GONE);
				trackingIcon.setImageResource(R.drawable.zhankai_img);
			} else if (trackingInfoLayout.getVisibility() == View.GONE)
			{
				trackingIcon.setImageResource(R.drawable.shouqi_img);
				trackingInfoLayout.setVisibility(View.VISIBLE);

			}
			break;
		}
	}

	/**
	 * 加载应急解锁通知信息
	 */
	private void loadNotification()
	{
		// Request body is a new BaseEntity's toString() with no fields set by this method.
		BaseEntity entity = new BaseEntity();
		
		// Cancelling first leaves at most one announcement request under this URL in flight from
		// this screen.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryCommAnnouncement"));
		NetworkRequest
				.postRequest(
						Request.Method.POST,
						ApiUrls.buildUrl("ygx/queryCommAnnouncement"),
						ApiUrls.buildUrl("ygx/queryCommAnnouncement"),
						entity.toString(), notificationCallback, CENotificationInfoBackEntity.class);
	}
	
	private LoadingDialog.BackPressedListener portCodeCancel = new LoadingDialog.BackPressedListener()
	{
		@Override
		public void onBack()
		{
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryPortCode"));
		}
	};
	
	/**
	 * 请求查看代码含义
	 */
	private void queryPortCode(String codeType,String phoneNo)
	{
		// The wait dialog gets portCodeCancel, so backing out of it cancels the port-code request.
		showWaitDialog("", "请稍等...", portCodeCancel);
		
		QueryPortCodeEntity queryEntity = new QueryPortCodeEntity();
		queryEntity.codeType=codeType;
		queryEntity.phoneNo=phoneNo;
		
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryPortCode"));
		NetworkRequest.postRequest(Request.Method.POST,
				ApiUrls.buildUrl("ygx/queryPortCode"),
				ApiUrls.buildUrl("ygx/queryPortCode"), queryEntity.toString(), portCodeCallback,
				QueryPortCodeBackEntity.class);
	}
	
	private RequestCallback<QueryPortCodeBackEntity> portCodeCallback = new RequestCallback<QueryPortCodeBackEntity>(
			ApiUrls.buildUrl("ygx/queryPortCode"))
	{

		@Override
		public void handleResponse(QueryPortCodeBackEntity response)
		{
			dismissDialog();

			// All three must hold; otherwise the else branch runs, which also covers a success
			// with null data.
			if (response != null && response.requestSuccess(activity, response.msg, false) && response.data!=null)
			{
				// Scans every entry, so each one whose code equals selectedCode opens its own
				// dialog; no match shows nothing.
				for (int i = 0; i < response.data.size(); i++)
				{
					if (selectedCode.equals(response.data.get(i).code)) {
						MessageDialog msgDialog=new MessageDialog(activity);
						msgDialog.show();
						msgDialog.setTitle("扣留代码");
						// Content is the code, a colon, the English description, a newline, then
						// the Chinese one, e.g. "A1:<descEn>\n<descCn>".
						msgDialog.setContent(selectedCode+":"+response.data.get(i).descEn+"\n"+
								response.data.get(i).descCn);
						// Not dismissable with back, so the user closes it with the button left
						// visible by setButtonVisibility.
						msgDialog.setCancelable(false);
						msgDialog.setButtonVisibility(View.GONE, View.VISIBLE);
						
					}
				}
			}else {
				// Only a non-null response has a message to show; a null response ends with just
				// the dialog dismissed.
				if (response!=null) {
					ToastUtils.showToast(activity, response.msg);
				}
			}
		}

		@Override
		public void handleError(VolleyError error)
		{
			dismissDialog();
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
	};


}
