/*
 * Runs on the Timer's own thread and writes frameCount, elapsedTime and currentValue into the
 * fragment. The UI thread reads currentValue only when progressHandler handles the message sent
 * below.
 */
package com.fenmetor.fragment;

import java.util.TimerTask;

/**
 * Runs every 10 ms on the timer thread: eases currentValue from 0 to targetValue over one second
 * and signals progressHandler to draw it.
 */
class ProgressAnimationTask extends TimerTask {

	final VoteFragment fragment;

	ProgressAnimationTask(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.frameCount++;
		// Elapsed time is the frame count times the 10 ms period. Frame 50 gives t = 0.5, so
		// currentValue = 0.75 of the target under the ease-out 1-(1-t)².
		fragment.elapsedTime = fragment.frameCount * 10;
		double t = Math.min(fragment.elapsedTime / 1000.0, 1.0);
		fragment.currentValue = fragment.targetValue * (1 - (1 - t) * (1 - t));
		fragment.progressHandler.sendEmptyMessage(0);
		// The 100th tick gives t = 1 and sets currentValue exactly to targetValue, then the task
		// cancels itself.
		if (t >= 1.0) {
			cancel();
		}
	}
}
