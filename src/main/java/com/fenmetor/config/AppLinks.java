package com.fenmetor.config;

public class AppLinks {
    /**
     * Both stay null until assigned somewhere else.
     */
    public static  String serviceTel;
    public static String workTime;
    public static   String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmetor.context";
}
