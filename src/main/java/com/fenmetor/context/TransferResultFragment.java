/*
 * Builds the transfer result page entirely in code: a centered vertical column with title and
 * amount text chosen by direction, the time to the minute, and an optional done button. The
 * fragment is its own click listener. The button hands control back to CKBActivity.goBack.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Result of a treasure turn-in or turn-out. Opened from the history list the done button is hidden
 * and back returns to the list.
 */
@SuppressLint("ValidFragment")
class TransferResultFragment extends BaseFragment implements View.OnClickListener {
	final CKBActivity activity;
	final Direction direction;
	final double amount;
	final boolean hideButton;
	final Calendar time;

	TransferResultFragment(CKBActivity activity, Direction direction, double amount, boolean hideButton,
			Calendar time) {
		this.activity = activity;
		this.direction = direction;
		this.amount = amount;
		this.hideButton = hideButton;
		this.time = time;
	}

	boolean isHideButton() {
		return hideButton;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Both sides get twice halfPadding, the top four times, and the bottom none. halfPadding
		// and context are inherited from BaseFragment.
		layout.setPadding(halfPadding * 2, halfPadding * 4, halfPadding * 2, 0);
		TextView titleView = new TextView(context);
		// Any direction other than Direction.IN is shown as a turn-out.
		titleView.setText(direction == Direction.IN ? "转入成功" : "转出成功");
		layout.addView(titleView);
		TextView amountView = new TextView(context);
		// The amount goes through formatMoney and then gets the 元 unit appended.
		amountView.setText((direction == Direction.IN ? "转入金额 " : "转出金额 ") + StringUtils.formatMoney(amount) + "元");
		layout.addView(amountView);
		TextView timeView = new TextView(context);
		// time must be non-null. It is the moment given by the caller, not the moment the view is
		// built.
		timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime()));
		layout.addView(timeView);
		// The done button is added only when hideButton is false; isHideButton exposes the same
		// flag.
		if (!hideButton) {
			Button doneButton = new Button(context);
			doneButton.setText("完成");
			doneButton.setOnClickListener(this);
			layout.addView(doneButton);
		}
		return layout;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
