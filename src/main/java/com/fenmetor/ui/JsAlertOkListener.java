/*
 * Confirms the pending JavaScript alert when its dialog button is pressed, which releases the page
 * script waiting on onJsAlert.
 */
package com.fenmetor.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {

	final CkWebChromeClient chromeClient;
	final JsResult result;
	
	JsAlertOkListener(CkWebChromeClient chromeClient, JsResult result){
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
