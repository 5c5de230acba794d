/*
 * Announces a new app version inside the shared dialog frame, with a version line, a message and a
 * close (×) icon alongside the Cancel and OK buttons. initViews finds these views and registers
 * this dialog for the × icon; the frame's buttons already report here. Cancel and × send action 0
 * with empty content, while OK sends action 1 with the text given to setResultText. The view
 * setters need the dialog to have been shown once.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 *Description: 发现新版本对话框
 */
public class VersionDialog extends BaseDialog implements View.OnClickListener
{	
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	public TextView contentView=null;
	public Button confirmButton=null;
	public TextView headerTitleView=null;
	public TextView versionView=null; //新版本
	private ImageView clearView=null; //关闭按钮
	private boolean dismissOnClick = true;
	/**
	 * Returned to the listener on OK; it stays empty unless setResultText is called.
	 */
	private String resultText = "";
	
	public VersionDialog(Context context) 
	{
		super(context);
	}
	
	public void setListener(OnDialogClickListener listener)
	{
		this.listener = listener;
	}
	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_findversion;
	}
	
	@Override
	public void initViews() 
	{
		contentView=(TextView)findViewById(R.id.id_tv_contents);
		confirmButton =(Button)findViewById(R.id.bt_ok);
		headerTitleView =(TextView)findViewById(R.id.tv_title);
		versionView=(TextView)findViewById(R.id.tv_cord);
		this.clearView=(ImageView)findViewById(R.id.iv_clear);
		this.clearView.setOnClickListener(this);
	}

	/**
	 * Nothing is set here, so the dialog keeps Dialog's default of being cancelable with Back.
	 */
	@Override
	public void initOptions() 
	{

	}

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
			case R.id.bt_cancel: //取消按钮
				listener.onDialogClick(this, 0, "");
				if (this.dismissOnClick) 
				{
					dismiss();
				}
				// 取消按钮处理完毕，不再执行关闭按钮的处理
				break;
			// The × icon is handled like Cancel: action 0 and empty content.
			case R.id.iv_clear: //点击× ，直接取消，而不是输入内容
				listener.onDialogClick(this, 0, "");
				if (this.dismissOnClick) 
				{
					dismiss();
				}
				break;
			case R.id.bt_ok:
				listener.onDialogClick(this, 1, resultText);
				if (this.dismissOnClick)
				{
					dismiss();
				}
				break;
			}

		}
	}
	
	/**
	 * 设置结果文本内容,在OK按钮直接可以获取数据
	 * @param text
	 */
	public void setResultText(String text)
	{
		this.resultText = text;
	}
	
	/**
	 * 动态设置版本号码
	 * @param version
	 */
	public void setVersion(String version)
	{
		// The given text is appended straight after a fixed label that ends in a colon.
		versionView.setText("新版本："+version);
	}
	
	/**
	 * 动态设置提示内容
	 * @param content
	 */
	public void setContent(String content)
	{
		contentView.setText(content);
	}
	
	/**
	 * 动态设置提示内容的对齐方式
	 * @param gravity
	 */
	public void setContentGravity(int gravity)
	{
		contentView.setGravity(gravity);
	}
	/**
	 * 设置关闭按钮是否可见
	 * @param clearable
	 */
	public void setClearVisible(boolean clearable)
	{
		// Uses GONE rather than INVISIBLE, so a hidden icon also gives up its space.
		this.clearView.setVisibility(clearable?View.VISIBLE:View.GONE);
	}
}
