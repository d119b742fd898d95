package com.fenmetor.fragment;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses; the button index is ignored.
 */
class BankManagerDismissListener implements DialogInterface.OnClickListener {

    final BankManagerFragment fragment;

    BankManagerDismissListener(BankManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
