/*
 * Asks the server for the status of the recharge identified by the seqNo, txDate and txTime that
 * RechargeResultTask stored on RechargeActivity. It therefore only refers to a real transaction
 * after that reply has been handled. The parsed reply goes to the activity's handler as a
 * RechargeStatusResultTask. Message 0 follows whether or not the query succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class RechargeStatusTask implements Runnable { final RechargeActivity activity;

  RechargeStatusTask(RechargeActivity activity) {
          this.activity = activity;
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
                  params.add(new BasicNameValuePair("opType", "recharge"));
                  // These activity fields are read when run executes, not when the task is
                  // constructed.
                  params.add(new BasicNameValuePair("seqNo", activity.seqNo));
                  params.add(new BasicNameValuePair("txDate", activity.txDate));
                  params.add(new BasicNameValuePair("txTime", activity.txTime));
                  String result = HttpUtil.post(activity.getContext(),
                                  AppState.baseUrl
                                                  + "app3/account/queryStatusBySeqNo.html",
                                  params);
                  final JSONObject json = new JSONObject(result);
                  activity.handler.post(new RechargeStatusResultTask(this, json));
          } catch (Exception e) {
                  // Network or JSON errors only print a stack trace; no result dialog or toast
                  // follows.
                  e.printStackTrace();
          }
          activity.handler.sendEmptyMessage(0);
  }

}
