/*
 * onRecharge receives the amount as a float. onReset takes no arguments.
 */
package com.fenmetor.fragment;

/**
 * Host of RechargeFragment: recharge the entered amount; onReset asks for the form's bank card.
 */
public interface RechargeListener {
	
	void onRecharge(float amount);
	
	void onReset();
}
