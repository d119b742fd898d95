/*
 * Worker-thread half of the bank-list load. It posts the form to bankList.html with HttpUtil.post
 * rather than postForm. The parsed JSON is wrapped in a RechargeBankListResultTask and posted to
 * RechargeActivity's handler. Message 0 on the same handler then ends the request either way.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

/**
 * Fetches the bank list with the fixed appkey, signa and ts plus the session's oauth_token and
 * uid, and hands the parsed reply to the handler.
 */
class RechargeBankListTask implements Runnable { final RechargeActivity activity;

    RechargeBankListTask(RechargeActivity activity) {
            this.activity = activity;
    }

    @Override
    public void run() {
            try {
                    // oauth_token and uid are read from AppState.userName and AppState.cookie when
                    // the task runs, not when it is created.
                    List params = new ArrayList();
                    params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
                    params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
                    params.add(new BasicNameValuePair("ts", "1442199407"));
                    params.add(new BasicNameValuePair("oauth_token",
                                    AppState.userName));
                    params.add(new BasicNameValuePair("uid", AppState.cookie));
                    String result = HttpUtil.post(activity.getContext(),
                                    AppState.baseUrl + "app3/account/bankList.html",
                                    params);
                    // A failed post or a reply that is not a JSON object throws here, so no result
                    // runnable is posted.
                    final JSONObject json = new JSONObject(result);
                    // Passing this lets the result task reach rechargeFragment and the context
                    // through task.activity.
                    activity.handler.post(new RechargeBankListResultTask(this,json));
            } catch (Exception e) {
                    e.printStackTrace();
            }
            // Sent on success and failure alike, and queued after any posted result runnable.
            activity.handler.sendEmptyMessage(0);
    }

  }
