/*
 * Sends the feedback form from a background thread and passes the parsed reply to
 * SubmitResultRunnable on the fragment's handler. If the request or the parsing throws,
 * FeedbackErrorRunnable is posted instead.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class SubmitFeedbackTask implements Runnable
{
    final FeedbackFragment fragment;
    final String content;

    SubmitFeedbackTask(FeedbackFragment fragment, String content)
    {
        this.fragment = fragment;
        this.content = content;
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
            params.add(new BasicNameValuePair("oauth_token", AppState.userName));
            params.add(new BasicNameValuePair("uid", AppState.cookie));
            // The contact is read from fragment.contact when the task runs, not when it was created.
            params.add(new BasicNameValuePair("contact", fragment.contact));
            // content was captured in onClick and passed to the constructor.
            params.add(new BasicNameValuePair("content", content));

            String response = HttpUtil.postForm(fragment.activity.getContext(), AppState.baseUrl + "app3/extend/useradvice.html", params);
            // A reply that is not JSON throws here, so it gets the same failure toast as a network
            // error.
            JSONObject result = new JSONObject(response);

            fragment.handler.post(new SubmitResultRunnable(this, result));
        }
        catch (Exception e)
        {
            fragment.handler.post(new FeedbackErrorRunnable(this));
            e.printStackTrace();
        }
        // Sent after either outcome and after the result runnable was posted, so message 0 follows
        // the result on the handler's queue.
        fragment.handler.sendEmptyMessage(0);
    }
}
