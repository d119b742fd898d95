/*
 * Runs on the handler's thread with the claim reply: res_code 1 shows a choice dialog with the
 * award text and a KmaResultDialogListener, and stores it in resultDialog; any other code shows
 * res_msg as a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class KmaResultApplier implements Runnable {
	final KmaSubmitTask task;
	final JSONObject info;
	
	KmaResultApplier(KmaSubmitTask task,JSONObject info){
		this.task = task;
		this.info = info;
	}

	@Override
	public void run() {
		if (info.optInt("res_code") == 1) {
			task.fragment.resultDialog = StringUtils.showChoiceDialog(
					task.fragment.activity.getContext(), "恭喜获得",
					info.optString("award"), "立即查看", "好的",
					new KmaResultDialogListener(this), null);
		} else {
			StringUtils.showToast(task.fragment.activity.getContext(),
					info.optString("res_msg"));
		}
	}
}
