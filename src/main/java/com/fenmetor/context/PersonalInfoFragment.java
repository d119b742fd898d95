/*
 * Shows the signed-in user's avatar, masked phone number, name and id number, and offers logout
 * and avatar editing. initViews reads the phone from AppState.token and the name and id from the
 * owning PersonalInfoActivity, and masks each before display. A logout tap opens a confirm dialog
 * whose LogoutClickListener does the clearing. An avatar tap adds an AvatarPickerFragment over
 * this one, and updateAvatar lets a caller show a newly chosen drawable.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.util.StringUtils;

class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    final PersonalInfoActivity activity;
    private ViewGroup rootView;
    private ImageView avatarView;
    private TextView headTipView, phoneView, nameView, idView;
    Button logoutButton;

    PersonalInfoFragment(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_personal_info, null);
        initViews();
        // setTransitionName exists only from API 21, so the call sits behind the SDK check.
        if (InputValidator.isSdkAtLeastLollipop()) {
            avatarView.setTransitionName("headphoto");
        }
        return rootView;
    }

    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.headphoneImg);
        headTipView = (TextView) rootView.findViewById(R.id.tapInfoTV);
        phoneView = (TextView) rootView.findViewById(R.id.phoneTV);
        nameView = (TextView) rootView.findViewById(R.id.yourNameTV);
        idView = (TextView) rootView.findViewById(R.id.yourIdTV);
        logoutButton = (Button) rootView.findViewById(R.id.logoutBtn);
        // Mask the middle digits of the phone number
        if (!StringUtils.isEmpty(AppState.token)
                && AppState.token.length() == getResources().getInteger(
                        R.integer.phone_length)) {
            // Keeps the first three characters and everything from index 7 on: 13812345678 becomes
            // 138****5678.
            phoneView.setText(AppState.token.substring(0, 3) + "****"
                    + AppState.token.substring(7));
        }
        // Show only the first and last character of the name
        if (!StringUtils.isEmpty(activity.realName)) {
            String stars = "**";
            // charAt gives a char, but the String that follows makes this string concatenation.
            // Alice becomes A**e, and a one-character name A becomes A**A because the last
            // character is the first.
            nameView.setText(activity.realName.charAt(0) + stars
                    + activity.realName.substring(activity.realName.length() - 1));
        }
        // Show only the last three characters of the id number
        if (!StringUtils.isEmpty(activity.cardId)) {
            String stars = "";
            // Adds one star per character except the last three. An 18-character id gets 15 stars;
            // a 3-character id gets none.
            for (int i = 0; i < activity.cardId.length() - 3; i++) {
                stars += "*";
            }
            idView.setText(stars
                    + activity.cardId.substring(activity.cardId.length() - 3));
        }
        // The headName extra is a drawable resource name; getIdentifier resolves it in this app's
        // package.
        String path = activity.getIntent().getStringExtra("headName");
        if (!StringUtils.isEmpty(path)) {
            try {
                avatarView.setBackgroundResource(getResources()
                        .getIdentifier(path, "drawable", activity.getPackageName()));
                // The tip is hidden only when setting the background did not throw. If it throws,
                // the exception is swallowed and the tip stays visible.
                headTipView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        avatarView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Unlike initViews, this hides the tip before trying the drawable, so the tip stays hidden
     * even when the lookup throws.
     */
    public void updateAvatar(String path) {
        headTipView.setVisibility(View.GONE);
        try {
            avatarView.setBackgroundResource(getResources()
                    .getIdentifier(path, "drawable", activity.getPackageName()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == logoutButton) {
            StringUtils.showConfirmDialog(activity.getContext(), getString(R.string.logout_title),
                    getString(R.string.logout_tip),
                    new LogoutClickListener(this), getString(R.string.btn_cancel));
        } else if (v == avatarView) {
            com.umeng.analytics.b.a(activity.getContext(),
                    "personalInfo_headphoto");
            // Kept on the activity and added to layout_fragment_content while infoFragment is
            // hidden. commitAllowingStateLoss lets the commit proceed even after the activity's
            // state has been saved.
            activity.subFragment = new AvatarPickerFragment(activity);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_content, activity.subFragment)
                    .hide(activity.infoFragment).commitAllowingStateLoss();
            activity.titleTv.setText(getString(R.string.title_avatar_edit));
        }
    }
}
