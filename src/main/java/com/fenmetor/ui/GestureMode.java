package com.fenmetor.ui;

/**
 * Selects how the gesture lock behaves.
 */
public enum GestureMode {
	/**
	 * 设置手势密码
	 */
	SET, 
	/**
	 * 手势输入
	 */
	NORMAL,
	EDIT,
	/**
	 * 关闭手势密码
	 */
	CLOSE
}
