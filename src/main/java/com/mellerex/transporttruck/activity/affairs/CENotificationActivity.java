/*
 * Shows one emergency-unlock notification handed over by the launching screen. initViews reads the
 * serialized entity from the "ceresponse" extra and fills the content view and the validity-period
 * line from its data.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.CENotificationInfoBackEntity;

public class CENotificationActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    
    @ViewInject(R.id.cecontext)
    private TextView contentView;
    
    @ViewInject(R.id.cedate)
    private TextView dateView;
    
    private CENotificationInfoBackEntity notificationInfo = null;
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    @Override
    public void initViews()
    {
        // The back arrow routes to onBackClick, which runs the normal back navigation.
        setLeftListener(this);
        titleView.setText("CE应急解锁通知");
        notificationInfo = (CENotificationInfoBackEntity) getIntent().getSerializableExtra("ceresponse");
        // Without the extra, the content and date views keep whatever the layout gives them.
        if (notificationInfo != null)
        {
            contentView.setText(notificationInfo.data.content);
            // The period is built by joining the start and end datetimes into one fixed sentence,
            // in the order start then end.
            dateView.setText("本次应急预案生效日期为"+notificationInfo.data.startDatetime+"至"+notificationInfo.data.endDatetime);
        }
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_ce_notification_layout;
    }
}
