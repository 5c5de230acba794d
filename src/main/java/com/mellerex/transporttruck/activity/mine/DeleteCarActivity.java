/*
 * Shows one car, passed in through the "carDetail" intent extra, and lets the user either delete
 * it or change its bound driver. The screen's mode lives only in the button text: it starts in
 * delete mode, and the title bar's right button switches it to submit mode by swapping the
 * read-only driver field for a drop-down. The button handler reads that text to choose between the
 * delete request and the update request. The drop-down lists unbound drivers fetched from the
 * server into correlatedDrivers, which starts with a single "无" entry and is replaced only by a
 * non-empty result. A successful delete or update closes the screen through onBackPressed.
 */
package com.mellerex.transporttruck.activity.mine;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.AddCarInfoBackEntity;
import com.mellerex.transporttruck.entity.mine.AddCarInfoEntity;
import com.mellerex.transporttruck.entity.mine.CarCorListEntity;
import com.mellerex.transporttruck.entity.mine.CarCorrelationBackEntity;
import com.mellerex.transporttruck.entity.mine.CarListEntity;
import com.mellerex.transporttruck.entity.mine.DeleteCarBackEntity;
import com.mellerex.transporttruck.entity.mine.DeleteCarEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import java.util.ArrayList;
import java.util.List;

