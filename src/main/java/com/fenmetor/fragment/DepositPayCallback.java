/*
 * Callbacks for the deposit payment flow: showing an agreement page, paying with a card alone or
 * with full holder details, cancelling and confirming.
 */
package com.fenmetor.fragment;

public interface DepositPayCallback {

    void onShowAgreement(String url, String title);

    void onPayWithCard(String cardNo, String bankCode, String phone);

    void onPayDetails(String realName, String idCard, String cardNo, String bankCode, String phone);

    void onCancel();

    void onConfirm();
}
