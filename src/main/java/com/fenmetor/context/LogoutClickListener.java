/*
 * Confirms logout from PersonalInfoFragment's dialog. It clears the session fields in AppState and
 * the stored userInfo and gespswd preferences. Then it opens MainActivity with pageIndex 2 and
 * broadcasts the closeActivity action.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenmetor.config.AppState;
import com.fenmetor.util.PrefsUtil;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final PersonalInfoFragment fragment;

    LogoutClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.umeng.analytics.b.a(fragment.activity.getContext(),
                "personalInfo_exitLogin");
        fragment.logoutButton.setVisibility(View.INVISIBLE);
        AppState.isLoggedIn = false;
        AppState.userName = "";
        AppState.cookie = "";
        AppState.token = "";
        PrefsUtil.putString("userInfo", "");
        PrefsUtil.putString("gespswd", "");
        // The new MainActivity is started before the close broadcast is sent.
        fragment.startActivity(new Intent(fragment.activity.getContext(),
                MainActivity.class).putExtra("pageIndex", 2));
        fragment.activity.sendBroadcast(new Intent(
                "com.fenmetor.context.closeActivity"));
    }
}
