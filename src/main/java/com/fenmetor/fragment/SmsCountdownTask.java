/*
 * Timer task that counts the static SMS countdown down once per run. It posts the view updates to
 * the views' threads, because the task runs on the timer thread.
 */
package com.fenmetor.fragment;

import java.util.TimerTask;

class SmsCountdownTask extends TimerTask {

    final CheckSMSCodeFragment fragment;

    SmsCountdownTask(CheckSMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Starting from 60, runs that reach 59 down to 0 each post a tick. The run that reaches -1
        // cancels the timer, resets the shared counter to 60 for the next send, and posts the
        // finish update.
        if (--CheckSMSCodeFragment.countdown < 0) {
            if (fragment.timer != null) {
                fragment.timer.cancel();
            }
            CheckSMSCodeFragment.countdown = 60;
            fragment.getCodeTv.post(new CountdownFinishRunnable(this));
        } else {
            fragment.circularProgressBar.post(new CountdownTickRunnable(this));
        }
    }
}
