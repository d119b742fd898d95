/*
 * Carries a parsed bank-list reply from RechargeBankListTask back to the handler's thread. There
 * it either fills the recharge fragment's bank list or shows the server message.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

/**
 * Runs on the handler's thread. res_code 1 shows the list; any other code, including a missing one
 * read as 0, shows res_msg.
 */
class RechargeBankListResultTask implements Runnable {final RechargeBankListTask task;
final JSONObject result;

RechargeBankListResultTask(RechargeBankListTask task, JSONObject result) {
	this.task = task;
	this.result = result;
}

	@Override
            public void run() {
                    if (result.optInt("res_code") == 1) {
                            // The whole reply object goes to showBankList, not only the list part
                            // of it.
                            task.activity.rechargeFragment.showBankList(result);
                    } else {
                            StringUtils.showToast(task.activity.getContext(),
                                            result.optString("res_msg"));
                    }
            }
    }
