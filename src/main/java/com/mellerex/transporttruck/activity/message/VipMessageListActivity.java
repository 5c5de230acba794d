/*
 * Shows the values carried in the "content" extra as a list, titled from the "title" extra, and
 * opens container tracking for a tapped value. initViews builds one VipMessageBookingEntity per
 * comma-separated value into bookings, and the click listener reads bookings by the clicked
 * position.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.affairs.ContainerTrackingQueryActivity;
import com.mellerex.transporttruck.adapter.VipMessageBookingAdapter;
import com.mellerex.transporttruck.entity.message.VipMessageBookingEntity;

import java.util.ArrayList;
import java.util.List;

public class VipMessageListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback{

	@ViewInject(R.id.mlv_menus)
	private ListView listView;
	
	private VipMessageBookingEntity bookingEntity;
	private List<VipMessageBookingEntity> bookings = new ArrayList<VipMessageBookingEntity>();
	private String content="";
	@Override
	public void initViews() {
		setLeftListener(this);
		// Four known notification titles are replaced by their list titles; any other title is
		// shown as passed.
		if("海关查验通知".equals(getIntent().getExtras().getString("title"))){
			setTitle("海关查验集装箱列表");
		}else if("海关查验柜到场通知".equals(getIntent().getExtras().getString("title"))){
			setTitle("海关查验柜到场集装箱列表");
		}else if("放行后扣留通知".equals(getIntent().getExtras().getString("title"))){
			setTitle("放行后扣留集装箱列表");
		}else if("4小时内截关未放行通知".equals(getIntent().getExtras().getString("title"))){
			setTitle("4小时内截关未放行集装箱列表");
		}else{
			setTitle(getIntent().getExtras().getString("title"));
		}
		
		content=getIntent().getStringExtra("content");
		bookingEntity=new VipMessageBookingEntity();
		// Splitting on commas turns "A1,B2" into two rows; String.split drops trailing empty
		// pieces, so "A1,B2," also gives two.
		String []ss= content.split(",");
		
		for(int i=0; i<ss.length;i++){
			// A new entity per piece gives each row its own bookingNo.
			bookingEntity=new VipMessageBookingEntity();
			bookingEntity.bookingNo=ss[i];
			bookings.add(bookingEntity);
		}
		VipMessageBookingAdapter adapter = new VipMessageBookingAdapter(activity, bookings);
		listView.setAdapter(adapter);
		adapter.setData(bookings);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_vip_message_list;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent=new Intent();
			intent.setClass(activity, ContainerTrackingQueryActivity.class);
			Bundle bundle = new Bundle();
			// The tapped row's bookingNo is sent as "onedata", together with "from" set to 2, to
			// ContainerTrackingQueryActivity.
			bundle.putString("onedata", bookings.get(position).bookingNo);
			bundle.putInt("from", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

}
