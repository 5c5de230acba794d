/*
 * Combines a date wheel and a time wheel in the shared dialog frame. Each wheel's change callback
 * keeps its own text field current. A button press sends both texts joined as one string, with
 * action 0 for Cancel and 1 for OK. Both wheels are built in initViews with the frame's computed
 * width.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.dataview.DatePicker;
import com.mellerex.transporttruck.view.dataview.TimePicker;

/**
 * Description: 选择 日期时间 对话框
 */
public class DateTimeDialog extends BaseDialog {
	private Context context;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	private boolean dismissOnClick = true;

	public DateTimeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_datetime_view;
	}

	@Override
	public void initViews() {
		datePicker = (DatePicker) findViewById(R.id.dp_datepicker);
		timePicker = (TimePicker) findViewById(R.id.tp_timepicker);
		datePicker.setOnDateSelectedListener(dateChangedListener);
		timePicker.setOnTimeSelectedListener(timeChangedListener);
		// width was set in BaseDialog.onCreate just before initViews, so both wheels get the
		// four-fifths window width.
		datePicker.initWheels(context, width);
		timePicker.initWheels(context, width);
	}

	@Override
	public void initOptions() {
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			if (this.dismissOnClick) {
				dismiss();
			}
		} else {
			switch (v.getId()) {
			case R.id.bt_cancel:
				// The date text already ends in two spaces and one more is added here, so three
				// spaces separate date and time. A field that is still null is appended as the
				// text "null".
				listener.onDialogClick(this, 0, selectedDate + " "
						+ selectedTime);
				break;
			case R.id.bt_ok:
				listener.onDialogClick(this, 1, selectedDate + " "
						+ selectedTime);
				break;
			}
			if (this.dismissOnClick) {
				dismiss();
			}
		}
	}

	/**
	 * 时间改变监听事件
	 */
	TimePicker.OnTimeSelectedListener timeChangedListener = new TimePicker.OnTimeSelectedListener() 
	{

		@Override
		public void onTimeChanged(int hour24, int minute) {
			// The hour is left unpadded and the minute is padded to two digits: hour 9 with minute
			// 5 gives "9:05", and minute 30 gives "9:30".
			selectedTime = hour24 + ":"
					+ (minute < 10 ? "0" + minute : minute);
		}
	};

	private String selectedTime;
	private String selectedDate;

	/**
	 * 日期改变监听事件
	 */
	DatePicker.OnDateSelectedListener dateChangedListener = new DatePicker.OnDateSelectedListener() 
	{
		@Override
		public void onDateChanged(int year, int month, int day, int dayOfWeek) 
		{
			// Same format as in DateDialog: dashes, no zero padding, two trailing spaces.
			selectedDate = year + "-" + month + "-" + day + "  ";
		}
	};
}
