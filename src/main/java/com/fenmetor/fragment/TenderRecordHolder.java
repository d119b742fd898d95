/*
 * A plain bag of public fields. Each adapter family fills the view group it uses, and the other
 * group stays null, so code reading a holder must know which adapter made it.
 */
package com.fenmetor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The row holder (view tag) of the tender-record adapters, handed to
 * RecordListener.onRecordSelected. recordId is the bound row itself.
 */
public class TenderRecordHolder {
	// InvestRecordAdapter and TransferRecordAdapter rows
	public TextView tvBorrowName, tvStatusLabel, tvTitle1, tvTitle2, tvTitle3, tvTitle4;
	public TextView tvValue1, tvValue2, tvValue3, tvValue4;
	public ImageView ivExperience;
	// VoteListAdapter rows
	public TextView titleView, tagView, amountView, startDateView, interestView, dueDateView;
	public TextView payLabel, startDateLabel, interestLabel, dueDateLabel;
	public ImageView iconView;

	/**
	 * Set by the record adapters from tenderStatus, as the enum describes.
	 */
	public TransferStatus status;
	public boolean regularBorrow;
	public JSONObject recordId;
	/**
	 * Rows start clickable and stay so unless an adapter clears this flag.
	 */
	public boolean clickable = true;
}
