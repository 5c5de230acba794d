/*
 * Shows the details of one shipping record. initViews reads the ShippingBoxEntity passed under
 * "onedata", takes its id plus the logged-in phone, and posts a ygx/queryShippingInfo request.
 * queryCallback fills the header text views from the response and replaces the list rows with its
 * ownerList, while showState switches between the list and NoDataView2. The adapter and the
 * callback share the shippingInfos instance, so rows change by clearing and refilling that list
 * and then notifying the adapter.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.ShipPeriodTrackingAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.QueryShippingInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryShippingInfoEntity;
import com.mellerex.transporttruck.entity.affairs.ShippingBoxEntity;
import com.mellerex.transporttruck.entity.affairs.ShippingInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView2;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 船期跟踪结果详情
 */
public class ShipPeriodTrackingDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {	

	@ViewInject(R.id.tv_title)//标题
	private TextView title;

	@ViewInject(R.id.tv_chaunci)//船次
	private TextView vesselView;
	@ViewInject(R.id.tv_hangci)//航次
	private TextView voyageView;
	@ViewInject(R.id.tv_imo)//IMO
	private TextView imoView;
	@ViewInject(R.id.tv_matoubianma)//码头编码
	private TextView vesselCodeView;
	@ViewInject(R.id.tv_zhuangtai)//状态
	private TextView stateView;
	@ViewInject(R.id.tv_yujidaogang)//预计到港
	private TextView etaView;
	@ViewInject(R.id.tv_yujikaogang)//预计靠港
	private TextView etbView;
	@ViewInject(R.id.tv_ligang)//离港
	private TextView etdView;
	
	@ViewInject(R.id.mlv_menus)//船期跟踪详情列表
	private ListView menuListView;
	@ViewInject(R.id.ndv_state)//无数据页面
	private NoDataView2 noDataView;
	
	/** 船期跟踪列表的Adapter */
	private ShipPeriodTrackingAdapter adapter;
	
	private ShippingInfoEntity shippingInfo = null;
	private List<ShippingInfoEntity> shippingInfos = new ArrayList<ShippingInfoEntity>();
	/**
	 * Stays an empty string when no login info is available, and is then sent as the phone number
	 * unchanged.
	 */
	private String phone = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_ship_period_detail;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		title.setText("船期跟踪");

		if (loginInfo != null && loginInfo.data != null) {
			phone = loginInfo.data.phone;
		}
		
		// State 0 shows the no-data view before any request is made; if the "onedata" extra is
		// missing, no query is posted and the page stays in this state.
		showState(0);
		if(getIntent().getSerializableExtra("onedata") != null ){
			ShippingBoxEntity data = (ShippingBoxEntity) getIntent().getSerializableExtra("onedata");
			Log.e("detail", "data is "+ data.toString());
			queryShippingInfo(data.id, phone);
		}
		
		// The callback calls notifyDataSetChanged on this adapter, so it must be assigned before a
		// response is handled.
		adapter = new ShipPeriodTrackingAdapter(activity, shippingInfos);
		menuListView.setAdapter(adapter);
		
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	/**
	 * Outcomes map to states. A response that passes requestSuccess with non-null data gives 3. A
	 * null or failed response gives 2 and toasts its message if there is one. A Volley error gives
	 * 1 with a generic network error toast.
	 */
	private RequestCallback<QueryShippingInfoBackEntity> queryCallback = new RequestCallback<QueryShippingInfoBackEntity>(
			ApiUrls.buildUrl("ygx/queryShippingInfo")) {
		@Override
		public void handleResponse(QueryShippingInfoBackEntity response) {
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
				showState(3);
				// Clearing before addAll replaces the rows instead of appending, so a second
				// response does not duplicate them.
				shippingInfos.clear();
				shippingInfos.addAll(response.data.ownerList);
				showShippingInfo(response.data);
				
				Log.e("detail", "listData is "+ shippingInfos.toString());
				adapter.notifyDataSetChanged();
			} else {
				showState(2);
				if (response != null) {
					ToastUtils.showToast(activity, response.msg);
				}
			}
		}

		@Override
		public void handleError(VolleyError error) {
			showState(1);
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	private void queryShippingInfo(String id, String phoneNo) {
		QueryShippingInfoEntity entity = new QueryShippingInfoEntity();
		entity.id = id;
		entity.phoneNo = phoneNo;
		
		// Calls cancelRequest with the same URL the new post is sent under, before posting.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryShippingInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ygx/queryShippingInfo"), ApiUrls.buildUrl("ygx/queryShippingInfo"),
				entity.toString(), queryCallback, QueryShippingInfoBackEntity.class);
	}
	
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryShippingInfo"));
		}
	};
	
	/**
	 * 显示数据
	 */
	public void showShippingInfo(com.mellerex.transporttruck.entity.affairs.QueryShippingInfoBackEntity.QueryShippingInfo info){
		vesselView.setText(info.vessel);
		voyageView.setText(info.voyage);
		imoView.setText(info.imo);
		vesselCodeView.setText(info.vesselCode);
		stateView.setText(info.state);
		etaView.setText(info.eta);
		etdView.setText(info.etd);
		etbView.setText(info.etb);
	}

	/**
	 * 根据网络请求结果显示相关布局
	 */
	private void showState(int state) {
		if (0 == state ) {
			menuListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (1 == state ) {
			menuListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (2 == state) {
			menuListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (3 == state) {
			menuListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	
}
