/*
 * Sends the SMS-code request from a background thread and hands the parsed JSON reply to
 * CountdownStartRunnable on the fragment's handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

/**
 * Requests an SMS code for the number in fragment.activity.name, with opType "register".
 */
class SendSmsCodeTask implements Runnable
{
    final RegisterFragment fragment;

    SendSmsCodeTask(RegisterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("phone", fragment.activity.name));
            params.add(new BasicNameValuePair("opType", "register"));

            String result = HttpUtil.postForm(fragment.activity.context, AppState.baseUrl + "app3/user/sendMsg.html", params);

            // A reply that is not JSON throws and goes to the catch block like a network error.
            JSONObject registerRequestResult = new JSONObject(result);

            fragment.handler.post(new CountdownStartRunnable(this, registerRequestResult));
        }
        catch (Exception e)
        {
            // On failure CountdownStartRunnable is not posted.
            e.printStackTrace();
        }

        // Message 0 is sent on every run, after success or failure.
        fragment.handler.sendEmptyMessage(0);
    }
}
