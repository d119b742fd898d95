/*
 * Runs on the fragment's handler when BorrowListFetchTask throws, putting the sold-out button back
 * into its retry state.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class BorrowListErrorHandler implements Runnable {
	final BorrowListFetchTask fetchTask;
	
	BorrowListErrorHandler(BorrowListFetchTask f) {
		fetchTask = f;
	}
	
	@Override
	public void run() {
		// The user can tap the sold-out button again, the spinner is hidden, the reload text is
		// shown and a data error toast appears.
		fetchTask.fragment.soldButton.setClickable(true);
		fetchTask.fragment.loadingBar.setVisibility(View.INVISIBLE);
		fetchTask.fragment.loadingText.setText(fetchTask.fragment.getStringById(R.string.reload));
		StringUtils.showToast(fetchTask.fragment.context, fetchTask.fragment.getStringById(R.string.data_err));
	}
}
