/*
 * Fetches the homepage data with a form POST, stores the banner image and link arrays on the
 * fragment, and hands the project list to a HomepageUpdater posted to the fragment's handler.
 * After the request, whether it succeeded or failed, it sends empty message 0 to the handler. For
 * a pull-to-refresh, it also posts a task that ends the refresh indicator.
 */
package com.fenmetor.fragment;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class HomepageDataLoader implements Runnable {

    final HomepageFragment fragment;
    final boolean refresh;

    HomepageDataLoader(HomepageFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
            params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
            params.add(new BasicNameValuePair("ts", "1442199407"));
            params.add(new BasicNameValuePair("uid", AppState.cookie));

            // Any network or parse failure skips the banner and list updates, but the handler
            // message below is still sent.
            final JSONObject data = new JSONObject(HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/borrow/index.html", params));

            //eg:加载轮播图片, adImageArray=轮播图片URL； adUrlArray=点击轮播后打开的URL
            fragment.bannerImages = data.optJSONArray("adImageArray");
            fragment.bannerLinks = data.optJSONArray("adUrlArray");

            // 填充各个项目信息
            final JSONArray records = data.optJSONArray("borrowList");
            fragment.handler.post(new HomepageUpdater(this, records, data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.handler.sendEmptyMessage(0);
        // 如果refresh，则取消下拉刷新的加载效果
        if (refresh) {
            // The refresh indicator ends whether or not the load succeeded, on the UI thread.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.scrollView.finishRefresh();
                }
            });
        }
    }
}
