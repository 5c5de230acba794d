/*
 * Lists the car sources the user has published, fetched page by page from resource/myCarSourceList
 * into carSourceList, which is shown through MyPublishCarAdapter. initViews wires pull-to-refresh,
 * the retry view and the item actions, then requests page 1. listCallback appends each accepted
 * page, advances currentPage and uses updateViewState to switch between the list and NoDataView.
 * Item actions open the detail or edit screen for a result, or confirm and then post a
 * cancellation. A successful cancel, or a RESULT_OK from either child screen, reloads from page 1.
 * currentPage and selectedPosition are state shared by the listeners and callbacks.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MyPublishCarAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.MyPublishCarSourceEntity;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerCancleOrderEntity;
import com.mellerex.transporttruck.entity.home.CarOwnerCancleOrderResultEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceListBackEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceListEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发车页-列表
 *
 */
public class MyPublishCarListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        MyPublishCarAdapter.OnItemActionListener {
    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;

    private MyPublishCarAdapter adapter;
    /**
     * Read from the cache in initViews and written back under the same key in onDestroy.
     */
    private MyPublishCarSourceEntity publishCarSource;
    /**
     * The detail and edit screens both use this request code; onActivityResult reacts to RESULT_OK
     * without checking which code came back.
     */
    public final int requestCode = 100;
    /**
     * This list is handed to the adapter, and onItemAction and the cancel dialog read rows from it
     * by adapter position, so its order must match the rows on screen.
     */
    private List<MyCarSourceEntity> carSourceList = new ArrayList<MyCarSourceEntity>();
    /**
     * On any message this only ends the load-more indicator, and the null check guards against the
     * layout not being set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refreshLayout != null) {
                refreshLayout.loadMoreFinish(0);
            }
        }

    };

    /**
     * 当前选中的车源位置
     */
    private int selectedPosition = 0;

