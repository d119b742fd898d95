/*
 * Shows the outcome screen of a transfer action, built from a JSON string and a mode. In TRANSFER
 * mode the success layout is shown and filled with a name, an end date and a net price. Any other
 * mode shows the alternative layout and relabels the retry button. Clicks are sent to an
 * ActionCallback set with setListener, or copy a number text to the clipboard.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TransferSuccessfulFragment extends BaseFragment implements View.OnClickListener {

	private JSONObject data;
	private ViewGroup rootView;
	private TransferAction mode;	
	private ActionCallback listener;

	@ViewId(R.id.success_layout)	
	private LinearLayout transferLayout;	
	@ViewId(R.id.fail_repuest_layout)	
	private LinearLayout otherLayout;
	
	@ViewId(R.id.name_edittext)	
	private TextView nameText;	
	@ViewId(R.id.date_edittext)	
	private TextView dateText;	
	@ViewId(R.id.price_payed_edittext)	
	private TextView priceText;
	
	@ViewId(R.id.trade_no_edittext)	
	private TextView dealIdText;
	
	@ViewId(R.id.repayment_no_edittext)	
	private TextView repayNoText;
	
	@ViewId(R.id.retry_button)
	private Button retryButton;

	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	/**
	 * Both values are kept only in fields. Text that fails to parse yields an empty JSONObject, so
	 * data is never null afterwards, and the values read from it fall back to their defaults.
	 */
	public TransferSuccessfulFragment(Context context, String data, TransferAction mode){
		this.mode = mode;
		try{
			this.data = new JSONObject(data);
		} catch (Exception e) {
			this.data = new JSONObject();
		}
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.zqz_suc_or_failed_2, null);
		ViewInjector.inject(this, rootView);

		// The mode is read only here; the layout swap needs the injected views, so it follows
		// ViewInjector.inject.
		if (mode == TransferAction.TRANSFER){
			transferLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
		} else{ 
			retryButton.setText(getStringById(R.string.update_info));
			transferLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);	
		}
		
		if (data != null && mode == TransferAction.TRANSFER){
			onJsonReceived(data);
		}	
		
		return rootView;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		nameText.setText(json.optString("name"));
		// buyEndTime is in seconds, hence the factor of 1000 to give Date the milliseconds it
		// expects.
		dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(json.optLong("buyEndTime") * 1000)));
		// The paid price is the credit price less the sell fee, each 0 when missing, so
		// creditPrice 1000 and sellFee 5 give 995.
		double price = Double.valueOf(json.optDouble("creditPrice", 0) - json.optDouble("sellFee", 0));
		priceText.setText(StringUtils.formatPrice(price));
	}

	@Override
	@ClickIds(ids = {R.id.retry_button, R.id.zq_s_sure_1, R.id.trade_no_edittext, R.id.repayment_no_edittext})
	public void onClick(View v) {
		// A listener is required even for the two clipboard copies, which do not use it.
		if (!StringUtils.isFastClick() && listener != null){
			switch(v.getId()){
			case R.id.zq_s_sure_1:
				listener.onCancel();
				break;
			case R.id.retry_button:
				listener.onFinished();
				break;
			case R.id.trade_no_edittext:
				StringUtils.copyToClipboard(context, dealIdText.getText().toString());
				break;
			case R.id.repayment_no_edittext:
				StringUtils.copyToClipboard(context, repayNoText.getText().toString());
				break;
			default: 	
				break;
			}
		} 
	}

}
