/*
 * Does the same as TransferRechargeDialogListener but accepts any BaseActivity: it starts
 * RechargeActivity and then dismisses the dialog.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

class VoteRechargeDialogListener implements DialogInterface.OnClickListener { final BaseActivity activity;

  VoteRechargeDialogListener(BaseActivity activity) {
          this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
          activity.startActivity(new Intent(activity
                          .getContext(), RechargeActivity.class));
          dialog.dismiss();
  }

}
