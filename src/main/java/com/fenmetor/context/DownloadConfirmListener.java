/*
 * Dismisses the prompt first, then starts a new ApkDownloadThread for the URL given at
 * construction, so the download runs off the UI thread.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * "Next" on the not-on-Wi-Fi prompt: download anyway.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;
	final String url;

	DownloadConfirmListener(LoadingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new ApkDownloadThread(activity, url).start();
	}
}
