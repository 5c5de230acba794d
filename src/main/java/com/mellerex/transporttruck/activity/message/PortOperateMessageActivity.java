/*
 * Shows a paged, pull-to-refresh list of messages of type "PORT_ALLOCATION" loaded from
 * /mes/myMessageByMessageType. initViews wires the list, the adapter and the refresh and load-more
 * gestures, then starts the first load. loadMessages posts the current pageIndex, and
 * messageCallback either replaces (page 1) or extends the shared messages list, decides whether
 * pull-up stays enabled and advances pageIndex. Pull-down resets pageIndex to 1 before loading,
 * while load-more relies on the increment done by the last successful response. Tapping a row
 * opens FeizaiQueryActivity with that row's content, and slide-state changes keep track of one
 * open SlideView.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PortMessageAdapter;
import com.mellerex.transporttruck.activity.affairs.FeizaiQueryActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageByMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 港区操作信息
 *
 */
public class PortOperateMessageActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, SlideView.SlideStateListener {

    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView emptyView;

    private PortMessageAdapter adapter;

    /**
     * Last SlideView reported with state 2; onSlideStateChanged closes it when a different view
     * changes state.
     */
    private SlideView openSlideView;

    /**
     * Backing list shared with the adapter and the click handler, so list positions index straight
     * into it. It is cleared only when a page-1 reply arrives, so during a refresh the old rows
     * stay visible until then.
     */
    private List<MyMessageSlideViewEntity> messages = new ArrayList<MyMessageSlideViewEntity>();

    /**
     * Page to request next. It starts at 1, is reset to 1 by pull-down, and is incremented only
     * after a successful response, so an error or a rejected reply leaves it unchanged and the
     * next load repeats the same page.
     */
    private int pageIndex = 1;

    private int selectedPosition = -1;

    private NoDataView.OnRetryListener emptyListener = new NoDataView.OnRetryListener() {

        @Override
        public void onRetry() {
        }
    };

    private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(ApiUrls.buildUrl("/mes/myMessageByMessageType")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(MyMessageBackEntity backEntity) {
            dismissDialog();

            // Both finish calls run whatever the outcome, because the callback cannot tell whether
            // a pull-down or a pull-up started the request.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);

            // A null body, a failed status from requestSuccess or null data all fall to the else
            // branch.
            if (backEntity != null && backEntity.requestSuccess(activity, backEntity.msg, true) && backEntity.data != null) {
                showState(3);

                if (1 == pageIndex) {
                    messages.clear();
                }

                // Each item is wrapped with a null slideView; the adapter receives the wrapper
                // list, not the raw data.
                for (MyMessageInstanceEntity messageEntity : backEntity.data) {
                    MyMessageSlideViewEntity viewEntity = new MyMessageSlideViewEntity();
                    viewEntity.myMessageEntity = messageEntity;
                    viewEntity.slideView = null;

                    messages.add(viewEntity);
                }
                adapter.setMessageList(messages);

                try {
                    // Example: with totalPage "3", after page 1 (1 < 3) pull-up stays on and
                    // pageIndex becomes 2; after page 3 (3 < 3 is false) it is turned off and
                    // pageIndex becomes 4. A totalPage that does not parse, including null, throws
                    // NumberFormatException, leaving pull-up as it was while pageIndex still
                    // advances.
                    if (pageIndex < Integer.parseInt(backEntity.totalPage)) {
                        listView.setPullUpEnabled(true);
                    } else {
                        listView.setPullUpEnabled(false);
                    }
                } catch (NumberFormatException e) {
                }

                pageIndex++;

            } else {
                // Only an empty list switches to the no-data view; a failed load-more keeps the
                // rows already shown.
                if (messages == null || messages.size() <= 0) {
                    showState(2);
                }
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
        setTitle("港区操作");

        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(true);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageIndex = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // No page change here: the last successful response already moved pageIndex to the
                // next page.
                loadMessages();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(activity, FeizaiQueryActivity.class);
                intent.putExtra("content", messages.get(position).myMessageEntity.content);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });

        adapter = new PortMessageAdapter(activity, messages);
        listView.setAdapter(adapter);

        emptyView.setOnRetryListener(emptyListener);

        // 请求列表
        loadMessages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_port_operate_list;
    }

    /**
     * 显示状态
     */
    private void showState(int state) {
        if (state == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(state);

        } else if (state == 1) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(state);

        } else if (state == 2) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(state);

        } else if (state == 3) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        showWaitDialog("", "加载数据中，请稍等...", cancelListener);

        // The page number is sent as text, together with the default page size and the fixed
        // message type.
        MyMessageByMessageEntity entity = new MyMessageByMessageEntity(pageIndex + "", AppConstants.defaultPageSize, "PORT_ALLOCATION");

        // The same URL string is given to cancelRequest and as both key arguments of postRequest,
        // so each load first cancels under the key it then posts with.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("/mes/myMessageByMessageType"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("/mes/myMessageByMessageType"), ApiUrls.buildUrl("/mes/myMessageByMessageType"), entity.toString(), messageCallback, MyMessageBackEntity.class);

    }

    private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("/mes/myMessageByMessageType"));
        }
    };

    @Override
    public void onSlideStateChanged(View slideView, int state) {
        // When another row starts sliding, the previously recorded one is closed first.
        if (openSlideView != null && openSlideView != slideView) {
            openSlideView.closeMenu();
        }
        // Only state 2 records a view; other states leave openSlideView pointing at the previous
        // one.
        if (state == 2) {
            openSlideView = (SlideView) slideView;
        }
    }

}
