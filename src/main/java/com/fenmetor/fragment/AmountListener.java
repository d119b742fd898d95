package com.fenmetor.fragment;

/**
 * Reports a new amount with its period and repayment IDs, or a message.
 */
public interface AmountListener {

    public void onAmountChanged(double amount, int periodId, int repayId);

    public void onMessage(String msg);
}
