/*
 * Collects the account holder's name, ID number, bank, bank card number and phone, checks them,
 * and hands them to a DepositPayCallback. newInstance stores a mode value, and onCreate reads that
 * value back together with the card-number length bounds from resources. onCreateView binds the
 * views, sets the button text for the mode, adds a card-number watcher, and then notifies the
 * listener through onConfirm. onJsonReceived fills the form from server data into bankInfo, and
 * showBank records the chosen bank code. onClick validates the fields in a fixed order and calls
 * onPayDetails or onPayWithCard depending on the mode.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.model.UserProfile;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.util.StringUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DepositBankFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.et_res_item_bd0)
    EditText realNameEt;
    @Bind(R.id.et_res_item_bd1)
    EditText cardIdEt;
    @Bind(R.id.tv_res_item_bd2)
    TextView chooseBankTv;
    @Bind(R.id.et_res_item_bd3)
    EditText bankCardEt;
    @Bind(R.id.et_res_item_bd4)
    EditText phoneEt;
    @Bind(R.id.tv_res_item_bd5)
    TextView bindTipTv;
    @Bind(R.id.btn_res_item_bd6)
    Button sureBtn;
    @Bind(R.id.checkedView_res_item_bd7)
    CheckedView checkedView;
    @Bind(R.id.tv_res_item_bd8)
    TextView agreementTv;
    @Bind(R.id.agreementLayout_res_item_bd9)
    LinearLayout agreementLayout;
    /**
     * Holds the selected bank code and the server prefill. Submission reads only getBankNo from
     * it, which is the bank code and not the typed card number.
     */
    private UserProfile bankInfo = new UserProfile();
    /**
     * Set once in onCreate from the arguments. 0 and 1 select the two submit flows.
     */
    private int way;
    /**
     * May be null. Every callback call below checks it first.
     */
    private DepositPayCallback listener;
    /**
     * Inclusive lower bound on the card number after spaces are stripped. maxLength on the next
     * line is the inclusive upper bound.
     */
    private int minLength;
    int maxLength, beforeLength = 0, afterLength = 0;
    char[] chars;
    boolean locked = false;
    int cursor = 0;
    StringBuffer buffer = new StringBuffer();
    int spaceCount = 0;

    /**
     * way picks the submit flow: 0 calls onPayDetails and 1 calls onPayWithCard. Any other value
     * keeps the layout's button text and submits nothing. The "way" key must match the one read
     * back in onCreate(Bundle).
     */
    public static DepositBankFragment newInstance(int way) {
        Bundle args = new Bundle();
        args.putInt("way", way);
        DepositBankFragment fragment = new DepositBankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before the view is created, or the onConfirm call in onCreateView is skipped.
     */
    public void setListener(DepositPayCallback listener) {
        this.listener = listener;
    }

    /**
     * Needs the views bound, so call it between onCreateView and onDestroyView. It changes only
     * the shown name and the stored bank code; bankInfo's bank name keeps its earlier value.
     */
    public void showBank(String bankName, String bankNo) {
        chooseBankTv.setText(bankName);
        bankInfo.setBankNo(bankNo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as newInstance does. If the key is missing, getInt returns 0,
        // which selects the first flow.
        this.way = getArguments().getInt("way");
        // The bounds are read once here, so onClick can compare lengths without going back to
        // resources.
        minLength = getResources().getInteger(R.integer.s_card_id_min_length);
        maxLength = getResources().getInteger(R.integer.s_card_id_max_length);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_deposit_bank, null);
        // Binding must come before setupViews, because setupViews uses sureBtn and bankCardEt.
        ButterKnife.bind(this, view);
        setupViews();
        // Runs on every view creation, after binding, so the views already exist when the listener
        // reacts.
        if (listener != null) {
            listener.onConfirm();
        }
        return view;
    }

    private void setupViews() {
        if (way == 0) {
            sureBtn.setText("开通存管账户");
        } else if (way == 1) {
            sureBtn.setText(getStringById(R.string.dcp_s_deposit));
        }
        // The watcher is given this fragment. Each new view gets its own watcher.
        bankCardEt.addTextChangedListener(new BankCardTextWatcher(this));
    }

    @Override
    public void onJsonReceived(JSONObject jsonObject) {
        // Runs before the null check, so the phone field is filled from AppState.token even when
        // no JSON arrives.
        phoneEt.setText(AppState.token);
        if (jsonObject != null) {
            bankInfo.setRealName(jsonObject.optString("realname"));
            bankInfo.setCardId(jsonObject.optString("card_id"));
            // The name and ID fields are locked only for verified users. Their text is filled
            // either way.
            if (AppState.isRealNameVerified) {
                realNameEt.setEnabled(false);
                cardIdEt.setEnabled(false);
            }
            realNameEt.setText(bankInfo.getRealName());
            cardIdEt.setText(bankInfo.getCardId());
            JSONObject jsonBank = jsonObject.optJSONObject("bank");
            if (jsonBank != null) {
                bankInfo.setId(jsonBank.optInt("id"));
                // Status defaults to 1 when absent. The other numbers default to 0 and the strings
                // to empty.
                bankInfo.setStatus(jsonBank.optInt("status", 1));
                bankInfo.setBankNo(jsonBank.optString("bankNo"));
                bankInfo.setBankName(jsonBank.optString("bank_name"));
                // Spaces are removed from the stored account, and formatBankCard reformats it for
                // display. onClick removes spaces again before checking the length.
                bankInfo.setBankAccount(jsonBank.optString("bank_account").replaceAll(" ", ""));
                bankInfo.setProvinceCode(jsonBank.optString("provinceCode"));
                bankInfo.setCityCode(jsonBank.optString("cityCode"));
                bankInfo.setBranchBankName(jsonBank.optString("brabankName"));
                bankInfo.setOneLimit(jsonBank.optInt("one_limit"));
                bankInfo.setDayLimit(jsonBank.optInt("day_limit"));
                bankInfo.setMonthLimit(jsonBank.optInt("month_limit"));
                chooseBankTv.setText(bankInfo.getBankName());
                bankCardEt.setText(StringUtils.formatBankCard(bankInfo.getBankAccount(), false));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so showBank and onJsonReceived must not run on
        // this fragment until a new view is created.
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.tv_res_item_bd2, R.id.btn_res_item_bd6, R.id.tv_res_item_bd8, R.id.tv_res_item_bd16})
    public void onClick(View v) {
        // ignore repeated quick taps
        if (!StringUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_res_item_bd2:
                    // A tap on the bank chooser is passed on as onCancel. The bank code that
                    // submission checks is set through showBank or the JSON prefill.
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                case R.id.btn_res_item_bd6:
                    // Name and ID are trimmed. Every space is removed from the card number, so
                    // "6222 0210 0112 3456 789" becomes 19 digits. The phone is taken exactly as
                    // typed.
                    String realname = realNameEt.getText().toString().trim();
                    String cardId = cardIdEt.getText().toString().trim();
                    String bankNo = bankCardEt.getText().toString().replaceAll(" ", "");
                    String phone = phoneEt.getText().toString();
                    // Checks run in this order, and only the first failure shows a toast. Nothing
                    // is submitted unless every check passes.
                    if (StringUtils.isEmpty(realname)) {
                        StringUtils.showToast(context, getStringById(R.string.d_s_real_name_empty));
                    } else if (StringUtils.isEmpty(cardId)) {
                        StringUtils.showToast(context, getStringById(R.string.d_s_card_id_empty));
                    } else if (!Pattern.matches("[0-9]{18}|([0-9]{17}([0-9]|X|x))", cardId)) {
                        // 18-character ID number, the last one may be X
                        StringUtils.showToast(context, getStringById(R.string.d_s_corrent_card_id));
                    } else if (StringUtils.isEmpty(bankInfo.getBankNo())) {
                        StringUtils.showToast(context, getStringById(R.string.dcp_s_bank_empty));
                    } else if (StringUtils.isEmpty(bankNo)) {
                        StringUtils.showToast(context, getStringById(R.string.dcp_s_bank_no_empty));
                    } else if (bankNo.length() < minLength || bankNo.length() > maxLength) {
                        StringUtils.showToast(context, getStringById(R.string.d_s_bank_card_length_error));
                    } else if (InputValidator.isValidPhone(context, phone)) {
                        // The agreement box is checked only after all field checks pass, and an
                        // unchecked box stops the click here.
                        if (!checkedView.isChecked()) {
                            StringUtils.showToast(context, "请勾选" + getStringById(R.string.bank_business_deposit_service_agreement));
                            return;
                        }
                        // Mode 0 sends all five values, while mode 1 sends only the card number,
                        // bank code and phone. Any other mode sends nothing.
                        if (listener != null && way == 0) {
                            listener.onPayDetails(realname, cardId, bankNo, bankInfo.getBankNo(), phone);
                        } else if (listener != null && way == 1) {
                            if (!checkedView.isChecked()) {
                                StringUtils.showToast(context, "请勾选" + getStringById(R.string.bank_business_deposit_service_agreement));
                                return;
                            }
                            listener.onPayWithCard(bankNo, bankInfo.getBankNo(), phone);
                        }
                    }
                    break;
                case R.id.tv_res_item_bd8:
                    if (listener != null) {
                        // Each agreement view opens its own URL with a fixed title; both are
                        // routed through onShowAgreement.
                        listener.onShowAgreement(WebUrls.bankProtocol001Url, "江西银行网络交易资金账户服务三方协议");
                    }
                    break;
                case R.id.tv_res_item_bd16:
                    if (listener != null) {
                        listener.onShowAgreement(WebUrls.bankProtocol002Url, "用户授权协议");
                    }
                    break;
            }
        }
    }
}
