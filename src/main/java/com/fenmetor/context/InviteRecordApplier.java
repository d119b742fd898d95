/*
 * Applies one page of invite records on the handler's thread, either replacing the list for a
 * NORMAL load or appending to it for NEXTPAGE.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class InviteRecordApplier implements Runnable {
	final InviteRecordLoader task;
	final JSONObject info;
	final JSONArray inviteList;
	
	InviteRecordApplier(InviteRecordLoader task,JSONObject info,JSONArray inviteList){
		this.task = task;
		this.info = info;
		this.inviteList = inviteList;
	}

	@Override
	public void run() {
		if(info.optInt("res_code") == 1){
			// A missing or empty inviteList ends paging: NORMAL shows the empty view, and any
			// other mode shows a toast saying there is no next page.
			if(inviteList == null||inviteList.length() == 0){
				task.fragment.recordList.setFooterVisable(false);
				if(task.mode == LoadMode.NORMAL){
					task.fragment.recordList.showEmptyView();//no data
				}else{
					StringUtils.showToast(task.fragment.activity.getContext(),
							task.fragment.getStringById(R.string.no_nextpage));
				}
				return;
			}
			// A short page is treated as the last one; when pernum is absent the page size is 10,
			// so 7 items hide the footer while 10 items keep it.
			if(inviteList.length() < info.optInt("pernum",10)){
				task.fragment.recordList.setFooterVisable(false);
			}
			// NORMAL replaces the records array and sets the adapter again; NEXTPAGE copies each
			// item into the existing array and notifies the adapter.
			if (task.mode == LoadMode.NORMAL) {
				task.fragment.records = inviteList;
				task.fragment.recordList.setAdapter(task.fragment.adapter);
			} else if (task.mode == LoadMode.NEXTPAGE) {
				for (int i = 0; i < inviteList.length(); i++) {
					task.fragment.records.put(inviteList.opt(i));
				}
				task.fragment.adapter.notifyDataSetChanged();
				task.fragment.recordList.loadMoreComplete();
			}
		}else{
			StringUtils.showToast(task.fragment.activity.getContext(),
					info.optString("res_msg"));
		}
	}
}
