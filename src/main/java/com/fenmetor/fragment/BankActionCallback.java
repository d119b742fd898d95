/*
 * Callback interface with confirm and cancel hooks for a bank action.
 */
package com.fenmetor.fragment;

public interface BankActionCallback {

    void onConfirm();

    void onCancel();

}
