package com.mellerex.transporttruck.view.dataview;

import com.mellerex.transporttruck.view.chepaichang.ArrayWheelAdapter;

/**
 * 数字轮适配器: the values min..max, index 0 being min, each written with the format if one is
 * given (for example "%02d" gives 01).
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(null, values(minValue, maxValue, format));
	}

	private static String[] values(int minValue, int maxValue, String format) {
		String[] values = new String[Math.max(maxValue - minValue + 1, 0)];
		for (int i = 0; i < values.length; i++) {
			int value = minValue + i;
			values[i] = format != null ? String.format(format, value) : Integer.toString(value);
		}
		return values;
	}
}
