/*
 * Builds a one-button message dialog from the deposit_noclose_dialog layout with caller-chosen
 * colours, background resources and texts. The button never dismisses the dialog itself: it only
 * forwards clicks to the given listener, and with a null listener no click handler is attached, so
 * closing is left to the listener's code.
 */
package com.fenmetor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;

public class NoCloseDialog extends Dialog {
	
	TextView titleView;
	
	TextView messageView;
	
	Button button;
	
	@SuppressLint("NewApi")
	public NoCloseDialog(Context context, int titleColor, String title, int titleBackground, String message, int buttonBackground, 
			String buttonMessage, int buttonColor, DialogInterface.OnClickListener listener) {
		super(context, R.style.DialogTheme);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.deposit_noclose_dialog, null);
		bindViews(view);
		setContentView(view);
		
		this.titleView.setTextColor(titleColor);
		this.titleView.setText(title);
		
		// setBackgroundResource can replace padding with the drawable's own, so the top padding is
		// saved first and reapplied to top and bottom; horizontal padding becomes 0.
		int padding = this.titleView.getPaddingTop();
		this.titleView.setBackgroundResource(titleBackground);
		this.titleView.setPadding(0, padding, 0, padding);
		
		this.messageView.setText(message);
		
		this.button.setTextColor(buttonColor);
		this.button.setText(buttonMessage);
		padding =button.getPaddingTop();
		this.button.setBackgroundResource(buttonBackground);
		this.button.setPadding(0, padding, 0, padding);
		
		if (null != listener) {
			this.button.setOnClickListener(new NoCloseDialogClickListener(this, listener));
		}
	}
	
	private void bindViews(LinearLayout view) {

		this.titleView = (TextView) view.findViewById(R.id.dialog_message_title);
		this.messageView = (TextView) view.findViewById(R.id.dialog_message_content);
		this.button = (Button) view.findViewById(R.id.dialog_message_btn);
		
	}
}
