/*
 * Maps each ActionHandler call to a background ActionTask on a fixed endpoint, or straight to the
 * depository page for card binding. The action code chosen here travels with the task and decides
 * in ActionResultTask what follows a successful reply. Several calls are aliases: refresh and
 * requestUserInfo fetch account data, and requestAnonymous sets the trade password.
 */
package com.fenmetor.tender;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.fenmetor.context.DepositPayActivity;
import com.fenmetor.context.ResultCallback;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ResponseListener;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Server actions of ApiClient. Actions 0-5 are also the DepositPayActivity types they open.
 */
public class AssignActionHandler implements ActionHandler {
	/**
	 * Codes 0 to 5 index TITLES; FETCH, TRANSFER_OP and TRANSFER_IN lie outside the array and are
	 * handled in ActionResultTask before startPay could be reached.
	 */
	static final int INVEST = 0, ASSIGN = 1, CARD_BIND = 3, TRADE_PASSWORD = 4, TRADE_PASSWORD_PHONE = 5,
			FETCH = 10, TRANSFER_OP = 11, TRANSFER_IN = 12;
	/**
	 * Index 2 has no action, so its title is empty.
	 */
	private static final String[] TITLES = { "投资", "购买转让", "", "绑定银行卡", "设置交易密码", "修改交易密码" };

	private void execute(ActionTask task) {
		BackgroundExecutor.execute(task);
	}

	/** Opens the depository page for the step; its result comes back to the calling activity. */
	static void startPay(Context context, int type, String json) {
		((Activity) context).startActivityForResult(new Intent(context, DepositPayActivity.class)
				.putExtra("type", type).putExtra("json", json).putExtra("title", TITLES[type]), 0);
	}

	@Override
	public void tender(Context context, JSONObject params, Handler handler, Context listener) {
		// Values are copied as strings via optString, so a nested object or array is sent as its
		// JSON text.
		ContentValues values = new ContentValues();
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			values.put(key, params.optString(key));
		}
		ActionTask task = new ActionTask(INVEST, context, "app3/tender/tender.html", values, handler);
		// A listener that also implements ResponseListener receives the res_code 300 notice.
		task.listener = listener;
		execute(task);
	}

	@Override
	public void buyAssign(Context context, ContentValues values, Handler handler, ResponseListener listener) {
		ActionTask task = new ActionTask(ASSIGN, context, "app3/tender/buyAssign.html", values, handler);
		task.listener = listener;
		execute(task);
	}

	@Override
	public void addBankCard(Context context, ContentValues values, Handler handler) {
		// No request is made: the card page opens directly with the caller's json value, and the
		// end message is sent immediately rather than after a reply.
		startPay(context, CARD_BIND, values.getAsString("json"));
		handler.sendEmptyMessage(0);
	}

	@Override
	public void setTradePassword(Context context, ContentValues values, Handler handler) {
		execute(new ActionTask(TRADE_PASSWORD, context, "app3/account/setTradePassword.html", values, handler));
	}

	@Override
	public void fetchData(Context context, ContentValues values, Handler handler) {
		execute(new ActionTask(FETCH, context, "app3/user/userAccountInfo.html", values, handler));
	}

	@Override
	public void refresh(Context context, ContentValues values, Handler handler) {
		fetchData(context, values, handler);
	}

	@Override
	public void requestUserInfo(Context context, ContentValues values, Handler handler) {
		fetchData(context, values, handler);
	}

	@Override
	public void requestByPhone(Context context, ContentValues values, Handler handler) {
		// Same endpoint as setTradePassword; page type 5 selects the other title.
		execute(new ActionTask(TRADE_PASSWORD_PHONE, context, "app3/account/setTradePassword.html", values,
				handler));
	}

	@Override
	public void requestAnonymous(Context context, ContentValues values, Handler handler) {
		setTradePassword(context, values, handler);
	}

	@Override
	public void applyTransfer(Context context, ContentValues values, Handler handler, LoadingDialog dialog,
			ResultCallback callback) {
		// The caller's ContentValues is modified in place, so opType remains set in it after the
		// call.
		values.put("opType", "apply");
		transferOp(context, values, handler, dialog, callback);
	}

	@Override
	public void cancelTransfer(Context context, ContentValues values, Handler handler, LoadingDialog dialog,
			ResultCallback callback) {
		values.put("opType", "cancel");
		transferOp(context, values, handler, dialog, callback);
	}

	private void transferOp(Context context, ContentValues values, Handler handler, LoadingDialog dialog,
			ResultCallback callback) {
		ActionTask task = new ActionTask(TRANSFER_OP, context, "app3/tender/tenderAssignOp.html", values, handler);
		task.dialog = dialog;
		task.callback = callback;
		// Requires a non-null dialog; it is shown before the request starts and dismissed when the
		// reply is handled.
		dialog.show();
		execute(task);
	}

	@Override
	public void submitTransfer(Context context, ContentValues values) {
		// With no Handler, the reply goes through runOnUiThread, so context must be an Activity,
		// and no end message is sent.
		execute(new ActionTask(TRANSFER_IN, context, "app3/treasure/treasureApply.html", values, null));
	}

	/**
	 * Status 1 shows the success dialog (okTitle may be null), anything else the failure dialog. A
	 * null listener only dismisses.
	 */
	public static void showResultDialog(Context context, int status, String okTitle, String failTitle, String msg,
			DialogInterface.OnClickListener onFail, DialogInterface.OnClickListener onOk) {
		// Both branches use the same confirm label and differ only in listener and title, so
		// status 0 and status 2 both get failTitle.
		if (status == 1)
			StringUtils.showDialog(context, msg, "确定", onOk, okTitle);
		else
			StringUtils.showDialog(context, msg, "确定", onFail, failTitle);
	}
}
