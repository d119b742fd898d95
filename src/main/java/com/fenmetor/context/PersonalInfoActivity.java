/*
 * Shows personal information, with PersonalInfoFragment filling the content container and an
 * AvatarPickerFragment that can be stacked over it as subFragment. The real name and card id come
 * from the launching intent and are kept in package-visible fields. Back removes the picker and
 * restores the title if it is attached; otherwise it finishes the activity.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.InputValidator;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewId;

@SuppressLint("ValidFragment")
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewId(R.id.text_title)
    TextView titleTv;
    @ViewId(R.id.layout_back)
    private ViewGroup backView;

    PersonalInfoFragment infoFragment;
    AvatarPickerFragment subFragment;

    String realName, cardId;
    private int margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);

        // Fade enter and exit transitions are used only on Lollipop or later. On older versions
        // the window background is cleared instead.
        if (InputValidator.isSdkAtLeastLollipop()) {
            this.getWindow().setEnterTransition(new Fade());
            this.getWindow().setExitTransition(new Fade());
        } else {
            this.getWindow().setBackgroundDrawable(null);
        }

        final Resources resources = getThemedResources();
        // The padding dimension is truncated to whole pixels by the int cast.
        margin = (int) resources.getDimension(R.dimen.content_padding);
        initTitle();

        // Either field is null if the caller did not supply that extra.
        realName = getIntent().getStringExtra("realName");
        cardId = getIntent().getStringExtra("cardId");

        infoFragment = new PersonalInfoFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, infoFragment).commit();
    }

    private void initTitle() {
        titleTv.setText(getStringById(R.string.personalInfomation));
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        goBack();
        return true;
    }

    @Override
    @ClickIds(R.id.layout_back)
    public void onClick(View v) {
        if (v == backView) {
            goBack();
        }
    }

    /**
     * The picker is removed rather than hidden, and the field is nulled so the next check treats
     * it as gone.
     */
    final void goBack() {
        if (InputValidator.isFragmentAttached(subFragment)) {
            getSupportFragmentManager().beginTransaction().remove(subFragment).show(infoFragment).commitAllowingStateLoss();
            subFragment = null;
            titleTv.setText(getStringById(R.string.personalInfomation));
        } else {
            finish();
        }
    }
}
