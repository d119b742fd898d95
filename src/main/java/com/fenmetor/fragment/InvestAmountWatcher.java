/*
 * Keeps the vote fragment's payment, coupon and expected-income views in step with the amount
 * field. Each text change unchecks the coupon rows and, while walking them, zeroes the shared
 * coupon totals, so a coupon chosen for one amount does not carry over to another. It then redraws
 * the pay and guide text.
 */
package com.fenmetor.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.fenmetor.R;
import com.fenmetor.context.PacketViewHolder;
import com.fenmetor.util.StringUtils;

class InvestAmountWatcher implements TextWatcher {
	
	final VoteFragment fragment;
	
	InvestAmountWatcher(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		try {
			for (int i = 0; i < fragment.layoutPackets.getChildCount(); i++) {
				View child = fragment.layoutPackets.getChildAt(i);
				PacketViewHolder holder = (PacketViewHolder) child.getTag();
				if (holder != null) {
					holder.checkedView.setChecked(false);
				}
				fragment.bonusBase = 0;
				fragment.bonusCap = 0;
				fragment.selectedPacketIds.clear();
				fragment.hasRedPacket = false;
			}
			// Empty text counts as 0; text that is not a number throws NumberFormatException and
			// ends in the toast below.
			double amount = Double.valueOf("".equals(s.toString()) ? "0" : s.toString());
			// In experience mode nothing is paid: the whole amount shows as the coupon value, with
			// its label and unit visible.
			if (fragment.isExperience) {
				fragment.tvPayAmount.setText("0");
				fragment.tvRedPacketValue.setText(StringUtils.formatDoubleAmount(amount));
				fragment.tvRedPacketLabel.setVisibility(View.VISIBLE);
				fragment.tvRedPacketUnit.setVisibility(View.VISIBLE);
			}
			else {
				fragment.tvPayAmount.setText(StringUtils.formatDoubleAmount(amount));
				fragment.tvRedPacketValue.setText("");
				fragment.tvRedPacketLabel.setVisibility(View.GONE);
				fragment.tvRedPacketUnit.setVisibility(View.GONE);
			}
			//预期收益
			if (s.length() > 0) {
				fragment.tvGuideText.setVisibility(View.VISIBLE);
				// Expected income uses a 360-day year: amount 10000, apr 8, rateValue 1 and
				// borrowDays 90 give 10000 × 0.09 × 90 / 360 = 225.
				String formatedInterest = StringUtils.formatDoubleAmount(amount * 
						(fragment.apr / 100.0 + fragment.rateValue / 100.0) * fragment.borrowDays / 360.0);
				String expAmount = "预期收益：" + formatedInterest;
				SpannableStringBuilder style = new SpannableStringBuilder(expAmount);
				// Index 5 skips the five-character prefix, so only the figure is red.
				style.setSpan(new ForegroundColorSpan(Color.RED), 5, expAmount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				fragment.tvGuideText.setText(style);
			}
			else {
				fragment.tvGuideText.setVisibility(View.GONE);
			}
		}
		catch (NumberFormatException ex) {
			StringUtils.showToast(fragment.context, fragment.getStringById(R.string.msg_enter_correct_investing_amount));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A leading zero clears the field, which fires this watcher again with empty text and
		// hides the guide.
		if (s.length() > 0 && String.valueOf(s.charAt(0)).equals("0")) {
			fragment.etAmount.setText("");
		}
	}
}
