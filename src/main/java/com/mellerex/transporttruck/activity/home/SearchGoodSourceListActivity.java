/*
 * Shows a paged list of goods sources that the user narrows with four filters: carry type, loading
 * area, loading date and container size. The filter choices come from local dictionary tables, and
 * each choice is kept as a display name until loadGoodsSourceList turns it into a code for the
 * request. A filter change, a retry or a returned result resets to page 1 and reloads.
 * goodsListCallback fills in place and distance text, appends the rows, advances the page and
 * turns off pull-up once a page comes back short. The loading-area filter can be held back until
 * the user switches the area or nearby source flag on in their profile.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.SearchGoodSourceAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.PageSizeEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.GetAcceptOrderResultEntity;
import com.mellerex.transporttruck.entity.home.GetGoodsSourceListBackEntity;
import com.mellerex.transporttruck.entity.home.GetGoodsSourceListEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhoneUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodSourceListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        InjectItemBaseActivity.OnRightClickListener, SearchGoodSourceAdapter.OnItemActionListener {

    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;
    // 左侧运点类型
    @ViewInject(R.id.tv_top_carry_type)
    private TextView carryTypeText;
    // 地区
    @ViewInject(R.id.tv_top_area_tpye)
    private TextView areaTypeText;
    // 时间
    @ViewInject(R.id.tv_top_right)
    private TextView rightText;
    // 集装箱
    @ViewInject(R.id.tv_top_right_container)
    private TextView rightContainerText;
    @ViewInject(R.id.ll_float)
    private LinearLayout floatLayout;
    /**
     * Created in initViews over goodsSources, so initViews must run before any list response
     * reaches goodsListCallback, which appends through it.
     */
    private SearchGoodSourceAdapter adapter;
    /**
     * Rows are read back by position in onAction and onActivityResult, so a position is only valid
     * against the rows loaded at the moment of the tap.
     */
    private List<GoodsSourceEntity> goodsSources = new ArrayList<GoodsSourceEntity>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * The three dictionary lists are filled in initViews. The filter listeners choose by display
     * name, and loadGoodsSourceList maps that name back to a code through the matching list.
     */
    public List<DictionaryEntity> carryTypeDictionaries = new ArrayList<DictionaryEntity>();
    public List<DictionaryEntity> loadingAreaDictionaries = new ArrayList<DictionaryEntity>();
    public List<DictionaryEntity> containerSizeDictionaries = new ArrayList<DictionaryEntity>();
    public List<String> carryTypeNames = new ArrayList<String>();
    public List<String> loadingAreaNames = new ArrayList<String>();
    public List<String> timeOptions = new ArrayList<String>();
    /**
     * Holds the dictionary names in "code-label" form with "-不限" put first. The dialog shows
     * containerSizeLabels, so the two lists must stay the same length and order for a picked row
     * index to mean the same entry in both.
     */
    public List<String> containerSizeNames = new ArrayList<String>();
    /**
     * Built from containerSizeNames by keeping the part after the first '-': "-不限" splits into ""
     * and "不限", so the first label is "不限".
     */
    public List<String> containerSizeLabels = new ArrayList<String>();
    /**
     * A display name, not a code. loadGoodsSourceList and onAction both convert it with
     * getCodeFromDictionaryName, so it has to match a name in carryTypeDictionaries.
     */
    public String selectedCarryType = "";
    public String selectedLoadingArea = "";
    /**
     * Set only by containerSizeSelectListener through getIndexFromDictionaryName, and sent
     * unchanged as container_type.
     */
    public String containerType = "";
    /**
     * Either "" (the first time option) or a date in yyyy-MM-dd form set by timeSelectListener. It
     * is sent as loading_time.
     */
    public String loadingTime = "";
    /**
     * The row last passed to onAction. A result for request code 1001 reopens the details for this
     * row.
     */
    private int selectedPosition = -1;
    private PageSizeEntity pageSizeEntity = new PageSizeEntity();
    /**
     * The next page to request. It starts at 1, each successful response with data adds one, and
     * every full reload sets it back to 1.
     */
    int page = 1;
    private boolean bookingInProgress = false;
    private String smsNumber = "";
    // 下拉刷新、上拉加载监听
    PullToRefreshLayout.RefreshListener refreshListener = new PullToRefreshLayout.RefreshListener() {

        // A full reload: back to page 1, the shown rows cleared and pull-up turned back on, since
        // an earlier short page may have turned it off. The filter listeners and the
        // returned-result handlers call this directly to reload.
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新
            page = 1;
            adapter.clearData();
            listView.setPullUpEnabled(true);
            loadGoodsSourceList();
        }

        // Asks for the page that the last successful response already stepped forward to, so
        // nothing is reset here.
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            loadGoodsSourceList();
        }
    };
    /**
     * A plain row tap takes the same path as adapter action 2, which opens the goods source
     * details.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            onAction(2, position);
        }
    };
    /**
     * Retry does not turn pull-up back on, unlike onRefresh.
     */
    private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {
        @Override
        public void onRetry() {
            // Retry restarts from page 1, which replaces the rows.
            page = 1;
            adapter.clearData();
            loadGoodsSourceList();
        }
    };
    // 时间选择
    private BaseDialog.OnDialogClickListener dateSelectListener = new BaseDialog.OnDialogClickListener() {
        // Only changes the label: a value in yyyy-MM-dd HH:mm form is shown as its yyyy-MM-dd
        // part, and loadingTime and the list stay as they are.
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // 0-取消 1-确定
            if (which != 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = null;
                try {
                    d = simpleDateFormat.parse(content);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                String time = simpleDateFormat2.format(d);
                rightText.setText(time);
            }
        }
    };
    // 运点类型选择
    private BaseDialog.OnDialogClickListener carryTypeSelectListener = new BaseDialog.OnDialogClickListener() {
        // The list dialog sends back the picked row index as text. That index points into
        // carryTypeNames, the same list the dialog showed.
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // 0-取消 1-确定
            if (which != 0) {
                selectedCarryType = carryTypeNames.get(StringUtils.parseInt(content));
                carryTypeText.setTextColor(getResources().getColor(com.mellerex.transporttruck.R.color.color_333333));
                carryTypeText.setText(selectedCarryType);
                // Switches to the status page until the reload answers, so rows from the old
                // filter are not shown under the new label.
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            }
        }
    };
    // 集装箱类型
    private BaseDialog.OnDialogClickListener containerSizeSelectListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // 0-取消 1-确定
            if (which != 0) {
                // The dialog showed containerSizeLabels, but the index is used against
                // containerSizeNames. This works because both lists are built in the same order.
                // Picking row 0 gives "-不限", which shows as "不限".
                String containType = containerSizeNames.get(StringUtils.parseInt(content));
                String[] containTypes = containType.split("-");
                containerType = DictionaryTbService.getIndexFromDictionaryName(containerSizeDictionaries, containerSizeNames.get(StringUtils.parseInt(content)));
                rightContainerText.setTextColor(getResources().getColor(com.mellerex.transporttruck.R.color.color_333333));
                // Index 1 of the split is the label part. Each entry needs at least one '-', as
                // the "code-label" form and "-不限" both have.
                rightContainerText.setText(containTypes[1]);
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            }
        }
    };
    // 地区选择
    private BaseDialog.OnDialogClickListener loadingAreaSelectListener = new BaseDialog.OnDialogClickListener() {
        // The picked name is checked against the profile flags in the stored login entity. A
        // closed flag sends the user to a settings path instead of changing the filter.
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // 0-取消 1-确定
            if (which != 0) {
                LoginBackEntity loginBackEntity = AppUtils.getLoginEntity();
                Log.i("zhi", "--------: " + loginBackEntity.toString());
                int index = StringUtils.parseInt(content);
                // The picked name becomes the filter only after the checks below. When a branch
                // returns early, the filter and the label stay as they were.
                String loadingArea = loadingAreaNames.get(index);
                if (StringUtil.isEqual("地区货源", loadingArea)) {
                    // For the area source, area_list_flag "0" is checked before area_flag. So when
                    // both are "0", the user is sent to AreaGoodSourceActivity and no setting
                    // dialog appears.
                    if (StringUtil.isEqual(loginBackEntity.data.area_list_flag, "0")) {
                        Intent intent = new Intent(activity, AreaGoodSourceActivity.class);
                        startActivity(intent);
                        return;
                    } else if (StringUtil.isEqual(loginBackEntity.data.area_flag, "0")) {
                        showSettingDialog(0, "地区货源设置已关闭，是否打开?");
                        return;
                    }
                } else if (StringUtil.isEqual("附近货源", loadingArea)) {
                    if (StringUtil.isEqual(loginBackEntity.data.near_flag, "0")) {
                        showSettingDialog(1, "附近货源设置已关闭，是否打开?");
                        return;
                    }
                }
                selectedLoadingArea = loadingArea;
                areaTypeText.setText(selectedLoadingArea);
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            }
        }
    };
    // 点击确定打开地区货源
    private BaseDialog.OnDialogClickListener areaSettingConfirmListener = new BaseDialog.OnDialogClickListener() {
        // Only the confirm choice (which == 1) sends the request. Any other value just closes
        // without a change.
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (which == 1) {
                enableAreaSource();
            }
        }
    };
    /**
     * Its URL is the same modUserInfo key that enableAreaSource posts and cancels under.
     */
    private RequestCallback<LoginBackEntity> areaOpenCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/modUserInfo")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(LoginBackEntity response) {
            dismissDialog();
            if (response != null) {
                if (response.requestSuccess(activity, true)) {
                    if (response.data != null) {
                        // The saved response becomes the login entity that
                        // loadingAreaSelectListener reads through AppUtils.getLoginEntity. The
                        // inherited loginInfo is also set to area_flag "1" here. The filter itself
                        // is not changed, so the user has to pick the area option again.
                        AppUtils.saveLoginEntity(response);
                        loginInfo.data.area_flag = "1";
                        ToastUtils.showToast(activity, "地区货源开关打开成功");
                    }
                }
            }
        }
    };
    // near
    private BaseDialog.OnDialogClickListener nearSettingConfirmListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (which == 1) {
                enableNearSource();
            }
        }
    };
    /**
     * Mirrors areaOpenCallback, but for near_flag.
     */
    private RequestCallback<LoginBackEntity> nearOpenCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/modUserInfo")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(LoginBackEntity response) {
            dismissDialog();
            if (response != null) {
                if (response.requestSuccess(activity, true)) {
                    if (response.data != null) {
                        AppUtils.saveLoginEntity(response);
                        loginInfo.data.near_flag = "1";
                        ToastUtils.showToast(activity, "附近货源开关打开成功");
                    }
                }
            }
        }
    };
    // 时间选择
    private BaseDialog.OnDialogClickListener timeSelectListener = new BaseDialog.OnDialogClickListener() {
        // The label comes from timeOptions at the picked index, while loadingTime is worked out
        // from the index alone. Index 0 clears it, 1 is today, 2 is today plus one day, and 3 is
        // today plus two days, all as yyyy-MM-dd in the device's time zone.
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // 0-取消 1-确定
            if (which != 0) {
                String text = timeOptions.get(Integer.parseInt(content));
                rightText.setText(text);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                switch (Integer.parseInt(content)) {
                    case 0:
                        loadingTime = "";
                        break;
                    case 1:
                        loadingTime = simpleDateFormat2.format(calendar.getTime());
                        break;
                    case 2:
                        // Adding to DAY_OF_YEAR rolls over month and year ends: one day after the
                        // last day of a year gives the first day of the next.
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        loadingTime = simpleDateFormat2.format(calendar.getTime());
                        break;
                    case 3:
                        calendar.add(Calendar.DAY_OF_YEAR, 2);
                        loadingTime = simpleDateFormat2.format(calendar.getTime());
                        break;
                    // Any index past 3 keeps the previous loadingTime, while the label still
                    // changes to the picked option.
                    default:
                        break;
                }
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            }
        }
    };
    /**
     * A success reloads from page 1. A null result, a failed result or a network error all give
     * the same failure toast.
     */
    private RequestCallback<GetAcceptOrderResultEntity> cancelOrderCallback = new RequestCallback<GetAcceptOrderResultEntity>(ApiUrls.buildUrl("resource/cancleMyOrderGoods")) {
        @Override
        public void handleResponse(GetAcceptOrderResultEntity result) {
            if (result != null && result.requestSuccess(activity, true)) {
                ToastUtils.showToast(activity, "取消成功");
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            } else {
                ToastUtils.showToast(activity, "取消失败");
            }
        }

        @Override
        public void handleError(VolleyError error) {
            ToastUtils.showToast(activity, "取消失败");
        }
    };
    /**
     * which == 1 dials smsNumber. Any other button opens an SMS to the same number with preset
     * body text.
     */
    private BaseDialog.OnDialogClickListener contactDialogListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (which == 1) {
                PhoneUtil.dial(activity, smsNumber);
            } else {
                PhoneUtil.sendSms(activity, "我要发短信", smsNumber);
            }
        }
    };
    /**
     * Shared by every list load. Pull-to-refresh and load-more both end in handleResponse.
     */
    private RequestCallback<GetGoodsSourceListBackEntity> goodsListCallback = new RequestCallback<GetGoodsSourceListBackEntity>(ApiUrls.buildUrl("resource/getGoodsSourceList")) {
        @Override
        public void handleError(VolleyError error) {
            // The network error path shows status state 1 and does not call refreshFinish or
            // loadMoreFinish.
            showState(1);
        }

        @Override
        public void handleResponse(GetGoodsSourceListBackEntity getGoodsSourceListBackEntity) {
            // Both pull gestures are finished whichever one started the request, so a refresh or a
            // load-more indicator never stays spinning after a response.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);
            if (getGoodsSourceListBackEntity != null) {
                if (getGoodsSourceListBackEntity.requestSuccess(activity, true)) {
                    if (getGoodsSourceListBackEntity.data != null) {
                        if (getGoodsSourceListBackEntity.data != null) {
                            // Must run before appendData: it rewrites place codes, place names and
                            // distance text on these entities in place. Since it appends "公里",
                            // running it twice on the same rows would double the suffix.
                            fillGoodsSourceDetails(getGoodsSourceListBackEntity.data);
                            adapter.appendData(getGoodsSourceListBackEntity.data);
                            // goodsSources is the list the adapter was built on, so its size after
                            // the append decides between the empty page (2) and the list (3).
                            if (goodsSources.size() <= 0) {
                                showState(2);
                            } else {
                                showState(3);
                            }
                            // The page goes up even when this page came back empty or short. In
                            // that case pull-up is turned off just below, so the higher page is
                            // only requested again after a reset.
                            page++;
                            // A short page marks the end. For example, with a pageSize of 10 and 7
                            // rows returned, pull-up is turned off, and onRefresh turns it back
                            // on.
                            if (getGoodsSourceListBackEntity.data.size() < StringUtils.parseInt(pageSizeEntity.pageSize)) {
                                // 禁用底部刷新
                                listView.setPullUpEnabled(false);
                            }
                        }
                    }
                    // This also covers a successful response with null data, which skips the block
                    // above and still shows the empty page when no rows are loaded.
                    if (goodsSources != null) {
                        if (goodsSources.size() == 0) {
                            showState(2);
                        }
                    }
                }
            } else {
                // A null response shows the empty page, not the error page that handleError uses.
                showState(2);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_good_source;
    }

    /**
     * Sets up filters, list and listeners, then starts the first load. The dictionary lists must
     * be filled before the first load, because loadGoodsSourceList converts the selected names
     * through them.
     */
    @Override
    public void initViews() {
        this.setLeftListener(this);
        this.setTitle("货源列表");
        this.setRightButton("地区设置", 0);
        carryTypeText.setTextColor(getResources().getColor(com.mellerex.transporttruck.R.color.color_ff0033));
        this.setRightVisibility(View.VISIBLE);
        this.setRightListener(this);
        Intent intent = getIntent();
        // Defaults to "1" when there is no intent. An intent without a "type" extra falls into the
        // else branch below and is also set to "1".
        String carryType = "1";
        if (intent != null) {
            String areaData = intent.getStringExtra("data");
            carryType = intent.getStringExtra("type");
            if (areaData != null) {
                areaTypeText.setText(areaData);
            }
            if (!TextUtils.isEmpty(carryType)) {
                // Codes "1" and "2" have their own labels, and any other non-empty code shows
                // "带空箱".
                carryTypeText.setText("1".equals(carryType) ? "整车" : "2".equals(carryType) ? "带货" : "带空箱");
            } else {
                carryTypeText.setText("整车");
                carryType = "1";
            }
        }

        carryTypeDictionaries = DictionaryTbService.queryAll(activity, "CARRY_TYPE");
        loadingAreaDictionaries = DictionaryTbService.queryAll(activity, "LOADING_AREA_TYPE");
        containerSizeDictionaries = DictionaryTbService.queryAll(activity, "EMPTY_CNTR_SIZE_TYPE");
        carryTypeNames = DictionaryTbService.getNameListFromDictionaryList(carryTypeDictionaries);
        loadingAreaNames = DictionaryTbService.getNameListFromDictionaryList(loadingAreaDictionaries);
        containerSizeNames = DictionaryTbService.getNameListFromDictionaryList(containerSizeDictionaries);
        // The "no limit" entry is added only to the name list, not to containerSizeDictionaries,
        // so row 0 has no matching dictionary record.
        containerSizeNames.add(0, "-不限");
        for (String string : containerSizeNames) {
            containerSizeLabels.add(string.split("-")[1]);
        }
        if (carryTypeNames != null && carryTypeNames.size() > 0) {
            // The carry type code is used as a 1-based position in the dictionary name list: type
            // "2" picks carryTypeNames.get(1). This relies on the dictionary order matching the
            // codes, and a non-numeric type would throw here.
            selectedCarryType = carryTypeNames.get(Integer.valueOf(carryType) - 1);
        }
        if (loadingAreaNames != null && loadingAreaNames.size() > 0) {
            // The area passed in the intent becomes the filter only when it is a known dictionary
            // name. Otherwise the label keeps the passed text while the filter uses the first
            // name.
            selectedLoadingArea = loadingAreaNames.contains(areaTypeText.getText().toString()) ? areaTypeText.getText().toString() : loadingAreaNames.get(0);
            Log.i("zhi", "----:" + selectedLoadingArea);
        }
        // The order of timeOptions must match the index cases in timeSelectListener.
        timeOptions.addAll(AppConstants.getDateOptions());
        // 设置刷新监听
        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new SearchGoodSourceAdapter(this, goodsSources);
        listView.setAdapter(adapter);
        noDataView.setOnRetryListener(noDataListener);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setOnItemActionListener(this);
        // goodsSources is still empty on the first call, so this shows the status page until the
        // first response arrives.
        if (goodsSources.size() <= 0) {
            showState(0);
        } else {
            showState(3);
        }
        // Once the float banner has been closed with img_delete, the stored flag keeps it hidden
        // on every later launch.
        if (CacheUtil.getBoolean2(activity, AppConstants.searchGoodSourceDeleteKey)) {
            floatLayout.setVisibility(View.GONE);
        }
        loadGoodsSourceList();
    }

    @Override
    public void onBackClick() {
        this.onBackPressed();
    }

    // 0-2: 显示状态页，3: 显示列表
    private void showState(int state) {
        // States 0, 1 and 2 all hide the list and pass the same number on to noDataView. Only
        // state 3 shows the list and hides noDataView.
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

    /**
     * The base class handles the click first. Each filter area then opens a ListDialog with its
     * own item list and listener, and the listener reads the picked index against that same list.
     */
    @Override
    @OnClick({R.id.ll_search_left, R.id.ll_search_center, R.id.ll_search_right, R.id.ll_search_right_container, R.id.img_delete})
    public void onClick(View v) {
        super.onClick(v);
        ListDialog dialog = null;
        switch (v.getId()) {
            case R.id.ll_search_left:
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(carryTypeSelectListener);
                dialog.setItems(carryTypeNames);
                break;
            case R.id.ll_search_center:
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(loadingAreaSelectListener);
                dialog.setItems(loadingAreaNames);
                break;
            case R.id.ll_search_right:
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(timeSelectListener);
                dialog.setItems(timeOptions);
                break;
            case R.id.ll_search_right_container:
                dialog = new ListDialog(activity);
                dialog.show();
                dialog.setTitle("");
                dialog.setButtonBarHidden(true);
                dialog.setListener(containerSizeSelectListener);
                // Shows the labels without the code part, while containerSizeSelectListener reads
                // containerSizeNames at the same index.
                dialog.setItems(containerSizeLabels);
                break;
            // Saves the dismissal with CacheUtil so that initViews hides the banner from then on.
            case R.id.img_delete:
                floatLayout.setVisibility(View.GONE);
                CacheUtil.putBoolean2(activity, AppConstants.searchGoodSourceDeleteKey, true);
                break;

            default:
                break;
        }
    }

    // type: 0:区域货源 1:附近货源
    private void showSettingDialog(int type, String content) {
        // type 0 connects the area confirm path and type 1 the nearby one. Any other value shows a
        // dialog whose buttons send no request.
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.show();
        messageDialog.setTitle(R.string.dialog_wenxin_tip);
        messageDialog.setContent(content);
        messageDialog.setOkText("打开");
        messageDialog.setCancelText(R.string.dialog_cancel);
        messageDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
        if (type == 0)
            messageDialog.setListener(areaSettingConfirmListener);
        else if (type == 1)
            messageDialog.setListener(nearSettingConfirmListener);
    }

    // 请求地区开关
    private void enableAreaSource() {
        // Only area_flag is filled in. The profile update goes out with the same key as its cancel
        // call, and areaOpenCallback closes the wait dialog on both outcomes.
        showWaitDialog("", "正在打开，请稍后...", null);
        ModUserInfoEntity entity = new ModUserInfoEntity();
        entity.area_flag = "1";
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
        NetworkRequest.postRequest(1, ApiUrls.buildUrl("ytgUser/modUserInfo"),
                ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(), areaOpenCallback, LoginBackEntity.class);
    }

    // near
    private void enableNearSource() {
        // The same steps as enableAreaSource, but setting near_flag, with the result handled by
        // nearOpenCallback.
        showWaitDialog("", "正在打开，请稍后...", null);
        ModUserInfoEntity entity = new ModUserInfoEntity();
        entity.near_flag = "1";
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
        NetworkRequest.postRequest(1, ApiUrls.buildUrl("ytgUser/modUserInfo"),
                ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(), nearOpenCallback, LoginBackEntity.class);
    }

    /**
     * Action 0 opens the person info screen for the row. Actions 1 and 2 both open the details for
     * result code 1002. Any other action only records the position.
     */
    @Override
    public void onAction(int action, int position) {
        selectedPosition = position;
        if (action == 0) {
            Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
            intent.putExtra("itemInfo", goodsSources.get(position));
            startActivity(intent);
        } else if (action == 1) {
            // 跳转到货源详情页
            Intent intent = new Intent(activity, SearchGoodSourceInfoActivity.class);
            GoodsSourceEntity goodsSourceEntity = goodsSources.get(position);
            // Writes the current carry-type filter code into the row object before it is sent.
            // This changes the entity held in goodsSources, not a copy.
            goodsSourceEntity.carry_type = DictionaryTbService.getCodeFromDictionaryName(carryTypeDictionaries, selectedCarryType);
            intent.putExtra("item", goodsSourceEntity);
            startActivityForResult(intent, 1002);
        } else if (action == 2) {
            // 跳转到货源详情页
            Intent intent = new Intent(activity, SearchGoodSourceInfoActivity.class);
            GoodsSourceEntity goodsSourceEntity = goodsSources.get(position);
            goodsSourceEntity.carry_type = DictionaryTbService.getCodeFromDictionaryName(carryTypeDictionaries, selectedCarryType);
            intent.putExtra("item", goodsSourceEntity);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Request code 1001 reopens the details for the row saved in selectedPosition, with
     * booking_flag set to "1". Request code 1002 with RESULT_OK reloads the list from page 1 on
     * the status page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("description");
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                adapter.notifyDataSetChanged();
                if (goodsSources.size() <= 0) {
                    showState(2);
                } else {
                    showState(3);
                }
                // Uses selectedPosition from the last onAction call, so that call must come before
                // this result for the position to point at a loaded row.
                Intent intent = new Intent(activity, SearchGoodSourceInfoActivity.class);
                GoodsSourceEntity goodsSourceEntity = goodsSources.get(selectedPosition);
                goodsSourceEntity.carry_type = DictionaryTbService.getCodeFromDictionaryName(carryTypeDictionaries, selectedCarryType);
                goodsSourceEntity.booking_flag = "1";
                intent.putExtra("item", goodsSourceEntity);
                startActivityForResult(intent, 1002);
            }
            bookingInProgress = false;
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                showState(0);
                refreshListener.onRefresh(refreshLayout);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The right title button opens AreaSettingActivity with no result expected, so the list does
     * not reload when it closes.
     */
    @Override
    public void onRightClick() {
        Intent intent = new Intent(activity, AreaSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the request from the current filters and page. The carry type and area names are
     * turned into codes, while loadingTime and containerType are sent as they are.
     */
    private void loadGoodsSourceList() {
        GetGoodsSourceListEntity entity = new GetGoodsSourceListEntity();
        entity.carry_type = DictionaryTbService.getCodeFromDictionaryName(carryTypeDictionaries, selectedCarryType);
        entity.loading_area_type = DictionaryTbService.getCodeFromDictionaryName(loadingAreaDictionaries, selectedLoadingArea);
        Log.i("zhi", "=====:" + entity.loading_area_type);
        entity.loading_time = loadingTime;
        entity.container_type = containerType;
        // page goes out as text. For example, after two successful loads since a reset it is "3".
        entity.page = page + "";
        entity.pageSize = pageSizeEntity.pageSize;
        // The cancel call gets the same URL that postRequest is given as its key argument, so each
        // new list request is paired with a cancel of that key first.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/getGoodsSourceList"));
        NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/getGoodsSourceList"),
                ApiUrls.buildUrl("resource/getGoodsSourceList"), entity.toString(), goodsListCallback, GetGoodsSourceListBackEntity.class);
    }

    /**
     * Rewrites raw codes and numbers on each entity into display text before the rows are shown.
     */
    protected void fillGoodsSourceDetails(List<GoodsSourceEntity> goodsSources) {
        // The GET_BACK_PLACE dictionary becomes a code-to-name map. If a row's code is missing
        // from it, get_place and back_place become null, because HashMap.get returns null for an
        // absent key.
        List<DictionaryEntity> listDatas = DictionaryTbService.queryAll(activity, "GET_BACK_PLACE");
        Map<String, String> map = new HashMap<String, String>();
        for (DictionaryEntity dictionary : listDatas) {
            map.put(dictionary.dict_code, dictionary.dict_name);
        }
        for (GoodsSourceEntity entity : goodsSources) {
            // The stored loading and unloading codes are swapped for the area's full name, or for
            // "" when no area record matches.
            AreasEntity loadAreasEntity = AreaTbService.queryByParams(activity, entity.loading_place);
            entity.loading_place = loadAreasEntity != null ? loadAreasEntity.allName : "";
            AreasEntity unloadAreasEntity = AreaTbService.queryByParams(activity, entity.unloading_place);
            entity.unloading_place = unloadAreasEntity != null ? unloadAreasEntity.allName : "";
            entity.get_place = map.get(entity.get_place);
            entity.back_place = map.get(entity.back_place);
            // A literal "null" string is treated like a blank value and becomes "". Any other
            // value gets the unit added, so "35" becomes "35公里".
            if ("null".equals(entity.mileage) || StringUtil.isBlank(entity.mileage)) {
                entity.mileage = "";
            } else {
                entity.mileage = entity.mileage + "公里";
            }

            // distance follows the same rule as mileage.
            if ("null".equals(entity.distance) || StringUtil.isBlank(entity.distance)) {
                entity.distance = "";
            } else {
                entity.distance = entity.distance + "公里";
            }
        }
    }
}
