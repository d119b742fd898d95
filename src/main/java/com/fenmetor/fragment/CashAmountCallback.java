/*
 * Callback interface for setting a cash amount or resetting it.
 */
package com.fenmetor.fragment;

public interface CashAmountCallback {

    void setAmount(double amount);

    void onReset();

}
