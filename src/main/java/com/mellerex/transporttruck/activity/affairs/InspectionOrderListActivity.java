/*
 * Lists the inspection documents that InspectionOrderQueryActivity found, received under the extra
 * "queresponse", and opens InspectionOrderDetailActivity for the tapped one under "onedata".
 * initViews copies the received records into dataList, the same list the InspectDocAdapter renders
 * and the click listener indexes, so list positions and records stay aligned. A missing extra or
 * an empty result shows only the no-data view, with no adapter or click listener attached.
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
import com.mellerex.transporttruck.adapter.InspectDocAdapter;
import com.mellerex.transporttruck.entity.affairs.InspectDocEntity;
import com.mellerex.transporttruck.entity.affairs.QueryInspectDocBackEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

public class InspectionOrderListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback 
{
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.mlv_menus)
	private ListView listView;
	
	@ViewInject(R.id.ndv_state)
	private NoDataView2 noDataView;
	
	private InspectDocAdapter adapter;
	
	private QueryInspectDocBackEntity queryResult = null;
	
	private List<InspectDocEntity> dataList = new ArrayList<InspectDocEntity>();

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_ship_period_list;
	}

	@Override
	public void initViews()
	{
		setLeftListener(this);
		titleView.setText("查验单证列表");
		queryResult = (QueryInspectDocBackEntity) getIntent().getSerializableExtra("queresponse");
		// The null check comes before size, so a missing extra short-circuits into the empty-state
		// branch.
		if(null != queryResult && queryResult.data.size() > 0)
		{
			// 显示listview.
			updateEmptyState(1);
			dataList.clear();
			dataList.addAll(queryResult.data);
			
			adapter = new InspectDocAdapter(activity, dataList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else
		{
			// 显示无数据提示
			updateEmptyState(0);
		}
		
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
		{
			// 点击跳转
			Intent intent = new Intent();
			intent.setClass(activity, InspectionOrderDetailActivity.class);
			Bundle bundle = new Bundle();
			// The record is serializable, so the detail screen receives it through the bundle
			// instead of querying again.
			bundle.putSerializable("onedata", dataList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * 0 无数据提示 1 listview
	 * 
	 * @param state
	 */
	private void updateEmptyState(int state)
	{
		if (state == 0)
		{
			noDataView.setVisibility(View.VISIBLE);
			// The empty case passes 1 to setState, and the listed case only hides the view;
			// bindActivity is called for both.
			noDataView.setState(1);
		} else if (state == 1)
		{
			noDataView.setVisibility(View.GONE);
		}
		noDataView.bindActivity(activity);
	}
}
