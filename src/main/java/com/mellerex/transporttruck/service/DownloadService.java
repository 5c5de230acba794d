/*
 * Downloads the APK named by the "apkUrl" extra through the system DownloadManager and opens the
 * package installer when that download completes. On first start, onStartCommand registers a
 * completion receiver. A repeat of the current URL only shows a toast; any other URL first removes
 * an old file of the same name and then enqueues a download. downloadNames maps each enqueued id
 * to its file name. The receiver installs only ids found there, removes them, and stops the
 * service once the map is empty.
 */
package com.mellerex.transporttruck.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/***
 * 下载的服务
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("InlinedApi")
public class DownloadService extends Service {

	/**
	 * An entry lives from enqueue until its completion broadcast, and its name is also used to
	 * rebuild the file path before Android N.
	 */
	private HashMap<Long, String> downloadNames = new HashMap<Long, String>();
	private DownloadManager downloadManager;
	private long downloadId;
	/**
	 * URL of the latest download, and the source of getFileName.
	 */
	private String currentUrl = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (completeReceiver == null) {
		completeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				long downId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				// Completion broadcasts for downloads not enqueued here are ignored.
				if (downloadNames.containsKey(downId)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri apkUri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						apkUri = downloadManager.getUriForDownloadedFile(downId);
						install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} else {
						// Points at the same public Downloads path that startDownload writes to.
						apkUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory()
								+ "/" + Environment.DIRECTORY_DOWNLOADS + "/"
								+ downloadNames.get(downId)));
					}
					install.setDataAndType(apkUri,
							"application/vnd.android.package-archive");
					DownloadService.this.startActivity(install);
					downloadNames.remove(downId);
				}
				// Also runs for unrelated completions, so the service stops once none of its own
				// downloads are pending.
				if (downloadNames.isEmpty()) {
					stopSelf();
				}
			}
		};
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		// A sticky service restarted by the system receives a null intent, and with nothing to
		// download it stops.
		if (intent == null) {
			stopSelf();
		} else {
			String apkUrl = intent.getStringExtra("apkUrl");
			if (apkUrl == null || "".equals(apkUrl)) {
				stopSelf();
			} else if (apkUrl.equals(currentUrl)) {
				Toast.makeText(this, getFileName() + "正在下载中", Toast.LENGTH_SHORT)
						.show();
			} else {
				currentUrl = apkUrl;
				// Removes an earlier file of the same name before the new download is saved under
				// that name.
				deleteExistingFile();
				startDownload();
			}
		}

		// START_STICKY asks the system to recreate the service after it is killed, and the
		// recreated service gets a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver completeReceiver;

	private void startDownload() {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(encodeUrl(currentUrl)));
		request.setMimeType("application/vnd.android.package-archive");
		// Saves under the URL's last segment in the public Downloads directory, the same path
		// deleteExistingFile and the pre-N install branch build.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName());
		downloadId = downloadManager.enqueue(request);
		downloadNames.put(downloadId, getFileName());
	}

	private String getFileName() {
		return currentUrl.substring(currentUrl.lastIndexOf("/") + 1,
				currentUrl.length());
	}

	private void deleteExistingFile() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getFileName());
		if (file.exists()) {
			Log.i("down", "----delete file");
			file.delete();
		} else {
			Log.i("down", "----no file");
		}
	}

	public String encodeUrl(String url) {

		String s[] = url.split("/");
		for (int i = 1; i < s.length; i++) {
			try {
				// s[2] 为“主机:端口”，不编码
				if (i > 2) {
					s[i] = URLEncoder.encode(s[i], "GB2312");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// s[0] collects the rebuilt URL as each segment is appended.
			s[0] += "/" + s[i];
		}
		// URLEncoder writes spaces as '+', which a path would read literally, so they become %20.
		// A '+' already present in an encoded segment had become %2B and is left alone.
		s[0] = s[0].replaceAll("\\+", "%20");
		return s[0];
	}

}
