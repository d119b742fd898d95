/*
 * Posted to the feedback fragment's handler when submitting throws, and shows the
 * feedback_submit_failed toast on the handler's thread.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

class FeedbackErrorRunnable implements Runnable
{
    final SubmitFeedbackTask task;

    FeedbackErrorRunnable(SubmitFeedbackTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        StringUtils.showToast(task.fragment.activity.getContext(), task.fragment.getStringById(R.string.feedback_submit_failed));
    }
}
