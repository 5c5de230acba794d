/*
 * Shows a text message in the shared dialog frame and reports which button closed it, with action
 * 0 for Cancel, 1 for OK and an empty content string. The message view is found in initViews, so
 * setContent and setContentGravity need the dialog to have been shown once.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 *Description: 提示信息对话框
 */
public class MessageDialog extends BaseDialog
{	
	private Context context=null;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private TextView contentView=null;
	private boolean dismissOnClick = true;

	public MessageDialog(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	public void setListener(OnDialogClickListener listener)
	{
		this.listener=listener;
	}
	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_alert_view;
	}

	@Override
	public void initViews() 
	{
		contentView=(TextView)findViewById(R.id.id_tv_contents);
	}

	@Override
	public void initOptions() 
	{
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		// dismissOnClick stays true, so every button press closes the dialog, after the listener
		// runs if there is one.
		if (listener == null) 
		{
			if (this.dismissOnClick) {
				dismiss();
			}
		} else {
			switch (v.getId()) {
			case R.id.bt_cancel:
				listener.onDialogClick(this, 0, "");
				break;
			case R.id.bt_ok:
				listener.onDialogClick(this, 1, "");
				break;
			}
			if (this.dismissOnClick) {
				dismiss();
			}
		}
	}
	//动态设置提示内容
	public void setContent(String content)
	{
		contentView.setText(content);
	}
	
	//动态设置提示内容
	public void setContent(int stringResId)
	{
		contentView.setText(stringResId);
	}
	
	//动态设置提示内容的对齐方式
	public void setContentGravity(int gravity)
	{
		// Takes Gravity constants, such as Gravity.CENTER, for the text inside the message view.
		contentView.setGravity(gravity);
	}
}
