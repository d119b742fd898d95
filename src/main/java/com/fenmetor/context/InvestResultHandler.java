/*
 * Runs on the UI handler with the reply of an invest request loaded by OrderStatusLoader. For
 * res_code 1 it passes the reply's status and res_msg to AssignActionHandler.showResultDialog,
 * with an InvestDialogClickListener for the button. Any other code shows res_msg in a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.StringUtils;

class InvestResultHandler implements Runnable {
    final OrderStatusLoader owner;
    final JSONObject response;


    InvestResultHandler(OrderStatusLoader owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }


    @Override
    public void run() {
        if (response.optInt("res_code") == 1) {
            AssignActionHandler.showResultDialog(owner.activity.getContext(), response.optInt("status"), "投资成功", "投资失败", response.optString("res_msg"), null, new InvestDialogClickListener(this));
            return;
        }
        StringUtils.showToast(owner.activity.getContext(), response.optString("res_msg"));
    }
}
