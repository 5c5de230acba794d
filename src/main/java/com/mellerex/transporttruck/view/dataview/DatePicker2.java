/*
 * Presents a date chooser built from three wheels for year, month and day, backed by a single
 * Calendar that holds the chosen date. A change on any wheel writes its index into the Calendar
 * and sends year, month, day and weekday to the OnDateSelectedListener. The year and month
 * handlers then re-align the other wheels from the Calendar, and the getters read only the
 * Calendar. initWheels creates the wheels and must be called before any setter or layout pass. The
 * listener is called without a null check, so it must be set before the first wheel change.
 */
package com.mellerex.transporttruck.view.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePicker2 extends LinearLayout {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Initialised to now, so the wheels open on today's date.
	 */
	private Calendar calendar = Calendar.getInstance();

	private OnDateSelectedListener listener;

	private OnValueChangedListener yearListener = new OnValueChangedListener() {

		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

			// Index n is year 1900 + n. If the new year lacks the current day, for example 29
			// February, the lenient Calendar moves to 1 March. The month and day wheels are then
			// re-set from the Calendar.
			calendar.set(Calendar.YEAR, 1900 + newValue);

			listener.onDateChanged(getYear(), getMonth(), getDay(),
					getWeekDay());

			setMonth(getMonth());

			// The day range follows the new month, so a short month offers no day past its end.
			dayWheel.setAdapter(new NumericWheelAdapter(1, calendar
					.getActualMaximum(Calendar.DATE), "%02d"));

			setDay(getDay());
		}
	};

	private OnValueChangedListener monthListener = new OnValueChangedListener() {

		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

			// The day is saved and set to 1 before the month switch, so a day past the new month's
			// end cannot roll over. It is then clamped: 31 March moved to April becomes min(31,
			// 30) = 30.
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, 1);

			// The wheel index equals the zero-based Calendar month, so this sets newValue.
			calendar.set(Calendar.MONTH, 1 + newValue - 1);

			// DATE is the same field as DAY_OF_MONTH, so this is the length of the new month.
			calendar.set(Calendar.DAY_OF_MONTH,
					Math.min(day, calendar.getActualMaximum(Calendar.DATE)));

			listener.onDateChanged(getYear(), getMonth(), getDay(),
					getWeekDay());

			setMonth(getMonth());

			// The day range follows the new month, so a short month offers no day past its end.
			dayWheel.setAdapter(new NumericWheelAdapter(1, calendar
					.getActualMaximum(Calendar.DATE), "%02d"));

			setDay(getDay());
		}
	};

	private OnValueChangedListener dayListener = new OnValueChangedListener() {

		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

			// Day index n is day n + 1 within the Calendar's current month.
			calendar.set(Calendar.DAY_OF_MONTH, 1 + newValue);

			listener.onDateChanged(getYear(), getMonth(), getDay(),
					getWeekDay());

			// The month is unchanged, so the adapter is rebuilt with the same 1..max range.
			dayWheel.setAdapter(new NumericWheelAdapter(1, calendar
					.getActualMaximum(Calendar.DATE), "%02d"));
		}
	};

	public DatePicker2(Context context) {
		super(context);
	}

	public DatePicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWheels(Context context, int width) {

		// The remaining width after fixed spacing is split into four parts: two for the year and
		// one each for month and day. Example: width 1080 gives (1080 - 110) / 4 = 242 after
		// integer division, so the year wheel is 484 wide.
		int itemWidth = (width - 45 * 2 - 10 * 2) / 4;

		yearWheel = new WheelView(context);

		LayoutParams yLayoutParams = new LayoutParams(itemWidth * 2,
				LayoutParams.WRAP_CONTENT);
		yLayoutParams.setMargins(0, 0, 16, 0);

		yearWheel.setLayoutParams(yLayoutParams);

		// The year wheel does not wrap; the month and day wheels below are cyclic.
		yearWheel.setAdapter(new NumericWheelAdapter(1900, 2100));
		yearWheel.setVisibleItems(5);
		yearWheel.addChangingListener(yearListener);

		addView(yearWheel);

		monthWheel = new WheelView(context);

		LayoutParams mLayoutParams = new LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, 0, 16, 0);

		monthWheel.setLayoutParams(mLayoutParams);

		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);
		monthWheel.addChangingListener(monthListener);

		addView(monthWheel);

		dayWheel = new WheelView(context);

		LayoutParams dLayoutParams = new LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);

		dayWheel.setLayoutParams(dLayoutParams);

		// The first day range follows the length of the Calendar's current month.
		int maxDay = calendar.getActualMaximum(Calendar.DATE);

		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(true);
		dayWheel.addChangingListener(dayListener);

		addView(dayWheel);
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	public void setYear(int year) {
		// Subtracting 1900 gives the adapter index, so 2024 becomes 124.
		yearWheel.setCurrentItem(year - 1900);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public void setMonth(int month) {
		// Month numbers 1..12 map to indices 0..11.
		monthWheel.setCurrentItem(month - 1);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public void setDay(int day) {
		// Day numbers start at 1, indices at 0.
		dayWheel.setCurrentItem(day - 1);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getWeekDay() {
		// Returns 1 for Sunday through 7 for Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Every measure pass re-aligns all three wheels with the Calendar's date.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setYear(getYear());

		setMonth(getMonth());

		setDay(getDay());
	}

	public interface OnDateSelectedListener {

		void onDateChanged(int year, int month, int day, int weekDay);
	}

}
