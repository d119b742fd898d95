/*
 * Posted by AvatarUploadTask when the request or JSON parsing throws; it shows the
 * pinfo_action_pick string resource as a toast.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class AvatarUploadErrorCallback implements Runnable {
    final AvatarUploadTask uploader;


    AvatarUploadErrorCallback(AvatarUploadTask uploader) {
        this.uploader = uploader;
    }


    @Override
    public void run() {
        StringUtils.showToast(uploader.picker.activity.getContext(), uploader.picker.getStringById(R.string.pinfo_action_pick));
    }
}
