/*
 * Declares the account and trading requests a screen can trigger, each keyed by the calling
 * Context and mostly by form values in ContentValues. Implementations decide which endpoint or
 * page each call maps to; AssignActionHandler is the shown one.
 */
package com.fenmetor.tender;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.fenmetor.context.ResultCallback;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.ResponseListener;

import org.json.JSONObject;

/**
 * Server actions behind ApiClient. Each runs its request in the background and sends
 * handler.sendEmptyMessage(0) at the end; depository steps open DepositPayActivity for result.
 */
public interface ActionHandler {
	/**
	 * The listener is typed as Context here; the implementation only treats it as a
	 * ResponseListener when it also implements that interface.
	 */
	void tender(Context context, JSONObject params, Handler handler, Context listener);

	void buyAssign(Context context, ContentValues values, Handler handler, ResponseListener listener);

	void addBankCard(Context context, ContentValues values, Handler handler);

	void setTradePassword(Context context, ContentValues values, Handler handler);

	void fetchData(Context context, ContentValues values, Handler handler);

	void refresh(Context context, ContentValues values, Handler handler);

	void requestUserInfo(Context context, ContentValues values, Handler handler);

	void requestByPhone(Context context, ContentValues values, Handler handler);

	void requestAnonymous(Context context, ContentValues values, Handler handler);

	void applyTransfer(Context context, ContentValues values, Handler handler, LoadingDialog dialog,
			ResultCallback callback);

	void cancelTransfer(Context context, ContentValues values, Handler handler, LoadingDialog dialog,
			ResultCallback callback);

	/**
	 * Takes no Handler, so the reply is handled on the activity's UI thread and context must be an
	 * Activity.
	 */
	void submitTransfer(Context context, ContentValues values);
}
