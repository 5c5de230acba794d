/*
 * Shows a paged list of the goods sources the user has published, fetched by POST from the
 * resource/myGoodsSourceList endpoint. initViews wires the pull-to-refresh layout, adapter, retry
 * view and item clicks, then requests page 1 through loadOrders. Each reply lands in
 * requestCallback, which merges rows into orderList, picks the visible state through showState,
 * decides whether pull-up is allowed and advances currentPage. Refresh and retry reset currentPage
 * to 1, while load-more reuses the page left by the last success. Three header dialogs pick
 * entries from constant lists into the header text views, and a cached vehicle entity is reread
 * after a child screen returns and written back on destroy.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MyOrderAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.MyGoodPublishAllCarEntity;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.mine.GoodsSourceListEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListBackEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, InjectItemBaseActivity.OnRightClickListener {

    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;
    @ViewInject(R.id.tv_top_left)
    private TextView leftText;
    @ViewInject(R.id.tv_top_center)
    private TextView centerText;
    @ViewInject(R.id.tv_top_right)
    private TextView rightText;

    private MyOrderAdapter orderAdapter;
    private MyGoodPublishAllCarEntity cachedCarEntity;
    /**
     * The adapter is built on this same list instance, so rows appear only after the list is
     * mutated in place and notifyDataSetChanged is called; assigning a new list would detach it
     * from the adapter.
     */
    private List<GoodsSourceListEntity> orderList = new ArrayList<>();
    /**
     * Ends the load-more animation with result code 0 for any message it receives.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.loadMoreFinish(0);
        }
    };

    private List<String> leftItems = new ArrayList<>();
    private List<String> centerItems = new ArrayList<>();
    private List<String> rightItems = new ArrayList<>();
    private final int requestCode = 10000;
    /**
     * Starts empty and holds the last vehicle type picked in the left dialog.
     */
    private String selectedLeftText = "";
    private PageSizeEntity pageSizeEntity = new PageSizeEntity();
    /**
     * One-based number of the next page to request; each successful reply with data increments it,
     * so after page 1 loads it holds 2.
     */
    private int currentPage = 1;

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void initViews() {
        setLeftListener(this);

        setTitle("我发的货");
        // The right button gets its label but is hidden straight away, so onRightClick cannot fire
        // while it stays gone.
        setRightButton("地区设置", 0);
        setRightVisibility(View.GONE);
        setRightListener(this);

        cachedCarEntity = CacheUtil.getObject2(activity, AppConstants.publishGoodsAllCarKey, MyGoodPublishAllCarEntity.class);
        leftItems.addAll(AppConstants.getVehicleTypes());
        centerItems.addAll(AppConstants.getGoodSourceRanges());
        rightItems.addAll(AppConstants.getDateOptions());

        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts from page 1 and empties the list at once so stale rows vanish
                // before the reply; pull-up is re-enabled because reaching the last page may have
                // turned it off.
                currentPage = 1;
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                listView.setPullUpEnabled(true);
                loadOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends currentPage as the last success left it, which is already the
                // next page.
                loadOrders();
            }
        });

        // The refresh listener above uses orderAdapter, which is safe because it runs only on a
        // user gesture, after this assignment.
        orderAdapter = new MyOrderAdapter(activity, orderList);
        listView.setAdapter(orderAdapter);

        noDataView.setOnRetryListener(noDataListener);
        // On first entry orderList is still empty, so state 0 shows until the first reply arrives.
        if (orderList.size() <= 0) {
            showState(0);
        } else {
            showState(3);
        }

        listView.setOnItemClickListener(itemClickListener);
        loadOrders();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    // 0, 1, 2: hide the list and show the matching NoDataView state; 3: show the list
    private void showState(int state) {
        // States 0, 1 and 2 differ only in the value passed to NoDataView; values other than 0 to
        // 3 change nothing.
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

    @Override
    @OnClick({R.id.ll_search_left, R.id.ll_search_center, R.id.ll_search_right})
    public void onClick(View view) {
        super.onClick(view);

        // Each tap builds a new dialog whose listener receives the picked row index as text.
        ListDialog listDialog = null;
        switch (view.getId()) {
            case R.id.ll_search_left:
                listDialog = new ListDialog(activity);
                listDialog.show();
                listDialog.setTitle("");
                listDialog.setButtonBarHidden(true);
                listDialog.setListener(leftSelectListener);
                listDialog.setItems(leftItems);
                break;

            case R.id.ll_search_center:
                listDialog = new ListDialog(activity);
                listDialog.show();
                listDialog.setTitle("");
                listDialog.setButtonBarHidden(true);
                listDialog.setListener(centerSelectListener);
                listDialog.setItems(centerItems);
                break;

            case R.id.ll_search_right:
                listDialog = new ListDialog(activity);
                listDialog.show();
                listDialog.setTitle("");
                listDialog.setButtonBarHidden(true);
                listDialog.setListener(rightSelectListener);
                listDialog.setItems(rightItems);
                break;
        }
    }

    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {
        @Override
        public void onRetry() {
            // Retry resets the page without clearing orderList; the reply clears it because
            // currentPage is then 1.
            currentPage = 1;
            loadOrders();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, MyOrderInfoActivity.class);
            // The clicked position indexes orderList directly, which matches because the adapter
            // shows that same list.
            intent.putExtra("orderID", String.valueOf(orderList.get(position).goods_source_id));
            intent.putExtra("statusDesc", orderList.get(position).carry_type);
            startActivityForResult(intent, requestCode);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cache is reread whichever request or result code comes back, since the child screen
        // may have changed the stored entity.
        cachedCarEntity = CacheUtil.getObject2(activity, AppConstants.publishGoodsAllCarKey, MyGoodPublishAllCarEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writing back here keeps whatever entity was last read for the next screen that loads
        // this key.
        CacheUtil.putObject2(activity, AppConstants.publishGoodsAllCarKey, cachedCarEntity);
    }

    @Override
    public void onRightClick() {
       startActivity(new Intent(activity,AreaSettingActivity.class));
    }

    private BaseDialog.OnDialogClickListener dateSelectListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String returnData) {
            // Only a non-zero which value applies the choice; the value is parsed as date and
            // minute, then only the year-month-day part is shown.
            if (which != 0) {
                SimpleDateFormat sdf  = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
                Date date = null;
                try {
                    date = sdf.parse(returnData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String result = new SimpleDateFormat("yyyy-MM-dd").format(date);
                rightText.setText(result);
            }
        }
    };

    private BaseDialog.OnDialogClickListener leftSelectListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String returnData) {
            if (which != 0) {
                // returnData carries the row position as decimal text, so "2" selects
                // leftItems.get(2).
                String name = leftItems.get(Integer.parseInt(returnData));
                leftText.setText(name);
                selectedLeftText = name;
            }
        }
    };

    private BaseDialog.OnDialogClickListener centerSelectListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String returnData) {
            if (which != 0) {
                String name = centerItems.get(Integer.parseInt(returnData));
                centerText.setText(name);
            }
        }
    };

    private BaseDialog.OnDialogClickListener rightSelectListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String returnData) {
            if (which != 0) {
                String name = rightItems.get(Integer.parseInt(returnData));
                rightText.setText(name);
            }
        }
    };

    private RequestCallback<MyGoodsSourceListBackEntity> requestCallback = new RequestCallback<MyGoodsSourceListBackEntity>(ApiUrls.buildUrl("resource/myGoodsSourceList")) {

        @Override
        public void handleError(VolleyError error) {
            // A network failure shows state 1 and hides the list, even when earlier pages were
            // already loaded.
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
            showState(1);
        }

        @Override
        public void handleResponse(MyGoodsSourceListBackEntity response) {
            dismissDialog();
            // Both spinners stop before the reply is checked, so a null reply still ends the
            // animations.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);

            if (response == null) {
                return;
            }
            // Only a reply that passes requestSuccess touches the list or the paging state.
            if (response.requestSuccess(activity, response.msg, true)) {
                if (response.data != null) {
                    // Page 1 replaces the contents; later pages are appended.
                    if (1 == currentPage) {
                        orderList.clear();
                    }
                    orderList.addAll(response.data);
                    if (orderList.size() > 0) {
                        showState(3);
                    } else {
                        showState(2);
                    }
                    orderAdapter.notifyDataSetChanged();

                    try {
                        // With totalPage "3", pages 1 and 2 keep pull-up on; at page 3 the test 3
                        // < 3 fails and pull-up turns off.
                        if (currentPage < Integer.parseInt(response.totalPage)) {
                            listView.setPullUpEnabled(true);
                        } else {
                            listView.setPullUpEnabled(false);
                        }
                    } catch (NumberFormatException e) {
                        // non-numeric total page count: leave the load-more state unchanged
                    }

                    // The page advances even when totalPage was not numeric, so the next load-more
                    // asks for the following page.
                    currentPage++;
                } else {
                    // A success with no data shows the empty state only when nothing has been
                    // loaded yet, so earlier rows stay visible.
                    if (orderList == null || orderList.size() <= 0) {
                        showState(2);
                    }
                }
            }
        }
    };

    private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
        @Override
        public void onBack() {
            // Cancels by the same URL key that loadOrders uses, so backing out of the loading
            // dialog drops the pending list request.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceList"));
        }
    };

    private void loadOrders() {
        // The request body carries the page number as text and the app-wide default page size,
        // sent as entity.toString().
        MyGoodsSourceListEntity entity = new MyGoodsSourceListEntity();
        entity.page = String.valueOf(currentPage);
        entity.pageSize = AppConstants.defaultPageSize;

        // Any earlier request under this key is cancelled first, so overlapping refresh and
        // load-more calls do not both feed requestCallback and mutate orderList.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceList"));
        // The URL is passed twice; it matches the key that cancelRequest and cancelListener use.
        NetworkRequest.postRequest(Request.Method.POST,
                ApiUrls.buildUrl("resource/myGoodsSourceList"), ApiUrls.buildUrl("resource/myGoodsSourceList"), entity.toString(), requestCallback,
                MyGoodsSourceListBackEntity.class);
    }
}
