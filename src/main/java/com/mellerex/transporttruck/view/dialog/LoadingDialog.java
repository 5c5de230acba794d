/*
 * A centered, title-less loading dialog holding a MyLoadingProgressBar whose texts can be changed
 * with setMessage and setHint, and which tells an optional BackPressedListener when the back key
 * is pressed. The progress bar is only looked up in onCreate, which runs on the first show, so
 * text setters called before that have no effect.
 */
package com.mellerex.transporttruck.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.MyLoadingProgressBar;

/**
 * 加载对话框
 * 
 */
public class LoadingDialog extends Dialog {

	protected MyLoadingProgressBar progressBar;
	private Context context = null;// 上下文
	private BackPressedListener backListener = null;

	public LoadingDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		this.context = context;
	}

	/**
	 * 返回监听事件
	 * 
	 * @param backListener
	 */
	public void setOnBackListener(BackPressedListener backListener) {
		this.backListener = backListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置居中显示
		getWindow().setGravity(Gravity.CENTER);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before setContentView for the window to accept it.
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.view_loading_dialog);
		// 获得窗口对象
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 获得窗口属性参数
		LayoutParams params = getWindow().getAttributes();
		// 设置宽高
		params.width = manager.getDefaultDisplay().getWidth() - 30;
		// Width is the default display width in pixels minus 30, e.g. 1050 on a screen 1080 pixels
		// wide.
		getWindow().setAttributes(params);
		progressBar = (MyLoadingProgressBar) findViewById(R.id.myLoadingBar);
		// 设置监听事件
		setOnKeyListener(keyListener);
	}

	@Override
	public void show() {
		try {
			super.show();
			// Checked after super.show because the first show runs onCreate, which assigns
			// progressBar; any exception from showing is printed and not rethrown.
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		// 捕获返回事件
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (backListener != null) {
						backListener.onBack();
					}
					break;
				}
				// Returning false in every case lets the dialog go on handling the key itself, so
				// back still acts on the dialog after the listener is told.
				return false;
			}
			return false;
		}
	};

	/**
	 * 设置提示内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		if (progressBar != null) {
			progressBar.setTitle(message);
		}
	}

	/**
	 * 设置提示内容
	 * 
	 * @param message
	 */
	public void setHint(String message) {
		if (progressBar != null)
			progressBar.setTopTitle(message);
	}

	/**
	 * 返回键监听事件
	 * 
	 */
	public interface BackPressedListener {

		public void onBack();
	}
}
