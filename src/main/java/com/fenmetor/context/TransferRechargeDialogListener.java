/*
 * Dialog button handler for TransferActivity. It starts RechargeActivity from the activity's
 * context and then dismisses the dialog that was clicked.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

class TransferRechargeDialogListener implements DialogInterface.OnClickListener { final TransferActivity activity;

  TransferRechargeDialogListener(TransferActivity activity) {
          this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
          activity.startActivity(new Intent(activity
                          .getContext(), RechargeActivity.class));
          dialog.dismiss();
  }

}
