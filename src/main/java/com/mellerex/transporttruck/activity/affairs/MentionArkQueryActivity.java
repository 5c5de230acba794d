/*
 * Looks up a single booking number, typed or scanned, and hands the reply to
 * MentionArkQueryDetailActivity. onClick checks the field is not empty, upper-cases it and calls
 * queryByBookingNo. That method shows a cancellable wait dialog and posts the number to
 * ygx/queryBooking. queryCallback dismisses the dialog, copies the returned list into response and
 * starts the detail screen with it under "queresponse". The scan button reuses
 * MipcaActivityCapture with request code 2, the only code onActivityResult handles.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkChildEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkInfoEntity;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class MentionArkQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.et_orderTankNumber)
    private EditText orderTankNumberEdit;
    
    /**
     * initViews creates this holder and each successful reply refills it in place. The detail
     * screen receives it serialized, not the entity that was returned.
     */
    private QueryMentonArkBackEntity response = null;
    
    private List<QueryMentonArkChildEntity> childList = new ArrayList<QueryMentonArkChildEntity>();
    
    private String bookingNo = "";
    
    /**
     * 查询方式：1：箱号；2：订舱号；3：提单号
     */
    private int queryType = 0;
    /**
     * 手机号
     */
    private String phoneNo = "";
    
    public String statusText = "";
    
    /**
     * 取消请求
     */
    private LoadingDialog.BackPressedListener backListener = new LoadingDialog.BackPressedListener()
    {
        @Override
        public void onBack()
        {
            // Uses the same URL that queryByBookingNo posts to, so backing out of the wait dialog
            // cancels that request.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryBooking"));
        }
    };
    
    private RequestCallback<QueryMentonArkBackEntity> queryCallback = new RequestCallback<QueryMentonArkBackEntity>(
            ApiUrls.buildUrl("ygx/queryBooking"))
    {
        @Override
        public void handleError(VolleyError error)
        {
            dismissDialog();
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }
        
        @Override
        public void handleResponse(QueryMentonArkBackEntity entity)
        {
            dismissDialog();
            // Any successful reply opens the detail screen, even an empty list. The detail screen
            // then shows its own no-data view.
            if (null != entity && entity.requestSuccess(activity, entity.msg, true) && entity.data != null)
            {
                Log.e("tag_request", "request fnish success");
                response.data.clear();
                response.data.addAll(entity.data);
                Intent intent = new Intent();
                intent.setClass(activity, MentionArkQueryDetailActivity.class);
                
                Bundle bundle = new Bundle();
                bundle.putSerializable("queresponse", response);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else
            {
                // 输出 失败响应内容
                Log.e("tag_request", "request fnish fail");
                // A null entity produces only the log line and no toast.
                if (null != entity)
                {
                    // 无数据的提示
                    ToastUtils.showToast(activity, entity.msg);
                }
            }
        }
    };
    
    @Override
    public void initViews()
    {
        // 设置返回事件监听
        setLeftListener(this);
        // 设置中间标题
        tvTitle.setText("查提柜点");
        response = new QueryMentonArkBackEntity();
        if (loginInfo != null && loginInfo.data != null)
        {
            phoneNo = loginInfo.data.phone;
        }
        
        orderTankNumberEdit.setTransformationMethod(new MaskTransformation());
        
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mention_ark_main;
    }
    
    @Override
    @OnClick({R.id.b_orderNumber_scan, R.id.b_query_tank})
    public void onClick(View v)
    {
        super.onClick(v);
        
        switch (v.getId())
        {
            case R.id.b_orderNumber_scan:
            {
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.b_query_tank:
            {
                // Only emptiness is checked before sending; the text is upper-cased but not
                // validated.
                if (!StringUtils.isEmpty(orderTankNumberEdit.getText().toString()))
                {
                    bookingNo = orderTankNumberEdit.getText().toString().toUpperCase();
                    queryType = 2;
                    queryByBookingNo(bookingNo);
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的订舱号");
                }
                break;
            }
        }
        
    }
    
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    /**
     * The request body is the toString output of QueryMentonArkInfoEntity, which carries only
     * bookingNo.
     */
    private void queryByBookingNo(String bookingNo)
    {
        Log.e("tag_request", "request data");
        showWaitDialog("", "加载数据中，请稍等...", backListener);
        QueryMentonArkInfoEntity queryByBookingNoEntity = new QueryMentonArkInfoEntity();
        queryByBookingNoEntity.bookingNo = bookingNo;
        
        // Any pending request for this URL is cancelled before the new one is posted.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryBooking"));
        Log.i("wan", "" + queryByBookingNoEntity.toString());
        
        NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ygx/queryBooking"), ApiUrls.buildUrl("ygx/queryBooking"),
                queryByBookingNoEntity.toString(), queryCallback, QueryMentonArkBackEntity.class);
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
            
            // Only request code 2 is handled, matching the one scan button, and only a RESULT_OK
            // result fills the field.
            case 2:
            {
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    orderTankNumberEdit.setText(bundle.getString("result"));
                }
                break;
            }
        }
    }
    
}
