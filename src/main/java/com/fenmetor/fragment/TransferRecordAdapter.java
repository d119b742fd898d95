/*
 * Builds one row per transfer record for the vote list, with its own layout, view ids and wording
 * for amounts already received. Titles and values depend on tenderStatus. Recycled rows are
 * refilled through the TenderRecordHolder kept as the row tag, and the record itself is stored in
 * the holder.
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
 * Lists transfer records from a JSONArray. Each row view keeps its TenderRecordHolder as its
 * tag.
 */
class TransferRecordAdapter extends BaseRecordAdapter {

	final VoteListFragment fragment;
	private Context context;
	/**
	 * Empty until setRecords is called, so the list starts with no rows.
	 */
	private JSONArray records = new JSONArray();
	
	public TransferRecordAdapter(VoteListFragment fragment, Context context) {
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
		// Swaps the whole array; row count and contents follow the new reference on the next
		// getCount and getView.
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
		// receiveTime is in seconds and is 0 when the key is missing.
		JSONObject record = records.optJSONObject(position);
		double receiveTime = record.optDouble("receiveTime", 0);
		TenderRecordHolder coh = null;
		// A null convertView means there is no recycled row: inflate one and fill the fresh
		// holder; otherwise reuse the holder kept on the row.
		if (convertView == null) {
			coh = new TenderRecordHolder();
            convertView = createItemView(context, coh);
		} else {
			coh = (TenderRecordHolder) convertView.getTag();
		}
		
		int transfer_status = record.optInt("tenderStatus");
		// Status 3 (TRANSFERED) shows the completed transfer: the net amount is zrMoney minus
		// zrFee, e.g. 2000 − 10 = 1990.
		if (transfer_status == 3) {
			coh.status = TransferStatus.TRANSFERED;
			coh.tvStatusLabel.setVisibility(View.VISIBLE);
			coh.tvStatusLabel.setText("已转让");
			coh.tvTitle1.setText("转让金额：");
			coh.tvTitle3.setText("平台服务费：");
			coh.tvTitle2.setText("实际到账金额：");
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
			// Status 5 (TRANSFER_PROJECT) lists received principal, interest and the repaid
			// amount.
			coh.status = TransferStatus.TRANSFER_PROJECT;
			coh.tvStatusLabel.setVisibility(View.VISIBLE);
			coh.tvStatusLabel.setText("转让标");
			coh.tvTitle1.setText("已收本金：");
			coh.tvTitle2.setText("到账金额：");
			coh.tvTitle3.setText("已收利息：");
			coh.tvTitle4.setText("还款日期：");		
			coh.tvValue1.setText(
					StringUtils.formatAmount(
							record.optDouble("account", 0)));
			coh.tvValue3.setText(
					StringUtils.formatAmount(
							record.optDouble("interest", 0)));
			coh.tvValue2.setText(
					StringUtils.formatAmount(
							record.optDouble("zrRepaymentMoney", 0)));
			// A positive receiveTime becomes the repayment date: the seconds are truncated to a
			// long and multiplied by 1000 for Date's milliseconds; otherwise the cell is cleared
			// so a recycled row shows no stale date.
			if (receiveTime > 0) {
				coh.tvValue4.setText(
						fragment.dateFormat.format(
								new Date((long)receiveTime * 1000)));
			} else {
				coh.tvValue4.setText("");
			}
		} else {
			// Every other status is NORMAL, which hides the status label.
			coh.status = TransferStatus.NORMAL;
			coh.tvStatusLabel.setVisibility(View.GONE);
			coh.tvTitle1.setText("已收本金：");
			coh.tvTitle2.setText("起息日期：");
			coh.tvTitle3.setText("已收利息：");			
			coh.tvTitle4.setText("还款日期：");
			coh.tvValue1.setText(
					StringUtils.formatAmount(
							record.optDouble("account", 0)));
			coh.tvValue3.setText(
					StringUtils.formatAmount(
							record.optDouble("interest", 0)));
			// fullVerifyTime, in seconds, is shown as the start date.
			coh.tvValue2.setText(
					fragment.dateFormat.format(
							new Date((long)record.optDouble("fullVerifyTime", 0) * 1000)));
			
			if (receiveTime > 0) {
				coh.tvValue4.setText(
						fragment.dateFormat.format(
								new Date((long)receiveTime * 1000)));
			} else {
				coh.tvValue4.setText("");
			}
		}
		// The name and the experience marker are set after the status branch; both paths set them,
		// so recycled rows are fully overwritten.
		coh.tvBorrowName.setText(record.optString("borrowName"));
		if ("体验标".equals(record.optString("borrowType"))) {
			coh.ivExperience.setVisibility(View.VISIBLE);
			coh.regularBorrow = false;
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the other rows stay aligned
			// with experience rows.
			coh.ivExperience.setVisibility(View.INVISIBLE);
			coh.regularBorrow = true;
		}
		// The holder keeps the JSONObject so code reading the row tag can reach the full record.
		coh.recordId = record;
        
        convertView.setTag(coh);
		
		return convertView;
	}
	
	
	private View createItemView(Context context, TenderRecordHolder coh) {
        // The row's child views are looked up once here through the fragment's findView and cached
        // in the holder for reuse.
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
        		R.layout.transfer_record, null);
        coh.tvBorrowName = (TextView) fragment.findView(R.id.borrow_name, mViewGroup);
        coh.tvStatusLabel = (TextView) fragment.findView(R.id.label_status, mViewGroup);
        coh.tvValue1 = (TextView) fragment.findView(R.id.value1, mViewGroup);
        coh.tvValue2 = (TextView) fragment.findView(R.id.value2, mViewGroup);
        coh.tvValue3 = (TextView) fragment.findView(R.id.value3, mViewGroup);
        coh.tvValue4 = (TextView) fragment.findView(R.id.value4, mViewGroup);
        coh.tvTitle1 = (TextView) fragment.findView(R.id.title1, mViewGroup);
        coh.tvTitle2 = (TextView) fragment.findView(R.id.title2, mViewGroup);
        coh.tvTitle3 = (TextView) fragment.findView(R.id.title3, mViewGroup);
        coh.tvTitle4 = (TextView) fragment.findView(R.id.title4, mViewGroup);
        coh.ivExperience = (ImageView) fragment.findView(R.id.experience, mViewGroup);
        return mViewGroup;
    }
	
}
