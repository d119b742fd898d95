/*
 * Shows the terms of a credit transfer offer from a JSON string and lets the user buy it or open
 * its agreement. newInstance stores the string, onCreate parses it once into data, and
 * onCreateView injects the annotated views, sets up the checkbox and fills the labels from data.
 * onClick checks the agreement box, login, seller identity and account status in that order before
 * calling the AmountListener's onBuy. The same data object supplies the price and ids for the
 * purchase and the agreement URL.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.CheckedViewListener;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DetailsFragment extends BaseFragment implements View.OnClickListener, CheckedViewListener {

    private ViewGroup view;
    @ViewId(R.id.creditor_apr_tv)
    private TextView creditorAprTv;
    @ViewId(R.id.sell_account_tv)
    private TextView sellAccountTv;
    @ViewId(R.id.sell_interest_tv)
    private TextView sellInterestTv;
    @ViewId(R.id.last_days_tv)
    private TextView lastDaysTv;
    @ViewId(R.id.buy_interest_tv)
    private TextView buyInterestTv;
    @ViewId(R.id.trade_again_tv)
    private TextView tradeAgainTv;
    @ViewId(R.id.credit_price_tv)
    private TextView creditPriceTv;
    @ViewId(R.id.details_credit_price_label_tv)
    private TextView creditPriceLabelTv;
    @ViewId(R.id.checkedView)
    private CheckedView checkedView;

    private AmountListener listener;
    /**
     * Set in onCreate and never null afterwards. It is used both for the labels and for the
     * purchase and agreement values.
     */
    private JSONObject data;

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    /**
     * The JSON is kept as a string under "data" and is parsed only when onCreate runs.
     */
    public static DetailsFragment newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("data", json);
        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, including missing arguments or a null string, falls back to an empty
        // object. The labels then show their zero defaults instead of crashing.
        try {
            data = new JSONObject(getArguments().getString("data"));
        } catch (Exception e) {
            data = new JSONObject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_investment_transfer_details, null);
        // Must run before checkedView and the labels are used below, because it fills the @ViewId
        // fields.
        ViewInjector.inject(this, view);
        checkedView.setDrawableResources(R.drawable.checkbox_on, R.drawable.checkbox_off);
        checkedView.setOnCheckedViewListener(this);
        // The labels are filled straight from the parsed arguments rather than waiting for a later
        // onJsonReceived call.
        onJsonReceived(data);
        return view;
    }

    /**
     * Nothing reacts to toggling; the box state is read only when the commit tap happens.
     */
    @Override
    public void onCheckedChanged(boolean refreshing) {
    }

    @Override
    public boolean canToggle(View view, boolean bDirection) {
        // Toggling is allowed in both directions at any time.
        return true;
    }

    @Override
    public void onJsonReceived(JSONObject jsonObject) {
        // Every missing number defaults to 0, so an empty object shows "0%", zero amounts and
        // "0天".
        creditorAprTv.setText(StringUtils.formatRate(jsonObject.optDouble("creditorApr", 0)) + "%");
        sellAccountTv.setText(StringUtils.formatMoney(jsonObject.optDouble("sellAccount", 0)));
        // Shows the sum of the two interest parts: sellInterest 12.5 and sellJxqInterest 2.5 are
        // formatted as 15.0. The buyer interest below is summed the same way.
        sellInterestTv.setText(StringUtils.formatMoney(jsonObject.optDouble("sellInterest", 0) + jsonObject.optDouble("sellJxqInterest", 0)));
        lastDaysTv.setText(jsonObject.optInt("lastDays") + "天");
        buyInterestTv.setText(StringUtils.formatMoney(jsonObject.optDouble("buyInterest", 0) + jsonObject.optDouble("buyJxqInterest", 0)));
        creditPriceTv.setText(StringUtils.formatMoney(jsonObject.optDouble("creditPrice", 0)));
        // The same price is shown in two places, the value view and the label view.
        creditPriceLabelTv.setText(StringUtils.formatMoney(jsonObject.optDouble("creditPrice", 0)));
        // A canTradeAgain of 0, or a missing value, shows the not-supported text. Any other
        // integer shows the supported text.
        if (jsonObject.optInt("canTradeAgain") == 0) {
            tradeAgainTv.setText("不支持");
        } else {
            tradeAgainTv.setText("支持");
        }
    }

    @Override
    @ClickIds({R.id.commit_tv, R.id.agreement_tv})
    public void onClick(View v) {
        // Without a listener, taps do nothing, not even the checkbox reminder.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.commit_tv:
                    if (checkedView.isChecked()) {
                        // A logged-out user sees a toast and is sent to LoginActivity with the
                        // "from" extra; no purchase happens.
                        if (!AppState.isLoggedIn) {
                            StringUtils.showToast(context.getApplicationContext(), getStringById(R.string.d_s_login_first));
                            startActivity(new Intent(context, LoginActivity.class).putExtra("from", 8));
                        } else if (AppState.cookie.equals(data.optString("sellUserId"))) {
                            StringUtils.showToast(context, "不能购买自己的转让债权");
                        } else if (InputValidator.checkAccountStatus(context, loadingDialog, handler, true)) {
                            double price = data.optDouble("creditPrice", 0);
                            // Passes the price and the two ids from data. Missing values arrive as
                            // 0.
                            listener.onBuy(price, data.optInt("relatedTenderId"), data.optInt("id"));
                        }
                    } else {
                        StringUtils.showToast(context, "请勾选" + getStringById(R.string.s_investment_agreement));
                    }
                    break;
                case R.id.agreement_tv:
                    // Fills the {1}, {2} and {3} placeholders with relatedTenderId,
                    // AppState.cookie and relatedBorrowId; missing ids become empty text. Unlike
                    // commit, this needs neither the checkbox nor a login check.
                    listener.onShowAgreement(WebUrls.takeAgreementUrl.replace("{1}", data.optString("relatedTenderId"))
                            .replace("{2}", AppState.cookie).replace("{3}", data.optString("relatedBorrowId")));
                    break;
            }
        }
    }
}
