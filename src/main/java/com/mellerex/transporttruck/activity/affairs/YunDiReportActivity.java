/*
 * Looks up arrived reports, either by container number or by bill number, for the logged-in user's
 * phone number. The user types or scans a value, and a query button posts it to the
 * ygx/queryArrivedReport endpoint. queryCallback copies the returned records into the shared
 * queryResult. It then opens the list screen when there are zero or several matches, or the detail
 * screen when there is exactly one. Scan buttons start a capture activity whose result only fills
 * the matching input field, so the user still has to press the query button afterwards.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.QueryArrivedReportInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryYunDiInfoEntity;
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

/**
 * 运抵报告
 * 
 */
public class YunDiReportActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

  @ViewInject(R.id.tv_title)
  private TextView titleText;

  @ViewInject(R.id.et_boxNumber)
  private EditText boxNumberEdit;

  @ViewInject(R.id.et_pakageOrderNumber)
  private EditText packageOrderNumberEdit;

  /**
   * Reused for every query, and its data list is emptied and refilled on each successful reply.
   */
  private QueryArrivedReportInfoBackEntity queryResult = null;
  private String queryNumber = "";
  private int queryType = 0;
  private String phoneNumber = "";

  public String reportNo = "";
  public String remark = "";

  @Override
  public void initViews() {
    setLeftListener(this);

    titleText.setText("运抵报告");
    // The entity must exist before any reply arrives, because handleResponse calls
    // queryResult.data.clear() on it without a null check.
    queryResult = new QueryArrivedReportInfoBackEntity();
    // If there is no login info, phoneNumber keeps its empty default and is sent that way.
    if (loginInfo != null && loginInfo.data != null) {
      phoneNumber = loginInfo.data.phone;
    }

    boxNumberEdit.setTransformationMethod(new MaskTransformation());
    packageOrderNumberEdit.setTransformationMethod(new MaskTransformation());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_yundi_report_main;
  }

  @OnClick({R.id.b_query_box, R.id.b_boxNumber_scan, R.id.b_query_package, R.id.b_pakageNumber_scan})
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.b_query_box:
        // An empty container field only shows a toast and sends no request.
        if (StringUtils.isEmpty(boxNumberEdit.getText().toString())) {
          ToastUtils.showToast(activity, "请输入对应的箱号");
        } else {
          // The check runs on the uppercased text, the same form that gets sent. If the check
          // fails, the user may still confirm and query anyway.
          if (!ContainerNumberValidator.isValid(boxNumberEdit.getText().toString().toUpperCase())) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.show();
            dialog.setTitleBarHidden(true);
            dialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
            dialog.setOkText("确认");
            dialog.setCancelText("取消");
            dialog.setContentGravity(Gravity.CENTER);
            dialog.setListener(new BaseDialog.OnDialogClickListener() {

              @Override
              public void onDialogClick(BaseDialog dialog, int code, String userData) {
                // Only code 1 continues with the query; any other code just closes the dialog and
                // leaves the field as it is.
                if (code == 1) {
                  dialog.dismiss();
                  // The text is read again here, when the user confirms, rather than captured when
                  // the button was pressed.
                  queryNumber = boxNumberEdit.getText().toString().toUpperCase();
                  queryType = 1;
                  queryArrivedReport(queryNumber, "", phoneNumber);
                } else {
                  dialog.dismiss();
                }
              }
            });
          } else {
            queryNumber = boxNumberEdit.getText().toString().toUpperCase();
            queryType = 1;
            queryArrivedReport(queryNumber, "", phoneNumber);
          }
        }
        break;
      // Request code 1 is matched in onActivityResult, which writes the scanned value into the
      // container field.
      case R.id.b_boxNumber_scan: {
        // 扫描箱子集装箱
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
        break;
      }
      case R.id.b_query_package:
        if (StringUtils.isEmpty(packageOrderNumberEdit.getText().toString())) {
          ToastUtils.showToast(activity, "请输入对应的装提单号");
        } else {
          // A bill-number query sends an empty cntrNo, so each request carries only one of the two
          // filters.
          queryNumber = packageOrderNumberEdit.getText().toString().toUpperCase();
          queryType = 3;
          queryArrivedReport("", queryNumber, phoneNumber);
        }
        break;
      // Request code 3 routes the scan result into the bill-number field.
      case R.id.b_pakageNumber_scan: {
        // 扫描装提单
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 3);
        break;
      }
    }
  }

  /**
   * Builds the request body from the three values and shows a loading dialog whose back press
   * cancels the call. The request is then posted with queryCallback as its receiver.
   */
  private void queryArrivedReport(String cntrNo, String billNo, String phoneNo) {
    Log.e("tag_request", "request data");
    showWaitDialog("", "加载数据中，请稍等...", cancelListener);
    QueryYunDiInfoEntity queryYunDiInfoEntity = new QueryYunDiInfoEntity();
    queryYunDiInfoEntity.billNo = billNo;
    queryYunDiInfoEntity.phoneNo = phoneNo;
    queryYunDiInfoEntity.cntrNo = cntrNo;

    // Cancelling any pending request under the same URL first means a quick second tap does not
    // leave two replies racing to open screens.
    ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryArrivedReport"));
    Log.i("wan", ""+queryYunDiInfoEntity.toString());
    NetworkRequest.postRequest(1, ApiUrls.buildUrl("ygx/queryArrivedReport"),
        ApiUrls.buildUrl("ygx/queryArrivedReport"), queryYunDiInfoEntity.toString(), queryCallback, QueryArrivedReportInfoBackEntity.class);
  }

  /**
   * Back on the loading dialog cancels the request under the same URL that queryArrivedReport
   * posts it with.
   */
  private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

    @Override
    public void onBack() {
      ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryArrivedReport"));
    }
  };

  /**
   * Each branch dismisses the loading dialog first, so the dialog closes whether the call
   * succeeds, fails or is rejected.
   */
  private RequestCallback<QueryArrivedReportInfoBackEntity> queryCallback =
      new RequestCallback<QueryArrivedReportInfoBackEntity>(ApiUrls.buildUrl("ygx/queryArrivedReport")) {

        @Override
        public void handleError(VolleyError error) {
          dismissDialog();
          ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(QueryArrivedReportInfoBackEntity plData) {
          dismissDialog();
          // A reply counts as success only if it is non-null, passes requestSuccess and has a
          // non-null data list. Anything else falls to the failure branch.
          if (plData != null && plData.requestSuccess(activity, plData.msg, true) && null != plData.data) {
            Log.e("tag_request", "request fnish success");
            // Clearing before addAll replaces the previous query's records instead of appending to
            // them.
            queryResult.data.clear();
            queryResult.data.addAll(plData.data);
            if (queryResult.data.size() > 0) {
              // Routing by count: three records open the list, one record opens the detail screen
              // directly, and zero records also open the list.
              if (queryResult.data.size() > 1) {
                Intent intent = new Intent();
                intent.setClass(activity, YunDiReportListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("queresponse", queryResult);
                intent.putExtras(bundle);
                startActivity(intent);
              } else {
                Intent intent = new Intent();
                intent.setClass(activity, YunDiReportDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("onedata", queryResult.data.get(0));
                intent.putExtras(bundle);
                startActivity(intent);
              }
            } else {
              Intent intent = new Intent();
              intent.setClass(activity, YunDiReportListActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("queresponse", queryResult);
              intent.putExtras(bundle);
              startActivity(intent);
            }
          } else {
            Log.e("tag_request", "request fnish fail");
            // When the reply itself is null, nothing is shown apart from the log line.
            if (plData != null) {
              ToastUtils.showToast(activity, plData.msg);
            }
          }
        }
      };

  @Override
  public void onBackClick() {
    onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Cancelled or failed scans are ignored. On RESULT_OK, the "result" extra only fills the
        // field and does not start a query.
        if (resultCode == RESULT_OK) {
          Bundle bundle = data.getExtras();
          // 处理扫码后的结果
          String result = bundle.getString("result");
          boxNumberEdit.setText(result);
        }
        break;
      case 3:
        if (resultCode == RESULT_OK) {
          Bundle bundle = data.getExtras();
          // 处理扫码后的结果
          String result = bundle.getString("result");
          packageOrderNumberEdit.setText(result);
        }
        break;
    }
  }

}
