/*
 * Sends the picked avatar to app3/user/userAvatar.html as a form POST on a background thread. It
 * then posts the outcome to the picker's handler: AvatarUploadCallback with the parsed reply, or
 * AvatarUploadErrorCallback if anything in the try block throws.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class AvatarUploadTask implements Runnable {
    final AvatarPickerFragment picker;
    final String avatarName;

    AvatarUploadTask(AvatarPickerFragment picker, String avatarName) {
        this.picker = picker;
        this.avatarName = avatarName;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("appkey", "APP_KEY_PLACEHOLDER"));
            params.add(new BasicNameValuePair("signa", "SIGNA_PLACEHOLDER"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("oauth_token", AppState.userName));
            params.add(new BasicNameValuePair("uid", AppState.cookie));
            // Example: cookie 42 and tag headphoto03 give the avatar value 42_avatar_headphoto03.
            params.add(new BasicNameValuePair("avatar", AppState.cookie + "_avatar_" + this.avatarName));
            String result = HttpUtil.postForm(this.picker.activity.getContext(), AppState.baseUrl + "app3/user/userAvatar.html", params);
            JSONObject responseJson = new JSONObject(result);
            picker.handler.post(new AvatarUploadCallback(this, responseJson));
        } catch (Exception e) {
            picker.handler.post(new AvatarUploadErrorCallback(this));
            e.printStackTrace();
        }
        // Sent on both paths, after the callback has been posted. The handler therefore receives
        // message 0 after the result or error callback.
        picker.handler.sendEmptyMessage(0);
    }
}
