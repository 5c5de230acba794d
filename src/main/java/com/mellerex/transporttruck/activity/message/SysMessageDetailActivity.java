/*
 * Shows one message passed in the launching intent under "sys_message_entity": its title, creation
 * time and content fill three text views. When the extra is absent, the text views are hidden and
 * the no-data view is shown in state 2 instead.
 */
package com.mellerex.transporttruck.activity.message;

import android.view.View;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.view.NoDataView;

public class SysMessageDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.ndv_state)
	private NoDataView emptyView;
	@ViewInject(R.id.tv_msg_title)
	private TextView titleView;
	@ViewInject(R.id.tv_msg_time)
	private TextView timeView;
	@ViewInject(R.id.tv_msg_content)
	private TextView contentView;
	
	/**
	 * Read once in initViews; it stays null when the intent carries no such extra.
	 */
	MyMessageInstanceEntity message = null;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("系统消息");

		// getSerializableExtra returns null when the key is missing, and that null selects the
		// empty layout below.
		message = (MyMessageInstanceEntity) getIntent().getSerializableExtra("sys_message_entity");
		if(message == null){
			setContentVisible(false);
			
		} else{
			setContentVisible(true);
			
			titleView.setText(message.title);
			timeView.setText(message.create_time);
			contentView.setText(message.content);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sys_message_detail;
	}

	/**
	 * 显示内容
	 */
	private void setContentVisible(boolean isVisible){
		// The branches are exclusive: either the three text views or the no-data view is visible,
		// never both.
		if(isVisible){
			titleView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			
			emptyView.setVisibility(View.GONE);
			
		} else{
			titleView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(2);
		}
	}
	
}
