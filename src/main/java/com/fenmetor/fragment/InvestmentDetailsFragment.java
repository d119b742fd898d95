/*
 * Displays the details of one investment record supplied as a JSON string. The string travels in
 * the arguments bundle, is parsed in onCreate, and is written into views once ButterKnife has
 * bound them in onCreateView. Two tappable views forward to an InvestmentDetailsListener: one
 * signals completion, and the other requests the contract for the record's id and borrowId.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestmentDetailsFragment extends BaseFragment {
	private JSONObject data;
	private InvestmentDetailsListener callback;
    private ViewGroup rootView;
    /**
     * The pattern keeps only the date part, with no time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used by the system when it re-creates the fragment; the record comes back in the arguments.
     */
    public InvestmentDetailsFragment() {
    }

    /**
     * Stores the JSON under the "data" key, which is the key onCreate reads back.
     */
    public InvestmentDetailsFragment(Context context, String investmentJson) {
        Bundle args = new Bundle();
        args.putString("data", investmentJson);
        setArguments(args);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A parse failure is only printed, which leaves data unset.
        try {
			data = new JSONObject(getArguments().getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Bind(R.id.inTitle_in)
	TextView inTitle;
	@Bind(R.id.inAmount_in)
	TextView inAmount;

	@Bind(R.id.inReal)
	TextView inReal;

	@Bind(R.id.inPurchase)
	TextView inPurchase;

	@Bind(R.id.inMaturity)
	TextView inMaturity;

	@Bind(R.id.inMaturityAmount)
	TextView inMaturityAmount;

	@Bind(R.id.inFrom)
	TextView inFrom;

	@Bind(R.id.inUreal)
	TextView inUreal;

	@Bind(R.id.inToTran)
	Button inToTran;
	
	@Bind(R.id.indeWatchTv)
	TextView indeWatchTv;

	/**
	 * Must be set before either click handler runs, because both dereference callback without a
	 * null check.
	 */
	public void setCallback(InvestmentDetailsListener callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_investment_details, null);
        ViewInjector.inject(this, rootView);
        // ButterKnife fills the @Bind fields here, so it must run before onJsonReceived writes
        // into them.
        ButterKnife.bind(this, rootView);
        onJsonReceived(data);
		return rootView;
	}

	@Override
	public void onJsonReceived(JSONObject rsp) {
			// Missing numeric fields are shown as 0, and the amount label and the "paid" sentence
			// below both come from zrMoney.
			inTitle.setText(rsp.optString("borrowName"));
			inAmount.setText(StringUtils.formatNumber(rsp.optDouble(
					"zrMoney", 0)));
			inFrom.setText("该笔投资转让专区购入，实付"+StringUtils.formatNumber(rsp.optDouble(
					"zrMoney", 0))+"元");
			// receiveTime is in seconds and is multiplied by 1000 for Date's milliseconds; for
			// example, 86400 becomes 86400000 ms, one day after the epoch.
			inMaturity.setText(dateFormat.format(new Date(rsp.optLong("receiveTime") * 1000l)));
			inMaturityAmount.setText(StringUtils.formatNumber(rsp
					.optDouble("zrRepaymentMoney", 0)));
			inPurchase.setText(dateFormat
					.format(new Date(rsp.optLong("zrTime") * 1000l)));
			inReal.setText(StringUtils.formatNumber(rsp.optDouble(
					"zrSellInterest", 0)));
			inUreal.setText(StringUtils.formatNumber(rsp.optDouble(
					"zrInterest", 0)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields at the end of the fragment's life.
		ButterKnife.unbind(this);
	}

	/**
	 * Calls callback.onFinished only when the clicked view's id matches the in_toTran case; any
	 * other id does nothing.
	 */
	@OnClick(R.id.inToTran)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_toTran:
			callback.onFinished();
			break;
		}
	}

	@OnClick(R.id.indeWatchTv)
	public void onClick() {
		// Both ids default to 0 when absent from the record.
		callback.showContract(data.optInt("id"), data.optInt("borrowId"));
	}
}
