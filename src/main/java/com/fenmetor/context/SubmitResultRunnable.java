/*
 * Reports the feedback reply on the handler's thread. res_code 1 opens a dialog with a fixed
 * message and a confirm button handled by ResultDialogClickListener; any other code toasts
 * res_msg.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class SubmitResultRunnable implements Runnable
{
    final SubmitFeedbackTask task;
    final JSONObject result;

    SubmitResultRunnable(SubmitFeedbackTask task, JSONObject result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (result.optInt("res_code") == 1)
        {
            // setCancelable(false) stops the back key from dismissing the dialog, so confirm is
            // the only way out.
            StringUtils.showDialog(task.fragment.activity.getContext(), "谢谢您为我们产品提升作出的贡献", task.fragment.getStringById(R.string.confirm), new ResultDialogClickListener(this), null).setCancelable(false);
        }
        else
            StringUtils.showToast(task.fragment.context, result.optString("res_msg"));
    }
}
