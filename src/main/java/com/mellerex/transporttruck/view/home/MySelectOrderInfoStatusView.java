/*
 * Builds one row per step of the host activity's order history and turns button taps into that
 * step's action. The context must be a MySelectOrderInfoActivity whose hisListResult and
 * goodsOrder are already loaded, because the rows are built once in the constructor. Each button
 * is tagged with its list index, and onClick switches on that index: 0 posts the start-transport
 * request, 1 opens BuLiaoActvity for a result, 2 and 3 take or show the arrival and departure
 * photos, and 4 posts the done request. Both request callbacks dismiss the activity's wait dialog
 * and show a toast on network errors.
 */
package com.mellerex.transporttruck.view.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.BuLiaoActvity;
import com.mellerex.transporttruck.activity.home.LookPicActivity;
import com.mellerex.transporttruck.activity.home.MySelectOrderInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.BeginTransportComfirmReq;
import com.mellerex.transporttruck.entity.home.DoneConfirmEntity;
import com.mellerex.transporttruck.entity.home.HisListEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

@SuppressLint("NewApi")
public class MySelectOrderInfoStatusView extends LinearLayout implements View.OnClickListener {

    /**
     * Host activity cast from the context; it supplies the order data, the dialogs and the
     * activity launches.
     */
    MySelectOrderInfoActivity activity;
    /**
     * inflate with a root attaches the layout and returns that root, so this refers to this view
     * itself.
     */
    LinearLayout rootLayout;
    LinearLayout statusList;
    /**
     * Index of the last done step seen while building rows; it stays 0 if no step is done.
     */
    int currentPosition;
    public MySelectOrderInfoStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MySelectOrderInfoStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors. Rows are built before setupViews, and nothing here rebuilds
     * them afterwards.
     */
    private void initView(Context context) {
        activity = (MySelectOrderInfoActivity) context;
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_my_select_order_info_status, this);
        statusList = (LinearLayout) rootLayout.findViewById(R.id.ll_status_list);
        buildStatusItems();
        setupViews();
    }

    private void setupViews() {
        
    }

    private void buildStatusItems() {
        if (activity != null) {
            // Row indexes follow the data list, and onClick relies on these same indexes through
            // each button's tag.
            for (int i = 0; i < activity.hisListResult.data.size(); i++) {
                final HisListEntity hisListEntity = activity.hisListResult.data.get(i);
                LinearLayout itemLayout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_select_order_info2, null);
                TextView tvPosition = (TextView) itemLayout2.findViewById(R.id.tv_position);
                Button btnPosition = (Button) itemLayout2.findViewById(R.id.btn_position);
                ImageView imgPosition = (ImageView) itemLayout2.findViewById(R.id.img_position);
                
                tvPosition.setText(hisListEntity.op_status_name);
                // Every row gets the tag and the click listener. Done rows (op_status "1") stay
                // enabled for viewing, and an open row is enabled once the step before it is done,
                // which is what onClick checks. currentPosition ends at the last done row.
                btnPosition.setTag(i);
                btnPosition.setOnClickListener(this);
                if ("1".equals(hisListEntity.op_status)) {
                    currentPosition = i;
                    tvPosition.setTextColor(activity.getResources().getColor(R.color.color_5abf35));
                    imgPosition.setBackgroundResource(R.drawable.icon_position_begin);
                    btnPosition.setEnabled(true);
                } else {
                    tvPosition.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    imgPosition.setBackgroundResource(R.drawable.icon_position_end);
                    btnPosition.setEnabled(i == 0 || "1".equals(activity.hisListResult.data.get(i - 1).op_status));
                }
                // Labels depend on the row index. Rows 0 and 4 always show the same confirm label,
                // while rows 1 to 3 switch label depending on whether their step is done.
                switch (i) {
                case 0:
                case 4:
                    btnPosition.setText("确认");
                    break;
                case 1:
                    if ("1".equals(hisListEntity.op_status)) {
                        btnPosition.setText("修改");
                    } else {
                        btnPosition.setText("编辑");

                    }
                    break;
                case 2:
                case 3:
                    if ("1".equals(hisListEntity.op_status)) {
                        btnPosition.setText("查看");
                    } else {
                        btnPosition.setText("拍照");

                    }
                    break;
                default:
                    break;
                }
                // With carry type "3", rows 2 and 3 are built but not added, and the others keep
                // their data index as tag. With five steps the visible tags are 0, 1 and 4, and
                // row 4 is enabled only once step 3 is done.
                if ("3".equals(activity.goodsOrder.carry_type) && (i == 2 || i == 3)) {
                    continue;
                }
                statusList.addView(itemLayout2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer row index set in buildStatusItems.
        int position = (Integer) v.getTag();
        final HisListEntity hisListEntity = activity.hisListResult.data.get(position);
        
        switch (position) {
        case 0: //开始运输
            // Acts only while step 0 is still open. goods_source_id must parse as a decimal long,
            // or parseLong throws.
            if ("0".equals(hisListEntity.op_status)) {
                //开始运输
                long goods_source_id = Long.parseLong(activity.goodsOrder.goods_source_id);
                startTransport(goods_source_id);
            }
            break;
        case 1://补料
            HisListEntity hisListEntity2 = activity.hisListResult.data.get(position - 1);
            // Needs this step open and step 0 done; request code 1000 identifies the result back
            // in the activity.
            if ("0".equals(hisListEntity.op_status) && "1".equals(hisListEntity2.op_status)) {
                //补料
            	Intent intent = new Intent(activity, BuLiaoActvity.class);
            	intent.putExtra("item", activity.goodsOrder);
            	intent.putExtra("HisListEntity", hisListEntity);
            	activity.startActivityForResult(intent, 1000);
            }
            break;
        case 2://到场确认 拍照
            HisListEntity hisListEntity1 = activity.hisListResult.data.get(position - 1);
            // An open step whose previous step is done starts the camera only when no op_url is
            // stored yet. The photo name is goods_source_id followed by op_url.
            if (hisListEntity != null && "0".equals(hisListEntity.op_status) && "1".equals(hisListEntity1.op_status)) {
                if (StringUtil.isBlank(hisListEntity.op_url)) {
                    ToastUtils.showToast(activity, "到场确认,拍照");
                    PhotoUtil.takePhoto(activity, activity.goodsOrder.goods_source_id + hisListEntity.op_url);
                }
            } else {
                // A done step opens the stored picture, named the same way from goods_source_id
                // plus op_url, but only while the activity's firstLoad flag is true.
                if ("1".equals(hisListEntity.op_status)) {
                    ToastUtils.showToast(activity, "到场确认,已完成，查看");
                    if (activity.firstLoad) {
                        ToastUtils.showToast(activity, "到场确认,能看");
                        Intent intent = new Intent(activity, LookPicActivity.class);
                        intent.putExtra("picurl", activity.goodsOrder.goods_source_id + hisListEntity.op_url);
                        activity.startActivity(intent);
                    }
                }
            }
            break;
        case 3://离场确认 拍照
            HisListEntity hisListEntity4 = activity.hisListResult.data.get(position - 1);
            // Same rules as the arrival step, applied to step 3 with step 2 as its prerequisite.
            if (hisListEntity != null && "0".equals(hisListEntity.op_status) && "1".equals(hisListEntity4.op_status)) {
                if (StringUtil.isBlank(hisListEntity.op_url)) {
                    ToastUtils.showToast(activity, "离场确认拍照");
                    PhotoUtil.takePhoto(activity, activity.goodsOrder.goods_source_id + hisListEntity.op_url);

                }
            } else {
                if ("1".equals(hisListEntity.op_status)) {
                    if (activity.firstLoad) {
                        Intent intent = new Intent(activity, LookPicActivity.class);
                        intent.putExtra("picurl", activity.goodsOrder.goods_source_id + hisListEntity.op_url);
                        activity.startActivity(intent);
                    }
                }
            }
            break;
        case 4://送达
            HisListEntity hisListEntity5 = activity.hisListResult.data.get(position - 1);        
            // Posts the done request only while this step is open and step 3 is done.
            if (hisListEntity != null && "0".equals(hisListEntity.op_status) && "1".equals(hisListEntity5.op_status)) {
                confirmDone(Long.valueOf(Long.parseLong(activity.goodsOrder.goods_source_id)));
            }
            break;
        }
    }

    
    private void startTransport(long goods_source_id) {
        BeginTransportComfirmReq comfirmReq = new BeginTransportComfirmReq();
        comfirmReq.goods_source_id = goods_source_id;
        // Cancels any pending request tagged with the same URL, so repeated taps do not stack. The
        // URL is passed both as address and as tag, and the body is the request object's
        // toString().
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/startConfirm"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/startConfirm"),
                ApiUrls.buildUrl("resource/startConfirm"), comfirmReq.toString(), startConfirmCallback,
                BaseBackEntity.class);
    }
    

    private RequestCallback<BaseBackEntity> startConfirmCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/startConfirm")) {
        @Override
        public void handleResponse(BaseBackEntity responseEntity) {
            // Dismisses the wait dialog first, so it closes whether or not the response reports
            // success.
            activity.dismissDialog();
            if (responseEntity != null) {
                if (responseEntity.requestSuccess(activity, true)) {
                    ToastUtils.showToast(activity, "开始运输确认成功");
                    // On success the activity reloads the history for this order.
                    activity.loadHistory(activity.goodsOrder.goods_source_id);
                }
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // Any network failure ends in the same generic error string from resources.
            activity.dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };
    /** 取消正在加载的数据 */
    private LoadingDialog.BackPressedListener cancelCallback = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Attached to the wait dialog in confirmDone; pressing back there drops the pending
            // done request by its URL tag.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/doneConfirm"));
        }
    };
            
    private void confirmDone(Long goods_source_id) {
        // The dialog is shown before the request is posted, so its back handler can cancel it.
        activity.showWaitDialog("", "加载数据中，请稍等...", cancelCallback);
        DoneConfirmEntity doneConfirmEntity = new DoneConfirmEntity();
        doneConfirmEntity.goods_source_id = goods_source_id;
        // Any earlier done request still pending is dropped before the new one is posted.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/doneConfirm"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/doneConfirm"),
                ApiUrls.buildUrl("resource/doneConfirm"), doneConfirmEntity.toString(), doneConfirmCallback,
                BaseBackEntity.class);
    }
    
    /**
     * 设置货源完成后的回调
     */
    private RequestCallback<BaseBackEntity> doneConfirmCallback = new RequestCallback<BaseBackEntity>(
            ApiUrls.buildUrl("resource/doneConfirm")) {

        @Override
        public void handleResponse(BaseBackEntity responseEntity) {

            activity.dismissDialog();
            
            if (responseEntity != null) 
            {
                // Only requestSuccess handles the response here; unlike the start callback,
                // nothing is reloaded.
                responseEntity.requestSuccess(activity, true);
            }

        }
        @Override
        public void handleError(VolleyError error) {
            activity.dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };
    
}
