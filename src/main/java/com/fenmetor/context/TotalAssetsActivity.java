/*
 * Shows the total assets page, with a TotalAssetFragment added once to the content container. The
 * header's right label reads "账本" (ledger) in the accent colour and opens MoneyRecordActivity.
 * Back, whether from the key or the back view, simply finishes the activity.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.fragment.TotalAssetFragment;

public class TotalAssetsActivity extends BaseActivity {

    @Bind(R.id.text_title)
    TextView titleTv;

    @Bind(R.id.text_register)
    TextView registerTv;

    private TotalAssetFragment totalAssetFragment;
    private int accentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        ButterKnife.bind(this);
        // The colour must be read before initViews, which applies it. Otherwise the field would
        // still be 0, a fully transparent colour.
        accentColor = getThemedResources().getColor(R.color.accent);

        initViews();

        totalAssetFragment = new TotalAssetFragment();
        // Unlike other screens this uses commitAllowingStateLoss for the first add, so the commit
        // is not rejected if state was already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, totalAssetFragment).commitAllowingStateLoss();

    }

    private void initViews() {
        titleTv.setText(getStringById(R.string.totalAssets));
        registerTv.setText("账本");
        registerTv.setTextColor(accentColor);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        goBack();
        return true;
    }

    /**
     * No page is ever stacked here, so back always finishes.
     */
    private void goBack() {
        finish();
    }

    @OnClick({R.id.layout_back, R.id.text_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                goBack();
                break;
            case R.id.registerTv:
                startActivity(new Intent(getContext(), MoneyRecordActivity.class));
                break;
        }
    }
}
