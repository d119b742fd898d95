/*
 * Requests a recharge of the given amount on a background thread. It posts the parsed reply to
 * RechargeActivity's handler as a RechargeResultTask, and message 0 follows on success or failure.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class RechargeRequestTask implements Runnable { final RechargeActivity activity;
  final float amount;

  RechargeRequestTask(RechargeActivity activity, float amount) {
          this.activity = activity;
          this.amount = amount;
  }

  @Override
  public void run() {
          try {
                  List params = new ArrayList();
                  params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
                  params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
                  params.add(new BasicNameValuePair("ts", "1442199407"));
                  params.add(new BasicNameValuePair("oauth_token",
                                  AppState.userName));
                  params.add(new BasicNameValuePair("uid", AppState.cookie));
                  // The float becomes text by concatenation, so 100f is sent as 100.0 and 0.5f as
                  // 0.5.
                  params.add(new BasicNameValuePair("money", amount + ""));
                  String result = HttpUtil.post(activity.getContext(),
                                  AppState.baseUrl + "app3/account/recharge.html", params);
                  final JSONObject json = new JSONObject(result);
                  // Posted ahead of message 0 so the handler processes the result first.
                  activity.handler.post(new RechargeResultTask(this, json));
          } catch (Exception e) {
                  // Errors only print a stack trace; no RechargeResultTask is posted.
                  e.printStackTrace();
          }
          activity.handler.sendEmptyMessage(0);
  }
}
