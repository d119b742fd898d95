/*
 * On a successful recharge reply, copies seqNo, txDate and txTime from bankRequestParam onto
 * RechargeActivity, where RechargeStatusTask later reads them. It then shows a WebViewFragment in
 * place of rechargeFragment. A res_code of 1 without a bankRequestParam object does nothing; any
 * other code shows res_msg as a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class RechargeResultTask implements Runnable {

  final JSONObject result;
  final RechargeRequestTask task;

  RechargeResultTask(RechargeRequestTask task, JSONObject result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    if (result.optInt("res_code") == 1) {
      JSONObject params = result.optJSONObject("bankRequestParam");
      if (params != null) {
        // optString returns an empty string for a missing key, so this step never stores null in
        // these fields.
        task.activity.seqNo = params.optString("seqNo");
        task.activity.txDate = params.optString("txDate");
        task.activity.txTime = params.optString("txTime");
        // The listener posts params to the recharge page once the web view fragment is ready.
        task.activity.webViewFragment = WebViewFragment.newInstance(new RechargePageListener(this, params));
        task.activity
          .getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.layout_fragment_content, task.activity.webViewFragment)
          .hide(task.activity.rechargeFragment)
          .commitAllowingStateLoss();
      }
    } else {
      StringUtils.showToast(task.activity.getContext(), result.optString("res_msg"));
    }
  }
}
