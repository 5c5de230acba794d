/*
 * Shows a download progress window that the user cannot dismiss with Back or by touching outside.
 * It does not use the BaseDialog frame. onCreate sets its own layout, sizes the window to four
 * fifths of the screen width with content height, and looks up the progress bar, its container and
 * its text so callers can update them through the public fields. Those fields stay null until the
 * first show() runs onCreate, and closing the dialog is left to the caller through dismiss().
 */
package com.mellerex.transporttruck.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 * Description: 下载对话框
 */
public class DownloadDialog extends Dialog implements android.view.View.OnClickListener
{
	public Context context = null;
	public Dialog dialog = null;
	public ProgressBar progressBar = null;
	public View progressContainer = null;
	public TextView progressText = null;
	private BaseDialog.OnDialogClickListener listener = null;
	
	public DownloadDialog(Context context) 
	{
		super(context, R.style.AlertDialogStyle);
		this.context = context;
	}

	//初始化进度控件
	public void initViews() 
	{
		progressBar = (ProgressBar) findViewById(R.id.pb_upgrade_progress);
		progressContainer = findViewById(R.id.fl_progress);
		progressText = (TextView) findViewById(R.id.tv_upgrade_progress_text);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		Window window=getWindow();
		window.setGravity(Gravity.CENTER);
		// Must come before super.onCreate and setContentView, since Android refuses feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		dialog = this;
		setContentView(R.layout.dialog_download);
		// 对话框宽度为屏幕宽度的4/5
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Integer math: a 720-pixel-wide screen gives 720 * 4 / 5 = 576.
		lp.width = screenWidth * 4 / 5;
		lp.height = LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度
		window.setAttributes(lp);
		initViews();
		// Together with the next line, this blocks both the Back key and outside touches, so only
		// code can close the dialog.
		setCancelable(false); // 禁止取消对话框
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) 
	{
	
	}

}
