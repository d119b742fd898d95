/*
 * Three load modes with no attached behaviour; callers decide what each one triggers.
 */
package com.fenmetor.ui;

public enum LoadMode {
	
	/**
	 * 默认加载
	 */
	NORMAL,
	
	/**
	 * 刷新
	 */
	REFRESH,
	
	NEXTPAGE;
}
