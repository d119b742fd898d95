/*
 * Single-method callback interface through which code reports an integer progress value.
 */
package com.fenmetor.util;

/**
 * 方便设置进度的监听器
 */
public interface ProgressListener {
	public void onProgress(int progress);
}
