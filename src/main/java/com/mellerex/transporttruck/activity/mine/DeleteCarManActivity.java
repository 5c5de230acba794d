/*
 * Shows one driver, passed in through the "carManDetail" extra, with name and phone, and lets the
 * user delete or rename that driver. As on the car screen, the button text holds the mode: "删   除"
 * sends a delete. After the title bar's right button changes the label to "提 交" and enables the
 * name field, the same button sends an update with the trimmed name. Either success closes the
 * screen via onBackPressed. Only the delete shows a waiting dialog, and that dialog can cancel it.
 */
package com.mellerex.transporttruck.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.mine.AddDriverInfoBackEntity;
import com.mellerex.transporttruck.entity.mine.AddDriverInfoEntity;
import com.mellerex.transporttruck.entity.mine.DeleteCarManEntity;
import com.mellerex.transporttruck.entity.mine.DriverListEntitiy;
import com.mellerex.transporttruck.entity.mine.GetDriverListBackEntitiy;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

public class DeleteCarManActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        InjectItemBaseActivity.OnRightClickListener {

    /**
     * 手机号输入框
     */
    @ViewInject(R.id.et_car_haoma)
    private EditText phoneEdit = null;

    /**
     * 司机姓名输入框
     */
    @ViewInject(R.id.et_car_xingming)
    private EditText nameEdit = null;

    /**
     * 删除/提交按钮
     */
    @ViewInject(R.id.ll_btn_delete)
    private LinearLayout deleteButtonLayout = null;

    /**
     * 按钮文字
     */
    @ViewInject(R.id.tv_btn_delete)
    private TextView deleteButtonText;

    /**
     * Driver shown on this screen. Its driver_id keys both the delete and the update request.
     */
    private DriverListEntitiy driverDetail = null;

    @Override
    public void onBackClick() {
        // The title bar's back arrow behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void initViews() {

        // 标题返回监听
        setLeftListener(this);
        // 设置标题
        setTitle("删除司机");
        setRightListener(this);
        setRightVisibility(View.VISIBLE);
        setRightButton("修改", 0);
        // This exact text, spacing included, is what the click handler tests to choose deletion.
        deleteButtonText.setText("删   除");

        // Precondition: the starting intent must carry a DriverListEntitiy under "carManDetail",
        // because its fields are read straight afterwards.
        driverDetail = (DriverListEntitiy) getIntent().getSerializableExtra("carManDetail");
        nameEdit.setText(driverDetail.remark_name);
        phoneEdit.setText(driverDetail.phone);

        // 删除按钮监听
        deleteButtonLayout.setOnClickListener(clickListener);
    }

    /**
     * 获取布局ID
     * @return int 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_my_car_man;
    }

    @Override
    public void onRightClick() {
        // Enables editing of the name only; the phone is never sent on update. Nothing on this
        // screen leaves edit mode once it is entered.
        deleteButtonText.setText("提 交");
        nameEdit.setEnabled(true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            case R.id.ll_btn_delete:
                if ("删   除".equals(deleteButtonText.getText())) {
                    requestDeleteDriver();
                } else {
                    requestUpdateDriver();
                }
                break;
            }
        }
    };

    /**
     * 请求删除司机
     */
    private void requestDeleteDriver() {
        // A back press on the waiting dialog cancels this delete through loadingCancelListener.
        showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);
        DeleteCarManEntity entity = new DeleteCarManEntity();
        entity.driver_id = driverDetail.driver_id;
        String url = ApiUrls.buildUrl("carTeam/delDriverInfo");
        // Any earlier delete under this URL is cancelled before the new one is posted.
        ESWebAccess.cancelRequest(url);
        String UAURL = ApiUrls.buildUrl("carTeam/delDriverInfo");
        // The delete reply is parsed as GetDriverListBackEntitiy and handed to deleteCallback.
        NetworkRequest.postRequest(1, url, UAURL, entity.toString(), deleteCallback,
                GetDriverListBackEntitiy.class);
    }

    private RequestCallback<GetDriverListBackEntitiy> deleteCallback = new RequestCallback<GetDriverListBackEntitiy>(
            ApiUrls.buildUrl("carTeam/delDriverInfo")) {

        @Override
        public void handleResponse(GetDriverListBackEntitiy response) {
            dismissDialog();
            // Success needs a non-null response, requestSuccess returning true and non-null data.
            // A non-null failure shows the server's msg, and a null response only closes the
            // dialog.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
                ToastUtils.showToast(activity, "删除成功");
                activity.onBackPressed();
            } else if (response != null) {

                ToastUtils.showToast(activity, response.msg);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // The error path also closes the waiting dialog, here after the toast is shown.
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
            dismissDialog();

        }
    };

    /**
     * 等待窗口关闭事件监听
     */
    private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Cancels only the delete request, matching the URL used in requestDeleteDriver.
            String url = ApiUrls.buildUrl("carTeam/delDriverInfo");
            ESWebAccess.cancelRequest(url);
        }
    };

    /**
     * Sends driver_id with the trimmed name from the field. No emptiness check is made, so an
     * all-space name goes out as an empty string.
     */
    private void requestUpdateDriver() {
        AddDriverInfoEntity model = new AddDriverInfoEntity();
        model.driver_id = driverDetail.driver_id;
        model.remark_name = nameEdit.getText().toString().trim();

        String url = ApiUrls.buildUrl("carTeam/updateDriverInfo");
        ESWebAccess.cancelRequest(url);
        String UAURL = ApiUrls.buildUrl("carTeam/updateDriverInfo");
        NetworkRequest.postRequest(1, url, UAURL, model.toString(), updateCallback,
                AddDriverInfoBackEntity.class);
    }

    private RequestCallback<AddDriverInfoBackEntity> updateCallback = new RequestCallback<AddDriverInfoBackEntity>(
            ApiUrls.buildUrl("carTeam/addDriverInfo")) {

        @Override
        public void handleResponse(AddDriverInfoBackEntity response) {
            // On success the screen is closed before the toast is shown; a failed or null response
            // does nothing further here.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
                activity.onBackPressed();
                ToastUtils.showToast(activity, "修改成功");
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // Reads the same error string resource as the other handlers, here through
            // getResources directly.
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }
    };
}
