/*
 * List adapter that shows a JSON array of investment records as project status rows. Each row's
 * views are inflated once and kept in a TenderRecordHolder stored in the row's tag, so recycled
 * rows skip the lookups. getView fills the holder from one record's fields and leaves the
 * formatting to StringUtils and the fragment's date format.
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

class VoteListAdapter extends BaseRecordAdapter {

    /**
     * Starts as an empty array so the list has zero rows before setRecords is called; getCount
     * calls length() on it, so it must never be set to null.
     */
    private JSONArray data = new JSONArray();
    final VoteListFragment fragment;
    private Context context;

    public VoteListAdapter(VoteListFragment fragment, Context context) {
        super(fragment);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public JSONArray getRecords() {
        return data;
    }

    @Override
    public void setRecords(JSONArray records) {
        this.data = records;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TenderRecordHolder holder;
        // Each element must be a JSON object, because the optDouble call below is made on the
        // result without a null check.
        JSONObject object = data.optJSONObject(position);
        double receiveTime = object.optDouble("receiveTime", 0);

        // The first use of a row inflates it. A recycled row relies on the holder placed in its
        // tag below.
        if (convertView == null) {
            holder = new TenderRecordHolder();
            convertView = inflateItemView(context, holder);
        } else {
            holder = (TenderRecordHolder) convertView.getTag();
        }

        holder.titleView.setText(object.optString("borrowName"));
        // Every row is given the same status, its tag hidden, and fixed label texts, so a recycled
        // row shows nothing left over from the record it held before.
        holder.status = TransferStatus.WAITPAY;
        holder.tagView.setVisibility(View.GONE);
        holder.payLabel.setText("待支付金额：");
        holder.startDateLabel.setText("起息日期：");
        holder.interestLabel.setText("待收利息：");
        holder.dueDateLabel.setText("到期日期：");

        holder.amountView.setText(StringUtils.formatMoney(object.optDouble("account", 0)));
        holder.interestView.setText(StringUtils.formatMoney(object.optDouble("interest", 0)));

        // A receiveTime of 0, which is also the default when the field is missing, shows the start
        // date as still raising funds and a blank due date.
        if (receiveTime == 0) {
            holder.startDateView.setText("募集中");
            holder.dueDateView.setText("");
        } else {
            double fullVerifyTime = object.optDouble("fullVerifyTime", 0);
            // Times come in seconds: the cast truncates the fraction first, then the value is
            // scaled to milliseconds, so 86400 becomes 86400000.
            holder.startDateView.setText(fragment.dateFormat.format(new Date((long) fullVerifyTime * 1000)));
            holder.dueDateView.setText(fragment.dateFormat.format(new Date((long) receiveTime * 1000)));
        }

        // The whole record object is kept on the holder for later use with this row.
        holder.recordId = object;
        convertView.setTag(holder);
        return convertView;
    }

    private View inflateItemView(Context context, TenderRecordHolder holder) {
        // Inflated with no parent, so the row is built without attaching to or taking layout
        // parameters from the list.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_project_status, null);

        holder.titleView = (TextView) fragment.findView(R.id.tv_project_name, itemView);
        holder.iconView = (ImageView) fragment.findView(R.id.iv_transfer, itemView);
        holder.tagView = (TextView) fragment.findView(R.id.tv_tag, itemView);
        holder.amountView = (TextView) fragment.findView(R.id.tv_amount, itemView);
        holder.startDateView = (TextView) fragment.findView(R.id.tv_data, itemView);
        holder.interestView = (TextView) fragment.findView(R.id.tv_interest, itemView);
        holder.dueDateView = (TextView) fragment.findView(R.id.tv_due_data, itemView);
        holder.payLabel = (TextView) fragment.findView(R.id.tv_pay, itemView);
        holder.startDateLabel = (TextView) fragment.findView(R.id.tv_amount_value, itemView);
        holder.interestLabel = (TextView) fragment.findView(R.id.tv_interest_value, itemView);
        holder.dueDateLabel = (TextView) fragment.findView(R.id.tv_data_value, itemView);
        return itemView;
    }
}
