package com.fenmetor.fragment;

/**
 * Payment steps reported back to the host; every value arrives as a string.
 */
public interface DepositPayCallback {

    void onPayPassword(String value, String mobile);

    void onPayWithCard(String value, String smsCode, String startSign);

    void onPayDetails(String amount, String cardType, String cardNo, String startSign, String mobile);

    void onCancel();

    void onConfirm();
}