public class DeleteCarActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
        InjectItemBaseActivity.OnRightClickListener {

    /**
     * 车牌号输入框
     */
    @ViewInject(R.id.et_car_paihao)
    private EditText carNumberEdit = null;

    /**
     * 司机显示框
     */
    @ViewInject(R.id.et_car_siji)
    private EditText remarkEdit = null;

    /**
     * 删除/提交按钮
     */
    @ViewInject(R.id.ll_btn_delete)
    private LinearLayout deleteButtonLayout = null;

    /**
     * 司机下拉选择框
     */
    @ViewInject(R.id.et_car_siji_et)
    private DropEditText driverDropEdit = null;

    /**
     * 按钮文字
     */
    @ViewInject(R.id.tv_btn_delete)
    private TextView deleteButtonText = null;

    /**
     * Car shown on this screen, read from the intent in initViews. Its car_id keys both requests,
     * and its driver_id is the fallback in requestUpdateCar.
     */
    private CarListEntity carDetail = null;

    /**
     * Backing list for the drop-down adapter. It holds one default "无" entry, with no driver_id
     * assigned, until a non-empty unbound-driver list replaces its contents.
     */
    private List<CarCorListEntity> correlatedDrivers = new ArrayList<CarCorListEntity>();

    /**
     * Rows loaded from the local dictionary table under the "CAR_TYPE" key in initViews.
     */
    List<DictionaryEntity> carTypes;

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
        setTitle("删除车队");
        setRightListener(this);
        setRightVisibility(View.VISIBLE);
        setRightButton("修改", 0);
        // The exact text, spaces included, is what the click handler compares against to choose
        // deletion, so both strings must change together.
        deleteButtonText.setText("删   除");

        carNumberEdit.setTransformationMethod(new MaskTransformation());

        carTypes = DictionaryTbService.queryAll(activity, "CAR_TYPE");
        driverDropEdit.setVisibility(View.GONE);
        // Precondition: the starting intent must carry a CarListEntity under "carDetail", because
        // its fields are read on the next lines.
        carDetail = (CarListEntity) getIntent().getSerializableExtra("carDetail");
        carNumberEdit.setText(carDetail.car_number);
        // A blank remark_name shows as "无" in both the read-only field and the drop-down, which
        // matches the label of the default list entry.
        remarkEdit.setText(StringUtil.isBlank(carDetail.remark_name) ? "无" : carDetail.remark_name);
        driverDropEdit.setText(StringUtil.isBlank(carDetail.remark_name) ? "无" : carDetail.remark_name);
        // 默认选项“无”
        CarCorListEntity entity = new CarCorListEntity();
        entity.remark_name = "无";
        correlatedDrivers.add(entity);
        driverDropEdit.setInputEnabled(false);
        // The adapter reads correlatedDrivers afresh on every call, so clearing and refilling that
        // list and then calling refreshAdapter is enough to show new rows.
        driverDropEdit.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on each call instead of reusing convertView, with no parent
                // attached.
                TextView v = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_str_left, null);
                v.setText(correlatedDrivers.get(position).remark_name);
                return v;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return correlatedDrivers.get(position);
            }

            @Override
            public int getCount() {
                return correlatedDrivers.size();
            }
        });
        // The fetch starts at once, while the drop-down is still hidden, so the list can be filled
        // by the time edit mode shows it.
        loadUnboundDrivers();
        driverDropEdit.setOnArrowClickListener(new DropEditText.OnArrowClickListener() {

            @Override
            public void onArrowClick() {
                if (correlatedDrivers.size() <= 0) {
                    loadUnboundDrivers();
                } else {
                    driverDropEdit.toggleDropDown();
                }
            }
        });

        // 删除按钮
        deleteButtonLayout.setOnClickListener(clickListener);
    }

    /**
     * 获取布局ID
     * @return int 布局ID
     */
    @Override
    public int getLayoutId() {
        // Shares its layout with no other screen shown here; the injected fields above must exist
        // in it.
        return R.layout.activity_detail_my_car;
    }

    @Override
    public void onRightClick() {
        // Switches to edit mode: the read-only driver text is hidden, the drop-down is shown, and
        // the button is relabelled "提 交". That label no longer matches "删   除", so the next press
        // sends an update. Nothing on this screen switches back to delete mode.
        remarkEdit.setVisibility(View.GONE);
        driverDropEdit.setVisibility(View.VISIBLE);
        deleteButtonText.setText("提 交");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the delete/submit layout is given this listener, so only that id is handled.
            switch (v.getId()) {

            case R.id.ll_btn_delete:
                if ("删   除".equals(deleteButtonText.getText())) {
                    requestDeleteCar();
                } else {
                    requestUpdateCar();
                }
                break;
            }
        }
    };

    /**
     * 请求删除车辆
     */
    private void requestDeleteCar() {
        // A back press on the waiting dialog runs loadingCancelListener, which cancels this delete
        // by its URL.
        showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);
        DeleteCarEntity entity = new DeleteCarEntity();
        entity.car_id = carDetail.car_id;
        String url = ApiUrls.buildUrl("carTeam/delCarInfo");
        // Any earlier request under this URL is cancelled before the new one is posted.
        ESWebAccess.cancelRequest(url);
        String UAURL = ApiUrls.buildUrl("carTeam/delCarInfo");
        // The body is the entity's toString form. The reply is parsed into DeleteCarBackEntity and
        // delivered to deleteCallback.
        NetworkRequest.postRequest(1, url, UAURL, entity.toString(), deleteCallback,
                DeleteCarBackEntity.class);
    }

    /**
     * Built with the same delete URL that the request uses.
     */
    private RequestCallback<DeleteCarBackEntity> deleteCallback = new RequestCallback<DeleteCarBackEntity>(
            ApiUrls.buildUrl("carTeam/delCarInfo")) {

        @Override
        public void handleResponse(DeleteCarBackEntity response) {
            // The dialog is dismissed before any branch runs, so it closes on success, on a
            // server-side failure and on a null response alike.
            dismissDialog();
            // Success needs all three checks: a non-null response, requestSuccess returning true
            // and non-null data. A non-null response that fails either of the later checks shows
            // the server's msg instead, and a null response shows nothing.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
                ToastUtils.showToast(activity, "删除成功");
                activity.onBackPressed();

            } else if (response != null) {

                ToastUtils.showToast(activity, response.msg);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // The network error path also closes the waiting dialog before showing the generic
            // error text.
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };

    /**
     * 等待窗口关闭事件监听
     */
    private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Cancels only the delete request; the driver-list and update requests are not touched
            // when the user backs out of the dialog.
            String url = ApiUrls.buildUrl("carTeam/delCarInfo");
            ESWebAccess.cancelRequest(url);
        }
    };

    /**
     * 请求未关联司机列表
     */
    private void loadUnboundDrivers() {
        // A bare BaseEntity is sent as the body, so no car-specific field goes with this request.
        BaseEntity entity1 = new BaseEntity();
        String url = ApiUrls.buildUrl("carTeam/unRelDriverList");
        ESWebAccess.cancelRequest(url);
        String UAURL = ApiUrls.buildUrl("carTeam/unRelDriverList");
        NetworkRequest.postRequest(1, url, UAURL, entity1.toString(), driverListCallback,
                CarCorrelationBackEntity.class);
    }

    private RequestCallback<CarCorrelationBackEntity> driverListCallback = new RequestCallback<CarCorrelationBackEntity>(
            ApiUrls.buildUrl("carTeam/unRelDriverList")) {

        @Override
        public void handleResponse(CarCorrelationBackEntity response) {
            // An empty or failed result leaves correlatedDrivers untouched, so the default "无"
            // entry stays when the server returns no unbound drivers.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null
                    && response.data.size() > 0) {
                // Clear followed by addAll drops the default entry, and refreshAdapter redraws the
                // drop-down from the new contents.
                correlatedDrivers.clear();
                correlatedDrivers.addAll(response.data);
                driverDropEdit.refreshAdapter();
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // The list fetch runs without a waiting dialog, so there is none to dismiss here.
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };

    /**
     * 请求修改车辆信息
     */
    private void requestUpdateCar() {
        // Only car_id and driver_id are set on the update model.
        AddCarInfoEntity model = new AddCarInfoEntity();
        model.car_id = carDetail.car_id;

        // 输入与选中项一致时使用所选司机，否则保留原司机
        if (driverDropEdit.getText().equals(correlatedDrivers.get(driverDropEdit.getSelectedPosition()).remark_name)) {
            model.driver_id = correlatedDrivers.get(driverDropEdit.getSelectedPosition()).driver_id;
        } else {
            model.driver_id = carDetail.driver_id;
        }

        Log.e("tag", "model is " + model.toString());
        String url = ApiUrls.buildUrl("carTeam/updateCarInfo");
        // Any earlier update request under this URL is cancelled before posting.
        ESWebAccess.cancelRequest(url);
        String UAURL = ApiUrls.buildUrl("carTeam/updateCarInfo");
        NetworkRequest.postRequest(1, url, UAURL, model.toString(), updateCallback,
                AddCarInfoBackEntity.class);

    }

    /**
     * The update runs without a waiting dialog, so this callback has no dialog to close.
     */
    private RequestCallback<AddCarInfoBackEntity> updateCallback = new RequestCallback<AddCarInfoBackEntity>(
            ApiUrls.buildUrl("carTeam/updateCarInfo")) {

        @Override
        public void handleResponse(AddCarInfoBackEntity response) {
            // On success the screen closes after the toast; on any other outcome this handler does
            // nothing further.
            if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
                ToastUtils.showToast(activity, "修改成功");
                activity.onBackPressed();
            }
        }

        @Override
        public void handleError(VolleyError error) {
            // A network failure shows the shared error string and leaves the screen open in edit
            // mode.
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };
}
