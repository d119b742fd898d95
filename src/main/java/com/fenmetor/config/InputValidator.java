/*
 * Static checks run before form input and account actions: the phone and password format checks
 * show a toast on rejection, two helpers find or strip CJK ideographs, and checkAccountStatus
 * turns the AppState account flags into the first applicable prompt dialog. The remaining helpers
 * report fragment attachment, SDK level and whether an su binary exists.
 */
package com.fenmetor.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.fenmetor.context.R;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.StringUtils;

import java.io.File;
import java.util.regex.Pattern;

public class InputValidator {
    public static boolean isValidPhone(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            StringUtils.showToast(context, context.getString(R.string.phone_null));
            return false;
        }
        // Accepts exactly 11 digits with a leading 1; a leading +86, spaces or a twelfth digit
        // make it fail.
        if (Pattern.matches("^(1)\\d{10}$", phone)) {
            return true;
        }
        StringUtils.showToast(context, context.getString(R.string.phone_format_error));
        return false;
    }
    public static boolean isValidPassword(Context context, String password) {
        // Null or empty returns false without a toast. Otherwise only all-digit or all-letter
        // input is rejected: abc123 passes, 123456 and abcdef fail, and symbols alone also pass.
        if (!StringUtils.isEmpty(password)) {
            if (Pattern.matches("[0-9]*", password) || Pattern.matches("[a-zA-Z]*", password)) {
                StringUtils.showToast(context.getApplicationContext(), "不能使用纯数字或纯字母作为密码");
                return false;
            }
            return true;
        }
        return false;
    }
    public static boolean containsChinese(String str) {
        // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs; Chinese punctuation
        // falls outside it.
        return !StringUtils.isEmpty(str) && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }
    public static String removeChinese(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll("[\\u4e00-\\u9fa5]", "");
    }
    public static boolean isFragmentAttached(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }
    public static boolean isSdkAtLeastLollipop() {
        // Depends on AppState.sdkVersion having been set; while it is still 0 this returns false.
        return AppState.sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }
    public static boolean isDeviceRooted() {
        try {
            // Only these two su paths are checked, and a thrown exception counts as not rooted.
            return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Checks run in order: real name, then card, then trade password (the last only when
     * checkTradePassword). Only the first unmet check shows a dialog and returns false. The flags come
     * from AppState.parseAccountFlags.
     */
    public static boolean checkAccountStatus(Context context, LoadingDialog loadingDialog, Handler handler, boolean checkTradePassword) {
        if (!AppState.isRealNameVerified) {
            StringUtils.showImageDialog(
                context,
                -1,
                context.getString(R.string.open_uncommunicate),
                R.drawable.close_recharge_bt,
                context.getString(R.string.open_kk_number),
                R.drawable.open_kk_number_bt,
                "立即开通",
                context.getResources().getColor(R.color.main_color),
                new OpenAccountListener(context)
            );
            return false;
        }
        if (!AppState.isCardBound) {
            StringUtils.showDialog(
                context,
                null,
                context.getString(R.string.bind_phone),
                "去绑定",
                "再看看",
                new BindCardListener(context),
                null
            );
            return false;
        }
        if (checkTradePassword && !AppState.isTradePasswordSet) {
            StringUtils.showDialog(
                context,
                null,
                context.getString(R.string.bind_bank),
                "去设置",
                "再看看",
                new SetTradePasswordListener(loadingDialog, context, handler),
                null
            );
            return false;
        }
        return true;
    }
}
