/*
 * Shows a list of strings in the shared dialog frame and reports the tapped row's position.
 * initViews builds a StringListAdapter from the items held at first show, and setItems afterwards
 * replaces the adapter's list through updateItems. A row tap sends its position as text with
 * action 1. The Cancel and OK buttons send the fixed text "0" with actions 0 and 1.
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
 * Description: ListView对话框
 */
public class ListDialog extends BaseDialog {
	private Context context;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private ListView listView = null;
	private boolean dismissOnClick = true;
	private StringListAdapter adapter;
	private List<String> items = null;

	public void setListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public ListDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置 item
	 * 
	 * @param listItems
	 */
	public void setItems(List<String> listItems) {
		// Calls the adapter directly, so it expects initViews to have run, that is, the dialog to
		// have been shown once.
		this.items = listItems;
		adapter.updateItems(items);
	}

	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_listview_view;
	}

	@Override
	public void initViews() 
	{
		listView = (ListView) findViewById(R.id.lv_content);
		adapter = new StringListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initOptions() 
	{
		setCancelable(true);
	}

	@Override
	public void onClick(View v) 
	{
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
					// Buttons carry no selection; only a row click reports a position.
					listener.onDialogClick(this, 0, "0");
					break;
				case R.id.bt_ok:
					listener.onDialogClick(this, 1, "0");
					break;
			}
			if (this.dismissOnClick)
			{
				dismiss();
			}
		}
	}

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			if (listener == null) 
			{
				if (dismissOnClick) 
				{
					dismiss();
				}
			} 
			else 
			{
				// The position is sent as decimal text, so the fourth row gives "3". A tap on the
				// first row sends action 1 with "0", the same pair the OK button sends.
				listener.onDialogClick(ListDialog.this, 1, position + "");
				if (dismissOnClick) 
				{
					dismiss();
				}
			}
		}
	};
}
