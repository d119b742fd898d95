/*
 * A plain per-row holder. RecordAdapter refills every field on each getView, so no value carries
 * over from the previous row.
 */
package com.fenmetor.context;

import android.widget.TextView;

import java.util.Calendar;

/**
 * Row of the transfer history, stored as the row's tag. status 0 is a turn-in.
 */
class RecordHolder {
	TextView titleView, amountView;
	int status;
	double money;
	Calendar time;
}
