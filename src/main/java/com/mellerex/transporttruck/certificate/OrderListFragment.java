/*
 * Shows one tab of the user's selected orders as a paged list that loads more on pull-up. initView
 * reads the tab status from the arguments, wires the list, adapter and retry view, then makes the
 * first request. Every later load also goes through requestOrderList, with page reset to 1 for
 * retry and refresh. Only orderListCallback updates the shared orders list and page counter: it
 * clears on page 1, appends, sets pull-up from totalPage and advances the page. Tapping a row
 * opens the goods owner's info, and the adapter's order callback opens the order detail.
 */
package com.mellerex.transporttruck.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MySelectOrderAdapter;
import com.mellerex.transporttruck.activity.home.GoodSourcePersonInfoActivity;
import com.mellerex.transporttruck.activity.home.MySelectOrderInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsListBackEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_order)
public class OrderListFragment extends BaseFragment implements View.OnClickListener,
        MySelectOrderAdapter.OnOrderClickListener {

    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;

    @ViewInject(R.id.plv_content)
    private PullableListView listView;

    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;

    private MySelectOrderAdapter adapter;

    /**
     * Replaced in initView by the "position" argument. It is sent as the request status and also
     * suffixes the request tag.
     */
    private String status = "0";
    /**
     * Next page to request. It starts at 1 and advances only after a successful reply.
     */
    private int page = 1;

    /**
     * Shared with the adapter, so every change is followed by notifyDataSetChanged.
     */
    private List<MyOrderGoodsEntity> orders = new ArrayList<MyOrderGoodsEntity>();

    /**
     * The position string becomes the tab's status value.
     */
    public static OrderListFragment newInstance(String position) {

        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // getArguments() returns null unless the fragment was built through newInstance.
        status = getArguments().getString("position");
        // Both gestures start off. The callback turns pull-up on while more pages remain;
        // pull-down is not turned back on here.
        listView.setPullDownEnabled(false);
        listView.setPullUpEnabled(false);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                requestOrderList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Keeps the current page, which the last successful reply already advanced to the
                // next one.
                requestOrderList();
            }
        });

        adapter = new MySelectOrderAdapter(activity, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        adapter.setOnOrderClickListener(this);

        noDataView.setOnRetryListener(noDataListener);

        requestOrderList();
    }

    // 0-2: 显示状态页; 3: 显示列表
    private void showState(int state) {
        // States 0, 1 and 2 run the same steps and differ only in the value given to noDataView.
        // Any value other than 0 to 3 changes nothing.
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

    public void requestOrderList() {

        MyGoodsSourceListEntity entity = new MyGoodsSourceListEntity();
        entity.status = status;
        entity.page = page + "";
        entity.pageSize = AppConstants.defaultPageSize;

        // Only one list request per tab is kept in flight (tagged with the URL and the tab's
        // status), so a late reply for an older page can't be appended after a newer one.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myOrderGoodsList") + status);
        NetworkRequest.postRequest(Method.POST,
                ApiUrls.buildUrl("resource/myOrderGoodsList") + status,
                ApiUrls.buildUrl("resource/myOrderGoodsList"), entity.toString(),
                orderListCallback, MyOrderGoodsListBackEntity.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOrderClick(int section, int position) {
        Intent intent = new Intent(activity, MySelectOrderInfoActivity.class);
        // The list position indexes orders directly, and section is not used.
        intent.putExtra("goodsSourceId", orders.get(position).goods_source_id);
        // Request code 10009 goes to the hosting activity, so its onActivityResult receives the
        // result, not this fragment.
        activity.startActivityForResult(intent, 10009);
    }

    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {
        @Override
        public void onRetry() {
            page = 1;
            requestOrderList();
        }
    };

    // 列表点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 货主信息
            GoodsSourceEntity entity = new GoodsSourceEntity();
            // Only the owner id and name are copied into a new GoodsSourceEntity for the info
            // screen.
            entity.goods_user_id = orders.get(position).goods_user_id;
            entity.goods_user_name = orders.get(position).goods_user_name;

            Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
            intent.putExtra("itemInfo", entity);
            startActivity(intent);
        }
    };

    private RequestCallback<MyOrderGoodsListBackEntity> orderListCallback = new RequestCallback<MyOrderGoodsListBackEntity>(
            ApiUrls.buildUrl("resource/myOrderGoodsList")) {

        @Override
        public void handleResponse(MyOrderGoodsListBackEntity entity) {
            // Both indicators are stopped on every reply, whichever gesture started the load.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);

            // A null reply, a failed requestSuccess check or null data leaves page and orders
            // untouched and shows state 2.
            if (entity != null
                    && entity.requestSuccess(activity, entity.msg, true)
                    && entity.data != null) {

                // 刷新时重置到第一页
                if (1 == page) {
                    // For example, a reply for page 1 replaces the list, while a reply for page 2
                    // appends to it.
                    orders.clear();
                }
                orders.addAll(entity.data);
                adapter.notifyDataSetChanged();

                try {
                    // For example, with totalPage "3", replies for pages 1 and 2 enable pull-up
                    // and the reply for page 3 disables it. A non-numeric totalPage leaves pull-up
                    // as it was.
                    if (page < Integer.parseInt(entity.totalPage)) {
                        listView.setPullUpEnabled(true);
                    } else {
                        listView.setPullUpEnabled(false);
                    }
                } catch (NumberFormatException e) {
                }

                // Advanced after the totalPage check, so page always names the next page to fetch.
                page += 1;

                // Only an empty result on page 1 can leave the list empty, since later pages
                // append to what is already there.
                if (orders.size() <= 0) {
                    showState(2);
                } else {
                    showState(3);
                }

            } else {
                showState(2);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // Shows state 2 even if rows were already loaded, which hides the list. page is not
            // changed, so a retry starts again from page 1.
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
            showState(2);
        }
    };

    /**
     * Public entry point that reloads from the first page, the same way retry does.
     */
    public void refresh() {
        page = 1;
        requestOrderList();
    }
}
