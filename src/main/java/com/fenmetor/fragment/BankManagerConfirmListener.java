/*
 * Dialog button handler that calls the fragment's confirm callback when one is set, then dismisses
 * the dialog either way, whichever button was pressed.
 */
package com.fenmetor.fragment;

import android.content.DialogInterface;

class BankManagerConfirmListener implements DialogInterface.OnClickListener {

    final BankManagerFragment fragment;

    BankManagerConfirmListener(BankManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
