/*
 * Runnable that RedPacketUnusedLoadTask posts when its request or parsing fails; it toasts the
 * jsonError string in the activity's context.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

class RedPacketUnusedErrorTask implements Runnable
{
    final RedPacketUnusedLoadTask loadTask;
    
    RedPacketUnusedErrorTask(final RedPacketUnusedLoadTask loadTask) {
        this.loadTask = loadTask;
    }
    
    @Override
    public void run() {
        StringUtils.showToast(this.loadTask.fragment.activity.getContext(), this.loadTask.fragment.getStringById(R.string.jsonError));
    }
}
