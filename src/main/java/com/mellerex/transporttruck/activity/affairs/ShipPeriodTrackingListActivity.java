/*
 * Lists the shipping records passed in under "queresponse" and opens the detail screen for a
 * tapped row. initViews copies the records into boxes, which backs the adapter, or shows the
 * no-data view when no records arrive. The click listener hands boxes.get(position) to
 * ShipPeriodTrackingDetailActivity under "onedata", the key that screen reads.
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
import com.mellerex.transporttruck.adapter.ShipPeriodAdapter;
import com.mellerex.transporttruck.entity.affairs.QueryShippingBoxBackEntity;
import com.mellerex.transporttruck.entity.affairs.ShippingBoxEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 船期跟踪结果列表
 */
public class ShipPeriodTrackingListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {	

	@ViewInject(R.id.tv_title)//标题
	private TextView title;

	@ViewInject(R.id.mlv_menus)//船期跟踪结果列表
	private ListView listView;
	@ViewInject(R.id.ndv_state)//无数据页面
	private NoDataView2 noDataView;
	
	/** 船期跟踪结果列表的Adapter */
	private ShipPeriodAdapter adapter;
	
	private QueryShippingBoxBackEntity queryResponse = null;
	private List<ShippingBoxEntity> boxes = new ArrayList<ShippingBoxEntity>();
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_ship_period_list;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		title.setText("船期列表");
		queryResponse = (QueryShippingBoxBackEntity) getIntent().getSerializableExtra("queresponse");  
		
		// A null extra and an empty data list both lead to state 0; the adapter is created only
		// when at least one record exists.
		if(queryResponse != null && queryResponse.data.size() > 0){
			showState(1);
			boxes.clear();
			boxes.addAll(queryResponse.data);
			adapter = new ShipPeriodAdapter(activity, boxes);
			listView.setAdapter(adapter);
		}else{
			showState(0);
		}
		
		// The listener is set in both branches, but with no adapter the list has no rows to click.
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(activity, ShipPeriodTrackingDetailActivity.class);
			Bundle bundle = new Bundle();
			// Position indexes boxes directly, which holds because the adapter was built on this
			// same list.
			bundle.putSerializable("onedata", boxes.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * 根据查询结果显示相关布局
	 */
	private void showState(int state) {
		if (0 == state ) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(1);
		} else if (1 == state ) {
			noDataView.setVisibility(View.GONE);
		}
		
		noDataView.bindActivity(activity);
	}
	
}
