/*
 * Applies the invite-info reply on the handler's thread after InviteInfoLoader posts it. If
 * res_code is 1, it fills in the award total, tags ruleView with the rule URL for the activity's
 * click handler, and replaces AppLinks.appStoreUrl only with a non-empty value starting with
 * "http". Any other code shows res_msg as a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.config.AppLinks;
import com.fenmetor.util.StringUtils;

class InviteInfoApplier implements Runnable {
	final InviteInfoLoader task;
	final JSONObject info;
	
	InviteInfoApplier(InviteInfoLoader task, JSONObject info){
		this.task = task;
		this.info = info;
	}

	@Override
	public void run() {
		if(info.optInt("res_code") == 1){
			task.fragment.totalAwardText.setText(StringUtils.formatAmount(Double.valueOf(info.optDouble("totalAward", 0))));
			task.fragment.activity.ruleView.setTag(info.optString("invite_rule_url"));
			task.fragment.activity.ruleView.setOnClickListener(task.fragment.activity);
			try {
				String inviteUrl = info.optString("invite_url");
				if(!StringUtils.isEmpty(inviteUrl)&&inviteUrl.startsWith("http")){
					AppLinks.appStoreUrl = inviteUrl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			StringUtils.showToast(task.fragment.activity.getContext(),
					info.optString("res_msg"));
		}
	}
}
