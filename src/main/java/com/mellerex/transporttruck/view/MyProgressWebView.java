package com.mellerex.transporttruck.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mellerex.transporttruck.R;

/**
 * 带进度条的 WebView: a thin bar over the page follows the load progress and hides at 100. A
 * page's file input is passed to the handler as message 16 with a ValueCallback&lt;Uri&gt; in
 * obj, for the owner to pick a file and answer it.
 */
public class MyProgressWebView extends LinearLayout
{
	/** 请求选择文件的消息 */
	private static final int MSG_OPEN_FILE_CHOOSER = 16;

	private ProgressBar progressBar;
	private WebView webView;
	private Handler handler;
	// 0 不显示进度条, 其他 显示
	private int progressStyle = 1;

	public MyProgressWebView(Context context)
	{
		super(context);
		init(context);
	}

	public MyProgressWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_my_webview, this, true);
		progressBar = (ProgressBar) findViewById(R.id.pb_bar);
		webView = (WebView) findViewById(R.id.wv_content);
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	public WebView getWebView()
	{
		return webView;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * @param style 0 不显示进度条, 其他 显示
	 */
	public void setProgressStyle(int style)
	{
		progressStyle = style;
		progressBar.setVisibility(style == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 更新进度, 100 时隐藏进度条
	 */
	public void updateProgress(int progress)
	{
		progressBar.setProgress(progress);
		progressBar.setVisibility(progressStyle == 0 || progress >= 100 ? View.GONE : View.VISIBLE);
	}

	private void sendFileChooser(ValueCallback<Uri> callback)
	{
		if (handler != null)
		{
			handler.obtainMessage(MSG_OPEN_FILE_CHOOSER, callback).sendToTarget();
		}
		else
		{
			callback.onReceiveValue(null);
		}
	}

	private class ProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			updateProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		// Android 4.1 - 4.4 文件选择
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
		{
			sendFileChooser(uploadMsg);
		}

		// Android 5.0 起: the single chosen Uri is handed on as an array
		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
		{
			sendFileChooser(new ValueCallback<Uri>()
			{
				@Override
				public void onReceiveValue(Uri value)
				{
					filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			});
			return true;
		}
	}
}
