/*
 * Reads the whole crash log, strips newlines, decodes it with CodecUtil and posts it with fixed
 * credential fields to the errorLog endpoint. Only a reply with res_code 1 truncates the file, so
 * a failed or rejected upload leaves it for the next run.
 */
package com.fenmetor.service;

import com.fenmetor.config.AppState;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.FileUtil;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the decoded crash log (log/errorLog.txt) as "content"; an accepted upload empties the file.
 */
class ErrorUploadRunnable implements Runnable {
	final ErrorUploadService service;

	ErrorUploadRunnable(ErrorUploadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			File logFile = new File(FileUtil.getDirectory("log"), "errorLog.txt");
			if (logFile.exists()) {
				byte[] data = new byte[(int) logFile.length()];
				FileInputStream in = new FileInputStream(logFile);
				in.read(data);
				in.close();
				// A missing or foreign mark makes decode return an empty string, which skips the
				// upload entirely.
				String content = CodecUtil.decode(new String(data, "UTF-8").replace("\n", ""));
				if (!StringUtils.isEmpty(content)) {
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
					params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
					params.add(new BasicNameValuePair("ts", "1442199407"));
					params.add(new BasicNameValuePair("content", content));
					String result = HttpUtil.postForm(service, AppState.baseUrl + "app3/extend/errorLog.html", params);
					if (new JSONObject(result).optInt("res_code") == 1)
						new FileOutputStream(logFile).close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success and after any caught exception, so the service is stopped on every
		// path through run.
		service.stopSelf();
	}
}
