/*
 * Handles WebView download requests by passing the URL to whichever app opens it through an
 * ACTION_VIEW intent; the user agent, disposition, MIME type and size are ignored.
 */
package com.fenmetor.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {

	final CkWebView webView;
	
	WebDownloadListener(CkWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.webView.context.startActivity(intent);
	}
}
