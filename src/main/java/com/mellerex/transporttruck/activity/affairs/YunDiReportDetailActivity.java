/*
 * Shows one arrived-report record on its own screen. Both the query screen (single match) and the
 * list screen (item tap) pass it in under the "onedata" extra. Five of its fields are copied into
 * text views once, in initViews.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.QueryArrivedReportInfoEntity;

/**
 * 状态详情列表
 * 
 */
public class YunDiReportDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

  @ViewInject(R.id.tv_yundiAccount)
  private TextView accountView;

  @ViewInject(R.id.tv_imo)
  private TextView imoView;

  @ViewInject(R.id.tv_hangcihao)
  private TextView voyageView;

  @ViewInject(R.id.tv_yundifasongshijian)
  private TextView sendTimeView;

  @ViewInject(R.id.tv_yundizhangtai)
  private TextView statusView;

  /**
   * Starts as an empty entity, so the field is never null even when no extra is supplied.
   */
  private QueryArrivedReportInfoEntity reportInfo = new QueryArrivedReportInfoEntity();

  @Override
  public void initViews() {

    setLeftListener(this);
    setTitle("报告状态");

    // Without the "onedata" extra, the views keep whatever text the layout gives them.
    if (getIntent().getSerializableExtra("onedata") != null) {
      reportInfo = (QueryArrivedReportInfoEntity) getIntent().getSerializableExtra("onedata");
      // The account view shows the container number of the record.
      accountView.setText(reportInfo.cntrNo);
      imoView.setText(reportInfo.imoNo);
      voyageView.setText(reportInfo.voyage);
      sendTimeView.setText(reportInfo.sendTime);
      statusView.setText(reportInfo.status);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_yundi_detail;
  }

  @Override
  public void onBackClick() {
    onBackPressed();
  }

}
