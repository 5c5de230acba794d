/*
 * Hosts a progress-showing web page whose address and progress style must be set through setUrl
 * and setProgressStyle before the view is created. onCreateView configures the page settings and
 * then loads the address. The cache mode depends on whether any network is connected when the page
 * is set up. For file uploads, the web view sends message 16 with a ValueCallback to the handler;
 * the fragment opens a system file chooser and returns the picked Uri through onActivityResult.
 * Destroying the view deletes the web cache databases and directories.
 */
package com.mellerex.transporttruck.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.MyProgressWebView;

import java.io.File;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebViewFragment extends Fragment {

	private MyProgressWebView webView = null;
	private String url = "";
	// Passed to the web view in initWebView; changes made after onCreateView have no effect on the
	// current page.
	private int progressStyle = 1;

	// Held from the moment the chooser opens until its result arrives, then reset to null.
	private ValueCallback<Uri> filePathCallback;// JavaScript文件传输Callback
	private static int REQUEST_CODE_FILE_CHOOSER = 1002;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, null);
		webView = (MyProgressWebView) rootView.findViewById(R.id.pwv_webview);
		initWebView();
		webView.getWebView().loadUrl(url);

		return rootView;
	}

	// Message 16 carries the page's file callback in obj. It is stored before the chooser opens,
	// because the result comes back later in onActivityResult.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				filePathCallback = (ValueCallback<Uri>) msg.obj;
				openFileChooser();
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setProgressStyle(progressStyle);
		webView.setHandler(handler);
		// 默认字符集
		webView.getWebView().getSettings().setDefaultTextEncodingName("UTF-8");

		// 提高渲染的优先级
		webView.getWebView().getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getWebView().getSettings().setDatabaseEnabled(true);
		webView.getWebView().getSettings().setGeolocationEnabled(true);
		// 允许JavaScript执行
		webView.getWebView().getSettings().setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		webView.getWebView().getSettings().setDomStorageEnabled(true);
		// 设置缓存大小
		webView.getWebView().getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
		String cacheDirPath = getActivity().getCacheDir().getAbsolutePath();
		// 设置缓存的路径
		webView.getWebView().getSettings().setAppCachePath(cacheDirPath);
		webView.getWebView().getSettings().setDatabasePath(cacheDirPath);
		// 设置允许访问文件数据
		webView.getWebView().getSettings().setAllowFileAccess(true);
		// 开启Application Cache功能
		webView.getWebView().getSettings().setAppCacheEnabled(true);
		webView.getWebView().getSettings().setUseWideViewPort(true);
		webView.getWebView().getSettings().setBuiltInZoomControls(false);
		webView.getWebView().getSettings().setSupportZoom(false);
		webView.getWebView().getSettings().setDisplayZoomControls(false);

		// When online, the normal cache rules apply. When offline, cached copies are used even if
		// they are stale, and the network is tried only for pages with no cached copy.
		if (isNetworkAvailable(getActivity())) {
			webView.getWebView().getSettings()
					.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getWebView().getSettings()
					.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		// Exposes this fragment to page scripts as "elecallback", but only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.getWebView().addJavascriptInterface(this, "elecallback");
		}

		// 自定义Webview客户端
		webView.getWebView().setWebViewClient(new WebClient());
	}

	final class WebClient extends WebViewClient {

		/**
		 * Returning false lets the WebView load every clicked link itself, inside this fragment,
		 * instead of handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("wan", "222   " + url);

			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			// Sets the bar to 100 when the page finishes, so the progress indicator completes even
			// if the last reported progress was lower.
			webView.updateProgress(100);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e("wan", "onReceivedError");
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(getActivity(), "数据加载失败.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param activity
	 *            当前Activity
	 * @return 有网返回true, 没有返回false;
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED. A missing manager, a null list or
		// an empty list gives false.
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FILE_CHOOSER
				&& filePathCallback != null) {
			// A cancelled pick or a missing Intent delivers null, which tells the page no file was
			// chosen. The callback is cleared afterwards so it is not answered twice.
			Uri results = data == null || resultCode != Activity.RESULT_OK ? null
					: data.getData();
			filePathCallback.onReceiveValue(results);
			filePathCallback = null;
		}
	}

	/**
	 * 选择文件上传文件
	 */
	private void openFileChooser() {
		// Accepts any MIME type but only openable content, so the returned Uri can be read as a
		// stream.
		Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileIntent.setType("*/*");

		startActivityForResult(Intent.createChooser(fileIntent, "上传文件"),
				REQUEST_CODE_FILE_CHOOSER);
	}

	// Returns true only when it stepped back in page history; on false the caller should handle
	// the back press itself.
	public boolean goBack2() {
		boolean w = false;
		if (webView.getWebView().canGoBack()) {
			webView.getWebView().goBack();
			w = true;
		}
		return w;
	}

	// Deletes the two web cache databases, then the "webcache" folder under the files directory
	// and the "webviewCache" folder under the cache directory. Database deletion errors are
	// printed and do not stop the folder cleanup.
	public void clearWebCache() {
		try {
			getActivity().deleteDatabase("webview.db");
			getActivity().deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File webviewCacheDir = new File(getActivity().getFilesDir()
				.getAbsolutePath() + "/webcache");
		File appCacheDir = new File(getActivity().getCacheDir()
				.getAbsolutePath() + "/webviewCache");
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
	}

	// Deletes depth-first: the contents of a directory are removed before the directory itself,
	// because File.delete does not remove a directory that still holds files.
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("wan", "delete file no exists " + file.getAbsolutePath());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cache is cleared on every view teardown, so the next created view starts with no
		// cached pages.
		clearWebCache();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setProgressStyle(int style) {
		this.progressStyle = style;
	}

}
