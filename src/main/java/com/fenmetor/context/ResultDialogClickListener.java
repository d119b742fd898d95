/*
 * Handles the button of the feedback success dialog: it calls the feedback activity's handleBack
 * first, then dismisses the dialog.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

class ResultDialogClickListener implements DialogInterface.OnClickListener
{
    final SubmitResultRunnable result;

    ResultDialogClickListener(SubmitResultRunnable result)
    {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        result.task.fragment.activity.handleBack();
        dialog.dismiss();
    }
}
