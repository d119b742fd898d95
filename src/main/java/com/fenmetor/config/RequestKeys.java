package com.fenmetor.config;

/**
 * Depository gateway pages, one per operation, passed to WebViewFragment.loadRequest. Built from
 * AppState.baseUrl when this class is first initialized, like WebUrls.
 */
public class RequestKeys {
    public static String investKey = AppState.baseUrl + "bank/invest.html";
    public static String assignKey = AppState.baseUrl + "bank/assign.html";
    public static String openAccountKey = AppState.baseUrl + "bank/openAccount.html";
    public static String cardBindKey = AppState.baseUrl + "bank/cardBind.html";
    /**
     * Despite the field name, this points at the trade-password page, and secondBankRequestKey
     * points at its reset page.
     */
    public static String bankRequestKey = AppState.baseUrl + "bank/tradePassword.html";
    public static String secondBankRequestKey = AppState.baseUrl + "bank/tradePasswordReset.html";
    public static String cashKey = AppState.baseUrl + "bank/cash.html";
}
