/*
 * Lists the arrived-report records that the query screen passes in under the "queresponse" extra.
 * When that extra is missing or has no records, a no-data view is shown instead of the list.
 * Tapping a row passes that row's record to the detail screen under "onedata".
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.YundiInfoAdapter;
import com.mellerex.transporttruck.entity.affairs.QueryArrivedReportInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryArrivedReportInfoEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 运抵查询列表
 * 
 */
public class YunDiReportListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
  private YundiInfoAdapter adapter;
  @ViewInject(R.id.tv_title)
  private TextView titleView;

  @ViewInject(R.id.mlv_menus)
  private ListView menuList;
  @ViewInject(R.id.ndv_state)
  private NoDataView2 noDataView;

  private QueryArrivedReportInfoBackEntity queryResult = null;

  /**
   * Holds the same list instance that the adapter displays, so a click position indexes straight
   * into it.
   */
  private List<QueryArrivedReportInfoEntity> reports = new ArrayList<QueryArrivedReportInfoEntity>();

  @Override
  public void initViews() {
    setLeftListener(this);

    titleView.setText("报告列表");
    queryResult =
        (QueryArrivedReportInfoBackEntity) getIntent().getSerializableExtra("queresponse");
    if (queryResult != null) {
      // When the extra is present, its data list is read without a null check.
      if (queryResult.data.size() > 0) {
        updateEmptyState(1);
        reports.clear();
        reports.addAll(queryResult.data);
        adapter = new YundiInfoAdapter(activity, reports);
        // The adapter is created only when there are records; with no adapter, the list has no
        // rows to click.
        menuList.setAdapter(adapter);
      } else {
        updateEmptyState(0);
      }
    } else {
      updateEmptyState(0);
    }
    menuList.setOnItemClickListener(itemClickListener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_check_inspect_list;
  }

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent();
      intent.setClass(activity, YunDiReportDetailActivity.class);
      Bundle bundle = new Bundle();
      // The position maps directly to reports because the adapter was built over this same list.
      bundle.putSerializable("onedata", reports.get(position));
      intent.putExtras(bundle);
      startActivity(intent);
    }
  };

  // 0: show the empty view, 1: hide it
  private void updateEmptyState(int state) {
    // State 0 also sets the no-data view's own state to 1. Any value other than 0 or 1 changes no
    // visibility.
    if (state == 0) {
      noDataView.setVisibility(View.VISIBLE);
      noDataView.setState(1);
    } else if (state == 1) {
      noDataView.setVisibility(View.GONE);
    }
    // Runs for every state, including the hidden case.
    noDataView.bindActivity(activity);
  }

  @Override
  public void onBackClick() {
    onBackPressed();
  }

}
