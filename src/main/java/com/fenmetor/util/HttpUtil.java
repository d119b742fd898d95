/*
 * Sends the app's form posts and GET requests and downloads files, all on the calling thread.
 * postForm and httpGet add the shared parameters, show a network-error dialog when the request
 * throws, and pass the body to handleResponseCode, which reads res_code only for an Activity while
 * logged in. Code 3 with saved credentials leads to reloginAndRetry, which logs in through
 * postForm, stores the new oauth_token and uid in AppState and re-sends the original request; code
 * 4 ends the session. Dialogs are posted to CkApplication.mainHandler, and resumeDownload records
 * finished downloads in the filedownload table.
 */
package com.fenmetor.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.fenmetor.config.AppState;
import com.fenmetor.context.CkApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
*  请求网络连接的工具类
* */
public class HttpUtil {


	/**
	 * 如果系统版本高于API 9，放开线程策略，允许在主线程访问网络。
	 */
	public static void enableStrictModePolicy() {
		// The policy applies only to the current thread, so every request method calls this first,
		// on the thread that makes the request.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public static String post(Context context, String url, List<? extends NameValuePair> params) {
		return postForm(context, url, params);
	}

	/**
	 * Returns the response body, or "" when the request throws, unless handleResponseCode replaces
	 * it with a retried result; the list passed in must accept add.
	 */
	public static String postForm(Context context, String url, List<? extends NameValuePair> list) {
		// The common parameters are appended to the caller's own list (a retry sends them again).
		List<NameValuePair> params = (List<NameValuePair>) list;
		enableStrictModePolicy();
		String returnStr = "";
		try {
			HttpPost httpRequest = new HttpPost(url);// http
			HttpClient httpclient = null;
			if (url.startsWith("https")) {// https
				httpclient = SslClientFactory.createHttpClient(context);
				httpRequest.addHeader("Connection", "keep-alive");// 设置Connection值为keep-alive,每次请求后都不会主动断开连接
			} else {
				httpclient = new DefaultHttpClient();
			}
			// Connect and read timeouts are both 30000 ms, set on the request so they apply to
			// whichever client was chosen.
			httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

			params.add(new BasicNameValuePair("flag", "3"));
			params.add(new BasicNameValuePair("remind", AppState.hostUrl));
			params.add(new BasicNameValuePair("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse httpResponse = httpclient.execute(httpRequest);// 发送请求并等待响应
			returnStr = EntityUtils.toString(httpResponse.getEntity());// 获取远程返回的数据
		} catch (Exception e) {
			if (context instanceof android.app.Activity) // a service (HomeService, ErrorUploadService) has no window for it
				CkApplication.mainHandler.post(new PostErrorDialog(context));// 弹出提示框
			Log.e("HttpUtil", e.toString() + "\n" + e.getCause());
			e.printStackTrace();
		}
		// Runs even after a failure; returnStr is then "", which fails JSON parsing and comes back
		// unchanged.
		return handleResponseCode(returnStr, HttpMethod.POST, context, url, params);
	}

	/**
	 * SneakyThrows lets the checked exception from getPackageInfo escape without a throws clause;
	 * the catch below cannot see it, because it happens before the try.
	 */
	@SneakyThrows
	public static String httpGet(Context context, String url) {
		enableStrictModePolicy();
		// An empty URL returns null, unlike the "" a failed request returns.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		// 添加公共参数
		if (url.contains("?")) {
			url = url + "&";
		} else {
			url = url + "?";
		}
		url += new StringBuffer("appkey=").append("YOUR_APP_KEY").append("&signa=").append("YOUR_APP_SIGNATURE").append("&ts=").append("1442199407").append("&flag=3").append("&remind=").append(AppState.hostUrl)
				.append("&version=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName).toString();

		String result = "";
		try {
			HttpGet httpRequest = new HttpGet(url);// http
			HttpClient httpclient = null;
			if (url.startsWith("https")) {// https
				httpclient = SslClientFactory.createHttpClient(context);
				httpRequest.addHeader("Connection", "keep-alive");// 设置Connection值为keep-alive,每次请求后都不会主动断开连接
			} else {
				httpclient = new DefaultHttpClient();
			}
			httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);// 30sec
			httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			result = EntityUtils.toString(httpResponse.getEntity());// 获取返回的字符串
		} catch (Exception e) {
			// Unlike postForm, this dialog is posted whatever the context is.
			CkApplication.mainHandler.post(new GetErrorDialog(context));
			Log.e("HttpUtil", e.toString() + "\n" + e.getCause());
			e.printStackTrace();
		}
		return handleResponseCode(result, HttpMethod.GET, context, url, null);
	}

	/**
	 * Returns result unchanged unless res_code is 3 and a retry answers; a body that is not JSON
	 * or lacks an int res_code passes through.
	 */
	private static String handleResponseCode(String result, HttpMethod httpMethod, Context context, String url, List<NameValuePair> params) {
		// Only a screen's request handles the session: a service's request has no window for the dialogs, and its
		// concurrent re-login would make the screen's token stale (code 4).
		if (AppState.isLoggedIn && context instanceof android.app.Activity) {// 如果已经登录了
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("res_code");
				// isLoggedIn is cleared before any re-login, so the login post inside
				// reloginAndRetry skips this handling when its own response returns.
				if (code == 3) {// 需要重新登录后再请求
					AppState.isLoggedIn = false; // 置登录状态为未登录
					String userInfo = PrefsUtil.getString("userInfo", "");
					// With no saved userInfo there is nothing to log in with, so the expired-login
					// dialog is shown and the code 3 body is returned.
					if (StringUtils.isEmpty(userInfo)) {
						CkApplication.mainHandler.post(new LoginExpiredDialog(context));
					} else {
						result = reloginAndRetry(context, httpMethod, url, params);// 重连
					}
				} else if (code == 4) { // 同一帐号只允许一台设备在线处理
					// Wiping the saved userInfo here means a later code 3 cannot re-login
					// silently.
					AppState.isLoggedIn = false;
					AppState.userName = "";
					AppState.cookie = "";
					AppState.token = "";
					PrefsUtil.putString("userInfo", "");
					PrefsUtil.putString("gespswd", "");
					CkApplication.mainHandler.post(new OtherDeviceLoginDialog(context));
				}
			} catch (JSONException e) {
			}
		}
		return result;
	}

	/**
	 * Returns the retried body, or "" when the login throws or answers with a res_code other than
	 * 1.
	 */
	private static String reloginAndRetry(Context context, HttpMethod httpMethod, String url, List<NameValuePair> params) {
		String result = "";
		String userInfo = PrefsUtil.getString("userInfo", "");
		// The decoded userInfo is phone and password joined by ":", so kvs[0] is the phone and
		// kvs[1] the password.
		String basePhone = CodecUtil.decode(userInfo);
		String[] kvs = basePhone.split(":");
		String phone = kvs[0];
		String password = kvs[1];
		try {
			List<BasicNameValuePair> devParam = new ArrayList<BasicNameValuePair>();
			devParam.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			devParam.add(new BasicNameValuePair("signa", "YOUR_APP_SIGNATURE"));
			devParam.add(new BasicNameValuePair("ts", "1442199407"));
			devParam.add(new BasicNameValuePair("phone", phone));
			devParam.add(new BasicNameValuePair("password", password));

			// The login goes through postForm, so it also gets the common parameters and, on a
			// network failure, the post-error dialog.
			String loginResult = HttpUtil.postForm(context, AppState.baseUrl + "app3/user/login.html", devParam);
			JSONObject jLogin = new JSONObject(loginResult);
			// Code "0" shows LoginFailedDialog, whose button also clears the saved userInfo.
			if ("0".equals(jLogin.optString("res_code"))) {
				CkApplication.mainHandler.post(new LoginFailedDialog(context));
			} else if ("1".equals(jLogin.getString("res_code"))) {
				// AppState.userName takes the new oauth_token, cookie the uid and token the phone;
				// the retry below substitutes the first two.
				AppState.isLoggedIn = true;
				AppState.userName = jLogin.optString("oauth_token");
				AppState.cookie = jLogin.optString("uid");
				AppState.token = phone;
				if (httpMethod == HttpMethod.GET) {
					// Each "&" piece containing oauth_token or uid keeps its text up to the first
					// "=" and gets the new value: "h/a?oauth_token=old&uid=7&x=1" becomes
					// "h/a?oauth_token=T&uid=U&x=1".
					String[] splits = url.split("&");
					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < splits.length; i++) {
						if (splits[i].contains("oauth_token")) {
							splits[i] = splits[i].substring(0, splits[i].indexOf("=") + 1) + AppState.userName;
						} else if (splits[i].contains("uid")) {
							splits[i] = splits[i].substring(0, splits[i].indexOf("=") + 1) + AppState.cookie;
						}
					}

					for (String split : splits) {
						buf.append(split + "&");
					}
					url = buf.toString().substring(0, buf.length() - 1);
					result = HttpUtil.httpGet(context, url);// 更新后的oauth_token，重新访问
				} else if (httpMethod == HttpMethod.POST) {
					// Builds a fresh list that replaces the oauth_token and uid pairs by name and
					// keeps every other pair, including those postForm appended on the first try.
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();
					for (NameValuePair nameValuePair : params) {
						String key = nameValuePair.getName();
						if ("oauth_token".equals(key)) {
							paramList.add(new BasicNameValuePair(key, AppState.userName));
						} else if ("uid".equals(key)) {
							paramList.add(new BasicNameValuePair(key, AppState.cookie));
						} else {
							paramList.add(nameValuePair);
						}
					}
					result = HttpUtil.postForm(context, url, paramList);
				}
			}
		} catch (Exception e) {
			// Any exception, including a login body that is not JSON, ends in the database-error
			// toast with result "".
			CkApplication.mainHandler.post(new ErrorToastRunnable(context));
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 下载文件
	 * 
	 * @param path
	 *            下载路径
	 * @param out
	 *            写数据到本地流对象
	 * @param progressListener
	 *            下载进度监听器
	 * @return 是否下载成功
	 */
	public static boolean downloadToStream(String path, OutputStream out, ProgressListener progressListener) {
		// Returns false for an empty path, a missing or zero Content-Length, or any exception; out
		// is written to but never closed here.
		if (StringUtils.isEmpty(path)) {
			return false;
		}
		enableStrictModePolicy();
		InputStream inStream = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			int fileSize = conn.getContentLength();
			if (fileSize <= 0)
				throw new RuntimeException("Unkown file size ");

			inStream = conn.getInputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			int read = 0;
			while ((len = inStream.read(buf)) != -1) {
				read += len;
				out.write(buf, 0, len);
				if (progressListener != null) {
					// This is the percentage of bytes read so far: 512 of 2048 gives (512 / 2048)
					// × 100 = 25.
					int process = (int) ((read * 1.0f / fileSize) * 100);
					progressListener.onProgress(process);
				}
			}
			inStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (inStream != null) inStream.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}

	/**
	 * Continues a download into file from its current length; IOExceptions reach the caller, and
	 * hashKey is Md5Util.md5 of the path bytes.
	 */
	public static void resumeDownload(Context context, String path, File file, ProgressListener listener) throws IOException {
		enableStrictModePolicy();
		String hashKey = Md5Util.md5(path.getBytes());// 下载信息在数据库中的主键
		// File.length is 0 for a missing file, so the first download starts at byte 0.
		long position = file.length();
		// 尝试从数据库中查询下载信息
		List<ContentValues> values = DbUtil.query(context, "filedownload", new String[] { "position" }, "name=?", new String[] { hashKey });
		URL url = new URL(path);
		// A separate connection is opened only to read the total size, which is -1 when the server
		// sends none.
		int fileSize = url.openConnection().getContentLength(); // 获取将要下载的文件的总大小
		if (values != null && values.size() > 0) {
			long dbPosition = values.get(0).getAsLong("position");// 数据库中记录的下载位置
			// A row is only written once the whole file has arrived, with position equal to the
			// full size, so a match means the file is complete.
			if (dbPosition == position) { // 记录的位置与本地文件大小一致，说明已经下载完成
				if (listener != null) {
					listener.onProgress(100);
				}
				return;
			} else if (position > fileSize) { // 如果文件下载大小超过了包大小，说明文件跳包了，需要重新下载。
				file.delete();
				position = 0;
			}
		}
		URLConnection conn = url.openConnection();
		// 设定下载时的位置，这是断点续传的关键
		conn.setRequestProperty("Range", "bytes=" + position + "-" + fileSize);
		InputStream inStream = conn.getInputStream();
		RandomAccessFile output = new RandomAccessFile(file, "rw");
		output.seek(position);
		byte[] buf = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buf)) != -1) {
			output.write(buf, 0, len);
			position += len;
			if (listener != null) {
				// Progress counts from the resumed offset, so it continues near the earlier
				// percentage instead of starting at 0.
				int process = (int) ((position * 1.0f / fileSize) * 100);
				listener.onProgress(process);
			}
		}
		inStream.close();
		output.close();

		// Only a complete file is recorded; any other length leaves the table as it was, and the
		// next call resumes from the file length.
		if (file.length() == fileSize) { // 文件下载完成，更新数据库
			if (values != null && values.size() > 0) {
				ContentValues cvs = new ContentValues();
				cvs.put("position", fileSize);
				DbUtil.update(context, "filedownload", cvs, "name=?", new String[] { hashKey });
			} else {
				ContentValues cvs = new ContentValues();
				cvs.put("name", hashKey);
				cvs.put("position", fileSize);
				DbUtil.insert(context, "filedownload", null, cvs);
			}
		}
	}

}
