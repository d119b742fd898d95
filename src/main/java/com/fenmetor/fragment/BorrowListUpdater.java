/*
 * Rebuilds the main product list on the UI thread from a BorrowListRefreshTask reply. On res_code
 * 1 it restores the sold-out button to its clickable bordered state and clears both contentLayout
 * and headerLayout. It then adds an optional treasureBean row, followed by one row per borrowList
 * entry. The first row with is_tiyan 1 is handed to pageListener, or null if there is none. Other
 * codes only toast res_msg.
 */
package com.fenmetor.fragment;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class BorrowListUpdater implements Runnable {
	final BorrowListRefreshTask loader;
	final JSONObject result;
	final JSONArray list;
	
	BorrowListUpdater(BorrowListRefreshTask r, JSONObject jo, JSONArray ja) {
		loader = r;
		result = jo;
		list = ja;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			// 正常
			loader.fragment.loadingText.setText(loader.fragment.getStringById(R.string.reload));
			loader.fragment.soldButton.setClickable(true);
			loader.fragment.soldButton.setBackgroundResource(R.drawable.border_btn_primary);
			loader.fragment.soldButton.setPadding(0, loader.fragment.halfPadding, 0, loader.fragment.halfPadding);

			// Both layouts are emptied first so that repeated refreshes do not stack rows; this
			// also removes any sold-out rows already shown in the header.
			loader.fragment.contentLayout.removeAllViews();
			loader.fragment.headerLayout.removeAllViews();
			
			View tiyanView = null;
			// The fund product (CKB) row opens CKBActivity.
			if (result.optJSONObject("treasureBean") != null) {
				ProductItemHolder ckb = new ProductItemHolder(loader.fragment.context);
				// Flags the holder before binding so that bindItemView can tell this row apart
				// from the borrow rows.
				ckb.isCkb = true;
				loader.fragment.contentLayout.addView(loader.fragment.bindItemView(result.optJSONObject("treasureBean"), ckb));
			}
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject product = list.optJSONObject(i);
					View item = loader.fragment.bindItemView(product, new ProductItemHolder(loader.fragment.context));
					// Only the first matching product is kept; later products with is_tiyan 1 do
					// not replace it.
					if (tiyanView == null && product.optInt("is_tiyan") == 1) {
						tiyanView = item;
					}
					loader.fragment.contentLayout.addView(item);
				}
			}
			if (loader.fragment.pageListener != null) {
				loader.fragment.pageListener.setTiyanView(tiyanView);
			}
		} else {
			StringUtils.showToast(loader.fragment.context, result.optString("res_msg"));
		}
	}
}
