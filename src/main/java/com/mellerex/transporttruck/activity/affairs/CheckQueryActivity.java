/*
 * Lets the user look up inspection records by container number, booking number or bill number,
 * each typed in or filled from a barcode scan. A query button checks its field, possibly confirms
 * a non-standard container number, and calls queryInspect. queryInspect shows a wait dialog and
 * posts the request. inspectCallback receives the reply, closes the dialog and opens either the
 * result list or the single-record detail screen. Scan results come back through onActivityResult,
 * keyed by request codes 1, 2 and 3. These match the order of the three input fields.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.InspectInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackCntrInfoEntity;
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

public class CheckQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.et_boxNumber)
    private EditText boxNumberEdit;
    
    @ViewInject(R.id.et_orderTankNumber)
    private EditText orderTankEdit;
    
    @ViewInject(R.id.et_pakageOrderNumber)
    private EditText packageOrderEdit;
    
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    
    /**
     * Reused holder for the latest results; its data list is cleared and refilled on every
     * successful reply, then passed on to the next screen.
     */
    private InspectInfoBackEntity inspectInfo = null;
    
    /**
     * Last value sent, stored in upper case; queryType records which field it came from: 1
     * container, 2 booking, 3 bill.
     */
    private String queryValue = "";
    
    private int queryType = 0;
    
    /**
     * Stays an empty string when there is no login info or login data, and is then sent as the
     * empty phone number.
     */
    private String phone = "";
    public String cntrNo ="";
    public String bookingNo ="";
    
    @Override
    public void initViews()
    {
        setLeftListener(this);
        titleView.setText("查验查询");
        inspectInfo = new InspectInfoBackEntity();
        // getStringExtra gives null when the launching intent lacks the key, so both fields may be
        // null.
        cntrNo = getIntent().getStringExtra("cntrNo");
        bookingNo = getIntent().getStringExtra("bookingNo");
        if (loginInfo != null)
        {
            if (loginInfo.data != null)
            {
                phone = loginInfo.data.phone;
            }
        }

        // A transformation method only changes how the text is drawn; getText() still returns the
        // typed characters, which is what the queries send.
        boxNumberEdit.setTransformationMethod(new MaskTransformation());
        orderTankEdit.setTransformationMethod(new MaskTransformation());
        packageOrderEdit.setTransformationMethod(new MaskTransformation());
    }
    
    @Override
    @OnClick({ R.id.b_boxNumber_scan,R.id.b_query_box, R.id.b_orderNumber_scan,R.id.b_query_tank, R.id.b_pakageNumber_scan,R.id.b_query_package })
    public void onClick(View v)
    {
        // The base class handles the click first; the switch below then handles this screen's six
        // buttons.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.b_boxNumber_scan:
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                // CLEAR_TOP means that if a capture screen is already in the task, the activities
                // above it are closed instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 makes onActivityResult put the scanned text into the container
                // field; codes 2 and 3 do the same for the other two fields.
                startActivityForResult(intent, 1);
                break;
            case R.id.b_query_box:
                if (!StringUtils.isEmpty(boxNumberEdit.getText().toString()))
                {
                    // Validation runs on the upper-cased text, so lower-case input such as "abc"
                    // is checked as "ABC".
                    if (!ContainerNumberValidator.isValid(boxNumberEdit.getText().toString().toUpperCase())) {
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.show();
                        messageDialog.setTitleBarHidden(true);
                        messageDialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
                        messageDialog.setOkText("确认");
                        messageDialog.setCancelText("取消");
                        messageDialog.setContentGravity(Gravity.CENTER);
                        // Identifier 1 is the confirm button and sends the query anyway; any other
                        // identifier only closes the dialog, so nothing is sent.
                        messageDialog.setListener(new BaseDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(BaseDialog dialog, int identifier, String result) {
                                // 1 is the confirm button
                                if (identifier == 1) {
                                    dialog.dismiss();
                                    queryValue = boxNumberEdit.getText().toString().toUpperCase();
                                    queryType = 1;
                                    // Only the container slot is filled; the booking and bill
                                    // slots go out as empty strings.
                                    queryInspect(queryValue, "", "", phone);
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }else {
                        queryValue = boxNumberEdit.getText().toString().toUpperCase();
                        queryType = 1;
                        queryInspect(queryValue, "", "", phone);
                    }
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的箱号");
                }
                break;
            case R.id.b_orderNumber_scan:
                Intent intent2 = new Intent();
                intent2.setClass(this, MipcaActivityCapture.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent2, 2);
                break;
            case R.id.b_query_tank:
                // Booking numbers only get the empty check; no format validation runs before the
                // query.
                if (!StringUtils.isEmpty(orderTankEdit.getText().toString()))
                {
                    queryValue = orderTankEdit.getText().toString().toUpperCase();
                    queryType = 2;
                    queryInspect("", queryValue, "", phone);
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的订舱号");
                }
                break;
            case R.id.b_pakageNumber_scan:
                Intent intent3 = new Intent();
                intent3.setClass(this, MipcaActivityCapture.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent3, 3);
                break;
            case R.id.b_query_package:
                // Bill numbers, like booking numbers, skip format validation.
                if (!StringUtils.isEmpty(packageOrderEdit.getText().toString()))
                {
                    queryValue = packageOrderEdit.getText().toString().toUpperCase();
                    queryType = 3;
                    queryInspect("", "", queryValue, phone);
                }
                else
                {
                    ToastUtils.showToast(activity, "请输入对应的装提单号");
                }
                break;
        }
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_check_query_main;
    }
    
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    /**
     * The three number arguments fill the matching request fields; callers pass a value in one
     * slot and empty strings in the other two. The entity's toString() is used as the request
     * body.
     */
    private void queryInspect(String cntrNo, String bookingNo, String billNo, String phone)
    {
        Log.e("tag_request", "request data");
        // The wait dialog gets cancelListener, so pressing back while it shows cancels the pending
        // request by the same URL.
        showWaitDialog("", "加载数据中，请稍等...", cancelListener);
        QueryTrackCntrInfoEntity entity5 = new QueryTrackCntrInfoEntity();
        entity5.billNo=billNo;
        entity5.phoneNo = phone;
        entity5.bookingNo=bookingNo;
        entity5.cntrNo=cntrNo;
        // Runs before each post with the same URL string that the back-press listener and the
        // callback use.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryInspectInfo"));
        Log.i("wan", "" + entity5.toString());
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ygx/queryInspectInfo"), ApiUrls.buildUrl("ygx/queryInspectInfo"), entity5.toString(), inspectCallback, InspectInfoBackEntity.class);
    }
    
    private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener()
    {
        
        @Override
        public void onBack()
        {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryInspectInfo"));
        }
    };
    
    /**
     * Built with the same endpoint URL that the request and the cancel calls use.
     */
    private RequestCallback<InspectInfoBackEntity> inspectCallback = new RequestCallback<InspectInfoBackEntity>(
            ApiUrls.buildUrl("ygx/queryInspectInfo"))
    {
        @Override
        public void handleError(VolleyError error)
        {
            // The wait dialog is dismissed on both the error and the response path, so it never
            // stays open after a reply.
            dismissDialog();
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }
        
        @Override
        public void handleResponse(InspectInfoBackEntity response)
        {
            dismissDialog();
            // Counts as success only when the response is non-null, requestSuccess accepts it and
            // data is non-null. Anything else goes to the failure branch.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null)
            {
                Log.e("tag_request", "request fnish success");
                // Clearing first keeps rows from an earlier query from piling up with the new
                // ones.
                inspectInfo.data.clear();
                inspectInfo.data.addAll(response.data);
                // More than one record opens the list; exactly one opens the detail screen
                // directly; zero records also open the list, which then shows its empty state.
                if (inspectInfo.data.size() > 0) {
                    if (inspectInfo.data.size() > 1) {
                        Intent intent = new Intent();
                        intent.setClass(activity, CheckQueryListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("queresponse", inspectInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(activity, CheckQueryDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen reads a single InspectInfoEntity under the "onedata"
                        // key, not the whole holder.
                        bundle.putSerializable("onedata", inspectInfo.data.get(0));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent();
                    intent.setClass(activity, CheckQueryListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("queresponse", inspectInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                
            }
            else
            {
                Log.e("tag_request", "request fnish fail");
                // A null response gives no toast; only the dialog is closed.
                if (response != null)
                {
                    ToastUtils.showToast(activity, response.msg);
                }
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1:
                // A cancelled or failed scan leaves the field unchanged; a successful one only
                // fills the field and does not start a query.
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    boxNumberEdit.setText(bundle.getString("result"));
                }
                break;
            case 2:
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    orderTankEdit.setText(bundle.getString("result"));
                }
                break;
            case 3:
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    packageOrderEdit.setText(bundle.getString("result"));
                }
                break;
        }
    }
    
}
