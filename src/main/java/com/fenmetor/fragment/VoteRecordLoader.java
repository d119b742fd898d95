/*
 * Runnable that fetches one page of tender records for the fragment's project over HTTP. The
 * parsed result is passed to the fragment's handler as a VoteRecordResultHandler. Both posts go to
 * the same handler: the result is posted before the empty message 0, so it is queued ahead of it,
 * and message 0 is sent whether or not the request succeeded.
 */
package com.fenmetor.fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

class VoteRecordLoader implements Runnable {

    final VoteRecordFragment fragment;
    final LoadMode loadMode;

    VoteRecordLoader(VoteRecordFragment fragment, LoadMode loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("uid", AppState.cookie));
            // The project id is sent as "bid", converted to a string by appending to an empty one.
            params.add(new BasicNameValuePair("bid", fragment.projectId + ""));
            // page advances on every request; the catch below steps it back when the request fails.
            params.add(new BasicNameValuePair("page", fragment.page++ + ""));
            String result = HttpUtil.postForm(fragment.context, AppState.baseUrl
                    + "app3/tender/borrowTenderList.html", params);
            JSONObject response = new JSONObject(result);

            JSONArray heroList = response.optJSONArray("heroList");
            final JSONArray tenderList = response.optJSONArray("tenderList");

            // The hero and tender arrays may be null when the response lacks them, and the result
            // handler checks for that.
            fragment.handler.post(new VoteRecordResultHandler(this, response, heroList, tenderList));
        } catch (Exception e) {
            // Steps the page counter back after any failure in the request or the parsing, so the
            // next load asks for the same page again.
            fragment.page--;
            e.printStackTrace();
        }
        fragment.handler.sendEmptyMessage(0);
    }
}
