/*
 * Shows a list of DictionaryEntity items in the shared dialog frame and reports which row the user
 * picks. Items may be given before or after the dialog is shown: setItems stores them and, once
 * initViews has built the DictionaryAdapter, pushes them into it. A row tap reports its position
 * as text with action 1. The Cancel and OK buttons report the fixed text "0" with actions 0 and 1.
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
 *Description: 列表样式的对话框
 */
public class DictionaryDialog extends BaseDialog
{	
	private Context context;
	/** 监听器*/
	private OnDialogClickListener listener = null;
	private ListView listView = null;
	private boolean dismissOnClick = true;
	private DictionaryAdapter adapter;
	private List<DictionaryEntity> items = null;
	
	public void setListener(OnDialogClickListener listener)
	{
		this.listener = listener;
	}
	
	public DictionaryDialog(Context context) 
	{
		super(context);
		this.context = context;
	}

	public void setItems(List<DictionaryEntity> listItems)
	{
		this.items = listItems;
		// adapter exists only after initViews; items set before that are picked up by initViews.
		if (adapter != null)
		{
			adapter.setDictionaries(items);
		}
	}
	
	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_listview_view;
	}

	@Override
	public void initViews() 
	{
		listView=(ListView)findViewById(R.id.lv_content);
		// Built from whatever items holds when the dialog is first shown; later lists go through
		// setItems.
		adapter=new DictionaryAdapter(context, items);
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
					// Button presses carry no selection, only the action code; the chosen row is
					// reported by the item click listener.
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
	
	
	/**	item点击事件*/
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() 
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
				// The row's position is sent as decimal text, so the third row gives "2"; the
				// receiver maps it back to its own list.
				listener.onDialogClick(DictionaryDialog.this, 1, position + "");
				if (dismissOnClick)
				{
					dismiss();
				}
			}
		}
	};
}
