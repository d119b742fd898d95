/*
 * Hooks page navigation, load completion, request interception and errors for the owning
 * CkWebView. Link clicks first go through its handleMallUrl check. Finished pages notify its
 * listener and switch automatic image loading back on. One fixed return page is turned into a
 * broadcast.
 */
package com.fenmetor.ui;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmetor.util.StringUtils;

class CkWebViewClient extends WebViewClient {

	final CkWebView webView;

	CkWebViewClient(CkWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true in every case keeps navigation inside this WebView; URLs that
		// handleMallUrl does not claim are loaded here explicitly.
		if (!this.webView.handleMallUrl(url)) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (this.webView.listener != null) {
			this.webView.listener.onPageFinished();
		}
		if (!this.webView.webView.getSettings()
				.getLoadsImagesAutomatically()) {
			this.webView.webView.getSettings().setLoadsImagesAutomatically(true);
		}
	}
	
	/**
	 * 存管回调：拦截存管返回页面并发送回调广播
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse wrr = null;
		if (!StringUtils.isEmpty(url)) {
			// 存管返回页面不加载，只通知回调
			if (url.endsWith("retpage/returnCommonPage.html")) {
				webView.context.sendBroadcast(new Intent("com.fenmetor.broadcast.DepositCallbackBroadCast.callback"));
			}else
				{
				wrr = super.shouldInterceptRequest(view, url);
			}
		}
		return wrr;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		StringUtils.showToast(webView.context, "onReceivedError: "+description);
	}
}
