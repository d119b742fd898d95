/*
 * Acts on an order status reply on the deposit activity's handler. A successful reply with status
 * 1 marks the user as verified and card-bound in AppState, and the activity's depositType then
 * picks the next step: an account-opening dialog, a card-binding dialog, or going back. Any other
 * status opens a failure dialog, and a failed request shows res_msg.
 */
package com.fenmetor.context;

import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;

import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.StringUtils;

class QueryOrderStatusResultRunnable implements Runnable{

	final QueryOrderStatusRunnable queryTask;
	final JSONObject result;
	QueryOrderStatusResultRunnable(QueryOrderStatusRunnable queryTask, JSONObject result) {
		this.queryTask = queryTask;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			int status = result.optInt("status");
			if (status == 1) {
				AppState.isRealNameVerified = true;
				AppState.isCardBound = true;
				if (queryTask.depositActivity.depositType == 0) {
					// Result 5 is replaced by 12 if the OK button is pressed, because
					// ResultOkClickListener sets 12 before the dismiss listener finishes the
					// activity.
					queryTask.depositActivity.setResult(5);
					// 存管账户开通成功
					String ok_btn_txt = queryTask.depositActivity
							.getStringById(R.string.xzkt_ok_btn);
					OnClickListener ok_btn_onclick = new ResultOkClickListener(this);
					Dialog d = StringUtils.showDialog(queryTask.depositActivity.getContext(), R.drawable.frown,
									"存管账户开通成功",
									"开通后您的资金将全权由江西银行保管", ok_btn_txt,R.drawable.button_from_green, ok_btn_onclick,
									null);
					d.setOnDismissListener(new OpenAccountDismissListener(this));
				} else if (queryTask.depositActivity.depositType == 1) {
					queryTask.depositActivity.setResult(6);
					StringUtils.showDialog(queryTask.depositActivity.getContext(), R.drawable.frown, "绑定银行卡成功",
						"", "知道了", R.drawable.button_from_green, new DismissClickListener(this),
						null).setOnDismissListener(new BindCardDismissListener(this));
				} else {
					queryTask.depositActivity.goBack();
				}
			} else {
				// The activity stays open here, and the raw status is passed to the result dialog.
				AssignActionHandler.showResultDialog(queryTask.depositActivity.getContext(), status,
						null, "操作失败", result.optString("res_msg"), null,
						null);
			}
		} else {
			StringUtils.showToast(queryTask.depositActivity.getContext(),
					result.optString("res_msg"));
		}
	}

}
