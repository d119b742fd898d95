/*
 * Runs on the picker's handler after AvatarUploadTask gets a reply. With res_code 1 it returns the
 * chosen avatar name as the activity result (code 33, extra headName), updates the info fragment's
 * picture and leaves the picker. Any other code shows res_msg in a toast.
 */
package com.fenmetor.context;

import android.content.Intent;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class AvatarUploadCallback implements Runnable {
    final AvatarUploadTask uploader;
    final JSONObject response;

    AvatarUploadCallback(AvatarUploadTask uploader, JSONObject response) {
        this.uploader = uploader;
        this.response = response;
    }


    @Override
    public void run() {
        if (response.optInt("res_code") == 1) {
            Intent i = new Intent();
            i.putExtra("headName", uploader.avatarName);
            uploader.picker.activity.setResult(33, i);
            uploader.picker.activity.infoFragment.updateAvatar(uploader.avatarName);
            uploader.picker.activity.goBack();
            return;
        }
        StringUtils.showToast(uploader.picker.activity.getContext(), response.optString("res_msg"));
    }
}
