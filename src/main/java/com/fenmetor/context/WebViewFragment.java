/*
 * Fragment that wraps a CkWebView created in onCreateView. What it loads is decided by a
 * WebFragmentListener passed in as a Parcelable argument, which is asked to loadCurrentUrl once
 * the view exists. The public helpers load a URL with userId appended, post form data, call a page
 * function or show raw HTML. All of them use webView, so they only work after onCreateView has
 * run.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetor.config.AppState;
import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.ui.CkWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseFragment {
	private CkWebView webView;
	private WebFragmentListener listener;

	public static WebViewFragment newInstance(WebFragmentListener listener) {
		Bundle args = new Bundle();
		// Kept in the arguments Bundle, so the listener must be Parcelable and comes back when the
		// fragment is rebuilt from its arguments.
		args.putParcelable("listener", listener);
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new CkWebView(context);
		if (getArguments() != null) {
			Parcelable parcelable = getArguments().getParcelable("listener");
			if (parcelable != null) {
				listener = (WebFragmentListener) parcelable;
				webView.setWebFragmentListener(listener);
				// Called after setWebFragmentListener, so the web view has its listener before the
				// first load starts.
				listener.loadCurrentUrl();
			}
		}
		return webView;
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void loadUrl(String url) {
		// "page.html?a=1" becomes "page.html?a=1&userId=" plus the cookie, and "page.html" becomes
		// "page.html?userId=" plus the cookie; the value is appended without encoding.
		if (url.contains("?")) {
			url = url + "&userId=" + AppState.cookie;
		} else {
			url = url + "?userId=" + AppState.cookie;
		}
		webView.loadUrl(url);
	}

	public void postUrl(String url, Map<String, Object> data) {
		webView.postData(url, data);
	}

	public void loadUrl(String url, Map<String, Object> data) {
		postUrl(url, data);
	}

	/** Posts the data to the gateway page named by key (a RequestKeys URL). */
	public void loadRequest(String key, Map<String, String> data) {
		// The copy only widens the value type so the String map fits postUrl's Map<String,
		// Object>.
		postUrl(key, new HashMap<String, Object>(data));
	}

	/** Calls the page's JavaScript function key with the data as one JSON argument. */
	public void callJavascript(String key, Map<String, Object> data) {
		// For data {"a":1} and key "pay" this loads "javascript:pay({"a":1})".
		webView.loadUrl("javascript:" + key + "(" + new JSONObject(data) + ")");
	}

	public void loadHtml(String html) {
		// Inline HTML is loaded as a utf-8 text/html string, with no base URL.
		webView.loadData(html, "text/html", "utf-8");
	}
}
