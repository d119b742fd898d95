/*
 * Opens the voting screen for a tapped project and closes the current activity, logging an
 * analytics event first. The project id comes from the view's tag, which must be an Integer; an id
 * of 0 makes the tap do nothing.
 */
package com.fenmetor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenmetor.context.VoteActivity;
import com.umeng.analytics.MobclickAgent;

class ProjectClickListener implements View.OnClickListener {

    final HomepageFragment fragment;

    ProjectClickListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int proId = (Integer) view.getTag();
        if (proId != 0) {
            MobclickAgent.onEvent(fragment.context, "home_tjPro");
            Intent intent = new Intent(fragment.context, VoteActivity.class);
            intent.putExtra("proId", proId);
            fragment.startActivity(intent);
            ((Activity) fragment.context).finish();
        }
    }
}
