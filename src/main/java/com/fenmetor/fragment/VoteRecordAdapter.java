/*
 * List adapter for vote records that builds each row in code rather than from a layout. It reads
 * the fragment's records array directly, so the fragment must replace or extend that array before
 * asking the list to refresh. A row is a horizontal layout holding a vertical column of name and
 * time, followed by a right-aligned amount that fills the remaining width. Views are cached in a
 * VoteRecordViewHolder kept in the row's tag.
 */
package com.fenmetor.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class VoteRecordAdapter extends BaseAdapter {

    final VoteRecordFragment fragment;

    VoteRecordAdapter(VoteRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.records.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Each element must be a JSON object; a non-object element yields null, and optString on
        // it would fail.
        JSONObject record = fragment.records.optJSONObject(i);
        String userName = record.optString("userName");
        VoteRecordViewHolder holder;

        if (convertView == null) {
            holder = new VoteRecordViewHolder(fragment);

            LinearLayout itemView = new LinearLayout(fragment.context);
            convertView = itemView;
            // Half the divider height above and below each row, so two neighbouring rows add up to
            // one full divider.
            itemView.setPadding(0, fragment.dividerHeight / 2, 0, fragment.dividerHeight / 2);
            itemView.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout timeView = new LinearLayout(fragment.context);
            timeView.setOrientation(LinearLayout.VERTICAL);

            TextView mNameView = new TextView(fragment.context);
            // The content padding value serves as the text size here, and the time text uses it
            // less 2.
            mNameView.setTextSize(fragment.getContentPadding());
            timeView.addView(mNameView);
            holder.nameView = mNameView;

            TextView mTimeView = new TextView(fragment.context);
            mTimeView.setTextSize(fragment.getContentPadding() - 2);
            mTimeView.setTextColor(fragment.accentColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (fragment.dividerHeight / 3.0f);
            timeView.addView(mTimeView, layoutParams);
            holder.timeView = mTimeView;

            itemView.addView(timeView);

            TextView amountView = new TextView(fragment.context);
            amountView.setTextSize(fragment.getContentPadding());
            amountView.setGravity(Gravity.RIGHT);
            // Zero width with weight 1 lets the amount take all space the name column leaves, and
            // right gravity puts its text against the far edge.
            itemView.addView(amountView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            holder.amountView = amountView;
        } else {
            holder = (VoteRecordViewHolder) convertView.getTag();
        }
        if (!StringUtils.isEmpty(userName)) {
            // An 11-character name keeps its first three and last four characters: "abcdefghijk"
            // shows as "abc****hijk". Any other non-empty name shows only its last character, so
            // "alice" becomes "***e".
            if (userName.length() == 11) {
                holder.nameView.setText(userName.substring(0, 3) + "****" + userName.substring(7));
            } else {
                holder.nameView.setText("***" + userName.substring(userName.length() - 1));
            }
        } else {
            // A recycled row must not keep the previous record's name.
            holder.nameView.setText("");
        }
        double time = record.optDouble("addTime", 0);
        // addTime is in seconds and defaults to 0 when missing; it is truncated to whole seconds
        // and scaled to milliseconds.
        holder.timeView.setText(StringUtils.formatDate(new Date((long) time * 1000)));
        holder.amountView.setText(StringUtils.formatAmount(record.optDouble("account", 0)) + "元");
        // Re-set on every call so that a newly built row carries its holder when it is recycled.
        convertView.setTag(holder);
        return convertView;
    }
}
