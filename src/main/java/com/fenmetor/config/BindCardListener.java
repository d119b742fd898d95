/*
 * Dialog button that starts DepositActivity for a result, with extra type 1 and request code 0,
 * then dismisses the dialog. The stored context must be an Activity, because it is cast to one.
 */
package com.fenmetor.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.context.DepositActivity;

final class BindCardListener implements DialogInterface.OnClickListener {
    final Context context;
    BindCardListener(Context context) {
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) context).startActivityForResult(new Intent(context, DepositActivity.class).putExtra("type", 1), 0);
        dialogInterface.dismiss();
    }
}
