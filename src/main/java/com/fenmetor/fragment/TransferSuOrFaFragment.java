/*
 * Shows one transfer record in either an in-progress or a completed state, from a state enum and a
 * JSON string carried in the fragment arguments. onCreate reads both back, and onCreateView
 * inflates the layout, binds the views, applies the state styling and then fills the texts from
 * the parsed JSON. Clicks on the detail text and the cancel button pass ids from the JSON to a
 * listener set through setCallback. onDestroyView unbinds the views.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor with arguments, which the ValidFragment lint check reports, puts data and state in
 * the fragment arguments, so the fragment the system re-creates through the empty one gets them too.
 */
@SuppressLint("ValidFragment")
public class TransferSuOrFaFragment extends BaseFragment implements View.OnClickListener {

	private JSONObject data;
	private TransferStatus state;
	private ViewGroup container;
	private TransferStatusListener callback;
	/**
	 * Shared by every onJsonReceived call; it formats a four-digit year, month and day joined by
	 * dashes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Bind(R.id.img_success)
	ImageView imgSuccess;
	@Bind(R.id.name_text)
	TextView zqSNName;
	@Bind(R.id.assets_text)
	TextView zqSNAsset;
	@Bind(R.id.actual_payment_text)
	TextView zqSNActual;
	@Bind(R.id.expiredtime_text)
	TextView zqSNExpiredtime;
	@Bind(R.id.time_text)
	TextView zqSNTime;
	@Bind(R.id.view_detail_text)
	TextView zqdsWatchTv;
	@Bind(R.id.cancel_button)
	Button zqdsCancelBtn;
	@Bind(R.id.state_text)
	TextView zqSNState;

	public void setCallback(TransferStatusListener callback) {
		this.callback = callback;
	}

	public TransferSuOrFaFragment() {
	}

	/**
	 * The context is not kept; data and state go under the keys "data" and "state", which onCreate
	 * reads back.
	 */
	public TransferSuOrFaFragment(Context context, String data, TransferStatus state) {
		Bundle args = new Bundle();
		args.putString("data", data);
		args.putSerializable("state", state);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here, which only the constructor with arguments ensures.
		this.state = (TransferStatus) getArguments().getSerializable("state");
		try {
			this.data = new JSONObject(getArguments().getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		container = (ViewGroup) inflater.inflate(R.layout.zqz_suc_or_failed, null);
		// Binding has to happen before updateStateView and onJsonReceived, because both write to
		// the bound views.
		ButterKnife.bind(this, container);
		ViewInjector.inject(this, container);
		updateStateView();
		onJsonReceived(data);
		return container;
	}

	/**
	 * TRANSFERING shows the detail text and cancel button and hides the deal time, and TRANSFERED
	 * does the opposite; any other state leaves the views as the layout defines them.
	 */
	private void updateStateView() {
		if (state == TransferStatus.TRANSFERING) {
			imgSuccess.setImageResource(R.drawable.zqz_images_lbzz);
			zqdsWatchTv.setVisibility(View.VISIBLE);
			zqdsCancelBtn.setVisibility(View.VISIBLE);
			zqSNTime.setVisibility(View.GONE);
			zqSNState.setTextColor(Color.parseColor("#b9323c"));
			zqSNState.setText("转让中");
		} else if (state == TransferStatus.TRANSFERED) {
			imgSuccess.setImageResource(R.drawable.zqz_images_lbcz);
			zqdsWatchTv.setVisibility(View.GONE);
			zqdsCancelBtn.setVisibility(View.GONE);
			zqSNTime.setVisibility(View.VISIBLE);
			zqSNState.setTextColor(Color.parseColor("#26a7f5"));
			zqSNState.setText("已转让");
		}

	}

	@Override
	public void onJsonReceived(JSONObject json) {
		zqSNName.setText(json.optString("borrowName"));
		// Missing amounts default to 0 before formatting.
		zqSNAsset.setText(StringUtils.formatAmount(json.optDouble("zrMoney", 0)));
		zqSNActual.setText(StringUtils.formatAmount(json.optDouble("zrFee", 0)));
		zqSNExpiredtime.setText(StringUtils.formatAmount(json.optDouble("zrRepaymentMoney", 0)));
		// zrTime is taken as seconds and scaled to milliseconds, so 86400 becomes 86400000, one
		// day after the epoch; a missing value gives 0, the epoch itself.
		zqSNTime.setText("成交时间:" + dateFormat.format(new Date(json.optLong("zrTime") * 1000)));
	}

	@Override
	@ClickIds(ids = { R.id.view_detail_text, R.id.cancel_button })
	public void onClick(View v) {
		// Clicks that isFastClick reports as too quick are dropped, and with no callback set, both
		// actions do nothing.
		if (!StringUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.view_detail_text:
				if (callback != null)
					callback.showContract(data.optInt("id"), data.optInt("borrowId"));
				break;
			case R.id.cancel_button:
				if (callback != null)
					callback.cancelTransfer(data.optInt("id"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the fields bound in onCreateView, so no views are held after the view is
		// destroyed; the next onCreateView binds them again.
		ButterKnife.unbind(this);
	}
}
