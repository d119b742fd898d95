/*
 * Builds one row per investment record for the vote list, choosing titles and values by the
 * record's tenderStatus. getView reuses recycled rows through the TenderRecordHolder stored in the
 * row tag. It fills every label on each call so nothing from a previous record survives, and it
 * stores the record itself in the holder. Rows are inflated and their child views found once,
 * through the fragment's findView, in createItemView.
 */
package com.fenmetor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

/**
 * Lists investment records from a JSONArray. Each row view keeps its TenderRecordHolder as
 * its tag.
 */
class InvestRecordAdapter extends BaseRecordAdapter {

	final VoteListFragment fragment;
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setRecords supplies data.
	 */
	private JSONArray records = new JSONArray();
	
	public InvestRecordAdapter(VoteListFragment fragment, Context context) {
		super(fragment);
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public JSONArray getRecords() {
		return records;
	}

	@Override
	public void setRecords(JSONArray records) {
		// Replaces the reference; getCount and getView read whichever array is current.
		this.records = records;
	}
	
	@Override
	public int getCount() {
		return records.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject record = records.optJSONObject(position);
		// Seconds since the epoch, 0 when absent; the normal branch shows a zero as the
		// fundraising text.
		double receiveTime = record.optDouble("receiveTime", 0);
		TenderRecordHolder coh = null;
		// A null convertView means there is no recycled row: inflate a new one and fill the fresh
		// holder; otherwise reuse the holder stored on the row.
		if (convertView == null) {
			coh = new TenderRecordHolder();
            convertView = createItemView(context, coh);
		} else {
			coh = (TenderRecordHolder) convertView.getTag();
		}
		
		coh.tvBorrowName.setText(record.optString("borrowName"));
		//债权转让
		int transfer_status = record.optInt("tenderStatus");
		// Status 2 (TRANSFERING) shows transfer figures: the net amount is zrMoney minus zrFee,
		// e.g. 1000 − 5 = 995, and the fourth cell is blanked.
		if (transfer_status == 2) {
			coh.status = TransferStatus.TRANSFERING;
			coh.tvStatusLabel.setVisibility(View.VISIBLE);
			coh.tvStatusLabel.setBackgroundResource(R.drawable.transfering);
			coh.tvStatusLabel.setText("转让中");
			coh.tvTitle1.setText("转让金额：");
			coh.tvTitle2.setText("实际到账金额：");
			coh.tvTitle3.setText("平台服务费：");
			coh.tvTitle4.setText("");
			coh.tvValue1.setText(
					StringUtils.formatAmount(
							record.optDouble("zrMoney", 0)));
			coh.tvValue3.setText(
					StringUtils.formatAmount(
							record.optDouble("zrFee", 0)));
			coh.tvValue2.setText(
						StringUtils.formatAmount(
							record.optDouble("zrMoney", 0) 
							- record.optDouble("zrFee", 0)));
			coh.tvValue4.setText("");
		} else if (transfer_status == 5) {	
			coh.status = TransferStatus.TRANSFER_PROJECT;
			coh.tvStatusLabel.setVisibility(View.VISIBLE);
			coh.tvStatusLabel.setBackgroundResource(R.drawable.transfering);
			coh.tvStatusLabel.setText("转让标");
			coh.tvTitle1.setText("待收本金：");
			coh.tvTitle2.setText("到期到账金额：");
			coh.tvTitle3.setText("待收收益：");
			coh.tvTitle4.setText("到期日期：");		
			coh.tvValue1.setText(
					StringUtils.formatAmount(
							record.optDouble("account", 0)));
			coh.tvValue3.setText(
					StringUtils.formatAmount(
							record.optDouble("interest", 0)));
			coh.tvValue2.setText(
					StringUtils.formatAmount(
							record.optDouble("zrRepaymentMoney", 0)));
			// The cast drops any fraction of the seconds before multiplying by 1000 into the
			// milliseconds Date expects.
			coh.tvValue4.setText(
					fragment.dateFormat.format(
							new Date((long)receiveTime * 1000)));
		}
		else {
			// Any other status is NORMAL and hides the status label.
			coh.status = TransferStatus.NORMAL;
			coh.tvStatusLabel.setVisibility(View.GONE);
			coh.tvTitle1.setText("待收本金：");
			coh.tvTitle2.setText("起息日期：");
			coh.tvTitle3.setText("待收利息：");
			coh.tvTitle4.setText("到期日期：");
			coh.tvValue1.setText(
					StringUtils.formatAmount(
							record.optDouble("account", 0)));
			coh.tvValue3.setText(
					StringUtils.formatAmount(
							record.optDouble("interest", 0)));
			// A zero receiveTime puts the fundraising text in the start-date cell and leaves the
			// due date empty; otherwise fullVerifyTime gives the start date.
			if (receiveTime == 0) {
				coh.tvValue2.setText("募集中");
				coh.tvValue4.setText("");
			}
			else {
				coh.tvValue2.setText(
						fragment.dateFormat.format(
								new Date((long)record.optDouble("fullVerifyTime", 0) * 1000)));
				coh.tvValue4.setText(
						fragment.dateFormat.format(
								new Date((long)receiveTime * 1000)));
			}
		}
		
		// INVISIBLE rather than GONE keeps the icon's space, so the other rows stay aligned with
		// experience rows.
		if ("体验标".equals(record.optString("borrowType"))) {
			coh.ivExperience.setVisibility(View.VISIBLE);
			coh.regularBorrow = false;
		} else {
			coh.ivExperience.setVisibility(View.INVISIBLE);
			coh.regularBorrow = true;
		}
		// The holder carries the JSONObject so code that reads the row tag can reach the whole
		// record.
		coh.recordId = record;
        
        // Storing the holder again changes nothing for recycled rows and is required for new ones.
        convertView.setTag(coh);
		
		return convertView;
	}
	
	private View createItemView(Context context, TenderRecordHolder coh) {
        // Inflated without a parent; the holder's view fields are filled once here and reused
        // whenever the row is recycled.
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
        		R.layout.invest_record, null);
        coh.tvBorrowName = (TextView) fragment.findView(R.id.mlm_title, mViewGroup);
        coh.ivExperience = (ImageView) fragment.findView(R.id.mvm_arrowIv, mViewGroup);
        coh.tvStatusLabel = (TextView) fragment.findView(R.id.mvm_transferingTv, mViewGroup);
        coh.tvValue1 = (TextView) fragment.findView(R.id.mvm_value00, mViewGroup);
        coh.tvValue2 = (TextView) fragment.findView(R.id.mvm_value01, mViewGroup);
        coh.tvValue3 = (TextView) fragment.findView(R.id.mvm_value10, mViewGroup);
        coh.tvValue4 = (TextView) fragment.findView(R.id.mvm_value11, mViewGroup);
        coh.tvTitle1 = (TextView) fragment.findView(R.id.mvm_title00, mViewGroup);
        coh.tvTitle2 = (TextView) fragment.findView(R.id.mvm_title01, mViewGroup);
        coh.tvTitle3 = (TextView) fragment.findView(R.id.mvm_title10, mViewGroup);
        coh.tvTitle4 = (TextView) fragment.findView(R.id.mvm_title11, mViewGroup);
        return mViewGroup;
    }

}
