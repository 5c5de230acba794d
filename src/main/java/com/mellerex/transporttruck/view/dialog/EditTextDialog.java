/*
 * Asks for one line of text in the shared dialog frame. On either button it hands the field's
 * current content to the listener, with action 0 for Cancel and 1 for OK. The text field is found
 * in initViews, so setText works only after the first show().
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.ToastUtils;

/**
 *Description: 自定单行录入对话框
 */
public class EditTextDialog extends BaseDialog
{	
	private Context context;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private EditText editText=null;
	private boolean dismissOnClick = true;
	public EditTextDialog(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	public void setListener(OnDialogClickListener listener)
	{
		this.listener=listener;
	}
	
	/**
	 * Needs editText from initViews, so call it after show(). It fills the field and then passes
	 * the field to ToastUtils.moveCursorToEnd.
	 */
	public void setText(String text)
	{
		editText.setText(text);
		ToastUtils.moveCursorToEnd(editText);
	}
	
	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_edittext_view;
	}

	@Override
	public void initViews() 
	{
		editText=(EditText)findViewById(R.id.et_contents);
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
					// Cancel still sends the typed text, so the receiver must check the action
					// code rather than the content.
					listener.onDialogClick(this, 0, editText.getText().toString());
					break;
				case R.id.bt_ok:
					listener.onDialogClick(this, 1, editText.getText().toString());
					break;
			}
			if (this.dismissOnClick) 
			{
				dismiss();
			}
		}
	}

}
