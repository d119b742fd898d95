/*
 * Runs the experience-fund claim flow in one full-window FrameLayout, starting with the
 * ChaiFragment page. Pages are swapped in and out of that frame by fragment transactions. Each
 * page keeps a reference to this activity and reads and writes its fields. The back key and
 * ChaiFragment's close button both go through handleBackPress. That method picks an action from
 * whichever page is attached: it closes the bank list, finishes the activity, or asks before
 * giving up.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.fragment.BankListFragment;
import com.fenmetor.fragment.DepositBankFragment;
import com.fenmetor.ui.CircularProgressBar;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 领取体验金页面
 */
@SuppressLint("ValidFragment")
public class ActiveActivity extends FragmentActivity {
    Context context;
    Dialog exitDialog;
    RegisterFragment registerFragment;
    int statusBarHeight;
    Timer timer;
    int countdownSeconds = 60; // 倒计时秒数
    TextView countdownView;
    String name;

    DepositBankFragment depositBankFragment;
    private BankListFragment bankListFragment;
    ActiveFragment taskFragment;
    private ChaiFragment chaiFragment;
    LoadingDialog loadingDialog;
    CircularProgressBar progressBar;
    private int padding;
    private int halfPadding;// 背景边距一半
    private int chaiMarginBottom;
    private List<Object> items = new ArrayList<Object>();
    private Map<String, List<Object>> itemsByKey = new HashMap<String, List<Object>>();
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private int hintColor = Color.parseColor("#bbbbbb");
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take this activity in their constructors and keep their state in its fields,
        // so the system cannot re-create them: a re-created activity starts again at the first page.
        super.onCreate(null);
        // The id given to this root is the container id that every page transaction here adds
        // into, ChaiFragment's included, so the two must stay equal.
        FrameLayout root = new FrameLayout(this);
        root.setId(689);
        setContentView(root);
        // Half of container_padding, truncated to int, e.g. 15px gives 7.
        halfPadding = (int) (getResources().getDimension(
                R.dimen.container_padding) / 2f);
        padding = (int) getResources().getDimension(R.dimen.element_padding);
        // Action-bar height divided by AppState.scaledDensity and truncated, e.g. 96px at a
        // density of 2.0 gives 48.
        chaiMarginBottom = (int) (getResources().getDimension(
                R.dimen.basic_actionbar_height) / AppState.scaledDensity);
        context = this;
        loadingDialog = new LoadingDialog(this);

        // 获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and statusBarHeight then
        // keeps its default of 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 全屏参数
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        // Stretching the window to MATCH_PARENT both ways lets the pages cover the whole screen
        // rather than a wrapped size.
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mParams);

        // 首次拆现金红包
        chaiFragment = new ChaiFragment(this);
        // The first page is added in onCreate, before any state is saved, so a plain commit is
        // enough here.
        getSupportFragmentManager().beginTransaction()
                .add(689, chaiFragment)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed, and returning true keeps the default finish
        // from running; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击系统返回
     *
     * 返回上级界面
     */
    final void handleBackPress() {
        // The bank list is checked first because it lies over the deposit page. Removing it
        // re-shows that page. The field is cleared so the next press falls through to the later
        // branches.
        if (InputValidator.isFragmentAttached(bankListFragment)) {
            getSupportFragmentManager().beginTransaction()
                    .remove(bankListFragment)
                    .show(depositBankFragment)
                    .commitAllowingStateLoss();
            bankListFragment = null;
        } else if (InputValidator.isFragmentAttached(chaiFragment) || InputValidator.isFragmentAttached(taskFragment)) {
            finish();
        } else {
            // The confirm dialog is built once and reused. The isShowing check stops repeated
            // presses from showing it twice.
            if (exitDialog == null) {
                exitDialog = StringUtils
                        .createDialog(context, getString(R.string.app_name), "放弃领取体验金？", "放弃",
                                null, new ActiveExitConfirmListener(ActiveActivity.this), null);
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * First page of the flow. It takes its host activity in the constructor instead of through
     * fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public static class ChaiFragment extends BaseFragment implements View.OnClickListener  {
        private TextView chaiButton;
        private View closeButton;
        private ViewGroup rootView;
        final ActiveActivity host;

        public ChaiFragment(ActiveActivity host) {
            super();
            this.host = host;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_active_chai, null);
            bindViews();
            return rootView;
        }

        private void bindViews() {
            chaiButton = (TextView) rootView.findViewById(R.id.active_chai_button);
            closeButton = rootView.findViewById(R.id.active_chai_close);
            chaiButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // UNSPECIFIED specs let the button measure itself before layout, so getMeasuredHeight
            // is already valid when the margin is set.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            chaiButton.measure(widthMeasureSpec, heightMeasureSpec);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chaiButton.getLayoutParams();
            // The bottom margin is minus half the measured height, e.g. a button 80px tall gets
            // -40.
            lp.bottomMargin = -chaiButton.getMeasuredHeight() / 2;
            chaiButton.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            // One transaction adds the form page and removes this one, so only the form page is
            // left in the container. commitAllowingStateLoss lets the swap commit even after state
            // has been saved.
            if (v == chaiButton) {
                com.umeng.analytics.b.a(host.context, "xsyd_chaiBtn");
                host.getSupportFragmentManager().beginTransaction()
                        .add(689, new ActiveFormFragment(host))
                        .remove(this)
                        .commitAllowingStateLoss();
                return;
            }
            // The close button takes the same path as the back key; because this page is attached,
            // that ends in finish().
            if (v == closeButton) {
                com.umeng.analytics.b.a(host.context, "xsyd_closeBtn");
                host.handleBackPress();
            }
        }
    }
}
