/*
 * Shows a paged list of the user's goods sources for one status filter, taken from the "position"
 * argument, inside a pull-to-refresh layout. Each request posts the filter, page and default page
 * size to resource/myGoodsSourceList; the callback replaces the list on page 1 or appends
 * otherwise, enables pull-up only while more pages remain, and then advances page. Tapping a row
 * remembers its index and opens MyOrderInfoActivity from the host activity, and
 * removeSelectedOrder later drops that row. page, selectedIndex and goodsSources are shared among
 * the listeners, the callback and removeSelectedOrder.
 */
package com.mellerex.transporttruck.fragment.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.GoodsSourceAdapter;
import com.mellerex.transporttruck.activity.home.MyOrderInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.OrderEntity;
import com.mellerex.transporttruck.entity.mine.GoodsSourceListEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListBackEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.plv_content)
	private PullableListView listView;
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;
	private GoodsSourceAdapter adapter;

	/**
	 * Sent as the status field and appended to the request URL, and later parsed as an int to
	 * compare with tabIndex, so it must hold digits.
	 */
	private String statusFilter = "0";// 我的货源状态
	/**
	 * The next page to request; set back to 1 on pull-down and incremented after each successful
	 * response.
	 */
	private int page = 1;// 页数

	/**
	 * A value of -1 means no row has been tapped yet. removeSelectedOrder removes the row at this index.
	 */
	private int selectedIndex = -1; //点击的位置，主要记录点击了那一个订单
	/**
	 * Never changed in this class, so the failure toasts appear only when statusFilter parses to
	 * 0.
	 */
	private int tabIndex = 0; //当前tab页
	
	private List<GoodsSourceListEntity> goodsSources = new ArrayList<GoodsSourceListEntity>();

    private OrderEntity order = null;

    /**
	 * 创建实例
	 */
	public static OrderFragment newInstance(String str,  int idx) {
		OrderFragment fragment = new OrderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("position", str);
		bundle.putInt("fragIndex",idx );
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	@OnClick({})
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		Log.e("init", "load times" + getArguments().getString("position"));
		statusFilter = getArguments().getString("position");
		// Both pull directions start disabled, and the response handler turns pull-up on while
		// more pages exist.
		listView.setPullDownEnabled(false);
	    listView.setPullUpEnabled(false);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout view) {
				// Starting again at page 1 makes the response handler clear the list before adding
				// the new rows.
				page = 1;
				requestGoodsSources();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout view) {
				requestGoodsSources();
			}
		});
        adapter = new GoodsSourceAdapter(activity, goodsSources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        noDataView.setOnRetryListener(emptyStateListener);
        requestGoodsSources();
	}

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        	Log.i("wan", "-----on lv  clicked : " + goodsSources.get(position).weight);
        	selectedIndex = position;
            Intent intent = new Intent(activity, MyOrderInfoActivity.class);
            intent.putExtra("orderID",goodsSources.get(position).goods_source_id);
            intent.putExtra("statusDesc",goodsSources.get(position).carry_type);
            // Launched from the host activity with request code 10000, so the result arrives in
            // the activity rather than in this fragment.
            activity.startActivityForResult(intent, 10000);
        }
    };
    
    private NoDataView.OnRetryListener emptyStateListener = new NoDataView.OnRetryListener() {

  		@Override
  		public void onRetry() {
  		}
  	};

    /**
  	 * 设置当前状态
  	 */
  	private void showState(int state) {
  		// Unlike the driver list, states 0 to 2 also hide the refresh layout, and state 3 shows it
  		// again; other values change nothing.
  		if (state == 0) {
  			refreshLayout.setVisibility(View.GONE);
  			noDataView.setVisibility(View.VISIBLE);
  			noDataView.setState(state);
  		} else if (state == 1) {
  			refreshLayout.setVisibility(View.GONE);
  			noDataView.setVisibility(View.VISIBLE);
  			noDataView.setState(state);
  		} else if (state == 2) {
  			refreshLayout.setVisibility(View.GONE);
  			noDataView.setVisibility(View.VISIBLE);
  			noDataView.setState(state);
  		} else if (state == 3) {
  			refreshLayout.setVisibility(View.VISIBLE);
  			noDataView.setVisibility(View.GONE);
  		} 
  	}
  	
  	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			refreshLayout.loadMoreFinish(0);
		}
	};
    

    private void requestGoodsSources() {
    	MyGoodsSourceListEntity entity = new MyGoodsSourceListEntity();
    	entity.status = statusFilter;
    	entity.page = page + "";
    	entity.pageSize = AppConstants.defaultPageSize;
        // The URL given to cancelRequest and first to postRequest ends with statusFilter, which
        // gives each filter its own key, while the callback's URL does not include it.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceList") + statusFilter);
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("resource/myGoodsSourceList") + statusFilter,
                ApiUrls.buildUrl("resource/myGoodsSourceList"),entity.toString(),goodsSourceCallback,
    			MyGoodsSourceListBackEntity.class);
    }
    
    private RequestCallback<MyGoodsSourceListBackEntity> goodsSourceCallback = new RequestCallback<MyGoodsSourceListBackEntity>(ApiUrls.buildUrl("resource/myGoodsSourceList")) {

		@Override
		public void handleResponse(MyGoodsSourceListBackEntity response) {
			// Both spinners are stopped first so that a failed or empty response does not leave
			// the layout refreshing.
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
				if (1 == page) {
					goodsSources.clear();
				}
				goodsSources.addAll(response.data);
				adapter.notifyDataSetChanged();
				try {
					// Example: on page 2 with totalPage "2", pull-up is turned off, and with
					// totalPage "5" it stays on; a non-numeric totalPage leaves pull-up as it was.
					if (page >= Integer.parseInt(response.totalPage)) {
						listView.setPullUpEnabled(false);
					} else {
						listView.setPullUpEnabled(true);
					}
				} catch (NumberFormatException e) {
				}
				// Incremented only on success, so a failed load-more asks for the same page again.
				page++;
				if (goodsSources.size() <= 0) {
					showState(2);
				} else {
					showState(3);
				}
			} else {
				if (response != null && Integer.parseInt(statusFilter) == tabIndex) {
					ToastUtils.showToast(activity, response.msg);
				}
				// On failure, rows already loaded stay visible, and only an empty list shows state
				// 2.
				showState(goodsSources.size() <= 0 ? 2 : 3);
			}
		}
		
		@Override
		public void handleError(VolleyError error) {
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			if (Integer.parseInt(statusFilter) == tabIndex) {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			}
			showState(goodsSources.size() <= 0 ? 2 : 3);
		}
    	
	};
	
	public void removeSelectedOrder() {
		// The check skips the -1 default and any index past the end of the current list.
		if (goodsSources != null && selectedIndex >= 0 && selectedIndex < goodsSources.size()) {
			goodsSources.remove(selectedIndex);
			adapter.notifyDataSetChanged();
		}
	}
}
