/*
 * With res_code 1 it stores the first entry of tenderList as the fragment's tenderDetail and takes
 * borrowId from it for the contract link. It then fills the view through onJsonReceived. Any other
 * code shows res_msg in a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class TenderDetailCallback implements Runnable {
    final TenderDetailTask loader;
    final JSONObject response;


    TenderDetailCallback(TenderDetailTask loader, JSONObject response) {
        this.loader = loader;
        this.response = response;
    }


    @Override
    public void run() {
        if (response.optInt("res_code") == 1) {
            loader.fragment.tenderDetail = response.optJSONArray("tenderList").optJSONObject(0);
            loader.fragment.borrowId = loader.fragment.tenderDetail.optInt("borrowId");
            loader.fragment.onJsonReceived(loader.fragment.tenderDetail);
            return;
        }
        StringUtils.showToast(loader.fragment.activity.getContext(), response.optString("res_msg"));
    }
}
