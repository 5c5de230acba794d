/*
 * Looks up records by container number, booking number or bill number and opens a result screen
 * that depends on how many records come back. Each identifier can be typed or filled in by a
 * barcode scan. onClick checks the chosen field and calls queryFastScanInfo. That method shows a
 * cancellable wait dialog and posts the identifier, with the logged-in phone number, to
 * ygx/queryFastScanInfo. queryCallback dismisses the dialog and sends one record to
 * KuaiJianDetailInfoActivity, or sends zero or several records to KuaiJianListActivity. The scan
 * buttons start MipcaActivityCapture with request codes 1, 2 and 3, and onActivityResult writes
 * the scanned text into the matching field.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.affairs.QueryQuitInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackCntrInfoEntity;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

@SuppressLint("ShowToast")
public class KuaiJianQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.et_boxNumber)
    private EditText boxNumberEdit;
    @ViewInject(R.id.et_orderTankNumber)
    private EditText orderTankNumberEdit;
    @ViewInject(R.id.et_pakageOrderNumber)
    private EditText packageOrderNumberEdit;
    
    /**
     * Holds the result of the last successful query. initViews creates it and queryCallback
     * refills it in place, so it must exist before any reply arrives.
     */
    private QueryQuitInfoBackEntity response = null;
    
    /**
     * Holds the upper-cased text of whichever field was queried last, not only the box field,
     * because all three query buttons write it.
     */
    private String boxNumber = "";
    
    /**
     * 查询方式：1：箱号；2：订舱号；3：提单号
     */
    private int queryType = 0;
    /**
     * 手机号
     */
    private String phoneNo = "";
    
    public String statusText = "";
    
    public String emptyText = "";
    
    /**
     * 取消请求
     */
    private LoadingDialog.BackPressedListener backListener = new LoadingDialog.BackPressedListener()
    {
        @Override
        public void onBack()
        {
            // Runs when the user backs out of the wait dialog. It cancels by the same URL that
            // queryFastScanInfo passes to NetworkRequest, so the two strings must change together.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryFastScanInfo"));
        }
    };
    
    /**
     * The callback is bound to the same endpoint URL. Both handlers dismiss the wait dialog first,
     * so it is closed whether the request fails or succeeds.
     */
    private RequestCallback<QueryQuitInfoBackEntity> queryCallback = new RequestCallback<QueryQuitInfoBackEntity>(
            ApiUrls.buildUrl("ygx/queryFastScanInfo"))
    {
        @Override
        public void handleError(VolleyError error)
        {
            dismissDialog();
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }
        
        @Override
        public void handleResponse(QueryQuitInfoBackEntity entity)
        {
            dismissDialog();
            // A reply counts as success only when the entity is non-null, requestSuccess returns
            // true and data is non-null. An empty data list still passes and is routed below.
            if (null != entity && entity.requestSuccess(activity, entity.msg, true) && entity.data != null)
            {
                Log.e("tag_request", "request fnish success");
                // The shared response is cleared and refilled rather than replaced, so the object
                // serialized into the bundle holds only this reply's records.
                response.data.clear();
                response.data.addAll(entity.data);
                // Routing by record count: three records open the list screen with the whole
                // response, one record opens the detail screen with only that element under
                // "onedata", and zero records also open the list screen with the empty response.
                if (response.data.size() > 0)
                {
                    if (response.data.size() > 1)
                    {
                        Intent intent = new Intent();
                        intent.setClass(activity, KuaiJianListActivity.class);
                        
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("queresponse", response);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(activity, KuaiJianDetailInfoActivity.class);
                        
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("onedata", response.data.get(0));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, KuaiJianListActivity.class);
                    
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("queresponse", response);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else
            {
                Log.e("tag_request", "request fnish fail");
                // When the entity itself is null, nothing is shown beyond the log line. Otherwise
                // the server's msg is shown as a toast.
                if (null != entity)
                {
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
        tvTitle.setText("快检查询");
        response = new QueryQuitInfoBackEntity();
        if (loginInfo != null && loginInfo.data != null)
        {
            phoneNo = loginInfo.data.phone;
        }
        
        // A TransformationMethod only changes how the text is drawn, so getText() in onClick still
        // returns the characters the user entered.
        boxNumberEdit.setTransformationMethod(new MaskTransformation());
        orderTankNumberEdit.setTransformationMethod(new MaskTransformation());
        packageOrderNumberEdit.setTransformationMethod(new MaskTransformation());
        
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_check_query_main;
    }
    
    @Override
    @OnClick({R.id.b_orderNumber_scan, R.id.b_query_tank, R.id.b_boxNumber_scan, R.id.b_query_box,
            R.id.b_pakageNumber_scan, R.id.b_query_package})
    public void onClick(View v)
    {
        super.onClick(v);
        
        switch (v.getId())
        {
            // All three scan buttons open the same scanner. The request code (1 for the box field,
            // 2 for the booking field, 3 for the package field) is what onActivityResult uses to
            // choose the field to fill.
            case R.id.b_boxNumber_scan:
            {
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                break;
            }
            
            // For the box query, empty input gives a toast. Text that fails
            // ContainerNumberValidator after upper-casing asks the user to confirm, and valid text
            // is queried at once. Either query sends the text as cntrNo, with the other two
            // identifiers empty.
            case R.id.b_query_box:
            {
                // 箱号校验
                if (StringUtils.isEmpty(boxNumberEdit.getText().toString()))
                {
                    ToastUtils.showToast(activity, "请输入对应的箱号");
                }
                else if (!ContainerNumberValidator.isValid(boxNumberEdit.getText().toString().toUpperCase()))
                {
                    // The dialog is shown before its title bar, texts, gravity and listener are
                    // set.
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.show();
                    messageDialog.setTitleBarHidden(true);
                    messageDialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
                    messageDialog.setOkText("确认");
                    messageDialog.setCancelText("取消");
                    messageDialog.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    messageDialog.setListener(new BaseDialog.OnDialogClickListener()
                    {
                        @Override
                        public void onDialogClick(BaseDialog dialog, int which, String which2)
                        {
                            // A which value of 1 confirms, re-reads the field and sends the
                            // unvalidated number. Any other button only closes the dialog.
                            if (which == 1)
                            {
                                dialog.dismiss();
                                boxNumber = boxNumberEdit.getText().toString().toUpperCase();
                                queryType = 1;
                                queryFastScanInfo(boxNumber, "", "", phoneNo);
                            }
                            else
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                else
                {
                    boxNumber = boxNumberEdit.getText().toString().toUpperCase();
                    queryType = 1;
                    queryFastScanInfo(boxNumber, "", "", phoneNo);
                }
                break;
            }
            case R.id.b_orderNumber_scan:
            {
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 2);
                break;
            }
            // The booking field is only checked for emptiness, with no format check, and is sent
            // as bookingNo.
            case R.id.b_query_tank:
            {
                if (!StringUtils.isEmpty(orderTankNumberEdit.getText().toString()))
                {
                    boxNumber = orderTankNumberEdit.getText().toString().toUpperCase();
                    queryType = 2;
                    queryFastScanInfo("", boxNumber, "", phoneNo);
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的订舱号");
                }
                break;
            }
            case R.id.b_pakageNumber_scan:
            {
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 3);
                break;
            }
            // The package field is only checked for emptiness and is sent as billNo, with cntrNo
            // and bookingNo empty.
            case R.id.b_query_package:
            {
                if (!StringUtils.isEmpty(packageOrderNumberEdit.getText().toString()))
                {
                    boxNumber = packageOrderNumberEdit.getText().toString().toUpperCase();
                    queryType = 3;
                    queryFastScanInfo("", "", boxNumber, phoneNo);
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的装提单号");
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
     * Builds the request body from the toString output of QueryTrackCntrInfoEntity, so that method
     * sets the posted format.
     */
    private void queryFastScanInfo(String cntrNo, String bookingNo, String billNo, String phoneNo)
    {
        Log.e("tag_request", "request data");
        showWaitDialog("", "加载数据中，请稍等...", backListener);
        QueryTrackCntrInfoEntity queryTrackCntrInfoEntity = new QueryTrackCntrInfoEntity();
        queryTrackCntrInfoEntity.billNo = billNo;
        queryTrackCntrInfoEntity.phoneNo = phoneNo;
        queryTrackCntrInfoEntity.bookingNo = bookingNo;
        queryTrackCntrInfoEntity.cntrNo = cntrNo;
        
        // Cancels any pending request for this URL before a new one is posted.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryFastScanInfo"));
        Log.i("wan", "" + queryTrackCntrInfoEntity.toString());
        
        NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ygx/queryFastScanInfo"), ApiUrls.buildUrl("ygx/queryFastScanInfo"),
                queryTrackCntrInfoEntity.toString(), queryCallback, QueryQuitInfoBackEntity.class);
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A scan result is used only with RESULT_OK, reading the text the scanner stores under
        // "result". A backed-out scan leaves the field unchanged.
        switch (requestCode)
        {
            case 1:
            {
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    boxNumberEdit.setText(bundle.getString("result"));
                }
                break;
            }
            case 2:
            {
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    orderTankNumberEdit.setText(bundle.getString("result"));
                }
                break;
            }
            case 3:
            {
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    packageOrderNumberEdit.setText(bundle.getString("result"));
                }
                break;
            }
        }
    }
}