    /**
     * 分页查询对象
     */
    private PageSizeEntity pageSizeEntity = new PageSizeEntity();
    /**
     * Next 1-based page to request. It is reset to 1 on refresh or retry and advanced in
     * listCallback after each page it accepts. Null data, an empty first page, a failed status or
     * a network error leave it unchanged, so the same page is requested again.
     */
    int currentPage = 1;
    // 下拉刷新监听器
    PullToRefreshLayout.RefreshListener refreshListener = new PullToRefreshLayout.RefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The page number and rows are reset, and pull-up is re-enabled, before the request is
            // sent, because the last short page may have turned pull-up off.
            currentPage = 1;
            adapter.clearCars();
            listView.setPullUpEnabled(true);
            loadMyCarSourceList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Requests currentPage, which listCallback has already moved past the last page
            // received.
            loadMyCarSourceList();
        }

    };

    /**
     * 设置重试监听器
     */
    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

        @Override
        public void onRetry() {
            // Retry starts again from the first page, which replaces the rows.
            currentPage = 1;
            adapter.clearCars();
            loadMyCarSourceList();
        }
    };

    private BaseDialog.OnDialogClickListener dialogListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String item) {
            // Position 1 is the confirm button. selectedPosition was set in onItemAction before
            // the dialog opened, so it points to the row the user chose.
            if (position == 1) {
                cancelOrder(carSourceList.get(selectedPosition).car_source_id + "");
            }
        }
    };

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void initViews() {
        setLeftListener(this);
        setTitle("我的发车");

        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(true);
        refreshLayout.setOnRefreshListener(this.refreshListener);

        publishCarSource = CacheUtil.getObject2(activity, AppConstants.publishCarsKey,
                MyPublishCarSourceEntity.class);
        adapter = new MyPublishCarAdapter(activity, carSourceList);

        listView.setAdapter(adapter);

        noDataView.setOnRetryListener(this.noDataListener);

        adapter.setItemListener(this);

        // carSourceList is empty on a fresh start, so state 0 shows until the first reply arrives.
        if (carSourceList.size() <= 0) {
            updateViewState(0);
        } else {
            updateViewState(3);
        }
        loadMyCarSourceList();
    }

    /**
     * 
     * 更新当前的展示空间状态
     * 
     * @param stateFlag 当前空间要展示的数据
     */
    private void updateViewState(int stateFlag) {
        // States 0, 1 and 2 all hide the list and differ only in what NoDataView shows: 0 before
        // the first load, 1 after a network error, 2 when there is nothing to show. State 3 shows
        // the list.
        if (stateFlag == 0) {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(stateFlag);
        } else if (stateFlag == 1) {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(stateFlag);
        } else if (stateFlag == 2) {// 列表暂无数据也请显示noDataView
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(stateFlag);
        } else if (stateFlag == 3) {
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_car_list;
    }

    @Override
    public void onItemAction(int action, int position) {
        // Recorded for every action so that dialogListener can find the row after the dialog
        // closes.
        selectedPosition = position;
        if (action == 0) {// 详情
            // Detail and edit are both started for a result, so a RESULT_OK from either one
            // reloads the list.
            Intent i = new Intent(activity, MyPublishCarInfoActivity.class);
            i.putExtra("item", carSourceList.get(position));
            startActivityForResult(i, requestCode);
        } else if (action == 1) {// 修改
            Intent i = new Intent(activity, PublishCarSourceActivity.class);
            i.putExtra("car_source_item", carSourceList.get(position));
            startActivityForResult(i, requestCode);
        } else if (action == 2) {// 取消
            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.show();
            dialog.setTitle("温馨提示");
            dialog.setContent("是否确定取消订单？");
            dialog.setOkText("确定");
            dialog.setCancelText("取消");
            dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
            dialog.setListener(dialogListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheUtil.putObject2(activity, AppConstants.publishCarsKey, publishCarSource);
    }

    /**
     * 
     * 取消订单
     * 
     */
    private void cancelOrder(String id) {
        // An empty id sends no request.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        CarOwnerCancleOrderEntity param = new CarOwnerCancleOrderEntity();
        param.car_source_id = id;
        // Any pending cancel request under the same URL is cancelled first, so a repeated cancel
        // replaces the earlier one. The URL is also the key given to cancelCallback.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyCarSource"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("resource/cancleMyCarSource"),
                ApiUrls.buildUrl("resource/cancleMyCarSource"), param.toString(), cancelCallback,
                CarOwnerCancleOrderResultEntity.class);
    }

    /**
     * 取消订单回调
     */
    private RequestCallback<CarOwnerCancleOrderResultEntity> cancelCallback = new RequestCallback<CarOwnerCancleOrderResultEntity>(
            ApiUrls.buildUrl("resource/cancleMyCarSource")) {

        @Override
        public void handleResponse(CarOwnerCancleOrderResultEntity responseInfo) {
            // 更新页面
            if (responseInfo != null) {
                if (responseInfo.requestSuccess(activity, true)) {
                    Intent intent = new Intent();
                    // Lets the screen that opened this one see RESULT_OK when this one finishes.
                    // The list then reloads from page 1 so it reflects the cancellation.
                    setResult(Activity.RESULT_OK, intent);
                    ToastUtils.showToast(activity, "取消订单成功");
                    refreshListener.onRefresh(refreshLayout);
                }
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // Only shows a toast; the list stays as it was.
            ToastUtils.showToast(activity, "取消失败，请稍后重试");
        }
    };

    /**
     * 
     * 我的发车列表
     * 
     */
    private void loadMyCarSourceList() {
        MyCarSourceListEntity param = new MyCarSourceListEntity();
        // The page number is stored as a string on pageSizeEntity and copied, with its pageSize,
        // into the request body. For example, after two accepted pages currentPage is 3, so page
        // "3" is requested.
        pageSizeEntity.currentPage = currentPage + "";
        param.page = pageSizeEntity.currentPage;
        param.pageSize = pageSizeEntity.pageSize;
        // Any pending list request under this URL is cancelled first, so a refresh started during
        // a load-more replaces it instead of running alongside it.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myCarSourceList"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("resource/myCarSourceList"),
                ApiUrls.buildUrl("resource/myCarSourceList"), param.toString(), listCallback,
                MyCarSourceListBackEntity.class);
    }

    /**
     * 回调
     */
    private RequestCallback<MyCarSourceListBackEntity> listCallback = new RequestCallback<MyCarSourceListBackEntity>(
            ApiUrls.buildUrl("resource/myCarSourceList")) {

        @Override
        public void handleResponse(MyCarSourceListBackEntity responseInfo) {

            // 加载数据成功更新界面
            dismissDialog();
            // Both indicators are ended whatever the outcome, because either a refresh or a
            // load-more may have started this request.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);
            if (responseInfo != null) {
                if (responseInfo.requestSuccess(activity, true)) {
                    // Null data, or an empty first page, shows the empty state and leaves
                    // currentPage unchanged.
                    if (responseInfo.data == null || (currentPage == 1 && responseInfo.data.isEmpty())) {
                        updateViewState(2);
                        return;
                    } else {
                        // 分页加1
                        currentPage++;
                        updateViewState(3);
                        adapter.addCars(responseInfo.data);

                        adapter.notifyDataSetChanged();
                        // A short page marks the end of the list. With a pageSize of "10", a reply
                        // of 7 rows turns pull-up off until the next refresh turns it back on.
                        if (responseInfo.data.size() < StringUtils.parseInt(pageSizeEntity.pageSize)) {
                            listView.setPullUpEnabled(false);
                        }
                    }
                } else {
                    // A failed status switches to the empty state only when no rows are showing,
                    // so earlier pages stay visible.
                    if (carSourceList == null || carSourceList.size() <= 0) {
                        updateViewState(2);
                    }
                }
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // A network error shows state 1, which hides any rows already loaded.
            updateViewState(1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from either child screen, reloads the list from page 1.
        if (Activity.RESULT_OK == resultCode) {
            refreshListener.onRefresh(refreshLayout);
        }
    }
}
