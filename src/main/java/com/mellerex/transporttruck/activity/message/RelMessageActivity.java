/*
 * Lists friend-related messages page by page from mes/myRelMessage and lets each one be acted on
 * in two ways. Paging works as in the port list: pageIndex starts at 1, pull-down resets it, and
 * each successful reply replaces or extends messages and advances it. Tapping a row records
 * selectedPosition and selectedMessage and opens AddNotifyActivity for a result, and RESULT_OK
 * removes that row locally. The adapter's friend click also records the selection, reads a phone
 * from app_url and posts addFriend. A successful add posts a delete for the same message, whose
 * success removes the row, so this chain needs the selection fields left unchanged meanwhile.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.RelMessageAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.message.DelMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.SysMessageEntity;
import com.mellerex.transporttruck.entity.mine.AddFriendEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友消息
 *
 */
public class RelMessageActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    @ViewInject(R.id.prfl_contain)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.plv_content)
    private PullableListView listView;
    @ViewInject(R.id.ndv_state)
    private NoDataView emptyView;

    private RelMessageAdapter adapter;

    /**
     * Shared by reference with the adapter; clear, addAll and remove change it in place, and each
     * is followed by notifyDataSetChanged.
     */
    private List<MyMessageInstanceEntity> messages = new ArrayList<MyMessageInstanceEntity>();

    private int pageIndex = 1;

    /**
     * Index into messages of the last row acted on, or -1 before any selection. The delete
     * callback and onActivityResult remove the row at this index only if it is still in range.
     */
    private int selectedPosition = -1;

    /**
     * Message paired with selectedPosition; deleteMessage sends its message_id.
     */
    private MyMessageInstanceEntity selectedMessage = null;

    private NoDataView.OnRetryListener emptyListener = new NoDataView.OnRetryListener() {

        @Override
        public void onRetry() {
        }
    };

    private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(ApiUrls.buildUrl("mes/myRelMessage")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            refreshLayout.refreshFinish(1);
            refreshLayout.loadMoreFinish(1);
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(MyMessageBackEntity backEntity) {
            dismissDialog();

            refreshLayout.refreshFinish(0);
            refreshLayout.loadMoreFinish(0);

            // A null body, a failed status from requestSuccess or null data all take the else
            // branch.
            if (backEntity != null && backEntity.requestSuccess(activity, backEntity.msg, true) && backEntity.data != null) {
                showState(3);

                if (1 == pageIndex) {
                    messages.clear();
                }
                // After the clear above, page 1 replaces the list; later pages append their items
                // in arrival order.
                messages.addAll(backEntity.data);
                adapter.notifyDataSetChanged();

                try {
                    // Example: with totalPage "2", page 1 keeps pull-up on and moves pageIndex to
                    // 2, and page 2 turns pull-up off. An unparseable totalPage skips the toggle,
                    // but pageIndex still advances.
                    if (pageIndex < Integer.parseInt(backEntity.totalPage)) {
                        listView.setPullUpEnabled(true);
                    } else {
                        listView.setPullUpEnabled(false);
                    }
                } catch (NumberFormatException e) {
                }

                pageIndex++;

            } else {
                // Only an empty list falls back to the no-data view, so a failed load-more keeps
                // the existing rows.
                if (messages == null || messages.size() <= 0) {
                    showState(2);
                }
            }
        }

    };

    /**
     * Second step of the friend flow. Only a successful add goes on to delete the source message,
     * so on an error or a rejected reply the message stays in the list.
     */
    private RequestCallback<BaseBackEntity> addFriendCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("ytgFriend/addFriend")) {

        @Override
        public void handleResponse(BaseBackEntity backEntity) {
            if (backEntity != null && backEntity.requestSuccess(activity, backEntity.msg, true)) {
                ToastUtils.showToast(activity, "添加好友成功");
                // Chains the delete, using the selection recorded by the click that started
                // addFriend.
                deleteMessage();
            }
        }

        @Override
        public void handleError(VolleyError error) {
            ToastUtils.showToast(activity, "添加好友失败，请稍后重试");
        }
    };

    /**
     * Last step of the friend flow: once the server confirms the delete, it removes the row at
     * selectedPosition, with bounds checked against the current list size.
     */
    private RequestCallback<BaseBackEntity> deleteCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("mes/delMessage")) {

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(BaseBackEntity backEntity) {
            if (backEntity != null && backEntity.requestSuccess(activity, backEntity.msg, true)) {
                if (messages != null && selectedPosition >= 0 && selectedPosition < messages.size()) {
                    messages.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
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
        setTitle("好友消息");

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
                loadMessages();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The selection is stored before AddNotifyActivity starts, so that
                // onActivityResult knows which row to remove.
                selectedPosition = position;
                selectedMessage = messages.get(position);

                Intent intent = new Intent(activity, AddNotifyActivity.class);
                intent.putExtra("sys_message_entity", selectedMessage);
                // The message travels as an extra under "sys_message_entity"; request code 1000
                // marks this launch.
                startActivityForResult(intent, 1000);
            }
        });

        adapter = new RelMessageAdapter(activity, messages);
        listView.setAdapter(adapter);

        emptyView.setOnRetryListener(emptyListener);

        // 好友
        adapter.setOnRelMessageClickListener(new RelMessageAdapter.OnRelMessageClickListener() {

            @Override
            public void onRelMessageClick(int position) {
                // Positions outside the current list are ignored, so an out-of-range callback does
                // nothing.
                if (messages != null && position >= 0 && position < messages.size()) {
                    selectedPosition = position;
                    selectedMessage = messages.get(position);

                    String phoneNumber = "";
                    try {
                        if (selectedMessage != null && !StringUtils.isEmpty(selectedMessage.app_url)) {
                            // app_url is split at commas; a single pair has none. The first piece
                            // that starts with "phone" and contains "|" gives the text after its
                            // first "|". For example, "type|1,phone|555" gives "555". If nothing
                            // matches, phoneNumber stays empty.
                            if (selectedMessage.app_url.contains("|")) {
                                String[] contents = selectedMessage.app_url.split(",");
                                for (String content : contents) {
                                    if (content.contains("|") && content.startsWith("phone")) {
                                        // indexOf finds the first bar and everything after it is
                                        // kept, so "phone|12|3" gives "12|3". The piece must start
                                        // with "phone", so " phone|1" with a leading space does
                                        // not match.
                                        phoneNumber = content.substring(content.indexOf("|") + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Without a phone nothing is sent.
                    if (StringUtils.isEmpty(phoneNumber)) {
                        ToastUtils.showToast(activity, "获取不到要添加好友的手机号");
                        return;
                    }
                    // No wait dialog is shown for this request; addFriendCallback reports the
                    // outcome by toast.
                    addFriend(phoneNumber);
                }
            }
        });

        // 请求列表
        loadMessages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rel_message;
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

        SysMessageEntity entity = new SysMessageEntity(pageIndex + "", AppConstants.defaultPageSize);

        // Cancels under the URL that the post below also passes as its key arguments, before
        // posting again.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myRelMessage"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("mes/myRelMessage"), ApiUrls.buildUrl("mes/myRelMessage"), entity.toString(), messageCallback, MyMessageBackEntity.class);

    }

    private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myRelMessage"));
        }
    };

    /**
     * 添加好友
     *
     * @param telephone 手机号码
     */
    private void addFriend(String telephone) {
        AddFriendEntity entity = new AddFriendEntity();
        // The phone is the only field set on the request body.
        entity.phone = telephone;

        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/addFriend"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/addFriend"), ApiUrls.buildUrl("ytgFriend/addFriend"), entity.toString(), addFriendCallback, BaseBackEntity.class);
    }

    /**
     * 删除消息
     */
    private void deleteMessage() {
        String messageId = "";
        // With no selected message the id falls back to an empty string, and the request is still
        // sent.
        if (selectedMessage != null) {
            messageId = selectedMessage.message_id;
        }

        DelMessageEntity entity = new DelMessageEntity(messageId);

        ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("mes/delMessage"), ApiUrls.buildUrl("mes/delMessage"), entity.toString(), deleteCallback, BaseBackEntity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removal depends only on resultCode and the stored selection.
        if (RESULT_OK == resultCode) {
            // 删除消息
            if (messages != null && selectedPosition >= 0 && selectedPosition < messages.size()) {
                messages.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
