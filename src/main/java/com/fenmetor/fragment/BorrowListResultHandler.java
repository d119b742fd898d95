/*
 * Applies the type 1 borrow list reply on the UI thread. When res_code is 1 it stops the spinner,
 * strips the sold-out button's bordered look, and appends one product row per list entry plus a
 * centred count note to headerLayout. An empty or missing list only shows the bond_null toast. Any
 * other code makes the button clickable again, shows reload and toasts the server's res_msg.
 */
package com.fenmetor.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class BorrowListResultHandler implements Runnable {
	final BorrowListFetchTask fetchTask;
	final JSONObject result;
	final JSONArray list;

	BorrowListResultHandler(BorrowListFetchTask task, JSONObject json, JSONArray array) {
		fetchTask = task;
		result = json;
		list = array;
	}
	
	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			fetchTask.fragment.loadingBar.setVisibility(View.INVISIBLE);
			fetchTask.fragment.loadingText.setText(fetchTask.fragment.getStringById(R.string.wait_pull_down));
			// Transparent background and zero padding undo the bordered style that
			// BorrowListUpdater applies on each successful refresh.
			fetchTask.fragment.soldButton.setBackgroundColor(Color.TRANSPARENT);
			fetchTask.fragment.soldButton.setPadding(0, 0, 0, 0);
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject product = list.optJSONObject(i);
					// Each row gets a new ProductItemHolder, and bindItemView builds the row view
					// from the product JSON.
					View item = fetchTask.fragment.bindItemView(product, new ProductItemHolder(fetchTask.fragment.context));

					fetchTask.fragment.headerLayout.addView(item);
				}
				// 只显示最近售罄产品的提示
				TextView tv = new TextView(fetchTask.fragment.context);
				tv.setTextColor(fetchTask.fragment.defaultTextColor);
				// Text size follows the fragment's content padding minus 3; for example, a padding
				// of 15 gives size 12.
				tv.setTextSize(fetchTask.fragment.getContentPadding() - 3);
				tv.setPadding(0, fetchTask.fragment.halfPadding / 2, 0, fetchTask.fragment.halfPadding / 2);
				tv.setGravity(Gravity.CENTER);
				// Reads 'Only showing the latest N sold-out products', where N is the row count;
				// for example, 5 entries give 5.
				tv.setText("只展示最近" + list.length() + "个售罄产品");
				fetchTask.fragment.headerLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				StringUtils.showToast(fetchTask.fragment.context, fetchTask.fragment.getStringById(R.string.bond_null));
			}
		} else {
			// Only the failure paths make the button clickable here, so the user can tap it to
			// retry.
			fetchTask.fragment.soldButton.setClickable(true);
			fetchTask.fragment.loadingBar.setVisibility(View.INVISIBLE);
			fetchTask.fragment.loadingText.setText(fetchTask.fragment.getStringById(R.string.reload));
			StringUtils.showToast(fetchTask.fragment.context, result.optString("res_msg"));
		}
	}
}
