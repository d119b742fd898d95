package com.fenmetor.context;

import java.util.TimerTask;

/**
 * Each tick only sends message 1, so the work runs on the fragment handler's thread, not the
 * timer's.
 */
class PollingTimerTask extends TimerTask
{
    final RegisterFragment fragment;
    
    PollingTimerTask(final RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(1);
    }
}
