/*
 * Downloads a single URL into the app's private files directory on an AsyncTask and reports
 * progress and completion to a DownloadListener. download() stores the URL and listener in fields
 * that the inner task reads. When Content-Length is known and fewer bytes arrive, handleResult
 * calls download() again, so the whole file is fetched again after a 10-second pause. Progress is
 * only reported for bytes beyond those reached before.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.mellerex.transporttruck.MyApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 文件下载工具类
 */
public class FileDownloader {
	private final static String TAG = FileDownloader.class.getSimpleName();
	/**
	 * Replaced by a new task on each download() call, including each retry, so cancel() only
	 * affects the latest one.
	 */
	private DownloadTask task;
	private DownloadListener listener;
	/**错误重试次数**/
	private int retryCount = 0;
	/**已下载的字节数**/
	private int downloadedBytes = 0;
	/**总字节数**/
	private int totalBytes = 0;
	private String url = "";
	private String localPath = "";

	/**
	 * An empty or null URL starts no task, and the listener is then never called.
	 */
	public void download(String url, DownloadListener listener) {
		this.url = url;
		this.listener = listener;
		if(!TextUtils.isEmpty(url)){
			task = new DownloadTask();
			task.execute(new String[] { url });
		}
	}

	/**
	 * The flag is set as well as the AsyncTask cancel because the read loop checks the flag
	 * between chunks. A cancelled AsyncTask skips onPostExecute, so no retry or completion
	 * callback follows.
	 */
	public void cancel() {
		if (task != null) {
			task.cancel(true);
			task.cancelled = true;
		}
	}

	public interface DownloadListener {
		public void onProgress(int progress);

		public void onComplete(String filePath);
	}
	/**
	 * 异步下载任务
	 */
	class DownloadTask extends AsyncTask {
		public boolean cancelled;

		/**
		 * Runs on the calling thread before the background work; the path built here is the same
		 * filesDir/name that openFileOutput writes, and localPath is what onComplete reports.
		 */
		@Override
		protected void onPreExecute() {
			// 删除已存在的本地文件
			File localFile = new File(MyApplication.instance.getFilesDir(), url
					.substring(url.lastIndexOf(File.separator) + 1));
			if (localFile.exists()) {
				localFile.delete();
			}
			localPath=localFile.getPath();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return downloadFile((String[])params);
		}

		@Override
		public void onPostExecute(Object result) {
			handleResult((Integer)result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((Integer[])values);
		}

		/**
		 * Returns the number of bytes written in this attempt. handleResult compares it with
		 * totalBytes, and an exception mid-stream still returns the partial count, which then
		 * leads to a retry.
		 */
		protected Integer downloadFile(String ...url) {
			AppHttpClient client = null;
			DataInputStream is = null;
			DataOutputStream os = null;
			int total = 0;
			// Only later attempts wait; the first one starts immediately.
			if (retryCount > 0) {
				SystemClock.sleep(10 * 1000);
			}
            try {  
            	client = AppHttpClient.newInstance(MyApplication.instance, "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;)");  
                HttpGet request = new HttpGet(url[0]);
            	request.setHeader("Connection", "keep-alive");
                HttpResponse response = client.execute(request);
                Header contentLength = response.getFirstHeader("Content-Length");
                
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					is = new DataInputStream(response.getEntity().getContent());
				} else {
					totalBytes = 0;
					// A non-200 reply leaves totalBytes at 0, so handleResult reports completion
					// instead of retrying.
					return total;
				}
				// A missing or empty Content-Length counts as 0, which turns off both the
				// percentage and the retry check.
				totalBytes = Integer.parseInt(contentLength == null || TextUtils.isEmpty(contentLength
						.getValue()) ? "0" : contentLength.getValue());
				String fileName = url[0].substring(url[0].lastIndexOf(File.separator) + 1);
				// MODE_PRIVATE truncates any existing file, so each retry rewrites the file from
				// the first byte.
				os = new DataOutputStream(MyApplication.instance.openFileOutput(fileName, Context.MODE_PRIVATE));
				byte[] bytes = new byte[1024];
				int readLength = 0;
				int progress = 0;
				while (!cancelled && (readLength = is.read(bytes)) > 0) {
					// On a retry the bytes already counted in downloadedBytes are written again
					// but raise no progress, so the bar does not jump back.
					if(retryCount > 0 && total < downloadedBytes){//重试过程中，已下载过的部分不更新进度
						os.write(bytes, 0, readLength);
						total += readLength;
						continue;
					}
					os.write(bytes, 0, readLength);
					total += readLength;
					downloadedBytes = total; //更新已下载的字节数
					//更新进度
					int percent = totalBytes > 0 ? (int) ((long) total * 100 / totalBytes) : 0;
					// One update per 20 chunks of at most 1024 bytes, plus one at 100%. For
					// example, 51200 of 102400 bytes gives (51200 * 100) / 102400 = 50; the long
					// cast keeps total * 100 from overflowing an int.
					progress++;
					// reduce update
					if (progress % 20 == 0 || percent == 100) {
						Integer[] values = new Integer[3];
						values[0] = percent;
						values[1] = total;
						values[2] = totalBytes;
						publishProgress(values);
					}
				}
				if(cancelled){
					FileDownloader.this.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
					if (client != null) {
						client.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return total;
		}

		protected void updateProgress(Integer... values) {
			Log.e("download", TAG + ": " + url + "---->" + values[0]);
			if (listener != null) {
				listener.onProgress(values[0]);
			}
		}

		/**
		 * Runs on the main thread with the byte count from downloadFile.
		 */
		public void handleResult(Integer result) {
			//当返回的字节数小于总字节数时，进行重新下载
			if (totalBytes > 0 && result < totalBytes) {
				retryCount++;
				download(url, listener);
			} else {
				if (listener != null) {
					listener.onComplete(localPath);
				}
			}
		}
	}
}
