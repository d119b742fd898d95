/*
 * Builds a confirm dialog in code: a vertical layout holds the message text, a thin grey divider
 * and a row of buttons. With a non-empty negativeLabel the row holds two equal-width buttons,
 * negative on the left and positive on the right. With no negativeLabel it holds only the positive
 * button, on an orange background. The positive button gets a click handler only when a listener
 * is given. The negative button always gets one.
 */
package com.fenmetor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.context.R;
import com.fenmetor.util.StringUtils;

public class ConfirmDialog extends Dialog{
	
	private int textSize;
	private Context context;
	
	@SuppressLint("NewApi") public ConfirmDialog(Context context, String title, String message, String positiveLabel, String negativeLabel
			, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		super(context, R.style.DialogTheme);
		this.context = context;
		// setTextSize(float) reads its value as sp, so the pixel dimension is divided by the
		// scaled density, truncated; e.g. 48 px at scaledDensity 3 gives 16, and the message then
		// uses 14.
		this.textSize = (int)(context.getResources().getDimension(R.dimen.text_size)/AppState.scaledDensity);
		// The divider is half the line_height dimension, truncated to whole pixels; e.g. 3 px
		// gives 1.
		int lineHeight = (int) (context.getResources().getDimension(R.dimen.line_height)/2);
		int padding = (int) context.getResources().getDimension(R.dimen.margin_padding);
		int cancelColor = context.getResources().getColor(R.color.dialog_cancel_color);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.logout_dialog_block);
		
		TextView msgTextView = new TextView(context);
		msgTextView.setText(message);
		msgTextView.setTextSize(textSize-2);
		msgTextView.setLineSpacing(0, 1.2f);
		msgTextView.setGravity(Gravity.CENTER_VERTICAL);
		// The bottom padding is three times the padding, not twice, which leaves extra room above
		// the divider.
		msgTextView.setPadding(padding*2, padding*2, padding*2, padding*3);
		layout.addView(msgTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#d5d5d5"));
		layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, lineHeight));
		LinearLayout buttonLayout = new LinearLayout(context);
		
		Button positiveButton = new Button(context);
		positiveButton.setMinimumHeight(0);
		positiveButton.setMinHeight(0);
		positiveButton.setGravity(Gravity.CENTER);
		positiveButton.setText(positiveLabel);
		positiveButton.setTextSize(textSize);
		// With no positiveListener, the positive button has no click handler at all.
		if (positiveListener != null){
			positiveButton.setOnClickListener(new ButtonClickListener(this, positiveListener));
		}
		// A zero width with weight 1 lets the buttons split the row evenly, whether there are one
		// or two of them.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The negative button is added here, before the positive one at the end, so it sits on the
		// left. In this case the positive button takes the cancel colour and background, and the
		// negative button the ok background.
		if (!StringUtils.isEmpty(negativeLabel)){
			positiveButton.setTextColor(cancelColor);
			positiveButton.setBackgroundResource(R.drawable.logout_dialog_cancel_btn); 
			Button negativeButton = new Button(context);
			negativeButton.setGravity(Gravity.CENTER);
			negativeButton.setText(negativeLabel);
			negativeButton.setTextSize(textSize);
			negativeButton.setMinimumHeight(0);
			negativeButton.setMinHeight(0);
			negativeButton.setBackgroundResource(R.drawable.logout_dialog_ok_btn);
			negativeButton.setPadding(0, padding, 0, padding);
			// The negative button gets a handler even when negativeListener is null.
			negativeButton.setOnClickListener(new DismissableClickListener(this, negativeListener));
			buttonLayout.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		} else {
			positiveButton.setBackgroundResource(R.drawable.orange_btn);
		}
		
		// This padding is set after the branch, so it applies to the positive button in both
		// layouts.
		positiveButton.setPadding(0, padding, 0, padding);
		buttonLayout.addView(positiveButton, btnParams);
		
		layout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		setContentView(layout);
	}

}
