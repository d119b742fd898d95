/*
 * Loads one tender's details from app3/tender/userTenderDetail.html for the fragment's tenderId on
 * a background thread. It then posts TenderDetailCallback with the parsed reply to the fragment's
 * handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class TenderDetailTask implements Runnable {
    final VoteDetailFragment fragment;


    TenderDetailTask(VoteDetailFragment fragment) {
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
            params.add(new BasicNameValuePair("tenderId", fragment.tenderId + ""));
            String result = HttpUtil.postForm(this.fragment.activity.getContext(), AppState.baseUrl + "app3/tender/userTenderDetail.html", params);
            JSONObject responseJson = new JSONObject(result);
            fragment.handler.post(new TenderDetailCallback(this, responseJson));
        } catch (Exception e) {
            // A failed request or an unparsable body only prints the trace; no callback runs, so
            // onJsonReceived is not called.
            e.printStackTrace();
        }
        // Message 0 is sent on both paths, queued after any callback.
        fragment.handler.sendEmptyMessage(0);
    }
}
