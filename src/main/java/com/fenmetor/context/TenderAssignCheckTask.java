/*
 * Posts a check operation for the fragment's tenderId to app3/tender/tenderAssignOp.html on a
 * background thread. It then posts TenderAssignCheckCallback with the parsed reply to the
 * fragment's handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class TenderAssignCheckTask implements Runnable {
    final VoteDetailFragment fragment;

    TenderAssignCheckTask(VoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("appkey", "APP_KEY_PLACEHOLDER"));
            params.add(new BasicNameValuePair("signa", "SIGNA_PLACEHOLDER"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("oauth_token", AppState.userName));
            params.add(new BasicNameValuePair("uid", AppState.cookie));
            // tenderId is 0 when the fragment was built without tender JSON.
            params.add(new BasicNameValuePair("tenderId", fragment.tenderId + ""));
            params.add(new BasicNameValuePair("opType", "check"));
            String result = HttpUtil.postForm(this.fragment.context, AppState.baseUrl + "app3/tender/tenderAssignOp.html", params);
            JSONObject responseJson = new JSONObject(result);
            fragment.handler.post(new TenderAssignCheckCallback(this, responseJson));
        } catch (Exception e) {
            // On failure no callback is posted; only the message below reaches the handler.
            e.printStackTrace();
        }
        // Sent on every path, queued after any callback posted above.
        fragment.handler.sendEmptyMessage(0);
    }
}
