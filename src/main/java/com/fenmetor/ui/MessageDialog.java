/*
 * Builds a themed message dialog from an inflated layout with a header icon, title, message, one
 * confirm button and a close icon. The confirm button forwards to the given listener through
 * MessageDialogClickListener. The close icon calls the optional close listener and then always
 * dismisses.
 */
package com.fenmetor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

	DialogInterface.OnClickListener closeListener;
	
	ImageView closeIcon;
	
	ImageView headerIcon;
	
	TextView titleView;
	
	TextView messageView;
	
	Button confirmButton;
	
	@SuppressLint("NewApi")
	public MessageDialog(Context context, int headerIcon, String title, String message, String buttonMessage, int buttonBackground, 
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener closeListener) {
		super(context, R.style.DialogTheme);
		this.closeListener = closeListener;
		
		// The layout must contain all five ids looked up in bindViews, otherwise the casts and
		// calls that follow fail.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.deposit_dialog, null);
		bindViews(view);
		
		setContentView(view);
		
		this.headerIcon.setBackgroundResource(headerIcon);
		
		this.titleView.setText(title);
		this.messageView.setText(message);
		
		this.confirmButton.setText(buttonMessage);
		// Padding is read before the background is set, because setting a background drawable can
		// replace it with the drawable's own padding; it is then restored vertically with zero
		// horizontal padding.
		int padding = confirmButton.getPaddingTop();
		confirmButton.setBackgroundResource(buttonBackground);
		confirmButton.setPadding(0, padding, 0, padding);
		
		// With no listener the confirm button gets no click handler, and pressing it does nothing.
		if (null != listener) {
			confirmButton.setOnClickListener(new MessageDialogClickListener(this, listener));
		} 
	}
	
	private void bindViews(LinearLayout view) {
		this.closeIcon = (ImageView) view.findViewById(R.id.dialog_receive_close);
		this.headerIcon = (ImageView) view.findViewById(R.id.dialog_message_header);
		this.titleView = (TextView) view.findViewById(R.id.dialog_message_title);
		this.messageView = (TextView) view.findViewById(R.id.dialog_message_content);
		this.confirmButton = (Button) view.findViewById(R.id.dialog_message_btn);
		this.closeIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == this.closeIcon) {
			if(null != this.closeListener){
				closeListener.onClick(this, 0);
			}
			dismiss();
		}
	}
}
