/*
 * Handles a tap on a coupon row in the vote fragment's packet list, toggling that coupon in or out
 * of the selection. The row's PacketViewHolder, read from the view tag, supplies the coupon's
 * kind, face amount and minimum. The running totals bonusCap and bonusBase, the selected id list,
 * hasRedPacket and selectedPacketText live on the VoteFragment and are shared with the amount
 * watcher, which resets them when the amount text changes. Every path that changes the selection
 * ends by asking the fragment to recompute the pay preview.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.R;
import com.fenmetor.context.PacketViewHolder;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.util.StringUtils;

class CouponClickListener implements View.OnClickListener {

	final VoteFragment fragment;

	CouponClickListener(VoteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// An amount is required before any coupon can be toggled; the text is parsed as an int, so
		// it must be whole digits within int range.
		String invest_amount = fragment.etAmount.getText().toString();
		if (StringUtils.isEmpty(invest_amount)) {
			StringUtils.showToast(fragment.context, fragment.getStringById(R.string.msg_amount_is_not_empty));
			return;
		}
		int amount = Integer.parseInt(invest_amount);
		// Example: with minTenderAmount 100, an entry of 50 stops here and no coupon state
		// changes.
		if (amount < fragment.minTenderAmount) {
			String msg = fragment.minTenderAmount + "元起购，每" + 
					fragment.minTenderAmount + "元累加";
			StringUtils.showToast(fragment.context, msg);
			return;
		}
		PacketViewHolder holder = (PacketViewHolder) v.getTag();
		String packet_type = holder.text;
		CheckedView chkView = holder.checkedView;
		//取消已选择的
		if (chkView.isChecked()) {
			if (fragment.selectedPacketIds.indexOf(holder.id) != - 1) {
				fragment.selectedPacketIds.remove(fragment.selectedPacketIds.indexOf(holder.id));
			}
			// Only a coupon whose selected flag is false sets hasRedPacket when chosen, so only
			// its removal clears it.
			if (!holder.selected) {
				fragment.hasRedPacket = false;
			}
			//移除已选择的值
			if (!holder.checked) {
				if (holder.lineCount == 1) {
					fragment.bonusCap = fragment.bonusCap - holder.amount;
				}
				else {
					fragment.bonusBase = fragment.bonusBase - holder.amount;
				}
			}
			else {
				//加息券
				fragment.bonusBase = fragment.bonusBase - holder.amount;
				chkView.setChecked(false);
			}		
			chkView.setChecked(false);
		}
		//选择新的
		else {
			//检查选择数
			if (fragment.selectedPacketIds != null &&
					fragment.selectedPacketIds.size() >= 8) {
				StringUtils.showToast(fragment.context, "红包券最多只能选择8个");
				return;
			}
			//检查是否已经选择其他类型的
			if (fragment.hasRedPacket || (fragment.bonusBase > 0 && holder.lineCount == 1)
					|| (fragment.bonusCap > 0 && holder.lineCount == 0)
					|| (!holder.selected && fragment.bonusBase > 0)) {
				String packetText = "现金红包";
				if ("01".equals(packet_type)) {
					if (holder.lineCount == 0) {
						packetText = "全额抵扣";
					} else {
						packetText = "红包券";
					}
				}
				else if ("03".equals(packet_type)) {
					packetText = "加息券";
				}
				//加息券不能与其他类型叠加
				if ("加息券".equals(packetText) && 
						fragment.selectedPacketText.equals(packetText)) {
					StringUtils.showToast(fragment.context, "加息券只能单独使用");
					return;
				}
				else {
					StringUtils.showToast(fragment.context, fragment.selectedPacketText
														+ "不能与"
														+ packetText + "同时使用");
					return;
				}
			}
			//检查最小投资值
			if (amount < holder.type) {
				StringUtils.showToast(fragment.context, "使用该红包需要最低投资"
											+ holder.type + "元");
				return;
			}
			
			//加入新红包
			//不能超过投资金额的1%
			if (holder.lineCount == 1) {
				if (fragment.bonusCap + holder.amount > (float)amount / 100 && !holder.checked) {
					if (fragment.bonusCap >= (float)amount / 100) {
						StringUtils.showToast(fragment.context, "红包可抵扣1%的金额已达上限");
						return;
					}
					else {
						StringUtils.showToast(fragment.context, "红包面额" 
								+ StringUtils.formatDoubleAmount(holder.amount) + "元"
								+",实际抵扣" 
								+ StringUtils.formatDoubleAmount((float)amount / 100 - fragment.bonusCap) 
								+ "元");
					}
				}
			}
			if (!holder.selected) {
				fragment.hasRedPacket = true;
			}
			// selectedPacketText records the kind now in use so later conflict messages can name
			// it.
			if ("01".equals(packet_type)) {
				if (holder.lineCount == 0) {
					fragment.selectedPacketText = "全额抵扣";
				}
				else {
					fragment.selectedPacketText = "红包券";
				}
			}
			else if ("03".equals(packet_type)) {
				fragment.selectedPacketText = "加息券";
			}

			// Interest coupons (checked) add to bonusBase and switch the label to extra-yield
			// wording; other coupons add to bonusCap or bonusBase by lineCount.
			if (!holder.checked) {
				if (holder.lineCount == 1) {
					fragment.bonusCap = fragment.bonusCap + holder.amount;	
				} else {
					fragment.bonusBase += holder.amount;
				}
				fragment.tvRedPacketLabel.setText("（红包抵扣");
			} else {
				fragment.tvRedPacketLabel.setText("（加息券额外收益");
				fragment.bonusBase += holder.amount;
			}

			// The id is recorded so the eight-item limit and later removal by id work.
			fragment.selectedPacketIds.add(holder.id);
			chkView.setChecked(true);

		}

		// 重新计算预期收益
		fragment.updatePayPreview(amount, holder.checked);
	}

}
