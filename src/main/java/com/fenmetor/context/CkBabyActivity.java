/*
 * Shows one web page and, when the title-bar link is tapped, stacks an introduction page over it
 * while hiding the first. Back comes either from the back layout or from any key routed through
 * handleKeyDown. It removes the introduction and restores the title and link, or finishes the
 * screen when only the first page is shown. Clicks are matched by comparing the view with the
 * annotated fields.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewId;

public class CkBabyActivity extends BaseActivity implements View.OnClickListener {
    WebViewFragment primaryFragment;
    WebViewFragment secondaryFragment;
    @ViewId(R.id.title_tv)
    private TextView titleTv;
    @ViewId(R.id.back_layout)
    private ViewGroup backLayout;
    @ViewId(R.id.register_tv)
    private TextView registerTv;
    private int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_close);
        // Read before initViews, which applies it to registerTv.
        textColor = getThemedResources().getColor(R.color.register_txt_color);
        initViews();

        primaryFragment = WebViewFragment.newInstance(new WebFragmentListener() {

            @Override
            public void loadCurrentUrl() {
                // Loading waits for this callback, which reads primaryFragment when it runs rather
                // than when the listener is built.
                primaryFragment.loadUrl(WebUrls.chuangkeBabyUrl);
            }
        });

        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, primaryFragment).commitAllowingStateLoss();
    }

    private void initViews() {
        titleTv.setText(getStringById(R.string.activity_ckbaby_title));
        registerTv.setText(getStringById(R.string.restful_info));
        registerTv.setTextColor(textColor);
    }

    @Override
    @ClickIds({ R.id.back_layout, R.id.register_tv })
    public void onClick(View view) {
        if (view == backLayout) {
            goBack();
        } else if (view == registerTv) {
            // Each tap builds a fresh fragment, and the link is hidden right after so it cannot be
            // tapped again while the introduction is open.
            secondaryFragment = WebViewFragment.newInstance(new WebFragmentListener() {
                @Override
                public void loadCurrentUrl() {
                    secondaryFragment.loadUrl(WebUrls.chuangkeBabyIntroUrl);
                }
            });

            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, secondaryFragment)
                    .hide(primaryFragment).commitAllowingStateLoss();
            titleTv.setText(getStringById(R.string.restful_info));

            registerTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent e) {
        // Every key that reaches here counts as back, whatever keyCode is; returning true marks it
        // handled.
        goBack();
        return true;
    }

    private void goBack() {
        // Nulling secondaryFragment after removal makes the next back finish the screen.
        if (InputValidator.isFragmentAttached(secondaryFragment)) {
            getSupportFragmentManager().beginTransaction().remove(secondaryFragment).show(primaryFragment).commitAllowingStateLoss();
            secondaryFragment = null;
            registerTv.setVisibility(View.VISIBLE);
            titleTv.setText(getStringById(R.string.activity_ckbaby_title));
        } else {
            finish();
        }
    }
}
