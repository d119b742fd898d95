/*
 * Exposes methods to page JavaScript through @JavascriptInterface and bridges them to native
 * features: clipboard, toasts, event counting, the login and MyRedActivity screens, deposit
 * account checks and an image gallery. These calls arrive on a WebView background thread, not the
 * UI thread.
 */
package com.fenmetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.context.MyRedActivity;
import com.fenmetor.util.StringUtils;
import com.umeng.analytics.b;

class WebAppInterface {

	final CkWebView webView;

	WebAppInterface(CkWebView webView) {
		this.webView = webView;
	}

	/**
	 * 复制到剪切板
	 */
	@JavascriptInterface
	public void copy(String value) {
		// Empty values are ignored, so the clipboard is never overwritten with nothing.
		if (!StringUtils.isEmpty(value)) {
			StringUtils.copyToClipboard(webView.context, value);
		}
	}

	/**
	 * 发送toast
	 */
	@JavascriptInterface
	public void toast(String value) {
		StringUtils.showToast(webView.context, value);
	}

	/**
	 * 统计商城记录点击事件
	 */
	@JavascriptInterface
	public void shopRecord() {
		b.a(webView.context, "shop_record");
	}

	/**
	 * 统计获取战利品点击事件
	 */
	@JavascriptInterface
	public void shopGetZhanli() {
		b.a(webView.context, "shop_getZhanli");
	}

	/**
	 * 统计兑换按钮点击事件
	 */
	@JavascriptInterface
	public void shopExchange() {
		b.a(webView.context, "shop_duihuanBtn");
	}

	/**
	 * 以 from=6 打开登录界面
	 */
	@JavascriptInterface
	public void goDiscount() {
		Intent intent = new Intent();
		// The from extra tells LoginActivity where the request came from: 6 here and 7 in
		// goAppLogin.
		intent.putExtra("from", 6);
		intent.setClass(webView.context, LoginActivity.class);
		webView.context.startActivity(intent);
	}

	/**
	 * 前往我的红包页面，并广播关闭页面
	 */
	@JavascriptInterface
	public void soonWatch() {
		Intent intent = new Intent();
		intent.setClass(webView.context, MyRedActivity.class);
		webView.context.startActivity(intent);
		webView.context.sendBroadcast(new Intent(
				"com.fenmetor.context.closeActivity"));
	}

	/**
	 * 前往app登录界面
	 */
	@JavascriptInterface
	public void goAppLogin() {
		Intent intent = new Intent();
		// 登录来源标志
		intent.putExtra("from", 7);
		intent.setClass(webView.context, LoginActivity.class);
		((Activity) (webView.context)).startActivityForResult(intent, 0);
	}

	/**
	 * 线上存取操作
	 */
	@JavascriptInterface
	public void goDepositOperate() {
		// Logged-out users are sent to login; logged-in users see the toast only when
		// checkAccountStatus returns true.
		if (AppState.isLoggedIn) {
			if (InputValidator.checkAccountStatus(webView.context, null, null,
					false)) {
				toast("您已开通江西银行存管账户");
			}
		} else {
			goAppLogin();
		}
	}

	/**
	 * 
	 * @param images
	 *            逗号分隔的图片地址
	 */
	@JavascriptInterface
	public void showImages(String images) {
		if (!StringUtils.isEmpty(images)) {
			// Example: "a.png,b.png" becomes two URLs, each prefixed with AppState.baseUrl, so the
			// page must send paths relative to that base.
			String[] urls = images.split(",");
			if (null != urls && urls.length != 0) {
				for (int i = 0; i < urls.length; i++) {
					urls[i] = AppState.baseUrl + urls[i];
				}
				new ImageGalleryDialog(webView, webView.context, urls).show();
			}
		}
	}
}
