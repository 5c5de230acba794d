/*
 * Lists the orders the user has taken, loaded page by page from resource/myOrderGoodsList into
 * orderList through MySelectOrderAdapter. Pull-to-refresh, retry and the NoDataView states are
 * driven by currentPage. Tapping a row opens the goods owner's profile, while the adapter's order
 * callback opens the order detail by goods_source_id. Three header cells open ListDialogs whose
 * listeners only change the header labels; the list request sends only page and pageSize. A right
 * button leads to area settings but starts hidden.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MySelectOrderAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.entity.MyGoodPublishAllCarEntity;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsListBackEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsListEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我接的单页
 *
 */
public class MySelectOrderListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        InjectItemBaseActivity.OnRightClickListener, MySelectOrderAdapter.OnOrderClickListener {
    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;

    /**
     * Header labels that the filter listeners overwrite with the option the user chose.
     */
    @ViewInject(R.id.tv_top_left)
    private TextView leftText;
    @ViewInject(R.id.tv_top_center)
    private TextView centerText;
    @ViewInject(R.id.tv_top_right)
    private TextView rightText;

    private MySelectOrderAdapter adapter;
    private MyGoodPublishAllCarEntity publishAllCarEntity;
    /**
     * Handed to the adapter. The click handlers index it by list position, and the response
     * callback reads its size to choose the view state.
     */
    private List<MyOrderGoodsEntity> orderList = new ArrayList<MyOrderGoodsEntity>();
    /**
     * Ignores every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    /**
     * These lists are filled in initViews from AppConstants and become the dialog items in
     * onClick. The filter listeners index into the same lists, so the entries line up with what
     * the dialogs show.
     */
    private List<String> leftOptions = new ArrayList<String>();
    private List<String> centerOptions = new ArrayList<String>();
    private List<String> rightOptions = new ArrayList<String>();

