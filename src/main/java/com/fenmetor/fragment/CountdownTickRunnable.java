/*
 * Posted to the UI thread on each countdown second to show the circular progress bar and update it
 * from the shared countdown.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.config.AppState;

class CountdownTickRunnable implements Runnable {
    final SmsCountdownTask task;

    CountdownTickRunnable(SmsCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.circularProgressBar.setVisibility(View.VISIBLE);
        // Maps 60 seconds to a 0-100 scale, so a countdown of 30 gives 50.
        float progress = CheckSMSCodeFragment.countdown * (100f / 60);
        task.fragment.circularProgressBar.setProgress(progress, CheckSMSCodeFragment.countdown,
                (int) ((task.fragment.getContentPadding() - 2) * AppState.scaledDensity));
    }
}
