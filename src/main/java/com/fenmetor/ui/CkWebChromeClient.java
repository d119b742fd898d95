/*
 * Routes page-load progress and JavaScript alert and confirm calls from the WebView into the
 * owning CkWebView's progress bar and native dialogs. Each dialog is non-cancelable, and its
 * button listeners settle the JsResult, so the page's script stays blocked until the user presses
 * a button.
 */
package com.fenmetor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class CkWebChromeClient extends WebChromeClient {

	final CkWebView webView;
	
	CkWebChromeClient(CkWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The bar shows only while loading; at 100 it turns INVISIBLE, which keeps its layout
		// space.
		if(newProgress<100)
		{
			webView.progressBar.setVisibility(View.VISIBLE);
			
		}else {
			webView.progressBar.setVisibility(View.INVISIBLE);
		}
		
		webView.progressBar.setProgress(newProgress);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		StringUtils.showAlertDialog(this.webView.context, message, this.webView.context.getString(R.string.sure),
				new JsAlertOkListener(this, result), null).setCancelable(false);
		// Returning true tells the WebView the alert is handled here, so the dialog's listener
		// must confirm the result.
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.webView.context)
		.setTitle("提示").setMessage(message).setPositiveButton(
				this.webView.context.getString(R.string.sure),
				new JsConfirmOkListener(this, result)).setNegativeButton(
				this.webView.context.getString(R.string.cancel),
				new JsConfirmCancelListener(this, result));
		
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		return true;
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Prompts fall through to the default WebChromeClient handling.
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
