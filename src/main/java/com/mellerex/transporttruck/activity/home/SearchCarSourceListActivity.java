/*
 * Lists car sources page by page, filtered by free date, source type and start area, and opens a
 * detail screen where one can be booked or its booking cancelled. Every load goes through
 * requestList, which copies the shared page counter and the filter strings into one reusable
 * request entity and posts it. listCallback then replaces or appends rows and advances the page.
 * Filter choices, the city picker, pull-to-refresh, retry and the reset button each set page back
 * to 1 before loading, while load-more keeps the page that the last reply advanced. Results from
 * the detail screen patch the chosen row in place, and showState swaps between the list and the
 * NoDataView.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.SearchCarSourceAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.MyPublishCarSourceEntity;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.home.AcceptCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CarSourceEntity;
import com.mellerex.transporttruck.entity.home.GetCarSourceListBackEntity;
import com.mellerex.transporttruck.entity.home.GetCarSourceListEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DateDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:</br> 车源列表 
 */
public class SearchCarSourceListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        InjectItemBaseActivity.OnRightClickListener, SearchCarSourceAdapter.OnCarSourceActionListener {

    /** 刷新器 */
    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;

    /** 列表 */
    @ViewInject(R.id.plv_content)
    private PullableListView listView;

    /** 提示页面 */
    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;

    /** 第一个筛选 */
    @ViewInject(R.id.tv_top_left)
    private TextView leftFilterView;

    /** 第二个筛选 */
    @ViewInject(R.id.tv_top_center)
    private TextView centerFilterView;

    /** 第三个筛选 */
    @ViewInject(R.id.tv_top_right)
    private TextView rightFilterView;

    /** 顶部布局，可以删除 */
    @ViewInject(R.id.ll_float)
    private LinearLayout floatLayout;

    /** 适配器 */
    private SearchCarSourceAdapter adapter;

    /** 上次用户填写的车源的信息内容 */
    private MyPublishCarSourceEntity publishCarSource;

    /** 车源列表 */
    private List<CarSourceEntity> carSourceList = new ArrayList<CarSourceEntity>();

