/*
 * Holds only the target handler. Each timer run enqueues an empty message 1, so the receiver gets
 * ticks with no payload or count.
 */
package com.fenmetor.context;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Each tick only sends message 1, so the work runs on the countdown handler's thread, not the
 * timer's.
 */
class DelayedMessageTask extends TimerTask
{
    final Handler handler;
    
    DelayedMessageTask(final Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        this.handler.sendEmptyMessage(1);
    }
}
