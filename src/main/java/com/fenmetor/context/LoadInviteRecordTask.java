/*
 * Fetches one page of invite-reward records with a form POST and hands the parsed reply to
 * InviteRecordResultRunnable through the fragment's handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

class LoadInviteRecordTask implements Runnable
{
    final InviteRecordFragment fragment;
    final LoadMode loadType;

    LoadInviteRecordTask(InviteRecordFragment fragment, LoadMode loadType)
    {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void run()
    {
        try
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("oauth_token", AppState.userName));
            params.add(new BasicNameValuePair("uid", AppState.cookie));
            // pageIndex is read and advanced here, before the request, and stepped back below if
            // the request fails. It is changed from this background thread.
            params.add(new BasicNameValuePair("page", "" + (fragment.pageIndex++)));

            String result = HttpUtil.postForm(fragment.activity.getContext(), AppState.baseUrl + "app3/user/inviteAwardRecord.html", params);
            // A reply that is not JSON throws here and is handled like a network failure.
            JSONObject inviteResult = new JSONObject(result);

            // The list may be absent; the result runnable treats null as an empty page.
            JSONArray list = inviteResult.optJSONArray("inviteAwardList");

            fragment.handler.post(new InviteRecordResultRunnable(this, inviteResult, list));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // For example, page 3 was sent and pageIndex became 4; this puts it back to 3, so the
            // same page is asked for again.
            fragment.pageIndex--;
        }

        // Sent whether the request succeeded or failed; on failure nothing else is posted, so no
        // message is shown.
        fragment.handler.sendEmptyMessage(0);
    }
}
