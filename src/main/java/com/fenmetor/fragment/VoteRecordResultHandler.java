/*
 * Applies one page of tender records on the handler thread. A res_code of 1 counts as success; any
 * other code shows res_msg as a toast. On success, hero entries fill up to three header text
 * views, but only on a normal load. Tender records then either replace the fragment's records and
 * re-set the adapter (normal load) or are appended to them (next page). The list footer is hidden
 * once a page comes back shorter than the page size.
 */
package com.fenmetor.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class VoteRecordResultHandler implements Runnable {

    final JSONArray heroList;
    final JSONArray tenderList;
    final JSONObject response;
    final VoteRecordLoader loader;

    VoteRecordResultHandler(VoteRecordLoader loader, JSONObject response, JSONArray heroList, JSONArray tenderList) {
        this.loader = loader;
        this.response = response;
        this.heroList = heroList;
        this.tenderList = tenderList;
    }

    @Override
    public void run() {
        if (response.optInt("res_code") == 1) {
            // Hero entries are shown only on a normal load, and only when isTyb is false and the
            // list is non-empty, so paging never changes the header.
            if (!loader.fragment.isTyb && loader.loadMode == LoadMode.NORMAL
                    && heroList != null && heroList.length() > 0) {
                loader.fragment.headerLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < heroList.length(); i++) {
                    JSONObject hero = heroList.optJSONObject(i);
                    // The reward text, a space followed by the formatted amount and the 元 suffix,
                    // is appended after the template below.
                    String remark1 = " " + StringUtils.formatAmount(hero.optDouble("reward", 0)) + "元";
                    SpannableStringBuilder str = new SpannableStringBuilder(hero.optString("remark"));
                    // Placeholder filling and the coloured reward happen only when reserve1 is
                    // non-empty; otherwise the raw remark text is shown as it is.
                    if (hero.optString("reserve1").length() > 0) {
                        SpannableStringBuilder name = new SpannableStringBuilder(hero.optString("reserve1"));
                        // Masks characters 3 to 6, e.g. "abcdefghij" becomes "abc****hij"; a
                        // shorter name loses what it has of them, e.g. "abcde" becomes "abc****".
                        name.replace(Math.min(3, name.length()), Math.min(7, name.length()), "****");
                        // With remark "${0} bid ${1}, prize ${2}元", reserve1 "abcdefgh" and
                        // tenderAmt "500", the result is "abc****h bid 500, prize ". The reward
                        // text is appended after it.
                        String temp = str.toString().replace("${0}", name.toString())
                                .replace("${1}", hero.optString("tenderAmt").toString())
                                .replace("${2}元", "");
                        str = new SpannableStringBuilder(temp);
                        str.append(remark1);
                        // The colour span covers exactly the appended reward text at the end of
                        // the builder.
                        str.setSpan(new ForegroundColorSpan(loader.fragment.primaryColor), str.length()
                                - remark1.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The type picks the header view: 1 is the hint, 2 the title and 3 the
                    // subtitle, and any other type is skipped. A later hero with the same type
                    // overwrites the earlier one.
                    switch (hero.optInt("type")) {
                        case 1:
                            loader.fragment.hintTv.setText(str);
                            loader.fragment.hintTv.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            loader.fragment.titleTv.setText(str);
                            loader.fragment.titleTv.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            loader.fragment.subtitleTv.setText(str);
                            loader.fragment.subtitleTv.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
            // An empty page on a normal load shows the list's empty background and a prompt to
            // invest; on a later page it shows the load-end message. Either way, the footer is
            // hidden so no further page is requested.
            if (tenderList == null || tenderList.length() == 0) {
                if (loader.loadMode == LoadMode.NORMAL) {
                    loader.fragment.listView.applyBackground();
                    StringUtils.showToast(loader.fragment.context, "虚位以待，快去投资吧");
                } else {
                    StringUtils.showToast(loader.fragment.context, loader.fragment.getStringById(R.string.load_end));
                }
                loader.fragment.listView.setFooterVisable(false);
            } else {
                // A page shorter than pernum, which defaults to 10, is taken as the last page.
                if (tenderList.length() < response.optInt("pernum", 10)) {
                    loader.fragment.listView.setFooterVisable(false);
                }
                if (loader.loadMode == LoadMode.NORMAL) {
                    loader.fragment.records = tenderList;
                    loader.fragment.listView.setAdapter(loader.fragment.adapter);
                } else if (loader.loadMode == LoadMode.NEXTPAGE) {
                    // Appending requires records to have been set by an earlier normal load. Only
                    // NORMAL and NEXTPAGE change the records; any other mode leaves them as they
                    // are.
                    for (int i = 0; i < tenderList.length(); i++) {
                        try {
                            loader.fragment.records.put(tenderList.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    loader.fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            StringUtils.showToast(loader.fragment.context, response.optString("res_msg"));
        }
    }
}
