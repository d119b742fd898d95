/*
 * Renders the fragment's records JSON array as rows of three equal-width text columns built in
 * code, one row per element. Rows are recycled: a new row stores a ViewHolder as its tag, and a
 * reused row takes its holder back from the tag before the current record is bound.
 */
package com.fenmetor.context;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class InviteRecordAdapter extends BaseAdapter
{
    final InviteRecordFragment fragment;

    InviteRecordAdapter(InviteRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        // records must already be set; the fragment attaches this adapter only after assigning it.
        return fragment.records.length();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the JSON record.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout layoutView;
        TextView amountView;
        TextView nameView;
        TextView timeView;
        ViewHolder viewHodler;
        JSONObject jsonObject = fragment.records.optJSONObject(position);

        if (convertView == null)
        {
            viewHodler = new ViewHolder(fragment);
            layoutView = new LinearLayout(fragment.activity.getContext());
            convertView = layoutView;
            // With halfPadding 10 the row gets 5 left and right and 10 top and bottom.
            layoutView.setPadding(fragment.halfPadding / 2, fragment.halfPadding, fragment.halfPadding / 2, fragment.halfPadding);

            amountView = new TextView(fragment.activity.getContext());
            // setTextSize takes scaled pixels here, so a content padding of 14 gives 13sp text.
            amountView.setTextSize(fragment.getContentPadding() - 1);
            amountView.setTextColor(fragment.activity.lightColor);
            // Width 0 with weight 1 splits the row into three equal columns.
            layoutView.addView(amountView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // Left to right, the columns are reward amount (light colour), date, and realname
            // (right-aligned).
            viewHodler.amountView = amountView;

            timeView = new TextView(fragment.activity.getContext());
            timeView.setTextSize(fragment.getContentPadding() - 1);
            timeView.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutView.addView(timeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            viewHodler.timeView = timeView;

            nameView = new TextView(fragment.activity.getContext());
            nameView.setGravity(Gravity.RIGHT);
            nameView.setTextSize(fragment.getContentPadding() - 1);
            layoutView.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // The holder's dateView field holds this right-aligned realname view.
            viewHodler.dateView = nameView;
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }

        viewHodler.dateView.setText(jsonObject.optString("realname"));
        // addtime is in seconds and Date wants milliseconds, so 60 becomes 60000.
        viewHodler.timeView.setText(fragment.dateFormat.format(new Date(jsonObject.optLong("addtime") * 1000)));
        // A missing rewardAmt falls back to 0.0, so every row shows a plus sign before the
        // formatted amount.
        viewHodler.amountView.setText("+" + StringUtils.formatAmount(jsonObject.optDouble("rewardAmt", 0.0)));

        // Setting the tag on every call lets a newly built row hand back its holder when it is
        // recycled.
        convertView.setTag(viewHodler);

        return convertView;
    }
}
