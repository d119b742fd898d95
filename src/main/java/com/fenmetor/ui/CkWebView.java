/*
 * Wraps a WebView in a RelativeLayout with a horizontal progress bar across the top. The bar is
 * twice the margin dimension tall. JavaScript and DOM storage are enabled and caching is off. The
 * client, chrome client, download listener and "js" bridge are each constructed with this view and
 * use its package-visible fields. The wrapper exposes loading, form posting and back navigation.
 * handleMallUrl sends any URL containing "mall.html" to KaQuanActivity.
 */
package com.fenmetor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenmetor.config.AppState;
import com.fenmetor.context.KaQuanActivity;
import com.fenmetor.context.R;
import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.util.StringUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简易WebView
 */
@SuppressLint("JavascriptInterface")
public class CkWebView extends RelativeLayout implements Serializable {

	public CkWebView(Context context) {
		super(context);
		this.context = context;
		minWidth = (int) getResources().getDimension(R.dimen.minimal_width);
		progressSize = (int) getResources().getDimension(R.dimen.margin);
		initWebView();
		if(AppState.sdkVersion < android.os.Build.VERSION_CODES.KITKAT) {
			// On versions before KitKat, automatic image loading is switched off at construction.
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
	}

	private final String tag = "CkWebView";
	Context context;
	/**
	 * These fields are package-visible for the helper classes built with this view.
	 */
	WebView webView;
	ProgressBar progressBar;
	int minWidth;
	private int progressSize;
	WebFragmentListener listener;

	public void setWebFragmentListener(WebFragmentListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化WebView，添加WebView视图
	 */
	private void initWebView() {
		webView = new WebView(context);
		webView.setWebViewClient(new CkWebViewClient(this));
		webView.setWebChromeClient(new CkWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		// Below API 17 any page shown here could run code through the bridge's getClass(), so the
		// bridge is only added where pages see just its @JavascriptInterface methods.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebAppInterface(this), "js");
		}
		webView.setDownloadListener(new WebDownloadListener(this));
		this.addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.green_progress));
		progressBar.setMax(100);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, progressSize * 2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Added after the WebView, so it draws on top of the page.
		this.addView(progressBar, lp);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	public void loadData(String data, String mime, String encoding) {
		webView.loadData(data, mime, encoding);
	}
	
	public void postData(String url, Map<String, Object> datas) {
		String params = "";
		// Builds a form body such as "a=1&b=x+y", with only the values URL-encoded and order
		// following the map's iteration. replaceFirst drops the leading "&". An empty map posts an
		// empty body, and a null value throws.
		for(String key : datas.keySet()) {
			params += "&" + key + "=" + URLEncoder.encode(datas.get(key).toString());
		}
		webView.postUrl(url, params.replaceFirst("&", "").getBytes());
	}
	
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		// Goes back only when history exists, so calling it on the first page does nothing.
		if(canGoBack()) {
			webView.goBack();
		}
	}
	
	final boolean handleMallUrl(String url) {
		boolean mall = false;
		// Returns true and opens KaQuanActivity for any non-empty URL containing "mall.html".
		// Otherwise it returns false and starts nothing.
		if(!StringUtils.isEmpty(url) && url.contains("mall.html")) {
			mall = true;
			Intent i = new Intent(context, KaQuanActivity.class);
			context.startActivity(i);
		}
		return mall;
	}
}
