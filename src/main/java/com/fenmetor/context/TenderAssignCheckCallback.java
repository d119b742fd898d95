/*
 * Acts on the reply from TenderAssignCheckTask on the UI thread. With res_code 1 it builds a
 * TransferFragment from the reply and shows it over the detail screen; otherwise it shows res_msg
 * in a toast.
 */
package com.fenmetor.context;

import com.fenmetor.fragment.TransferListener;
import com.fenmetor.fragment.TransferFragment;

import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class TenderAssignCheckCallback implements Runnable {
    final TenderAssignCheckTask task;
    final JSONObject response;

    TenderAssignCheckCallback(TenderAssignCheckTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.optInt("res_code") == 1) {
            task.fragment.activity.transferFragment = new TransferFragment(task.fragment.activity.getContext(), response);
            // The activity must implement TransferListener, or this cast throws.
            task.fragment.activity.transferFragment.setListener((TransferListener) task.fragment.activity);
            // The transfer screen is added on top of the detail fragment, which is hidden rather
            // than removed and so keeps its views. commitAllowingStateLoss avoids the exception a
            // normal commit throws after the activity has saved its state.
            task.fragment.activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.forward_enter, R.anim.forward_exit).add(R.id.layout_fragment_content, task.fragment.activity.transferFragment).hide(task.fragment.activity.detailFragment).commitAllowingStateLoss();
            task.fragment.activity.titleTv.setText(task.fragment.getStringById(R.string.frag_transfer));
            return;
        }
        StringUtils.showToast(task.fragment.context, response.optString("res_msg"));
    }
}
