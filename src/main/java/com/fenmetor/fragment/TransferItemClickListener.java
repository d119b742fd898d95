package com.fenmetor.fragment;

import android.content.ContentValues;
import android.view.View;

import com.fenmetor.util.ApiClient;

import org.json.JSONObject;

/**
 * Starts the transfer-in step for the tapped row; CKBActivity then receives result 2 or 3.
 */
class TransferItemClickListener implements View.OnClickListener {
	final TrunInListFragment fragment;

	TransferItemClickListener(TrunInListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag();
		if (item != null) {
			ContentValues values = new ContentValues();
			values.put("strMoney", item.optString("money"));
			ApiClient.getInstance().submitTransfer(fragment.context, values);
		}
	}
}