    /**
     * 分页查询对象
     */
    private PageSizeEntity pageSizeEntity = new PageSizeEntity();
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and retry, and advanced for every
     * successful reply with non-null data, even an empty one.
     */
    int currentPage = 1;
    // 下拉刷新监听器
    PullToRefreshLayout.RefreshListener refreshListener = new PullToRefreshLayout.RefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The page number and rows are reset, and pull-up is re-enabled, before the request,
            // since a short last page may have turned pull-up off.
            currentPage = 1;
            adapter.clearOrders();
            listView.setPullUpEnabled(true);
            loadOrderList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Requests currentPage, which the callback has already advanced past the last page
            // received.
            loadOrderList();
        }

    };

    /**
     * item点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> paret, View view, int position, long id) {
            // Only the goods owner's id and name are copied into a new GoodsSourceEntity for the
            // profile screen.
            GoodsSourceEntity entity = new GoodsSourceEntity();
            entity.goods_user_id = orderList.get(position).goods_user_id;
            entity.goods_user_name = orderList.get(position).goods_user_name;
            Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
            intent.putExtra("itemInfo", entity);
            startActivity(intent);
        }
    };

    /**
     * 设置重试监听器
     */
    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

        @Override
        public void onRetry() {
            // Starts over from page 1 and drops the rows, like a refresh but without re-enabling
            // pull-up.
            currentPage = 1;
            adapter.clearOrders();
            loadOrderList();
        }
    };

    /**
     * 时间筛选监听器
     */
    private BaseDialog.OnDialogClickListener dateListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String item) {
            // Position 0 is ignored. Any other item is parsed with the pattern yyyy-MM-dd HH:mm
            // and shown with only its day part, so the item text must match that pattern.
            if (position != 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    date = format.parse(item);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
                String datestr = mFormat.format(date);
                rightText.setText(datestr);
            }
        }
    };

    /**
     * 车型筛选监听器
     */
    private BaseDialog.OnDialogClickListener leftListener2 = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String item) {
            // Position 0 leaves the label unchanged. Otherwise item must be a decimal index within
            // leftOptions, or parseInt or get throws; for example, an item of "2" shows
            // leftOptions.get(2).
            if (position != 0) {
                String value = leftOptions.get(Integer.parseInt(item));
                leftText.setText(value);
            }

        }
    };

    /**
     * 货源范围监听器
     */
    private BaseDialog.OnDialogClickListener centerListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String item) {
            if (position != 0) {

                // Same scheme as leftListener2, but the index is looked up in centerOptions.
                String value = centerOptions.get(Integer.parseInt(item));
                centerText.setText(value);

            }

        }
    };

    /**
     * 时间筛选
     */
    private BaseDialog.OnDialogClickListener rightListener2 = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String item) {
            if (position != 0) {
                // Same scheme again, indexing rightOptions to set the date label.
                String value = rightOptions.get(Integer.parseInt(item));
                rightText.setText(value);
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
        setTitle("我接的单");
        // The right button gets a label and a listener but starts hidden, so onRightClick fires
        // only once it is made visible.
        setRightButton("地区设置", 0);
        setRightVisibility(View.GONE);
        setRightListener(this);

        publishAllCarEntity = CacheUtil.getObject2(activity,
                AppConstants.publishGoodsAllCarKey, MyGoodPublishAllCarEntity.class);

        // These same lists are passed as dialog items in onClick, so listener indexes resolve
        // against them.
        leftOptions.addAll(AppConstants.getVehicleTypes());
        centerOptions.addAll(AppConstants.getGoodSourceRanges());
        rightOptions.addAll(AppConstants.getDateOptions());

        // 初始化列表滚动更多与否，刷新
        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);

        adapter = new MySelectOrderAdapter(activity, orderList);

        listView.setAdapter(adapter);

        // 空布局
        noDataView.setOnRetryListener(this.noDataListener);

        // orderList is empty on a fresh start, so state 0 shows until the first reply.
        if (orderList.size() <= 0) {
            updateViewState(0);
        } else {
            updateViewState(3);
        }
        // Row taps go to itemClickListener. The adapter reports order actions to onOrderClick, a
        // separate path that opens a different screen.
        listView.setOnItemClickListener(itemClickListener);
        adapter.setOnOrderClickListener(this);

        loadOrderList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_select_order;
    }

    /**
     * 
     * 更新当前的展示空间状态
     * 
     * @param stateFlag 当前空间要展示的数据
     */
    private void updateViewState(int stateFlag) {
        // States 0, 1 and 2 hide the list and differ only in what NoDataView shows: before the
        // first load, after a network error, and when there is no data. State 3 shows the list.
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
    @OnClick({
            R.id.ll_search_left, R.id.ll_search_right, R.id.ll_search_center
    })
    public void onClick(View v) {
        // The base class handles the click first. The switch then opens a ListDialog for the
        // tapped header cell, with an empty title and its button bar hidden.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search_left:// 车型
                // Each case builds a new dialog and pairs a listener with the option list that
                // listener indexes into.
                ListDialog dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(leftListener2);
                dialog.setItems(leftOptions);
                break;
            case R.id.ll_search_center:// 货源范围
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(centerListener);
                dialog.setItems(centerOptions);
                break;
            case R.id.ll_search_right:// 日期
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(rightListener2);
                dialog.setItems(rightOptions);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOrderClick(int action, int position) {
        // The action value is ignored; every action opens the detail screen for the row's
        // goods_source_id.
        Intent intent = new Intent(activity, MySelectOrderInfoActivity.class);
        intent.putExtra("goodsSourceId", orderList.get(position).goods_source_id);
        startActivity(intent);
    }

    /**
     * 
     * 地区设置
     * 
     */
    @Override
    public void onRightClick() {
        // Opens area settings; this runs only once the hidden right button has been shown.
        Intent intent = new Intent(activity, AreaSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 
     * 加载列表请求
     * 
     */
    private void loadOrderList() {
        MyOrderGoodsListEntity param = new MyOrderGoodsListEntity();
        // Page number and page size go into the request body as strings. For example, after one
        // accepted page, currentPage is 2 and page "2" is requested.
        pageSizeEntity.currentPage = currentPage + "";
        param.page = pageSizeEntity.currentPage;
        param.pageSize = pageSizeEntity.pageSize;

        // Any pending list request under this URL is cancelled before the new one is posted.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myOrderGoodsList"));
        NetworkRequest.postRequest(3,
                ApiUrls.buildUrl("resource/myOrderGoodsList"),
                ApiUrls.buildUrl("resource/myOrderGoodsList"), param.toString(), orderListCallback,
                MyOrderGoodsListBackEntity.class);
    }

    /**
     * 回调
     */
    private RequestCallback<MyOrderGoodsListBackEntity> orderListCallback = new RequestCallback<MyOrderGoodsListBackEntity>(
            ApiUrls.buildUrl("resource/myOrderGoodsList")) {

        @Override
        public void handleError(VolleyError error) {
            // A network error switches to state 1, which hides any rows already loaded.
            updateViewState(1);
        }

        @Override
        public void handleResponse(MyOrderGoodsListBackEntity responseInfo) {
            // Both indicators are ended first, since either a refresh or a load-more may have
            // started this request.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);
            if (responseInfo != null) {
                if (responseInfo.requestSuccess(activity, true)) {
                    if (responseInfo.data == null || responseInfo.data == null) {
                        // Null data shows the empty state and leaves currentPage unchanged.
                        updateViewState(2);
                        return;
                    } else {
                        // 分页加1
                        currentPage++;
                        // The adapter turns the codes into display strings itself.
                        adapter.appendOrders(responseInfo.data);
                        // The state is chosen from orderList, the list the adapter was built on,
                        // not from this page alone, so an empty later page leaves earlier rows in
                        // view. An empty first page still moves currentPage to 2 and then shows
                        // state 2.
                        if (orderList.size() <= 0) {
                            updateViewState(2);
                        } else {
                            updateViewState(3);
                        }

                        // A page shorter than pageSize ends paging. With a pageSize of "10", a
                        // reply of 4 rows turns pull-up off until a refresh turns it back on.
                        if (responseInfo.data.size() < StringUtils.parseInt(pageSizeEntity.pageSize)) {
                            listView.setPullUpEnabled(false);
                        }
                    }
                }
            } else {
                // A null reply shows the empty state. A reply whose requestSuccess is false
                // changes nothing except ending the indicators.
                updateViewState(2);
            }

        }
    };

}
