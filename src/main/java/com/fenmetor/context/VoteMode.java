package com.fenmetor.context;

/**
 * Form state. CLOSE locks the amount inputs and the picker, and any text change turns CLOSE into
 * EDIT.
 */
enum VoteMode{
	/** 开放 */
	OPEN,
	/** 禁用 */
	CLOSE,
	/** 编辑 */
	EDIT
}
