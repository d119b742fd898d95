/*
 * Applies one page of invite records on the handler's thread, using the mode the task was started
 * with.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class InviteRecordResultRunnable implements Runnable
{
    final LoadInviteRecordTask task;
    final JSONArray awardList;
    final JSONObject result;

    InviteRecordResultRunnable(LoadInviteRecordTask task, JSONObject result, JSONArray awardList)
    {
        this.task = task;
        this.result = result;
        this.awardList = awardList;
    }

    @Override
    public void run()
    {
        // res_code 1 means success; any other code shows the server's res_msg.
        if (result.optInt("res_code") == 1)
        {
            // An absent or empty list hides the footer; a first load shows the list's background,
            // and a later page reports that there is no more data.
            if (awardList == null || awardList.length() == 0)
            {
                task.fragment.listView.setFooterVisable(false);
                if (task.loadType == LoadMode.NORMAL)
                {
                    task.fragment.listView.applyBackground();
                }
                else
                {
                    StringUtils.showToast(task.fragment.activity.getContext(), task.fragment.getStringById(R.string.no_more_data));
                }
            }
            else
            {
                // A short page is the last one: with pernum missing, 7 items are fewer than 10, so
                // the footer is hidden.
                if (awardList.length() < result.optInt("pernum", 10))
                {
                    task.fragment.listView.setFooterVisable(false);
                }

                if (task.loadType == LoadMode.NORMAL)
                {
                    // A NORMAL load replaces records before the adapter is attached, so getCount
                    // never sees null.
                    task.fragment.records = awardList;
                    task.fragment.listView.setAdapter(task.fragment.adapter);
                }
                else if (task.loadType == LoadMode.NEXTPAGE)
                {
                    for (int i = 0; i < awardList.length(); i++)
                    {
                        // Later pages are appended in place to the same array, and then the
                        // adapter is told to redraw.
                        task.fragment.records.put(awardList.opt(i));
                    }
                    task.fragment.adapter.notifyDataSetChanged();
                    task.fragment.listView.resetFooter();
                }
            }
        }
        else
        {
            StringUtils.showToast(task.fragment.activity.getContext(), result.optString("res_msg"));
        }
    }
}
