/*
 * Posted to the UI thread when the SMS countdown ends: shows the get-code label again with its
 * text restored, and hides the circular progress bar.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.R;

class CountdownFinishRunnable implements Runnable {

    final SmsCountdownTask task;

    CountdownFinishRunnable(SmsCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.getCodeTv.setVisibility(View.VISIBLE);
        task.fragment.circularProgressBar.setVisibility(View.GONE);
        task.fragment.getCodeTv.setText(task.fragment.getStringById(R.string.get_code));
    }
}
