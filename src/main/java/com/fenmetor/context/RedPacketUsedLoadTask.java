/*
 * Background Runnable that posts the user values, the page and status 3 to the red-packet list
 * endpoint and parses the reply. It passes the object and its redpacketList array to
 * RedPacketUsedResultTask through the fragment's handler. On any exception it posts
 * RedPacketUsedErrorTask, and message 0 is sent after either.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class RedPacketUsedLoadTask implements Runnable
{
    final RedPacketUsedFragment fragment;
    final LoadMode loadMode;
    
    RedPacketUsedLoadTask(final RedPacketUsedFragment fragment, final LoadMode loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }
    
    @Override
    public void run() {
        try {
            final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            list.add(new BasicNameValuePair("signa", "YOUR_APP_SIGNATURE"));
            list.add(new BasicNameValuePair("ts", "1442199407"));
            list.add(new BasicNameValuePair("uid", AppState.cookie));
            list.add(new BasicNameValuePair("oauth_token", AppState.userName));
            // Post-increment sends the current page and advances the field; a failed request steps
            // it back below.
            list.add(new BasicNameValuePair("page", this.fragment.page++ + ""));
            list.add(new BasicNameValuePair("status", "3"));
            final String response = HttpUtil.postForm(this.fragment.activity.getContext(), AppState.baseUrl + "app3/account/userRedpacketList.html", list);
            final JSONObject jsonObject = new JSONObject(response);
            // A missing key makes get throw JSONException, and a non-array value makes the cast
            // throw, so either reply takes the failure path.
            final JSONArray jsonArray = (JSONArray)jsonObject.get("redpacketList");
            this.fragment.handler.post(new RedPacketUsedResultTask(this, jsonObject, jsonArray));
        }
        catch (Exception ex) {
            // Reverses the post-increment so that a retry requests the failed page.
            this.fragment.page--;
            this.fragment.handler.post(new RedPacketUsedErrorTask(this));
            ex.printStackTrace();
        }
        this.fragment.handler.sendEmptyMessage(0);
    }
}