    /** 刷新处理 */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its content, only ends the load-more animation with result 0.
            refreshLayout.loadMoreFinish(0);
        }
    };

    /** 车源类型列表 */
    private List<DictionaryEntity> sourceTypes = new ArrayList<DictionaryEntity>();

    /** 选中项 */
    private int selectedPosition = 0;

    /** 分页 */
    private PageSizeEntity pageSize = new PageSizeEntity();

    /** 车源列表实体 */
    private GetCarSourceListEntity listRequest = new GetCarSourceListEntity();

    /** 请求页码 */
    private int page = 1;

    /** 日期过滤 */
    private String dateFilter = "";

    /** 类型过滤 */
    private String typeFilter = "";

    /** 地区过滤 */
    private String areaFilter = "";

    /**
     * 提示页面点击回调
     */
    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {
        @Override
        public void onRetry() {
            // A retry starts over from page 1 with whatever filters were last applied.
            page = 1;
            requestList(dateFilter, typeFilter, areaFilter);
        }
    };

    /**
     * 中部类型提示回调
     */
    private BaseDialog.OnDialogClickListener typeFilterListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String result) {
            // A click reported at position 0 is ignored, and any other position applies the chosen
            // type.
            if (0 != position) {
                // result is the row index into sourceTypes; the filter sent is that row's code.
                // A non-numeric or out-of-range value throws here.
                centerFilterView.setText(sourceTypes.get(Integer.parseInt(result)).dict_name);
                page = 1;
                typeFilter = sourceTypes.get(Integer.parseInt(result)).dict_code;
                // A filter is kept only while its label shows a chosen value. If the date label
                // still reads its placeholder "有空时间", or the area label reads "出发地", that filter
                // is sent as an empty string.
                if ("有空时间".equalsIgnoreCase(leftFilterView.getText().toString())) {
                    dateFilter = "";
                }
                if ("出发地".equalsIgnoreCase(rightFilterView.getText().toString())) {
                    areaFilter = "";
                }
                // The list is hidden behind the NoDataView in state 0 until listCallback switches
                // the view on the reply.
                showState(0);
                requestList(dateFilter, typeFilter, areaFilter);
            }
        }
    };

    /**
     * 日期回调
     */
    private BaseDialog.OnDialogClickListener dateFilterListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int position, String result) {
            if (0 != position) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    sdf.parse(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The dialog text is used both as the label and as the free_start_time filter, so
                // it is sent in the form the dialog returns, for example "2015-03-08" under the
                // yyyy-MM-dd pattern.
                leftFilterView.setText(result);
                page = 1;
                dateFilter = result;
                // Same placeholder rule as in the type filter: the type and area filters are
                // cleared only while their labels still show "车源类型" and "出发地".
                if ("车源类型".equalsIgnoreCase(centerFilterView.getText().toString())) {
                    typeFilter = "";
                }
                if ("出发地".equalsIgnoreCase(rightFilterView.getText().toString())) {
                    areaFilter = "";
                }
                showState(0);
                requestList(dateFilter, typeFilter, areaFilter);
            }
        }
    };

    /**
     * 列表请求回调
     */
    private RequestCallback<GetCarSourceListBackEntity> listCallback = new RequestCallback<GetCarSourceListBackEntity>(
            ApiUrls.buildUrl("resource/getCarSourceList")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
            // Switches to NoDataView state 1 even when earlier pages are already in the list.
            showState(1);
        }

        @Override
        public void handleResponse(GetCarSourceListBackEntity response) {
            dismissDialog();
            // Both the pull-down and the pull-up animations are ended on every reply, because
            // either gesture can have triggered this request.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);
            if (null != response && response.requestSuccess(activity, response.msg, true)) {
                // An empty first page shows NoDataView state 2. An empty later page still takes
                // this branch, appends nothing and advances page; for example, an empty reply for
                // page 3 moves page to 4.
                if (null != response.data && !(1 == page && response.data.size() <= 0)) {
                    showState(3);
                    // Page 1 replaces the rows, because it comes from a refresh, a filter change
                    // or a reset. Any later page appends to the rows already loaded.
                    if (1 == page) {
                        carSourceList.clear();
                    }
                    carSourceList.addAll(response.data);
                    adapter.notifyDataSetChanged();
                    try {
                        // totalPage arrives as a string. With totalPage "3", loading page 2 keeps
                        // pull-up enabled and loading page 3 turns it off. A non-numeric value
                        // leaves pull-up as it was.
                        if (page < Integer.parseInt(response.totalPage)) {
                            listView.setPullUpEnabled(true);
                        } else {
                            listView.setPullUpEnabled(false);
                        }
                    } catch (NumberFormatException e) {
                    }
                    // page is advanced only after the comparison, so it always names the next page
                    // to fetch. After page 1 of 3 it becomes 2, which is what onLoadMore then
                    // requests.
                    page++;
                } else {
                    showState(2);
                }
            } else {
                // On a failed or unsuccessful reply the rows already shown are kept. The empty
                // state appears only when nothing has been loaded yet.
                if (null == carSourceList || carSourceList.size() <= 0) {
                    showState(2);
                }
            }
        }
    };

    /**
     * 接单返回
     */
    private RequestCallback<AcceptCarSourceBackEntity> acceptCallback = new RequestCallback<AcceptCarSourceBackEntity>(
            ApiUrls.buildUrl("resource/acceptCarSource")) {
        @Override
        public void handleResponse(AcceptCarSourceBackEntity response) {
            dismissDialog();
            if (null == response) {
                return;
            }
            if (response.requestSuccess(activity, response.msg, true)) {
                ToastUtils.showToast(activity, "预约成功!");
                // After a booking succeeds, the list is reloaded from page 1 with the current filters.
                page = 1;
                // page must be reset before requestList, which reads the field. Without the reset
                // the reload would fetch the next page and append it.
                requestList(dateFilter, typeFilter, areaFilter);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };

    /**
     * 车源列表请求回调
     */
    private LoadingDialog.BackPressedListener listCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Backing out of the list loading dialog cancels the pending list request by its
            // endpoint URL.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getCarSourceList"));
        }
    };

    /**
     * 接单回调
     */
    private LoadingDialog.BackPressedListener acceptCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Backing out of the booking wait dialog cancels the pending accept request by its
            // endpoint URL.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptCarSource"));
        }
    };

    @Override
    public void onBackClick() {
        onBackPressed();

    }

    @Override
    public void initViews() {
        setLeftListener((InjectItemBaseActivity.ActivityCallback) SearchCarSourceListActivity.this);
        setRightListener((InjectItemBaseActivity.OnRightClickListener) SearchCarSourceListActivity.this);
        setTitle("车源列表");
        setRightVisibility(View.VISIBLE);
        setRightButton("重设", 0);
        sourceTypes.addAll(DictionaryTbService.queryAll(activity, "CAR_SOURCE_TYPE"));
        // Everything below depends on the CAR_SOURCE_TYPE dictionary having entries. With an empty
        // dictionary no adapter, listeners or first request are set up, and the screen stays in
        // its layout state.
        if (sourceTypes.size() > 0) {
            listView.setPullDownEnabled(true);
            listView.setPullUpEnabled(true);
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

                @Override
                public void onRefresh(final PullToRefreshLayout layout) {
                    // A pull-down starts again from page 1 with the current filters.
                    page = 1;
                    requestList(dateFilter, typeFilter, areaFilter);
                }

                @Override
                public void onLoadMore(final PullToRefreshLayout layout) {
                    // Load-more leaves page alone, because listCallback already advanced it to the
                    // next unread page.
                    requestList(dateFilter, typeFilter, areaFilter);
                }
            });
            adapter = new SearchCarSourceAdapter(activity, carSourceList);
            listView.setAdapter(adapter);
            noDataView.setOnRetryListener(noDataListener);
            adapter.setOnCarSourceActionListener(this);
            // This flag keeps the top banner hidden across visits once the user has dismissed it.
            // The img_delete click writes it under the same key.
            boolean floatDeleted = CacheUtil.getBoolean2(activity, AppConstants.searchCarSourceDeleteKey);
            if (carSourceList.size() <= 0) {
                showState(0);
            } else {
                showState(3);
            }
            if (floatDeleted) {
                floatLayout.setVisibility(View.GONE);
            }
            centerFilterView.setText("车源类型");
            // The first load uses no filters, and page still holds its initial value 1.
            requestList("", "", "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_car_source;
    }

    /**
     * 提示界面显示隐藏
     * @param state
     */
    private void showState(int state) {
        // States 0, 1 and 2 all hide the list and hand the number to NoDataView, while state 3
        // shows the list and hides NoDataView. Any other value changes nothing.
        if (state == 0) {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(state);
        } else if (state == 1) {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(state);
        } else if (state == 2) {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(state);
        } else if (state == 3) {
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({
            R.id.ll_search_left, R.id.ll_search_center, R.id.ll_search_right, R.id.img_delete
    })
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.img_delete:
            floatLayout.setVisibility(View.GONE);
            // Stores the dismissal so that initViews hides the banner on later visits too.
            CacheUtil.putBoolean2(activity, AppConstants.searchCarSourceDeleteKey, true);
            break;

        case R.id.ll_search_left:
            DateDialog dateDialog = new DateDialog(activity);
            dateDialog.show();
            dateDialog.setTitle("日期时间");
            dateDialog.setOkText("确定");
            dateDialog.setCancelText("取消");
            dateDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
            // The chosen date comes back through dateFilterListener, which ignores position 0.
            dateDialog.setListener(dateFilterListener);
            break;

        case R.id.ll_search_center:
            DictionaryDialog companyTypeDialog = new DictionaryDialog(activity);
            companyTypeDialog.show();
            companyTypeDialog.setTitle("");
            companyTypeDialog.setButtonBarHidden(true);
            companyTypeDialog.setListener(typeFilterListener);
            // The items are the same sourceTypes list that typeFilterListener indexes with the
            // returned result, so the two must stay the same list.
            companyTypeDialog.setItems(sourceTypes);
            break;

        case R.id.ll_search_right:
            Intent it = new Intent(activity, CitySelectActivity.class);
            // Request code 1000 is handled in onActivityResult, which reads the chosen code from
            // the "area_no" extra.
            startActivityForResult(it, 1000);
            break;
        }
    }

    /**
     * item回调，预约或者取消预约
     * @param type
     * @param position
     */
    @Override
    public void onAction(int type, int position) {
        // Only action types 0 and 3 open the detail screen, and other types are ignored. The
        // position is stored so the returned flag can be applied to the same row.
        if (0 == type || 3 == type) {
            selectedPosition = position;
            Intent intent = new Intent(activity, SearchCarSourceInfoActivity.class);
            // Only booking_flag "0" opens the detail screen in booking mode. Any other value, null
            // included, opens it in cancel mode with "1".
            if ("0".equals(carSourceList.get(position).booking_flag)) {
                intent.putExtra("jiedan", "0");
            } else {
                intent.putExtra("jiedan", "1");
            }
            intent.putExtra("carsource", carSourceList.get(position));
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The label shows the area's short name, while the filter sent to the server is
                // the area code itself.
                String area_no = data.getStringExtra("area_no");
                AreasEntity entity = AreaTbService.queryByParams(activity, area_no);
                rightFilterView.setText(entity.areaname);
                page = 1;
                areaFilter = area_no;
                // Same placeholder rule as the dialog listeners: type and date filters survive
                // only if their labels show chosen values.
                if ("车源类型".equalsIgnoreCase(centerFilterView.getText().toString())) {
                    typeFilter = "";
                }
                if ("有空时间".equalsIgnoreCase(leftFilterView.getText().toString())) {
                    dateFilter = "";
                }
                showState(0);
                requestList(dateFilter, typeFilter, areaFilter);
                listRequest.start_place = entity.allUrl.replace(".", ",");
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The row is updated locally instead of reloading. Flag "0" lowers booking_num by
                // one and any other flag raises it, so a row with booking_num 2 and flag "1"
                // becomes 3.
                if (null != data.getStringExtra("flag")) {
                    String resultFlag = data.getStringExtra("flag");
                    carSourceList.get(selectedPosition).booking_flag = resultFlag;
                    if ("0".equalsIgnoreCase(resultFlag)) {
                        carSourceList.get(selectedPosition).booking_num = carSourceList.get(selectedPosition).booking_num - 1;
                    } else {
                        carSourceList.get(selectedPosition).booking_num = carSourceList.get(selectedPosition).booking_num + 1;
                    }
                    adapter.notifyDataSetChanged();
                }

                // The view state is picked from the list size, so an empty list falls back to
                // NoDataView state 2.
                if (carSourceList.size() <= 0) {
                    showState(2);
                } else {
                    showState(3);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached entry is written only when publishCarSource is non-null, so a null field
        // leaves any earlier cached value untouched.
        if (null != publishCarSource) {
            CacheUtil.putObject2(activity, AppConstants.publishCarsKey, publishCarSource);
        }
    }

    /**
     * 重新设置提示各项
     * 
     */
    @Override
    public void onRightClick() {
        // These placeholder texts must match exactly the strings the filter callbacks compare
        // against. Otherwise a reset label would be read as a chosen value and its stale filter
        // would be kept.
        leftFilterView.setText("有空时间");
        centerFilterView.setText("车源类型");
        rightFilterView.setText("出发地");
        dateFilter = typeFilter = areaFilter = "";
        page = 1;
        showState(0);
        requestList("", "", "");

    }

    /**
     * 通过组合条件请求相关的车源数据
     * 
     * @param free_start_time
     *            空闲时间
     * @param support_twin
     *            车源类型
     * @param start_place
     *            初始地
     */
    private void requestList(String free_start_time, String support_twin, String start_place) {

        // A single listRequest entity is reused for every load. It takes the current page field
        // and the default page size, and its toString output becomes the POST body.
        listRequest.page = String.valueOf(page);
        listRequest.pageSize = AppConstants.defaultPageSize;
        listRequest.start_place = start_place;
        listRequest.free_start_time = free_start_time;
        listRequest.support_twin = support_twin;
        // Any pending list request is cancelled before posting, so only the latest filters and
        // page are in flight.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getCarSourceList"));
        NetworkRequest.postRequest(Request.Method.POST,
                ApiUrls.buildUrl("resource/getCarSourceList"),
                ApiUrls.buildUrl("resource/getCarSourceList"), listRequest.toString(), listCallback,
                GetCarSourceListBackEntity.class);
    }
}
