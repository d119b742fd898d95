/*
 * Builds the HttpClient used for https URLs, with a 30 second connect timeout and an https scheme
 * registered on port 443; any failure while building falls back to a default client.
 */
package com.fenmetor.util;

import android.content.Context;


import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 创建一个用于支持https请求的网路连接
 * */
public class SslClientFactory {

	public static HttpClient createHttpClient(Context context) {
		try {
			// http参数
			BasicHttpParams params = new BasicHttpParams();
			// Only the connect timeout is set here; postForm and httpGet add the socket timeout on
			// each request.
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);// 30sec

			DefaultHttpClient client = new DefaultHttpClient(params);
			// 加入协议 443
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			Scheme httpsScheme = new Scheme("https", socketFactory, 443);// ssl
			client.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			return client;
		} catch (Exception e) {
			// The fallback gets no custom params, so it lacks the connect timeout set above.
			return new DefaultHttpClient();
		}
	}

}
