/*
 * Lists the container tracking records that the caller passes in as a serialized query response,
 * and opens the detail screen for a tapped row. initViews copies the response data into cntrList,
 * which backs the adapter and is indexed by the click listener. The empty-state view is shown or
 * hidden depending on whether any records arrived.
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
import com.mellerex.transporttruck.adapter.TrackCntrInfoAdapter;
import com.mellerex.transporttruck.entity.affairs.QueryTrackCntrInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.TrackCntrInfoEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

public class ContainerListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{

	@ViewInject(R.id.tv_title)
	private TextView titleText;
	
	@ViewInject(R.id.mlv_menus)
	private ListView listView;
	
	@ViewInject(R.id.ndv_state)
	private NoDataView2 noDataView;
	

	private TrackCntrInfoAdapter adapter;

	private QueryTrackCntrInfoBackEntity queryResponse=null;
	
	private List<TrackCntrInfoEntity> cntrList=new ArrayList<TrackCntrInfoEntity>();
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_feizai_status_list;
	}
	
	@Override
	public void initViews()
	{
		setLeftListener(this);
		titleText.setText("集装箱列表");
		
		queryResponse=(QueryTrackCntrInfoBackEntity) getIntent().getSerializableExtra("queresponse");
		// Needs data to be non-null whenever the response is present; an empty or absent response
		// shows the no-data view and no adapter is set.
		if (queryResponse!=null&&queryResponse.data.size()>0) {
			setNoDataState(1);
			
			// Clearing before adding keeps cntrList equal to the response data if initViews runs
			// again.
			cntrList.clear();
			cntrList.addAll(queryResponse.data);
			
			adapter=new TrackCntrInfoAdapter(activity, cntrList);
			listView.setAdapter(adapter);
		}else {
			setNoDataState(0);
		}
		
		// Set even when no adapter exists; with no rows it never fires.
		listView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}
	
	// 项目点击
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent i2 = new Intent();
			i2.setClass(activity, ContainerDetailActivity.class);
			Bundle bd2 = new Bundle();
			// Sent under "onedata", the key ContainerDetailActivity reads in its initViews.
			bd2.putSerializable("onedata", cntrList.get(position));
			i2.putExtras(bd2);
			startActivity(i2);
			
		}
	};
	
	/**
	 * 设置空状态
	 */
	private void setNoDataState(int showState)
	{
		// 0 shows the view with its state set to 1, and 1 hides it; any other value changes
		// nothing before the bind below.
		switch (showState)
		{
		case 0:// 无数据
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(1);
			break;
		case 1:// 正常
			noDataView.setVisibility(View.GONE);

			break;
		}
		// Runs for every showState value, after the visibility change.
		noDataView.bindActivity(activity);
	}

}
