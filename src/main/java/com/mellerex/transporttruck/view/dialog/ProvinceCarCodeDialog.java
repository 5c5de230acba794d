/*
 * Shows two string lists side by side, one for provinces and one for words, and answers OK or
 * cancel through an OnDialogClickListener. The getters return the entries at the stored province
 * and word indexes.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.StringListAdapter;

import java.util.List;

/**
 * 省车牌首字母dialog
 * 
 */
public class ProvinceCarCodeDialog extends BaseDialog {

	private List<String> provinces = null;
	private List<String> words = null;

	private Context context;
	private ListView provinceListView = null;
	private ListView wordListView = null;
	private OnDialogClickListener listener = null;
	private StringListAdapter provinceAdapter;
	private StringListAdapter wordAdapter;
	/**
	 * Starts as false, so onClick only dismisses once this has been set to true.
	 */
	private boolean autoDismiss; // 点击之后自动关闭
	private int provinceIndex = 0;
	private int wordIndex = 0;

	/**
	 * 实例化省车牌首字母对话框
	 */
	protected ProvinceCarCodeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_province_carcode_listview_view;
	}

	@Override
	public void initViews() {
		provinceListView = (ListView) findViewById(R.id.lv_province);
		wordListView = (ListView) findViewById(R.id.lv_word);
		// Both adapters wrap the list references held at the moment initViews runs.
		provinceAdapter = new StringListAdapter(
				context,
				provinces);
		provinceListView.setAdapter(provinceAdapter);
		wordAdapter = new StringListAdapter(
				context,
				words);
		wordListView.setAdapter(wordAdapter);
		provinceListView.setOnItemClickListener(provinceClickListener);
		wordListView.setOnItemClickListener(wordClickListener);
	}

	/**
	 * item点击事件监听
	 */
	private AdapterView.OnItemClickListener provinceClickListener;
	private AdapterView.OnItemClickListener wordClickListener;

	@Override
	public void initOptions() {
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			if (autoDismiss) {
				dismiss();
			}
		} else {
			// OK reports 1 and cancel reports 0, both with "0"; any other view id reports nothing.
			switch (v.getId()) {
			case R.id.bt_ok:
				listener.onDialogClick(this, 1, "0");
				break;
			case R.id.bt_cancel:
				listener.onDialogClick(this, 0, "0");
				break;
			}
			if (autoDismiss) {
				dismiss();
			}
		}
	}

	public String getSelectedProvince() {
		// Returns the entry at provinceIndex, which starts at 0; List.get throws
		// IndexOutOfBoundsException when the index is outside the list, as on an empty list.
		return provinces.get(provinceIndex);
	}

	/**
	 * Same rule as getSelectedProvince, applied to words at wordIndex.
	 */
	public String getSelectedWord() {
		return words.get(wordIndex);
	}
}
