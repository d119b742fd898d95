/*
 * Appends the text of TestActivity.sendEt to FileLogger and then clears the field. Empty input is
 * neither logged nor cleared.
 */
package com.fenmetor.context;

import android.view.View;

import com.c.log.FileLogger;
import com.fenmetor.util.StringUtils;

class SendClickListener implements View.OnClickListener { final TestActivity activity;

  SendClickListener(TestActivity activity) {
          this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String info = activity.sendEt.getText().toString();
    if (!StringUtils.isEmpty(info)) {
            FileLogger.writeLog(info);
            activity.sendEt.setText("");
    }
  }
}
