/*
 * Shows the ways to add funds and reports each tap through a ResultCallback. The close icon calls
 * onFinished, the Alipay option calls onSucceeded, and the bank-transfer option calls onFailed;
 * both of the last two pass a title and a URL. Callback names here only pick a channel and do not
 * reflect an outcome. Taps do nothing when no listener is set.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;

@SuppressLint("ValidFragment")
public class DepositChoosePayWayFragment extends BaseFragment {

    /**
     * Keeps the inflated root that was passed to ButterKnife.bind.
     */
    private ViewGroup view;
    private ResultCallback listener;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_deposit_choose_pay_way, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Unlike the deposit form, this handler has no fast-tap guard, so every tap reaches the
     * listener.
     */
    @OnClick({R.id.iv_res_item_rs6, R.id.tv_res_item_rs7, R.id.tv_res_item_rs8})
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.iv_res_item_rs6:
                    listener.onFinished();
                    break;
                case R.id.tv_res_item_rs7:
                    // The Alipay option is reported through onSucceeded with its title and
                    // transfer URL.
                    listener.onSucceeded("支付宝支付", WebUrls.alipayTransferUrl);
                    break;
                case R.id.tv_res_item_rs8:
                    // The bank-transfer option goes through onFailed, which here carries a title
                    // and URL like the Alipay case.
                    listener.onFailed("跨行转账", WebUrls.bankTransferUrl);
                    break;
            }
        }
    }
}
