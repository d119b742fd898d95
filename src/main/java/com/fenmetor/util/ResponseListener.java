/*
 * Callback through which a clicked item reports its position.
 */
package com.fenmetor.util;

/**
 * 点击返回回调回来具体的位置
 */
public interface ResponseListener {
    public void onPosition(int position);
}
