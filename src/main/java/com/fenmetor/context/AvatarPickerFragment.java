/*
 * Shows eight fixed avatar images in two rows of four for PersonalInfoActivity, sized from the
 * screen width. Each image carries a tag from headphoto01 to headphoto08. A tap reads that tag and
 * sends it to the server through AvatarUploadTask on a background thread while the loading dialog
 * is shown. The task's callbacks report back through this fragment's handler and its activity.
 * onCreate must run before onCreateView, because every image is sized from itemSize.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

class AvatarPickerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Provides the Context for every new view and receives the upload's result.
     */
    final PersonalInfoActivity activity;
    /**
     * Side length in pixels of each square avatar, computed once in onCreate.
     */
    private int itemSize;

    AvatarPickerFragment(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four avatars per row with padding between them
        this.itemSize = (AppState.screenWidth - (this.halfPadding * 8)) / 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = new LinearLayout(this.activity.getContext());
        // The top padding is two halfPadding units. The root centres each row horizontally, so
        // leftover width is split evenly on both sides.
        rootLayout.setPadding(0, this.halfPadding * 2, 0, 0);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout topLayout = new LinearLayout(this.activity.getContext());
        ImageView personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topback_icon);
        // The tag is the avatar's identifier, and onClick sends it unchanged, so changing a tag
        // changes the value that reaches the server.
        personalInfoIcon.setTag("headphoto01");
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        topLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topauth_icon);
        personalInfoIcon.setTag("headphoto02");
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        // Only the second and fourth icons get margins: 2 x halfPadding on both sides of the
        // second and on the left of the fourth. This gives the same gap between all four icons in
        // a row.
        vp.leftMargin = this.halfPadding * 2;
        vp.rightMargin = this.halfPadding * 2;
        topLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topsafety_icon);
        personalInfoIcon.setTag("headphoto03");
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        topLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topsign_icon);
        personalInfoIcon.setTag("headphoto04");
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        vp.leftMargin = this.halfPadding * 2;
        topLayout.addView(personalInfoIcon, vp);
        // Each row is only as wide as its icons.
        vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(topLayout, vp);
        LinearLayout bottomLayout = new LinearLayout(this.activity.getContext());
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_toprisk_icon);
        personalInfoIcon.setTag("headphoto05");
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        bottomLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setTag("headphoto06");
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topcapital_icon);
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        vp.leftMargin = this.halfPadding * 2;
        vp.rightMargin = this.halfPadding * 2;
        bottomLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setTag("headphoto07");
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_topguarantee_icon);
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        bottomLayout.addView(personalInfoIcon, vp);
        personalInfoIcon = new ImageView(this.activity.getContext());
        personalInfoIcon.setBackgroundResource(R.drawable.personalinfo_toplenient_icon);
        personalInfoIcon.setTag("headphoto08");
        vp = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        vp.leftMargin = this.halfPadding * 2;
        bottomLayout.addView(personalInfoIcon, vp);
        vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The second row sits two halfPadding units below the first.
        vp.topMargin = this.halfPadding * 2;
        rootLayout.addView(bottomLayout, vp);
        // Listeners are attached after both rows are filled, so all eight icons, and no other
        // view, route to onClick.
        for (int i = 0; i < topLayout.getChildCount(); i++) {
            topLayout.getChildAt(i).setOnClickListener(this);
        }
        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            bottomLayout.getChildAt(i).setOnClickListener(this);
        }
        return rootLayout;
    }


    @Override
    public void onClick(View v) {
        // Every clickable view here has a tag set. A view without one would return null from
        // getTag, and toString would then throw.
        String target = v.getTag().toString();
        if (!StringUtils.isEmpty(target)) {
            // The dialog is shown before the task starts. The task sends its handler message after
            // posting its result or error callback.
            this.loadingDialog.show();
            BackgroundExecutor.execute(new AvatarUploadTask(this, target));
        }
    }
}
