/*
 * Applies one account-log reply to the fragment on the handler's thread. A res_code of 1 means
 * success. The accountLogList array replaces records for NORMAL and REFRESH and is appended for
 * NEXTPAGE, and the footer is hidden once a page is shorter than pernum. An empty page empties the
 * list if it was page 1, then shows either the list background or a no-result toast.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class MoneyRecordResultTask implements Runnable
{
    final MoneyRecordLoadTask loadTask;
    final JSONObject result;
    
    MoneyRecordResultTask(final MoneyRecordLoadTask loadTask, final JSONObject result) {
        this.loadTask = loadTask;
        this.result = result;
    }
    
    @Override
    public void run() {
        if (this.result.optInt("res_code") == 1) {
            // opt gives null when the key is absent, and the check below treats that as an empty
            // page.
            final JSONArray array = (JSONArray)this.result.opt("accountLogList");
            if (array != null && array.length() != 0) {
                // Removes the background that an earlier empty NORMAL load applied.
                this.loadTask.fragment.listView.clearBackground();
                if (this.loadTask.loadMode == LoadMode.NORMAL) {
                    this.loadTask.fragment.records = array;
                    this.loadTask.fragment.listView.setAdapter(this.loadTask.fragment.adapter);
                    this.loadTask.fragment.listView.setFooterVisable(true);
                }
                else if (this.loadTask.loadMode == LoadMode.REFRESH) {
                    this.loadTask.fragment.records = array;
                    this.loadTask.fragment.adapter.notifyDataSetChanged();
                    this.loadTask.fragment.listView.scheduleReset();
                    this.loadTask.fragment.listView.setFooterVisable(true);
                }
                else if (this.loadTask.loadMode == LoadMode.NEXTPAGE) {
                    for (int i = 0; i < array.length(); ++i) {
                        try {
                            // Appends in place, so the adapter, which reads records, sees the new
                            // rows after notifyDataSetChanged; an element that fails to read is
                            // skipped.
                            this.loadTask.fragment.records.put(array.get(i));
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    this.loadTask.fragment.adapter.notifyDataSetChanged();
                    this.loadTask.fragment.listView.resetFooter();
                }
                // A short page means there are no more; with the default pernum of 10, a page of 7
                // hides the footer, while a full page of 10 keeps it.
                if (array.length() < this.result.optInt("pernum", 10)) {
                    this.loadTask.fragment.listView.setFooterVisable(false);
                }
            }
            else {
                // page is 2 only when the request just made was for page 1, because the load task
                // post-increments it; the list is then emptied and the adapter attached.
                if (this.loadTask.fragment.page == 2) {
                    this.loadTask.fragment.records = new JSONArray();
                    this.loadTask.fragment.listView.setAdapter(this.loadTask.fragment.adapter);
                }
                this.loadTask.fragment.listView.setFooterVisable(false);
                if (this.loadTask.loadMode == LoadMode.NORMAL) {
                    this.loadTask.fragment.listView.applyBackground();
                }
                else {
                    this.loadTask.fragment.listView.clearBackground();
                    StringUtils.showToast(this.loadTask.fragment.activity.getContext(), this.loadTask.fragment.getStringById(R.string.noneResult));
                }
            }
        }
        else {
            StringUtils.showToast(this.loadTask.fragment.activity.getContext(), this.result.optString("res_msg"));
        }
    }
}
