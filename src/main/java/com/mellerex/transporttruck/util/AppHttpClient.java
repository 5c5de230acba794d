/*
 * Wraps an Apache HttpClient set up with a user agent, a 60-second connect and read timeout, and a
 * BasicHttpClientConnectionManager that serves one connection at a time over plain http only.
 * Callers create it with newInstance, run GET requests through execute, and must close it to
 * release the connection.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

/**
 * 下载用的 HTTP 客户端（httpclient 4.5），用完须 close
 */
public class AppHttpClient {
	private static final int TIMEOUT = 60 * 1000;

	private final CloseableHttpClient client;

	private AppHttpClient(String userAgent) {
		// The socket timeout counts silence between data packets, so a stalled download fails with
		// an IOException after 60 seconds without data.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		// 只注册 http：httpclient 自带的 https 工厂（SSLConnectionSocketFactory）初始化时读 AllowAllHostnameVerifier.INSTANCE，
		// 而系统自带的同名旧类没有这个字段，会抛 NoSuchFieldError
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// With the basic manager, a second execute needs the previous response's entity consumed
		// or closed first.
		client = HttpClients.custom().setUserAgent(userAgent).setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(schemes)).build();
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
