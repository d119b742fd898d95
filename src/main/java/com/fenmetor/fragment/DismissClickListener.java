/*
 * Closes the guide overlay when its button snapshot is tapped, then submits the tender through the
 * fragment held by the snapshot listener.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.ui.FullScreenDialog;

class DismissClickListener implements View.OnClickListener {
	
	final SnapshotLayoutListener listener;
	final FullScreenDialog fsd;
	
	DismissClickListener(SnapshotLayoutListener listener, FullScreenDialog fsd) {
		this.listener = listener;
		this.fsd = fsd;
	}
	
	@Override
    public void onClick(View v) {
        fsd.dismiss();
        //投票
        listener.fragment.submitTender();
    }

}
