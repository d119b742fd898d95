/*
 * Shows the fragment's money-record JSON array as list rows, reading each row's object by position
 * from MoneyRecordFragment.records. A row view is inflated once, and its text views are kept in a
 * MoneyRecordViewHolder stored as the view's tag. Each row writes its amount sign into the
 * activity before using it. It also claims the year header in the activity's yearHeaderRows map,
 * so the order in which rows are drawn decides which row shows the header.
 */
package com.fenmetor.context;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class MoneyRecordAdapter extends BaseAdapter
{
    final MoneyRecordFragment fragment;
    
    MoneyRecordAdapter(final MoneyRecordFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public int getCount() {
        // Reads records directly, so the adapter works only once records holds an array; the
        // result task assigns it before calling setAdapter.
        return this.fragment.records.length();
    }
    
    @Override
    public Object getItem(final int n) {
        return n;
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        final JSONObject optJSONObject = this.fragment.records.optJSONObject(n);
        MoneyRecordViewHolder tag;
        if (inflate == null) {
            tag = new MoneyRecordViewHolder(this.fragment);
            inflate = LayoutInflater.from(this.fragment.activity.getContext()).inflate(R.layout.item_book, null);
            tag.titleView = (TextView)inflate.findViewById(R.id.book_info);
            tag.timeView = (TextView)inflate.findViewById(R.id.book_time);
            tag.amountView = (TextView)inflate.findViewById(R.id.book_num);
            tag.dateView = (TextView)inflate.findViewById(R.id.book_list_time);
        }
        else {
            tag = (MoneyRecordViewHolder)inflate.getTag();
        }
        optJSONObject.optString("type");
        tag.titleView.setText(optJSONObject.optString("typename"));
        if (optJSONObject.optString("flag").equals("-")) {
            // The sign is stored on the activity and read back when the amount text is set below;
            // a "-" flag gives a minus, and any other value, including a missing one, gives a
            // plus.
            this.fragment.activity.amountSign = "-";
            tag.amountView.setTextColor(this.fragment.getThemedResources().getColor(R.color.gesture_selected));
        }
        else {
            this.fragment.activity.amountSign = "+";
            tag.amountView.setTextColor(this.fragment.getThemedResources().getColor(R.color.amount_plus));
        }
        tag.timeView.setText(optJSONObject.optString("addtime"));
        // An addtime of the form year-month-day splits into three parts, with element 0 holding
        // the year text; a value made only of dashes splits to an empty array, and the row returns
        // early.
        final String[] dateParts = tag.timeView.getText().toString().split("-");
        if (dateParts == null || dateParts.length == 0) {
            return inflate;
        }
        // Show the year header only on the first row of each year
        if (this.fragment.activity.yearHeaderRows.containsKey(dateParts[0]) && this.fragment.activity.yearHeaderRows.get(dateParts[0]) != n) {
            tag.dateView.setVisibility(View.GONE);
        }
        else {
            // A row that finds no entry, or finds its own position, becomes the year's header row
            // and appends the 年 character; e.g. if row 0 is drawn first for a year, rows 1 and 2
            // of that year hide the header, while row 0 shows it again when redrawn.
            this.fragment.activity.yearHeaderRows.put(dateParts[0], n);
            tag.dateView.setText(dateParts[0] + "年");
            tag.dateView.setVisibility(View.VISIBLE);
        }
        // A missing or non-numeric money value becomes 0.0 before formatting.
        tag.amountView.setText(this.fragment.activity.amountSign + StringUtils.formatMoney(optJSONObject.optDouble("money", 0.0)));
        inflate.setTag(tag);
        return inflate;
    }
}
