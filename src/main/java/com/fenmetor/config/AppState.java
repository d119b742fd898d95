package com.fenmetor.config;

import android.app.Activity;

import com.fenmetor.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class AppState {
    public static Set<Activity> activities = new HashSet();
    public static int currentTab;
    public static String currencySymbol = "￥";
    public static float density;
    public static boolean isTradePasswordSet = false;
    public static boolean isFirstRun = false;
    public static boolean isInitialized = false;
    public static boolean isLoggedIn;
    public static boolean isCardBound = false;
    public static boolean isRealNameVerified = false;
    public static long lastActiveTime;
    public static int screenHeight;
    public static int sdkVersion;
    public static float scaledDensity;
    public static String token;
    public static int screenWidth = 0;
    public static String userName = "";

    // Each of the first three characters is a "1"/other flag.
    public static void parseAccountFlags(String accountFlags) {
        boolean cardBound = true;
        // Input that is empty or shorter than three characters leaves all three flags unchanged,
        // and characters after the third are ignored. For example, "101" sets real-name verified
        // and card bound, but not trade password set.
        if (!StringUtils.isEmpty(accountFlags) && accountFlags.length() >= 3) {
            isRealNameVerified = accountFlags.substring(0, 1).equals("1");
            isTradePasswordSet = accountFlags.substring(1, 2).equals("1");
            if (!accountFlags.substring(2, 3).equals("1")) {
                cardBound = false;
            }
            isCardBound = cardBound;
        }
    }
    public static String cookie = "";
    /**
     * WebUrls reads this once, when that class is first initialized. Changing it later does not
     * change those URLs.
     */
    public static String baseUrl = "";
    public static String hostUrl = "";

    public static boolean isGuideShown = false;
    public static String gestureShowKey = "IsGesShow";
}
