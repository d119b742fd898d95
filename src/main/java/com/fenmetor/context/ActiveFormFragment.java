/*
 * Builds the form screen inside ActiveActivity. onCreateView inflates the layout, looks up and
 * adjusts the views, then shows the loading dialog and queues RegisterGuideTask on a background
 * thread. A tap on the submit button copies the typed text into activity.name, and SubmitPickTask
 * runs in the background only if InputValidator accepts that text as a phone number. A tap on the
 * pick area goes to the activity's back handling instead. Both taps pass through a fast-click
 * guard first.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.InputValidator;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

/**
 * Form screen. It loads its data through RegisterGuideTask when the view is created, and it
 * submits the entered phone number through SubmitPickTask.
 */
class ActiveFormFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Owning activity. It supplies statusBarHeight and the context for validation, and it receives
     * the entered name.
     */
    final ActiveActivity activity;
    private Button submitButton;
    private ViewGroup rootView;
    private ViewGroup pickArea;
    private EditText inputField;
    private View headerView;
    private View footerView;
    int selectedIndex;
    int amount;
    TextView amountView;
    TextView titleText;

    ActiveFormFragment(ActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container LayoutParams are applied to the root. The
        // views are looked up before loadData starts the request.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_active_form, null);
        initViews();
        loadData();
        return this.rootView;
    }

    private void loadData() {
        // The dialog is shown on the main thread before the task is queued, so it is already
        // visible when the background request begins.
        this.loadingDialog.show();
        BackgroundExecutor.execute(new RegisterGuideTask(this));
    }

    private void initViews() {
        this.headerView = this.rootView.findViewById(R.id.active_wishlist_header);
        this.footerView = this.rootView.findViewById(R.id.fragment_active_pick_name_text);
        this.pickArea = (ViewGroup) this.rootView.findViewById(R.id.active_pick_area);
        this.amountView = (TextView) this.rootView.findViewById(R.id.active_hint_text);
        this.titleText = (TextView) this.rootView.findViewById(R.id.fragment_active_name_text);
        this.inputField = (EditText) this.rootView.findViewById(R.id.active_pick_phone_field);
        this.submitButton = (Button) this.rootView.findViewById(R.id.active_pick_submit_button);
        this.pickArea.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.inputField.setOnEditorActionListener(new EditorActionListener(this));
        // On Lollipop and later the header spacer takes exactly the activity's status bar height.
        // On older versions it keeps the height from the layout.
        if (InputValidator.isSdkAtLeastLollipop()) {
            ViewGroup.LayoutParams headerParams = this.headerView.getLayoutParams();
            headerParams.height = this.activity.statusBarHeight;
            this.headerView.setLayoutParams(headerParams);
        }
        // UNSPECIFIED specs let the footer report its natural height before any layout pass has
        // run.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.footerView.measure(widthSpec, heightSpec);
        // Pull the view up by half its own height
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.footerView.getLayoutParams();
        // Example: a measured height of 60 px gives topMargin -30, so the view overlaps the one
        // above it by half its height. The cast requires the footer's parent to be a LinearLayout.
        layoutParams.topMargin = (-this.footerView.getMeasuredHeight()) / 2;
        this.footerView.setLayoutParams(layoutParams);
        // The listener receives this fragment and runs on each global layout of amountView, once
        // real sizes are known.
        this.amountView.getViewTreeObserver().addOnGlobalLayoutListener(new TitlePaddingLayoutListener(this));
    }


    @Override
    public void onClick(View v) {
        // Taps that StringUtils.isFastClick reports as too quick are dropped, for both the button
        // and the pick area.
        if (!StringUtils.isFastClick()) {
            if (v == this.submitButton) {
                com.umeng.analytics.b.a(this.activity.context, "xsyd_pickBtn");
                submitPick();
            } else if (v == this.pickArea) {
                this.activity.handleBackPress();
            }
        }
    }

    final void submitPick() {
        // The raw text is stored on the activity before validation. activity.name therefore holds
        // it even when the check fails and no request is sent.
        this.activity.name = this.inputField.getText().toString();
        if (InputValidator.isValidPhone(this.activity, this.activity.name)) {
            this.loadingDialog.show();
            BackgroundExecutor.execute(new SubmitPickTask(this));
        }
    }
}
