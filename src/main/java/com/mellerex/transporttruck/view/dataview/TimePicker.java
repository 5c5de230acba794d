/*
 * Lets the user pick an hour and minute on two wheels, each followed by a unit text label, with
 * one Calendar holding the chosen time. A wheel's listener writes its index into the Calendar and
 * passes the hour and minute to the OnTimeSelectedListener. The getters read only the Calendar,
 * and every measure pass moves the wheels back to it. initWheels must run before any setter or
 * layout pass, because it creates the wheels. A listener must be set before the first wheel
 * change, since it is called without a null check.
 */
package com.mellerex.transporttruck.view.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

import java.util.Calendar;

public class TimePicker extends LinearLayout {

	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Starts at the current time, so the wheels show it until the user changes them.
	 */
	private Calendar calendar = Calendar.getInstance();

	private OnTimeSelectedListener listener;

	private boolean initialized = true;

	private OnValueChangedListener hourListener = new OnValueChangedListener() {

		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

			// Choosing an hour keeps the Calendar minute, so an hour change reports the minute
			// the minute wheel shows. The minute wheel is not moved here.
			calendar.set(Calendar.HOUR_OF_DAY, newValue);
			calendar.set(Calendar.MINUTE, getMinute());

			listener.onTimeChanged(getHour(), getMinute());
		}
	};

	private OnValueChangedListener minuteListener = new OnValueChangedListener() {

		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

			// Minute index n is minute n, since the adapter runs from 0 to 59.
			calendar.set(Calendar.MINUTE, newValue);

			listener.onTimeChanged(getHour(), getMinute());
		}
	};

	public TimePicker(Context context) {
		super(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWheels(Context context, int width) {

		// Each wheel gets one sixth of the width left after fixed spacing. Example: width 1080
		// gives (1080 - 140) / 6 = 156.
		int itemWidth = (width - 45 * 2 - 10 * 2 - 15 * 2) / 6;

		hourWheel = new WheelView(context);

		LayoutParams hLayoutParams = new LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);
		hLayoutParams.setMargins(0, 0, 0, 0);

		hourWheel.setLayoutParams(hLayoutParams);

		// The hour index equals the hour, from 0 to 23. This wheel does not wrap, unlike the
		// minute wheel.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setVisibleItems(5);
		hourWheel.addChangingListener(hourListener);

		addView(hourWheel);

		LayoutParams hTextLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		TextView hTextView = new TextView(context);
		// The label fills the row's height and centers its text vertically, so the text sits at
		// the row's middle.
		hTextView.setTextAppearance(context, R.style.style_14_333333);
		hTextView.setLayoutParams(hTextLayoutParams);
		hTextView.setGravity(Gravity.CENTER_VERTICAL);
		hTextView.setText("时");

		addView(hTextView);

		minuteWheel = new WheelView(context);

		LayoutParams mLayoutParams = new LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);

		minuteWheel.setLayoutParams(mLayoutParams);

		// The two-digit format shows minute 5 as 05.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setVisibleItems(5);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(minuteListener);

		addView(minuteWheel);

		LayoutParams mTextLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		TextView mTextView = new TextView(context);
		mTextView.setTextAppearance(context, R.style.style_14_333333);
		mTextView.setLayoutParams(mTextLayoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setText("分");

		addView(mTextView);
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	public void setHour(int hour) {
		hourWheel.setCurrentItem(hour);
	}

	public int getHour() {
		// HOUR_OF_DAY is the 24-hour field, so 3 PM reads as 15, matching the 0..23 wheel.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public void setMinute(int minute) {
		minuteWheel.setCurrentItem(minute);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The hour wheel is also moved to the Calendar's hour on each measure pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setHour(getHour());

		// Every measure pass sets the minute wheel to what getMinute() holds.
		setMinute(getMinute());
	}

	public interface OnTimeSelectedListener {

		void onTimeChanged(int hour, int minute);
	}
}
