/*
 * Runs the recharge flow, starting with a pay-way chooser, then a RechargeFragment stacked over it
 * once the chooser finishes, then a web page for the deposit. A broadcast receiver registered in
 * onCreate delivers deposit callbacks, and onDestroy unregisters it. Network steps run as tasks on
 * BackgroundExecutor behind the loading dialog, and each task is given this activity. The "from"
 * extra decides which DialogAction is kept in depositHandler.
 */
package com.fenmetor.context;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.action.DialogAction;
import com.fenmetor.action.impl.CloseAction;
import com.fenmetor.action.impl.InvestAction;
import com.fenmetor.config.InputValidator;
import com.fenmetor.fragment.DepositChoosePayWayFragment;
import com.fenmetor.fragment.ResultCallback;
import com.fenmetor.fragment.RechargeListener;
import com.fenmetor.fragment.RechargeFragment;
import com.fenmetor.receiver.DepositCallback;
import com.fenmetor.receiver.DepositCallbackBroadCast;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

public class RechargeActivity extends BaseActivity implements ResultCallback,
        RechargeListener, DepositCallback {

    @Bind(R.id.text_title)
    TextView titleTv;
    @Bind(R.id.text_register)
    TextView registerTv;
    private int from;
    DialogAction depositHandler;
    private DepositChoosePayWayFragment choosePayWayFragment;
    RechargeFragment rechargeFragment;
    WebViewFragment webViewFragment;
    private DepositCallbackBroadCast callbackReceiver;

    String seqNo, txDate, txTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        ButterKnife.bind(this);

        // A missing extra reads as 0. Only 1 selects InvestAction; every other value, including 0,
        // selects CloseAction.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1)
            depositHandler = new InvestAction();
        else
            depositHandler = new CloseAction();

        initTitle();

        callbackReceiver = new DepositCallbackBroadCast();
        callbackReceiver.setCallback(this);
        // The action string must match exactly what the sender broadcasts, or no deposit callback
        // arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenmetor.broadcast.DepositCallbackBroadCast.callback");
        this.registerReceiver(callbackReceiver, filter);

        choosePayWayFragment = new DepositChoosePayWayFragment();
        choosePayWayFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, choosePayWayFragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        titleTv.setText(getStringById(R.string.recharge));
    }

    @OnClick(R.id.layout_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                goBack();
                break;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        goBack();
        return true;
    }

    /**
     * Back unwinds the pages in order: web page to recharge form, recharge form to pay-way
     * chooser, then finish. Each removed page's field is nulled so later checks skip it.
     */
    private void goBack() {
        if (InputValidator.isFragmentAttached(webViewFragment)) {
            getSupportFragmentManager().beginTransaction().remove(webViewFragment).show(rechargeFragment).commitAllowingStateLoss();
            webViewFragment = null;
        } else if (InputValidator.isFragmentAttached(rechargeFragment)) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
                    .remove(rechargeFragment).show(choosePayWayFragment).commitAllowingStateLoss();
            rechargeFragment = null;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. A receiver left registered after destroy
        // would leak the activity.
        if (callbackReceiver != null) {
            this.unregisterReceiver(callbackReceiver);
        }
    }

    @Override
    public void onSucceeded(String message, String url) {
        StringUtils.openWebPage(getContext(), url, message);
    }

    @Override
    public void onFailed(String message, String url) {
        StringUtils.openWebPage(getContext(), url, message);
    }

    @Override
    public void onFinished() {
        rechargeFragment = new RechargeFragment();
        rechargeFragment.setRechargeListener(this);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.forward_enter, R.anim.forward_exit)
                .add(R.id.layout_fragment_content, rechargeFragment).hide(choosePayWayFragment).commitAllowingStateLoss();
    }

    @Override
    public void onReset() {
        loadingDialog.show();
        BackgroundExecutor.execute(new RechargeBankListTask(this));
    }

    @Override
    public void onRecharge(float money) {
        loadingDialog.show();
        BackgroundExecutor.execute(new RechargeRequestTask(this, money));
    }

    @Override
    public void onDeposit() {
        // Nothing happens unless the web page field is set. goBack then removes that page,
        // returning to the recharge form, before the status query starts.
        if (webViewFragment != null) {
            goBack();
            loadingDialog.show();
            BackgroundExecutor.execute(new RechargeStatusTask(this));
        }
    }
}
