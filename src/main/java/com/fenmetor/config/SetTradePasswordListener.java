/*
 * Dialog button for setting the trade password. It shows the shared loading dialog, asks the
 * ApiClient singleton to start the request with the context, a null second argument and the
 * handler, and then dismisses the confirming dialog. All three collaborators are fixed at
 * construction.
 */
package com.fenmetor.config;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.ApiClient;

final class SetTradePasswordListener implements DialogInterface.OnClickListener {
    final Context context;
    final Handler handler;
    final LoadingDialog loadingDialog;
    SetTradePasswordListener(LoadingDialog loadingDialog, Context context, Handler handler) {
        this.loadingDialog = loadingDialog;
        this.context = context;
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog is shown before the request starts and is not hidden here. The
        // request's result goes to the handler.
        loadingDialog.show();
        ApiClient.getInstance().setTradePassword(context, null, handler);
        dialog.dismiss();
    }
}
