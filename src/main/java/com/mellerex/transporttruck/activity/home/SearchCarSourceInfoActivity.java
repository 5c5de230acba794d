/*
 * Shows one car source passed in through the launching Intent and lets the user book it or cancel
 * an existing booking. initViews loads the car-type and source-type dictionaries before binding
 * the entity, so bindCarSource can turn stored codes into display names, and the "jiedan" extra
 * picks the button's mode. A button press posts to the accept or the cancel endpoint behind a wait
 * dialog whose back press cancels that request. A successful reply returns RESULT_OK with a "flag"
 * extra ("1" booked, "0" cancelled) and then calls onBackPressed to leave, while tapping the
 * publisher area opens a person-info screen.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AcceptCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AcceptCarSourceEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CancleMyOrderCarEntity;
import com.mellerex.transporttruck.entity.home.CarSourceEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.List;

/**
 * 功能描述:</br> 车源信息
 */
public class SearchCarSourceInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /** 预定按钮 */
    @ViewInject(R.id.bt_yuding)
    private Button bookButton;

    /** 发布人头像 */
    @ViewInject(R.id.img_user_phone)
    private CircleImageView userPhotoView;

    /** 姓名 */
    @ViewInject(R.id.tv_user_name)
    private TextView userNameView;

    /** 车友描述 */
    @ViewInject(R.id.tv_car_user_type_desc)
    private TextView userTypeDescView;

    /** 标签描述 */
    @ViewInject(R.id.tv_car_user_sign)
    private TextView userSignView;

    /** 出发地 */
    @ViewInject(R.id.tv_loctation)
    private TextView locationView;

    /** 空闲时间 */
    @ViewInject(R.id.tv_free_time)
    private TextView freeTimeView;

    /** 车源类型 */
    @ViewInject(R.id.tv_type)
    private TextView typeView;

    /** 车型描述 */
    @ViewInject(R.id.tv_car_type_desc)
    private TextView carTypeView;

    /** 剩余容量 */
    @ViewInject(R.id.tv_remain_weight)
    private TextView remainWeightView;

    /** 备注 */
    @ViewInject(R.id.tv_remark)
    private TextView remarkView;

    /** 车源详情 */
    private CarSourceEntity carSource = new CarSourceEntity();
    /** 标识 */
    private String bookingFlag = "";

    /**
     * Rebuilt on every tap on the publisher area, and filled only with the car user's id and name,
     * which GoodSourcePersonInfoActivity receives under the "itemInfo" key.
     */
    private GoodsSourceEntity goodsEntity;
    /** 车型列表与车源类型列表 */
    List<DictionaryEntity> carTypeList, sourceTypeList;

    /**
     * 接单返回
     */
    private RequestCallback<AcceptCarSourceBackEntity> acceptCallback = new RequestCallback<AcceptCarSourceBackEntity>(
            ApiUrls.buildUrl("resource/acceptCarSource")) {
        // The wait dialog is dismissed before the null check, so an empty reply does not leave it
        // on screen. On success the result Intent carries flag "1", which the list screen uses to
        // mark the row as booked and raise its booking count by one.
        @Override
        public void handleResponse(AcceptCarSourceBackEntity response) {
            dismissDialog();
            if (null == response) {
                return;
            }
            if (response.requestSuccess(activity, response.msg, true)) {
                ToastUtils.showToast(activity, "预约成功!");
                Intent backIntent = new Intent();
                backIntent.putExtra("flag", "1");
                setResult(RESULT_OK, backIntent);
                // setResult is called before onBackPressed because the result is delivered when
                // the activity finishes. Setting it afterwards would send nothing back to the
                // caller.
                SearchCarSourceInfoActivity.this.onBackPressed();
            }
        }

        // On a network error only the dialog is closed and a toast is shown, so the screen stays
        // open and the user can press the button again.
        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };

    /**
     * 取消接单回调
     */
    private LoadingDialog.BackPressedListener cancelAcceptListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Runs when the user backs out of the wait dialog and cancels the pending accept call
            // by the same endpoint URL that acceptCarSource posts to.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptCarSource"));
        }
    };

    /**
     * 取消预约返回
     */
    private RequestCallback<BaseBackEntity> cancelOrderCallback = new RequestCallback<BaseBackEntity>(
            ApiUrls.buildUrl("resource/cancleMyOrderCar")) {
        // Mirrors acceptCallback, but sends flag "0". The list screen reads that flag to lower the
        // row's booking count by one instead of raising it.
        @Override
        public void handleResponse(BaseBackEntity response) {
            dismissDialog();
            if (null == response) {
                return;
            }
            if (response.requestSuccess(activity, response.msg, true)) {
                ToastUtils.showToast(activity, "取消预约成功!");
                Intent backIntent = new Intent();
                backIntent.putExtra("flag", "0");
                setResult(RESULT_OK, backIntent);
                SearchCarSourceInfoActivity.this.onBackPressed();
            }
        }

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }
    };

    /**
     * 取消预约回调
     */
    private LoadingDialog.BackPressedListener cancelOrderListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Cancels the pending cancel-booking call by the endpoint URL that cancelCarSource
            // uses.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderCar"));
        }
    };

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void initViews() {
        setLeftListener(SearchCarSourceInfoActivity.this);
        // The dictionaries must be loaded before bindCarSource runs below, because it looks up
        // display names in these two lists.
        carTypeList = DictionaryTbService.queryAll(activity, "CAR_TYPE");
        sourceTypeList = DictionaryTbService.queryAll(activity, "CAR_SOURCE_TYPE");
        setTitle("车源详情");
        // Without a "carsource" extra the empty default entity is kept, and the views keep their
        // layout contents.
        if (null != getIntent().getSerializableExtra("carsource")) {
            carSource = (CarSourceEntity) getIntent().getSerializableExtra("carsource");
            bindCarSource(carSource);
        }
        // "0" means not yet booked and "1" means already booked, which turns the button into a
        // pink cancel button. Any other value, including a missing extra, leaves the layout's
        // button as it is, and onClick then does nothing for it because it checks the same two
        // values.
        bookingFlag = getIntent().getStringExtra("jiedan");
        if ("0".equalsIgnoreCase(bookingFlag)) {
            bookButton.setText("预订");
        } else if ("1".equalsIgnoreCase(bookingFlag)) {
            bookButton.setText("取消预订");
            bookButton.setBackgroundResource(R.drawable.bg_btn_pink_selector);
            bookButton.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
        }
    }

    /**
     * 绑定车源信息数据
     * @param carSource
     */
    public void bindCarSource(CarSourceEntity carSource) {
        if (null != carSource) {
            AreasEntity entity = new AreasEntity();
            // start_place is used as a key into the local area table. When a row is found its full
            // name is shown, and otherwise the raw start_place text is shown as a fallback.
            entity = AreaTbService.queryByParams(SearchCarSourceInfoActivity.this, carSource.start_place);
            if (entity != null) {
                locationView.setText(entity.allName);
            } else {
                locationView.setText(carSource.start_place);
            }

            freeTimeView.setText(DateUtil.formatToMinute(carSource.free_start_time));
            carTypeView.setText(DictionaryTbService.getNameFromDictionaryCode(carTypeList, carSource.car_type));
            // support_twin holds a CAR_SOURCE_TYPE code, so it is translated through
            // sourceTypeList, while car_type goes through the CAR_TYPE list.
            typeView.setText(DictionaryTbService.getNameFromDictionaryCode(sourceTypeList, carSource.support_twin));
            remainWeightView.setText(carSource.remain_weight);
            if (StringUtil.isBlank(carSource.remark)) {
                remarkView.setText("");
            } else {
                remarkView.setText(carSource.remark);
            }
            userPhotoView.loadImage(carSource.car_user_photo);
            userNameView.setText(carSource.car_user_name);
            userTypeDescView.setText(carSource.car_user_type_desc);
            // Only the value "0" hides the tag. Any other value, null included, shows the "特约"
            // label.
            if ("0".equals(carSource.car_user_sign)) {
                userSignView.setVisibility(View.GONE);
            } else {
                userSignView.setText("特约");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_car_source_info;
    }

    @Override
    @OnClick({
            R.id.bt_yuding, R.id.ll_user_phone
    })
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_yuding:

            // The button's action follows the same flag that set its text in initViews, so the
            // label and the request always agree.
            if ("0".equalsIgnoreCase(bookingFlag)) {
                acceptCarSource(carSource.car_source_id);
            } else if ("1".equalsIgnoreCase(bookingFlag)) {
                cancelCarSource(carSource.car_source_id);
            }
            break;

        case R.id.ll_user_phone:
            // Only id and name are copied into a goods-source entity, which is the type the
            // person-info screen expects.
            goodsEntity = new GoodsSourceEntity();
            goodsEntity.goods_user_id = carSource.car_user_id;
            goodsEntity.goods_user_name = carSource.car_user_name;
            Intent intent = new Intent(activity, GoodSourcePersonInfoActivity.class);
            intent.putExtra("itemInfo", goodsEntity);
            startActivity(intent);
            break;
        }
    }

    /**
     * 
     * 预约车源接口调用
     * @param car_source_id
     */
    private void acceptCarSource(String car_source_id) {
        // The wait dialog gets cancelAcceptListener so backing out cancels this call. Any pending
        // request to the same endpoint is cancelled before the new post, so repeated taps do not
        // queue two bookings.
        showWaitDialog("", "预约中，请稍等...", cancelAcceptListener);
        AcceptCarSourceEntity entity = new AcceptCarSourceEntity();
        entity.car_source_id = car_source_id;
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptCarSource"));
        NetworkRequest.postRequest(Request.Method.POST,
                ApiUrls.buildUrl("resource/acceptCarSource"), ApiUrls.buildUrl("resource/acceptCarSource"),
                entity.toString(), acceptCallback,
                AcceptCarSourceBackEntity.class);
    }

    /**
     * 
     * 取消预约车源的接口调用
     * @param car_source_id
     */
    private void cancelCarSource(String car_source_id) {
        // Same sequence as acceptCarSource, but against the cancel-booking endpoint and with its
        // own back-press listener and callback.
        showWaitDialog("", "取消预约中，请稍等...", cancelOrderListener);
        CancleMyOrderCarEntity entity = new CancleMyOrderCarEntity();
        entity.car_source_id = car_source_id;
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/cancleMyOrderCar"));
        NetworkRequest.postRequest(Request.Method.POST,
                ApiUrls.buildUrl("resource/cancleMyOrderCar"),
                ApiUrls.buildUrl("resource/cancleMyOrderCar"), entity.toString(), cancelOrderCallback,
                BaseBackEntity.class);
    }
}
