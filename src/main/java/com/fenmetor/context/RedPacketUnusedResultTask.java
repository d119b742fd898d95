/*
 * Applies a red-packet reply to RedPacketUnusedFragment on the handler's thread. With res_code 1,
 * an empty list hides the footer and returns early. Otherwise NORMAL builds a new RedPacketAdapter
 * over the array, REFRESH swaps the array into the existing adapter, and NEXTPAGE appends to
 * records. Any other code toasts res_msg.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class RedPacketUnusedResultTask implements Runnable
{
    final RedPacketUnusedLoadTask loadTask;
    final JSONObject result;
    final JSONArray packets;
    
    RedPacketUnusedResultTask(final RedPacketUnusedLoadTask loadTask, final JSONObject result, final JSONArray packets) {
        this.loadTask = loadTask;
        this.result = result;
        this.packets = packets;
    }
    
    @Override
    public void run() {
        if (this.result.optInt("res_code") == 1) {
            if (this.packets == null || this.packets.length() == 0) {
                this.loadTask.fragment.listView.setFooterVisable(false);
                // Only the first load shows the list's background; refresh and next page show the
                // noneResult toast, and records and adapter keep their previous rows.
                if (this.loadTask.loadMode == LoadMode.NORMAL) {
                    this.loadTask.fragment.listView.applyBackground();
                }
                else {
                    StringUtils.showToast(this.loadTask.fragment.activity.getContext(), this.loadTask.fragment.getStringById(R.string.noneResult));
                }
                return;
            }
            if (this.loadTask.loadMode == LoadMode.NORMAL) {
                this.loadTask.fragment.records = this.packets;
                // The last argument is 0 here, while RedPacketUsedResultTask passes 1.
                this.loadTask.fragment.adapter = new RedPacketAdapter(this.loadTask.fragment.activity, this.loadTask.fragment.activity.getContext(), this.loadTask.fragment.records, 0);
                this.loadTask.fragment.listView.setAdapter(this.loadTask.fragment.adapter);
            }
            else if (this.loadTask.loadMode == LoadMode.REFRESH) {
                this.loadTask.fragment.records = this.packets;
                // REFRESH and NEXTPAGE reuse the adapter made by an earlier NORMAL load and give
                // it the array again before notifying.
                this.loadTask.fragment.adapter.setItems(this.loadTask.fragment.records);
                this.loadTask.fragment.adapter.notifyDataSetChanged();
                this.loadTask.fragment.listView.scheduleReset();
                this.loadTask.fragment.listView.setFooterVisable(true);
            }
            else if (this.loadTask.loadMode == LoadMode.NEXTPAGE) {
                for (int i = 0; i < this.packets.length(); ++i) {
                    try {
                        // Appends to the same array the adapter already holds, and setItems below
                        // passes it again; an element that fails to read is skipped.
                        this.loadTask.fragment.records.put(this.packets.get(i));
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                this.loadTask.fragment.adapter.setItems(this.loadTask.fragment.records);
                this.loadTask.fragment.adapter.notifyDataSetChanged();
                this.loadTask.fragment.listView.resetFooter();
            }
            // With the default pernum of 10, a page of 4 hides the footer, while a full page of 10
            // leaves the footer as the mode branch set it.
            if (this.packets.length() < this.result.optInt("pernum", 10)) {
                this.loadTask.fragment.listView.setFooterVisable(false);
            }
        }
        else {
            StringUtils.showToast(this.loadTask.fragment.activity.getContext(), this.result.optString("res_msg"));
        }
    }
}
