/*
 * Lists the inspection records from the "queresponse" extra and opens the detail screen for the
 * tapped row. When the extra is missing or has no records, the empty-data view is shown instead of
 * rows.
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
import com.mellerex.transporttruck.adapter.InspectAdapter;
import com.mellerex.transporttruck.entity.affairs.InspectInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.InspectInfoEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

public class CheckQueryListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    
    @ViewInject(R.id.mlv_menus)
    private ListView listView;
    
    @ViewInject(R.id.ndv_state)
    private NoDataView2 noDataView;
    
    private InspectAdapter adapter;
    
    
    private InspectInfoBackEntity queryResponse = null;
    
    private List<InspectInfoEntity> inspectInfoList = new ArrayList<InspectInfoEntity>();
    
    @Override
    public void initViews()
    {
        setLeftListener(this);
        titleView.setText("查验查询列表");
        queryResponse = (InspectInfoBackEntity) getIntent().getSerializableExtra("queresponse");
        // A null extra or an empty data list shows the empty view; a present response is assumed
        // to carry a non-null data list.
        if (queryResponse != null && queryResponse.data.size() > 0)
        {
            updateEmptyState(1);
            // Copied into a local list, which the adapter displays and the click handler indexes.
            inspectInfoList.clear();
            inspectInfoList.addAll(queryResponse.data);
            adapter = new InspectAdapter(activity, inspectInfoList);
            listView.setAdapter(adapter);
            
        }
        else
        {
            updateEmptyState(0);
        }
        // The click listener is attached in both cases; with no adapter there are no rows to tap.
        listView.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_check_inspect_list;
    }
    
    // 0 shows the empty view, 1 hides it
    private void updateEmptyState(int type)
    {
        if (type == 0)
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(1);
        }
        else if (type == 1)
        {
            noDataView.setVisibility(View.GONE);
        }
        // Runs for every type value, not only 0 and 1.
        noDataView.bindActivity(activity);
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent();
            intent.setClass(activity, CheckQueryDetailActivity.class);
            Bundle bundle = new Bundle();
            // The position indexes the same list the adapter shows, and the record is passed under
            // the "onedata" key that the detail screen reads.
            bundle.putSerializable("onedata", inspectInfoList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
