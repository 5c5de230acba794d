package com.mellerex.transporttruck.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * 下载用的 HTTP 客户端（httpclient 4.5），用完须 close
 */
public class AppHttpClient {
	private static final int TIMEOUT = 60 * 1000;

	private final CloseableHttpClient client;

	private AppHttpClient(String userAgent) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		client = HttpClients.custom().setUserAgent(userAgent).setDefaultRequestConfig(config).build();
	}

	public static AppHttpClient newInstance(Context context, String userAgent) {
		return new AppHttpClient(userAgent);
	}

	public HttpResponse execute(HttpGet request) throws IOException {
		return client.execute(request);
	}

	public void close() throws IOException {
		client.close();
	}
}
