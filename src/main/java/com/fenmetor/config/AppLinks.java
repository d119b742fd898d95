package com.fenmetor.config;

public class AppLinks {
    /**
     * Both hosts stay null until assigned somewhere else.
     */
    public static  String primaryHost;
    public static String secondaryHost;
    public static   String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmetor.context";
}
