/*
 * Background Runnable that requests one page of the account log. It maps typeName to a type key,
 * posts a form with the app and user values, the page and the type, and parses the reply as JSON.
 * On success it passes the object to MoneyRecordResultTask through the fragment's handler; on
 * failure it posts MoneyRecordErrorTask. Message 0 is sent after either outcome.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class MoneyRecordLoadTask implements Runnable
{
    final MoneyRecordFragment fragment;
    final String typeName;
    final LoadMode loadMode;
    
    MoneyRecordLoadTask(final MoneyRecordFragment fragment, final String typeName, final LoadMode loadMode) {
        this.fragment = fragment;
        this.typeName = typeName;
        this.loadMode = loadMode;
    }
    
    @Override
    public void run() {
        try {
            String s = "";
            // Maps the selected record type label to the server's type key
            switch (this.typeName) {
                case "全部": {
                    s = "";
                    break;
                }
                case "提现": {
                    s = "cash";
                    break;
                }
                case "项目投资": {
                    s = "tender";
                    break;
                }
                case "创客宝转入": {
                    s = "treasure_apply";
                    break;
                }
                case "充值": {
                    s = "recharge";
                    break;
                }
                case "还本": {
                    s = "capital_collect";
                    break;
                }
                case "收益": {
                    s = "interest";
                    break;
                }
                case "创客宝转出": {
                    s = "treasure_buyback";
                    break;
                }
                // Any label not listed above leaves the key empty, the same as the first case, so
                // an empty type value is posted.
                default: {
                    break;
                }
            }
            final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            list.add(new BasicNameValuePair("signa", "YOUR_APP_SIGNATURE"));
            list.add(new BasicNameValuePair("ts", "1442199407"));
            list.add(new BasicNameValuePair("oauth_token", AppState.userName));
            list.add(new BasicNameValuePair("uid", AppState.cookie));
            // Post-increment sends the current page and advances the field; page 1 is sent and the
            // field becomes 2. A failed request steps it back below.
            list.add(new BasicNameValuePair("page", this.fragment.page++ + ""));
            list.add(new BasicNameValuePair("type", s));
            // postForm returns the reply text, so this call blocks the background thread; the URL
            // is baseUrl with the account-log path appended.
            final String postForm = HttpUtil.postForm(this.fragment.activity.getContext(), AppState.baseUrl + "app3/account/allAccountLog.html", list);
            final JSONObject jsonObject = new JSONObject(postForm);
            this.fragment.handler.post(new MoneyRecordResultTask(this, jsonObject));
        }
        catch (Exception ex) {
            // Undoes the page++ when posting or parsing throws, so the next attempt asks for the
            // same page; e.g. page 3 is sent, the field becomes 4, and the failure sets it back to
            // 3.
            this.fragment.page--;
            this.fragment.handler.post(new MoneyRecordErrorTask(this));
            ex.printStackTrace();
        }
        // Sent after the result or error task has been posted, so whatever the handler does with
        // message 0 happens on every load.
        this.fragment.handler.sendEmptyMessage(0);
    }
}
