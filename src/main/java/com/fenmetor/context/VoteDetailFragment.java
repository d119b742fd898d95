/*
 * Shows one investment record inside MyVoteActivity. The constructor takes the tender id from the
 * list's JSON. onCreateView inflates and binds the views, aligns the timeline markers with the top
 * card and starts TenderDetailTask; when that reply succeeds, onJsonReceived sets texts, colours
 * and visibility by borrowStatus. From here a tap can open the contract page, run
 * TenderAssignCheckTask (whose callback adds a TransferFragment over this one), or start
 * MainActivity with pageIndex 1. tenderId, borrowId and tenderDetail are package fields that those
 * tasks and callbacks read or write.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.WebUrls;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;

class VoteDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Owner activity. It provides the colours, halfDimen and dateFormat, and the buy button
     * finishes it.
     */
    final MyVoteActivity activity;

    private TextView accountText;
    private TextView addTimeText;

    private TextView aprText;
    private View cardBottom;
    /**
     * Set by TenderDetailCallback to the first tenderList entry; it stays null until the detail
     * request succeeds.
     */
    JSONObject tenderDetail = null;
    private View cardTop;
    private TextView dueDateText;
    private View leftDivider;
    private TextView timeLimitText;
    /**
     * Taken from tenderDetail by TenderDetailCallback. It stays 0 until the detail loads, and that
     * 0 would go into the contract URL.
     */
    int borrowId;


    private View detailLayout;
    private TextView incomeText;
    private TextView borrowNameText;
    /**
     * Starts true and is cleared only in the status 1 branch that has no receiveTime.
     */
    private boolean isCollecting = true;

    private View reserveLayout;
    private View rightDivider;
    private View returnBadge;
    private TextView investDetailText;
    private TextView statusText;
    private TextView endDateText;

    @ViewId(value = R.id.vd_applyBtn)
    private Button transferButton;
    /**
     * The list item's JSON as passed in; only its id is read here.
     */
    private JSONObject tenderJson;
    /**
     * Tender key sent by both background tasks and placed in the contract URL; it is 0 if the
     * constructor got null.
     */
    int tenderId;
    private TextView repaymentText;
    private ViewGroup footerLayout;
    private ViewGroup actionLayout;
    private ViewGroup rootView;
    private View dividerView;
    private View hintView;
    private ViewGroup transferLayout;
    private TextView principalLabel;
    private TextView profitLabel;
    private TextView repaymentLabel;

    public VoteDetailFragment(MyVoteActivity activity, JSONObject tenderJson) {
        this.activity = activity;
        // A null argument leaves tenderJson null and tenderId 0, so both requests then go out with
        // tenderId 0.
        if (tenderJson != null) {
            this.tenderJson = tenderJson;
            this.tenderId = tenderJson.optInt("id");
        }
    }

    private void checkAssignable() {
        // The dialog is shown first, then the check runs off the main thread. Its callback may put
        // the transfer screen over this one.
        this.loadingDialog.show();
        BackgroundExecutor.execute(new TenderAssignCheckTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Injection runs before initViews and before loadTenderDetail
        // queues the request whose reply reaches onJsonReceived.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.item_vote_detail, null);
        ViewInjector.inject(this, this.rootView);
        initViews();
        loadTenderDetail();
        return this.rootView;
    }

    private void initViews() {
        this.cardTop = this.rootView.findViewById(R.id.myvote_item_top_card);
        this.cardBottom = this.rootView.findViewById(R.id.myvote_item_bottom_card);
        this.borrowNameText = (TextView) this.rootView.findViewById(R.id.myvote_item_title_text);
        this.incomeText = (TextView) this.findView(R.id.myvote_item_top_text_interest, this.rootView);
        this.principalLabel = (TextView) this.findView(R.id.myvote_item_top_text_label, this.rootView);
        this.detailLayout = this.findView(R.id.myvote_item_crease_layout, this.rootView);
        this.leftDivider = this.findView(R.id.myvote_item_divider_left, this.rootView);
        this.rightDivider = this.findView(R.id.myvote_item_divider_right, this.rootView);
        this.reserveLayout = this.findView(R.id.myvote_item_reserve_layout, this.rootView);
        this.returnBadge = this.findView(R.id.myvote_item_return_badge, this.rootView);
        this.investDetailText = (TextView) this.findView(R.id.myvote_item_invest_wishlist, this.rootView);
        this.statusText = (TextView) this.rootView.findViewById(R.id.myvote_item_title_badge);
        this.dueDateText = (TextView) this.rootView.findViewById(R.id.myvote_item_top_date_text);
        this.aprText = (TextView) this.rootView.findViewById(R.id.myvote_item_apr_text);
        this.timeLimitText = (TextView) this.rootView.findViewById(R.id.myvote_item_time_limit_text);
        this.addTimeText = (TextView) this.rootView.findViewById(R.id.myvote_item_add_time_text);
        this.accountText = (TextView) this.rootView.findViewById(R.id.myvote_item_account_text);
        this.repaymentLabel = (TextView) this.rootView.findViewById(R.id.myvote_item_bottom_text_label);
        this.profitLabel = (TextView) this.rootView.findViewById(R.id.myvote_item_bottom_text_interest_label);
        this.dividerView = this.rootView.findViewById(R.id.myvote_item_invest_divider);
        this.hintView = this.rootView.findViewById(R.id.myvote_item_bottom_hint);
        this.endDateText = (TextView) this.rootView.findViewById(R.id.myvote_item_end_date_text);
        this.repaymentText = (TextView) this.rootView.findViewById(R.id.myvote_item_bottom_text_interest);
        this.actionLayout = (ViewGroup) this.rootView.findViewById(R.id.myvote_item_button_layout);
        this.footerLayout = (ViewGroup) this.rootView.findViewById(R.id.myvote_item_bottom_layout);
        this.transferLayout = (ViewGroup) this.rootView.findViewById(R.id.myvote_item_transfer_layout);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // No layout has happened yet, so UNSPECIFIED specs give the card's natural width, which
        // drives the three offsets below.
        this.cardTop.measure(widthSpec, heightSpec);
        // Shift the timeline markers so they line up with the middle of the top card
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) this.leftDivider.getLayoutParams();
        // Example: a measured width of 301 gives 301 / 2 = 150 by integer division. With halfDimen
        // 20 the margin grows by 150 - 10 = 140, and the int cast drops any fraction. The same
        // shift is added to the right divider and to the reserve layout.
        dividerParams.leftMargin = (int) (dividerParams.leftMargin + (this.cardTop.getMeasuredWidth() / 2 - this.activity.halfDimen / 2.0f));
        this.leftDivider.setLayoutParams(dividerParams);
        LinearLayout.LayoutParams dividerParamsRight = (LinearLayout.LayoutParams) this.rightDivider.getLayoutParams();
        dividerParamsRight.leftMargin = (int) (dividerParamsRight.leftMargin + (this.cardTop.getMeasuredWidth() / 2 - this.activity.halfDimen / 2.0f));
        this.rightDivider.setLayoutParams(dividerParamsRight);
        LinearLayout.LayoutParams reserveParams = (LinearLayout.LayoutParams) this.reserveLayout.getLayoutParams();
        reserveParams.leftMargin = (int) (reserveParams.leftMargin + (this.cardTop.getMeasuredWidth() / 2 - this.activity.halfDimen / 2.0f));
        this.reserveLayout.setLayoutParams(reserveParams);
    }

    public void loadTenderDetail() {
        // Public. Each call shows the dialog and starts a new TenderDetailTask, whose successful
        // reply calls onJsonReceived again.
        this.loadingDialog.show();
        BackgroundExecutor.execute(new TenderDetailTask(this));
    }

    @Override
    public void onJsonReceived(JSONObject voteJson) {
        this.borrowNameText.setText(voteJson.optString("borrowName"));
        // borrowStatus selects the layout. Status 1 splits into two cases by receiveTime, status 2
        // is the repaid layout, and any other value skips both branches so only the common fields
        // below are set.
        int status = voteJson.optInt("borrowStatus");
        // receiveTime is read in seconds. A missing value gives 0.0, which selects the second
        // status 1 case.
        double endTime = voteJson.optDouble("receiveTime", 0.0d);
        if (status == 1) {
            this.statusText.setText("投资中");
            this.statusText.setBackgroundResource(R.drawable.myinvest_badge_orange);
            // Status 1 with a due time: the repayment text is dimmed with disabledColor, the top
            // card gets the return background and the income text uses normalColor.
            if (endTime > 0.0d) {
                this.endDateText.setTextColor(Color.parseColor("#5c5c5c"));
                this.repaymentText.setTextColor(this.activity.disabledColor);
                this.returnBadge.setBackgroundResource(R.drawable.myinvest_item_return_todo);
                this.repaymentText.setText(StringUtils.formatAmount(Double.valueOf(voteJson.optDouble("repaymentAccount", 0.0d))));
                // Example: receiveTime 1.5e9 seconds becomes 1.5e12 ms. The long cast drops any
                // fraction before the multiply, and the MM/dd pattern keeps only month and day.
                this.dueDateText.setText(new SimpleDateFormat("MM/dd").format(new Date(((long) endTime) * 1000L)) + "到期");
                this.repaymentLabel.setTextColor(Color.parseColor("#5c5c5c"));
                this.cardTop.setBackgroundResource(R.drawable.myinvest_item_return_todo);
                this.incomeText.setTextColor(this.activity.normalColor);
            } else {
                // Status 1 without a due time: the bottom card gets the return background and the
                // income text is dimmed. The hint is made invisible, and the reserve, action and
                // transfer rows are removed from layout.
                this.cardBottom.setBackgroundResource(R.drawable.myinvest_item_return_todo);
                this.profitLabel.setTextColor(Color.parseColor("#5c5c5c"));
                this.principalLabel.setTextColor(this.activity.normalColor);
                this.incomeText.setTextColor(this.activity.disabledColor);
                this.hintView.setVisibility(View.INVISIBLE);
                this.reserveLayout.setVisibility(View.GONE);
                this.actionLayout.setVisibility(View.GONE);
                this.transferLayout.setVisibility(View.GONE);
                this.isCollecting = false;
                this.dueDateText.setText("募集中");
            }
            this.incomeText.setText("待收收益" + StringUtils.formatAmount(Double.valueOf(voteJson.optDouble("interest", 0.0d))));
        } else if (status == 2) {
            this.transferLayout.setVisibility(View.GONE);
            this.statusText.setText("已还款");
            this.statusText.setBackgroundResource(R.drawable.myinvest_badge_green);
            this.dueDateText.setText(new SimpleDateFormat("MM/dd").format(new Date(((long) endTime) * 1000L)) + "到期");
            this.repaymentLabel.setTextColor(Color.parseColor("#5c5c5c"));
            this.profitLabel.setTextColor(Color.parseColor("#5c5c5c"));
            this.cardTop.setBackgroundResource(R.drawable.myinvest_item_return_todo);
            this.cardBottom.setBackgroundResource(R.drawable.myinvest_item_return_todo);
            this.incomeText.setText("赚取收益" + StringUtils.formatEarnings(Double.valueOf(voteJson.optDouble("interest", 0.0d))));
            this.repaymentText.setText(StringUtils.formatAmount(Double.valueOf(voteJson.optDouble("repaymentAccount", 0.0d))));
        }
        // The fields from here on are set for every status.
        this.aprText.setText(StringUtils.formatAmount(Double.valueOf(voteJson.optDouble("borrowApr", 0.0d))) + "%");
        this.timeLimitText.setText(voteJson.optInt("timeLimitDay") + "天");
        this.addTimeText.setText(this.activity.dateFormat.format(new Date(((long) voteJson.optDouble("addTime", 0.0d)) * 1000L)));
        this.accountText.setText("投资金额" + StringUtils.formatAmount(Double.valueOf(voteJson.optDouble("account", 0.0d))) + "元");
        // Uses the activity's dateFormat, unlike the MM/dd pattern of dueDateText.
        this.endDateText.setText(this.activity.dateFormat.format(new Date(((long) endTime) * 1000L)) + "到期");
        String investDetail = voteJson.optString("investDetail");
        // An empty investDetail hides both the detail layout and its text. A non-empty one only
        // sets the text and leaves visibility as it was.
        if (StringUtils.isEmpty(investDetail)) {
            this.detailLayout.setVisibility(View.GONE);
            this.investDetailText.setVisibility(View.GONE);
        } else {
            this.investDetailText.setText(investDetail);
        }
        int tenderStatus = voteJson.optInt("tenderStatus");
        int isZr = voteJson.optInt("isZr");
        // Only tenderStatus 1 together with isZr 1 shows the transfer button; nothing here hides
        // it again.
        if (tenderStatus == 1 && isZr == 1) {
            this.transferButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @ClickIds(value = {R.id.vd_watchLayout, R.id.vd_applyBtn, R.id.vd_buyBtn})
    public void onClick(View view) {
        // Only the three ids listed in @ClickIds lead to an action; any other id returns without
        // doing anything.
        switch (view.getId()) {
            case R.id.vd_watchLayout:
                com.umeng.analytics.b.a(this.activity.getContext(), "voteDetail_hetong");
                // Example: tenderId 7, cookie abc and borrowId 12 replace {1}, {2} and {3} in
                // contractUrl with 7, abc and 12.
                StringUtils.openWebPage(this.activity.getContext(), WebUrls.contractUrl.replace("{1}", this.tenderId + "").replace("{2}", AppState.cookie).replace("{3}", this.borrowId + ""), "借款合同");
                return;
            case R.id.vd_applyBtn:
                checkAssignable();
                return;
            case R.id.vd_buyBtn:
                // Starts MainActivity with pageIndex 1 and finishes the owning activity, which
                // then leaves the back stack.
                Intent intent = new Intent(this.context, MainActivity.class);
                intent.putExtra("pageIndex", 1);
                startActivity(intent);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
