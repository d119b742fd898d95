/*
 * Reports an operation's success or failure with a heading and message, and its completion.
 */
package com.fenmetor.fragment;

/**
 * 结果回调接口
 *
 */
public interface ResultCallback {

    void onSucceeded(String head, String msg);

    void onFailed(String head, String msg);

    void onFinished();

}
