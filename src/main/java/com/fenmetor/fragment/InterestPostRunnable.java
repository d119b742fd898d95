/*
 * Takes the reply object and its borrow object. It writes the on-screen texts and also the
 * fragment fields that other fragment methods read later. The whole run happens on one UI-thread
 * pass, so those fields change together. It ends by starting the countdown and, in guide mode,
 * prefilling the amount.
 */
package com.fenmetor.fragment;

import com.fenmetor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rest of VoteFragment.onJsonReceived, run on the UI thread: fills the screen from the
 * borrowDetail.html reply (useMoney, bonusBase, bonusCap, redpacketList and the borrow object).
 */
class InterestPostRunnable implements Runnable {

	final VoteFragment fragment;
	final JSONObject jo;
	final JSONObject borrow;

	InterestPostRunnable(VoteFragment fragment, JSONObject jo, JSONObject borrow) {
		this.fragment = fragment;
		this.jo = jo;
		this.borrow = borrow;
	}

	@Override
	public void run() {
		VoteFragment f = fragment;
		f.tvTitle.setText(borrow.optString("name"));
		f.rateValue = borrow.optDouble("addapr", 0);
		// The base rate comes from f.apr, which is set elsewhere. A positive addapr is appended
		// after "+", giving "<apr>+<addapr>%"; with addapr 0 or missing, only apr and "%" are
		// shown.
		f.tvRate.setText(StringUtils.formatNumber(f.apr)
				+ (f.rateValue > 0 ? "+" + StringUtils.formatNumber(f.rateValue) : "") + "%");
		f.borrowDays = borrow.optInt("timeLimitDay");
		f.tvSubTitle.setText(f.borrowDays + "天");
		f.minTenderAmount = borrow.optInt("lowestAccount");
		// The step between allowed amounts equals the minimum amount, so both come from
		// lowestAccount.
		f.minVoteStep = f.minTenderAmount;
		f.tvStatus.setText(f.minTenderAmount + "元起购，每" + f.minTenderAmount + "元累加");
		f.availableMoney = jo.optDouble("useMoney", 0);
		f.tvHint.setText("可用余额：" + StringUtils.formatMoney(f.availableMoney) + "元");
		f.bonusBase = jo.optDouble("bonusBase", 0);
		f.bonusCap = jo.optDouble("bonusCap", 0);

		// Experience gold ("02") is picked through the intercept layout; the other packets are
		// listed for normal products only.
		f.layoutPackets.removeAllViews();
		// experienceArray is rebuilt from scratch on every reply, just as the packet views were
		// removed above, so a second reply does not add duplicates.
		f.experienceArray = new JSONArray();
		JSONArray packets = jo.optJSONArray("redpacketList");
		// A missing redpacketList skips the loop entirely.
		for (int i = 0; packets != null && i < packets.length(); i++) {
			JSONObject packet = packets.optJSONObject(i);
			if ("02".equals(packet.optString("packetType"))) {
				f.experienceArray.put(packet);
			} else if (!f.isExperience) {
				f.layoutPackets.addView(f.createPacketView(packet));
			}
		}
		// For experience products, the intercept layout captures touches and sends its clicks to
		// the fragment's onClick.
		if (f.isExperience) {
			f.layoutIntercept.setDoIntercept(true);
			f.layoutIntercept.setOnClickListener(f);
		}
		f.addInterestView(borrow, f.borrowDays);

		// targetValue is the end value that ProgressAnimationTask eases currentValue toward. A
		// missing scales gives 0.
		f.targetValue = borrow.optDouble("scales", 0);
		f.startCountdown();
		// In guide mode the amount field is prefilled with one minimum step, for example "100"
		// when lowestAccount is 100.
		if (f.showGuide) {
			f.etAmount.setText(f.minVoteStep + "");
			f.setupInterceptLayout();
		}
	}
}
