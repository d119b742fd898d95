/*
 * Holds a single name in a non-final static field, which any code may reassign at run time.
 */
package com.fenmetor.config;

/**
 * Names of page JavaScript functions called through WebViewFragment.callJavascript.
 */
public class JsCallbacks {
    public static String callbackKey = "submitAutoTender";
}
