/*
 * Callback interface for SMS sending and for a code the user entered.
 */
package com.fenmetor.fragment;

public interface SmsCodeCallback {

    void onSmsSent();

    void onSmsCodeEntered(String code);

}
