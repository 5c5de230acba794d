/*
 * Checks the wheel pickers. LicensePlateDialog pairs a province wheel with a number wheel and, on
 * OK, reports an action together with the chosen text. WheelView notifies its changing listeners
 * only when the current item actually moves, and ignores out-of-range indices unless the wheel is
 * cyclic. DatePicker2 reports today's date once it is measured, then resizes its day wheel to fit
 * the chosen month.
 */
package com.mellerex.transporttruck.view.chepaichang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.dataview.DatePicker2;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LicensePlateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void licensePlateDialogReturnsTheProvinceAndNumberTheWheelsWereSetTo() {
		LicensePlateDialog dialog = new LicensePlateDialog(activity);
		final String[] plate = new String[1];
		dialog.show();
		dialog.setListener(new BaseDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(BaseDialog d, int action, String content) {
				// Action and content are joined into one string so a single assert checks both.
				plate[0] = action + content;
			}
		});
		WheelView provinceWheel = (WheelView) dialog.findViewById(R.id.ww_province);
		WheelView numberWheel = (WheelView) dialog.findViewById(R.id.ww_number);

		// 京 is the second province; its numbers are A, B, C, E ... so index 3 is E.
		dialog.setSelection(1, 3);
		// setSelection moves both wheels directly, as their current items show.
		assertEquals(1, provinceWheel.getCurrentItem());
		assertEquals(3, numberWheel.getCurrentItem());

		dialog.findViewById(R.id.bt_ok).performClick();
		// OK reports action 1 followed by the province and number text, 京 then E.
		assertEquals("1京E", plate[0]);
	}

	@Test
	public void setCurrentItemTellsTheListenersOnlyOfARealChange() {
		WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new ArrayWheelAdapter<String>(activity, new String[] { "a", "b", "c" }));
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});

		// The first call records 0>2; the repeated call to 2 is no change and adds nothing.
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(2);
		// outside the range: ignored on a plain wheel, wrapped on a cyclic one
		wheel.setCurrentItem(5);
		// On the cyclic wheel of 3 items, -3 wraps to 0 (-3 + 3), giving the second change 2>0;
		// the earlier 5 left the plain wheel at 2.
		wheel.setCyclic(true);
		wheel.setCurrentItem(-3);

		assertEquals("[0>2, 2>0]", changes.toString());
	}

	@Test
	public void datePickerReportsTheDateOnLayoutAndFitsTheDayRangeToTheMonth() {
		DatePicker2 picker = new DatePicker2(activity);
		// initWheels is given the width 720, the same exact width the picker is measured with
		// below.
		picker.initWheels(activity, 720);
		final String[] reported = new String[1];
		picker.setOnDateSelectedListener(new DatePicker2.OnDateSelectedListener() {
			@Override
			public void onDateChanged(int year, int month, int day, int weekDay) {
				reported[0] = year + "-" + month + "-" + day;
			}
		});
		// Setting the listener alone reports nothing.
		assertNull(reported[0]);

		// Measuring brings the first report, which is today's date with a 1-based month.
		picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
				reported[0]);

		// The day is set first and stays at 10 while year and month change, so the report after
		// setMonth is 2023-2-10.
		picker.setDay(10);
		picker.setYear(2023);
		picker.setMonth(2);
		assertEquals("2023-2-10", reported[0]);
		// the day wheel is the third one: February 2023 offers 28 days
		WheelView dayWheel = (WheelView) picker.getChildAt(2);
		// 2023 is not a leap year, so February has 28 days.
		assertEquals(28, dayWheel.getAdapter().getItemCount());
	}
}
