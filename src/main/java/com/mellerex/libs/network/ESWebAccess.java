/*
 * Holds one process-wide Volley RequestQueue plus the settings every request is built with.
 * initVolley must run first: it stores the encryption flag, headers and key parts, stops any
 * previous queue, and starts a new one with a disk cache in a named folder under the app cache
 * directory. post and get then build an ESGsonRequest from the current settings and the caller's
 * listener. cancelRequest drops queued requests whose tag equals the given one.
 */
package com.mellerex.libs.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.Map;

/**
 * 网络访问：一个 Volley 请求队列，请求带上 initVolley 给出的加密标志、请求头和密钥部分
 */
public class ESWebAccess {
	/** 打开时记录请求体、返回内容和解密耗时 */
	public static boolean DEBUG = false;

	private static RequestQueue requestQueue = null;

	private static int encryptFlag = 1;
	private static Map<String, String> headers = null;
	private static String[] keyParts = null;

	/** 1：请求带上调用方给出的 tag（通常即请求的 URL） */
	private static int makeURLTagType = 0;
	private static int timeOut = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
	private static int retries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;

	/**
	 * 建立请求队列，并保存每个请求的默认设置
	 * 
	 * @param name
	 *            缓存目录名
	 * @param isencryp
	 *            是否加密，1 表示不加密
	 * @param headerMap
	 *            自定义头信息
	 * @param keyPart
	 *            密钥部分
	 */
	public static synchronized void initVolley(Context context, String name, int isencryp,
			Map<String, String> headerMap, String[] keyPart) {
		encryptFlag = isencryp;
		headers = headerMap;
		keyParts = keyPart;
		// Stopping first means a repeated initVolley leaves only the new queue running; the old
		// one is no longer referenced.
		stopRequestQueue();
		File cacheDir = new File(context.getCacheDir(), name);
		requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
		requestQueue.start();
	}

	public static void setMakeURLTagType(int type) {
		makeURLTagType = type;
	}

	public static void setRetries(int maxNumRetries) {
		retries = maxNumRetries;
	}

	/**
	 * 之后发出的请求的超时（毫秒）
	 */
	public static void setTimeOut(int ms) {
		timeOut = ms;
	}

	public static <T> void post(String url, String tag, String jsonBody, ESNetworkListener<T> listener, Class<T> cls) {
		// POST requests are tagged only when makeURLTagType is 1; otherwise they carry no tag, and
		// cancelRequest cannot reach them.
		add(Request.Method.POST, url, jsonBody, listener, cls, makeURLTagType == 1 ? tag : null);
	}

	public static <T> void get(String url, String uniqueTag, ESNetworkListener<T> listener, Class<T> cls) {
		// GET requests are always tagged with uniqueTag, whatever makeURLTagType says.
		add(Request.Method.GET, url, null, listener, cls, uniqueTag);
	}

	private static <T> void add(int method, String url, String body, ESNetworkListener<T> listener, Class<T> cls,
			Object tag) {
		// The timeout, retries, flag, headers and key parts are read at this moment, so setter
		// calls affect only requests added later. requestQueue is null before initVolley or after
		// stopRequestQueue, so add needs initVolley to have run.
		ESGsonRequest<T> request = new ESGsonRequest<T>(method, url, cls, body, listener, listener, encryptFlag,
				headers, keyParts);
		request.setRetryPolicy(timeOut, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

	/**
	 * 取消 tag 相等的请求（tag 为 URL 时即该 URL 的请求），被取消的请求不再回调
	 */
	public static void cancelRequest(final String tag) {
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return tag.equals(request.getTag());
				}
			});
		}
	}

	public static synchronized void stopRequestQueue() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}
}
