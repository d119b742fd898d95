package com.fenmetor.fragment;

/**
 * Reports a claim to buy with its price and its tender and transfer ids, or an agreement URL.
 */
public interface AmountListener {

    public void onBuy(double price, int tenderId, int transferId);

    public void onShowAgreement(String url);
}
