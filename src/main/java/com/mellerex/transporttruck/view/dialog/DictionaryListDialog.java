/*
 * Shows a list of DictionaryEntity items in a ListView and reports the tapped entry's dict_name,
 * or an OK or cancel button press, to an OnDialogClickListener, then dismisses itself. initViews
 * builds the adapter from whatever list is held at that moment, and setDictionaries later pushes a
 * new list into that adapter.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.DictionaryAdapter;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.List;

/**
 * 字典列表对话框
 * 
 */
public class DictionaryListDialog extends BaseDialog {

	private Context context = null;// 上下文
	private OnDialogClickListener resultListener = null;
	private DictionaryAdapter dictionaryAdapter;
	private ListView listView = null;// 列表
	private boolean autoDismiss = true;// 点击之后自动关闭
	private List<DictionaryEntity> dictionaries = null;

	public DictionaryListDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param resultListener
	 */
	public void setOnResultListener(OnDialogClickListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * 设置字典列表
	 * 
	 * @param dictionaries
	 */
	public void setDictionaries(List<DictionaryEntity> dictionaries) {
		// Needs initViews to have run first, because dictionaryAdapter is only created there.
		this.dictionaries = dictionaries;
		dictionaryAdapter.setDictionaries(this.dictionaries);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_listview_view;
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.lv_content);
		dictionaryAdapter = new DictionaryAdapter(context,dictionaries);
		listView.setAdapter(dictionaryAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * item监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (resultListener == null) {
				if (autoDismiss) {
					dismiss();
				}
			} else {
				// Reports code 1 with the name of the entry at the tapped position; the + "" turns
				// a null dict_name into the text "null".
				resultListener.onDialogClick(DictionaryListDialog.this,
						1,
						dictionaries.get(position).dict_name + "");
				if (autoDismiss) {
					dismiss();
				}

			}
		}
	};

	@Override
	public void initOptions() {
		// 设置可以返回
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		if (resultListener == null) {
			if (autoDismiss) {
				dismiss();
			}
		} else {
			// OK reports 1 and cancel reports 0, both with "0" as the value; a click on any other
			// view reports nothing but still dismisses.
			switch (v.getId()) {
			case R.id.bt_ok:
				resultListener.onDialogClick(this, 1, "0");
				break;
			case R.id.bt_cancel:
				resultListener.onDialogClick(this, 0, "0");
				break;
			}
			if (autoDismiss) {
				dismiss();
			}
		}
	}
}
