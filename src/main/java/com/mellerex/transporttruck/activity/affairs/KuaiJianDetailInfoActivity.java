/*
 * Shows the fields of one QueryQuitInfoEntity, received as the "onedata" extra
 * (KuaiJianListActivity sends it on an item tap), in read-only text views. Without that extra, the
 * views keep their layout text and the default entity goes unused.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.QueryQuitInfoEntity;

public class KuaiJianDetailInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /** 集装箱号*/
    @ViewInject(R.id.tv_jizhuangxiangNum)
    private TextView cntrNoView;

    /*
     *需存放提单号的View
     */
    @ViewInject(R.id.tv_zhuangtidanNum)
    private TextView billNoView;

    /*
     *需存放订舱的View
     */
    @ViewInject(R.id.tv_dingcangNum)
    private TextView bookingNoView;

    /*
     *需存放车牌号的View
     */
    @ViewInject(R.id.tv_chepaihao)
    private TextView tractorNoView;

    /*
     *需存放状态的View
     */
    @ViewInject(R.id.tv_zhuangtai)
    private TextView statusView;

    /*
     *需存放尺寸大小的View
     */
    @ViewInject(R.id.tv_chicundaxiao)
    private TextView sizeTypeView;

    /*
     *需存放船名的View
     */
    @ViewInject(R.id.tv_chuanming)
    private TextView vesselView;

    /*
     *需存放船次的View
     */
    @ViewInject(R.id.tv_chuanci)
    private TextView voyageView;

    /*
     *需存放快检时间的View
     */
    @ViewInject(R.id.tv_kuaijianshijian)
    private TextView fastScanTimeView;

    /*
     *需存放缴费状态的View
     */
    @ViewInject(R.id.tv_jiaofeizhuangtai)
    private TextView feeStatusView;

    /**
     * The default empty entity is replaced by the extra when present and is read only in
     * initViews.
     */
    private QueryQuitInfoEntity detailEntity = new QueryQuitInfoEntity();



    @Override
    public int getLayoutId() {
        return R.layout.activity_kuaijian_detail_info;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void initViews() {
        setLeftListener(this);
        // Uses the inherited setTitle instead of an injected tv_title view as the sibling screens
        // do.
        setTitle("快检信息");

        // The cast throws ClassCastException if the extra holds any other Serializable type.
        if (getIntent().getSerializableExtra("onedata") != null) {
            detailEntity = (QueryQuitInfoEntity) getIntent().getSerializableExtra("onedata");

            // Each field is shown as-is; a null field gives an empty TextView.
            cntrNoView.setText(detailEntity.cntrNo);
            billNoView.setText(detailEntity.billNo);
            bookingNoView.setText(detailEntity.bookingNo);
            tractorNoView.setText(detailEntity.tractorNo);
            statusView.setText(detailEntity.status);
            sizeTypeView.setText(detailEntity.sizeType);
            vesselView.setText(detailEntity.vessel);
            voyageView.setText(detailEntity.voyage);
            fastScanTimeView.setText(detailEntity.fastScanTime);
            feeStatusView.setText(detailEntity.feeStatus);
        }

    }
}
