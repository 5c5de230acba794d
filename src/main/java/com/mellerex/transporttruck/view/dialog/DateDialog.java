/*
 * Shows a date wheel inside the shared dialog frame and, when either button is pressed, reports
 * the last date the wheel announced. The wheel is built in initViews with the frame's computed
 * width, and its change callback keeps selectedDate current.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.dataview.DatePicker2;

/**
 *Description: 选择日期对话框
 */
public class DateDialog extends BaseDialog
{	
	private Context context;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private DatePicker2 datePicker=null;
	private boolean dismissOnClick = true;
	private String selectedDate;
	public DateDialog(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	public void setListener(OnDialogClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) 
	{
		// dismissOnClick is never changed from true here, so every button press closes the dialog;
		// with no listener, the press only closes it.
		if (listener == null) 
		{
			if (this.dismissOnClick) 
			{
				dismiss();
			}
		} 
		else 
		{
			switch (v.getId()) 
			{
				case R.id.bt_cancel:
					// Cancel also passes the current date text, with action 0; OK passes it with
					// action 1.
					listener.onDialogClick(this, 0,selectedDate );
					break;
				case R.id.bt_ok:
					listener.onDialogClick(this, 1, selectedDate);
					break;
			}
			if (this.dismissOnClick) 
			{
				dismiss();
			}
		}
	}

	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_date_view;
	}

	@Override
	public void initViews() 
	{
		datePicker=(DatePicker2)findViewById(R.id.dp_datepicker);
		datePicker.setOnDateSelectedListener(dateChangedListener);
		datePicker.initWheels(context, width);
	}

	@Override
	public void initOptions() 
	{
		setCancelable(true);
	}
	
	/**
	 * 日期改变监听事件
	 */
	DatePicker2.OnDateSelectedListener dateChangedListener = new DatePicker2.OnDateSelectedListener() 
	{
		@Override
		public void onDateChanged(int year, int month, int day, int dayOfWeek) 
		{
			// Joins year, month and day with single dashes and adds two trailing spaces. Month and
			// day are not zero-padded, so month 3 becomes "3".
			selectedDate=year+"-"+month+"-"+day + "  " ;
		}
	};
}
