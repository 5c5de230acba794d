/*
 * Shows the user's booked vehicles as a paged list with pull-to-refresh and pull-to-load-more.
 * loadData posts the current page number. listCallback clears the list on page 1, appends the
 * rows, turns pull-up on or off by comparing with totalPage, and advances currentPage. Refresh and
 * retry reset the page to 1. Tapping a row opens the detail screen with request code 1001, and a
 * returned "flag" removes that row.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MyYudingCarAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.home.MyOrderCarEntity;
import com.mellerex.transporttruck.entity.home.MyOrderCarListBackEntity;
import com.mellerex.transporttruck.entity.home.MyOrderCarListEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预定车源
 */
public class MyYuDingCarListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.plv_content)
	private PullableListView listView;
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private MyYudingCarAdapter adapter;
	private List<MyOrderCarEntity> orders = new ArrayList<MyOrderCarEntity>();

	/**
	 * This is the next page to request, counted from 1. It goes up after each successful response
	 * with data, and refresh and retry set it back to 1.
	 */
	private int currentPage = 1;

	/**
	 * Any message handled here ends the load-more animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshLayout.loadMoreFinish(0);
		}
	};

	private PageSizeEntity pageSizeEntity = new PageSizeEntity();

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("我的订车");

		// Both pull directions start enabled. listCallback turns pull-up off once the last page
		// has been loaded.
		listView.setPullDownEnabled(true);// 可用
		listView.setPullUpEnabled(true);

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullView) {
						currentPage = 1;
						loadData();

					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullView) {
						loadData();
					}
				});

		adapter = new MyYudingCarAdapter(activity, orders);

		listView.setAdapter(adapter);

		noDataView.setOnRetryListener(retryListener);

		listView.setOnItemClickListener(itemClickListener);

		// On a new screen orders is empty, so state 0 is shown until the first response switches
		// the view.
		if (orders.size() <= 0) {
			showState(0);
		} else {
			showState(3);
		}

		loadData();
	}

	/**
	 * This remembers the tapped row so onActivityResult knows which entry to remove.
	 */
	private int selectedPosition = 0;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedPosition = position;
			Intent intent = new Intent(activity, MyYuDingCarInfoActivity.class);
			intent.putExtra("yudingcarinfo", orders.get(position));
			// Request code 1001 is the one onActivityResult checks.
			startActivityForResult(intent, 1001);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_yuding_car;
	}

	/**
	 * 根据不同状态显示界面
	 * 
	 * @param state
	 *            0、1、2 显示无数据视图，3 显示列表
	 */
	private void showState(int state) {
		// States 0, 1 and 2 differ only in the value passed to noDataView.setState. Any value
		// outside 0 to 3 changes nothing.
		if (state == 0) {
			this.refreshLayout.setVisibility(View.GONE);
			this.noDataView.setVisibility(View.VISIBLE);
			this.noDataView.setState(state);
		} else if (state == 1) {
			this.refreshLayout.setVisibility(View.GONE);
			this.noDataView.setVisibility(View.VISIBLE);
			this.noDataView.setState(state);
		} else if (state == 2) {
			this.refreshLayout.setVisibility(View.GONE);
			this.noDataView.setVisibility(View.VISIBLE);
			this.noDataView.setState(state);
		} else if (state == 3) {
			this.refreshLayout.setVisibility(View.VISIBLE);
			this.noDataView.setVisibility(View.GONE);
		}
	}

	private NoDataView.OnRetryListener retryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			// Retry restarts at page 1, so the response replaces the list instead of appending to
			// it.
			currentPage = 1;
			loadData();
		}
	};

	/**
	 * 获取订车列表
	 */
	private void loadData() {
		MyOrderCarListEntity entity = new MyOrderCarListEntity();
		entity.page = String.valueOf(currentPage);
		entity.pageSize = AppConstants.defaultPageSize;

		// An earlier list request with the same tag is cancelled, so a refresh started during a
		// load-more replaces the older request instead of running beside it.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myOrderCarList"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/myOrderCarList"), ApiUrls.buildUrl("resource/myOrderCarList"), entity.toString(), listCallback, MyOrderCarListBackEntity.class);
	}

	private RequestCallback<MyOrderCarListBackEntity> listCallback = new RequestCallback<MyOrderCarListBackEntity>(ApiUrls.buildUrl("resource/myOrderCarList")) {
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			// An error shows state 1 even when rows are already loaded.
			showState(1);
		}

		@Override
		public void handleResponse(MyOrderCarListBackEntity back) {
			dismissDialog();
			// Both finish calls run, because the callback cannot tell which gesture started the
			// load.
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			if (back != null) {
				boolean success = back.requestSuccess(activity, back.msg, true);

				if (success) {
					if (null != back.data) {
						// Page 1 replaces the contents and later pages append. Example: totalPage
						// is "3". After page 1, pull-up stays on (1 < 3) and currentPage becomes
						// 2. After page 3, pull-up is turned off (3 < 3 is false) and currentPage
						// becomes 4.
						if (1 == currentPage) {
							orders.clear();
						}

						orders.addAll(back.data);
						if (orders.size() <= 0) {
							showState(2);
						} else {
							showState(3);
						}
						adapter.notifyDataSetChanged();

						try {
							if (currentPage < Integer.parseInt(back.totalPage)) {
								listView.setPullUpEnabled(true);
							} else {
								listView.setPullUpEnabled(false);
							}

						} catch (NumberFormatException e) {

						}

						currentPage++;
					} else {
						// With null data, the page number does not move. The empty state is shown
						// only if nothing is loaded yet.
						if (null == orders || orders.size() <= 0) {
							showState(2);
						}
					}
				}

			}
		}
	};

	/**
	 * When assigned to a wait dialog, backing out of it cancels the list request by its tag.
	 */
	private LoadingDialog.BackPressedListener backPressedListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myOrderCarList"));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			// A non-null "flag" from the detail screen means the booking was cancelled, so the
			// tapped row is removed locally without reloading.
			if (data.getStringExtra("flag") != null) {// 删除数据
				orders.remove(selectedPosition);
				if (null != orders && orders.size() > 0) {
					showState(3);
				} else {
					showState(2);
				}

				adapter.notifyDataSetChanged();

			}
		}
	}
}
