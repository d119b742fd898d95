/*
 * The field is non-final, so a baseUrl changed after first use is picked up only if the field is
 * reassigned.
 */
package com.fenmetor.common;

import com.fenmetor.config.AppState;

/**
 * Depository recharge page, built from AppState.baseUrl when this class is first initialized.
 */
public class PayUrls {
    public static String rechargeUrl = AppState.baseUrl + "bank/recharge.html";
}
