/*
 * Posts the old and new password to the modifyPassword endpoint on a background thread. It hands
 * the parsed JSON reply to ChangePasswordResultTask through the fragment's handler. The request
 * carries fixed appkey, signa and ts values plus session fields read from AppState at run time.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class ChangePasswordTask implements Runnable {
    final ChangePasswordFragment fragment;
    final String oldPassword, newPassword;

    ChangePasswordTask(ChangePasswordFragment fragment, String oldPassword,
    		String newPassword) {
        this.fragment = fragment;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appkey",
                    "YOUR_APP_KEY"));
            params.add(new BasicNameValuePair("signa",
                    "YOUR_SIGNATURE"));
            params.add(new BasicNameValuePair("ts",
                    "1442199407"));
            // oauth_token, uid and phone take AppState.userName, cookie and token as they stand
            // when run executes.
            params.add(new BasicNameValuePair("oauth_token",
                    AppState.userName));
            params.add(new BasicNameValuePair("uid",
                    AppState.cookie));
            params.add(new BasicNameValuePair("phone",
                    AppState.token));
            params.add(new BasicNameValuePair("orgPassword", oldPassword));
			params.add(new BasicNameValuePair("password", newPassword));
            params.add(new BasicNameValuePair("opType", "2"));
            String result = HttpUtil.post(fragment.activity.getContext(),
                    AppState.baseUrl + "app3/user/modifyPassword.html", params);
            final JSONObject json = new JSONObject(result);
            // Posted before message 0 below, so the handler runs the result task first.
            fragment.handler.post(new ChangePasswordResultTask(this, json));
        } catch (Exception e) {
            // A failed post, or a reply that does not parse as a JSON object, ends here. No result
            // task is posted, so no server message is shown.
            e.printStackTrace();
        }
        // Sent both on success and after an exception, so the handler's message 0 handling always
        // follows the request.
        fragment.handler.sendEmptyMessage(0);
    }
}
