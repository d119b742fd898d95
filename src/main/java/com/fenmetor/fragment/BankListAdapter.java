/*
 * Adapts the fragment's banks JSON array to list rows, one per bank, each showing a logo, the bank
 * name and its per-transaction, daily and monthly limits. Rows are built in code the first time
 * and reused afterwards through a BankItemHolder stored as the view's tag. Logos come from the
 * shared ImageCache, which is asked to fill the icon view when the bitmap is not cached yet.
 */
package com.fenmetor.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.ui.UnRecyledErrorView;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class BankListAdapter extends BaseAdapter {

    final BankListFragment fragment;

    BankListAdapter(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the array on each call, so banks must be non-null whenever the list asks for its
        // size.
        return fragment.banks.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bank's JSON object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        BankItemHolder holder;
        // Positions stay below banks.length(), so an entry exists, but a non-object entry gives
        // null here.
        JSONObject temp = fragment.banks.optJSONObject(i);

        if (view == null) {
            holder = new BankItemHolder(fragment);

            LinearLayout bankLayout = new LinearLayout(fragment.context);
            view = bankLayout;
            bankLayout.setGravity(Gravity.CENTER_VERTICAL);
            bankLayout.setBackgroundResource(R.drawable.item_selector);

            // Padding is four fifths of halfPadding on every side, with integer division; for
            // example, halfPadding 10 gives 8 pixels.
            bankLayout.setPadding(4 * fragment.halfPadding / 5, 4 * fragment.halfPadding / 5, 4 * fragment.halfPadding / 5, 4 * fragment.halfPadding / 5);

            UnRecyledErrorView bankIconImage = new UnRecyledErrorView(fragment.context);
            bankIconImage.setDefaultResId(R.drawable.logo_default);

            // The square logo is 3.5 times halfPadding; for example, halfPadding 10 gives 35 by 35
            // pixels.
            LinearLayout.LayoutParams bankLogoParams = new LinearLayout.LayoutParams((int) (7f * fragment.halfPadding / 2), (int) (7f * fragment.halfPadding / 2));
            bankLogoParams.rightMargin = fragment.halfPadding;
            bankLayout.addView(bankIconImage, bankLogoParams);
            holder.iconView = bankIconImage;

            LinearLayout bankInfoLayout = new LinearLayout(fragment.context);
            bankInfoLayout.setOrientation(LinearLayout.VERTICAL);

            TextView bankNameText = new TextView(fragment.context);
            bankNameText.setTextSize(fragment.getContentPadding());
            bankInfoLayout.addView(bankNameText);
            holder.nameView = bankNameText;

            TextView bankInfoText = new TextView(fragment.context);
            // The description is 4 units smaller than the name, and both sizes derive from
            // getContentPadding.
            bankInfoText.setTextSize(fragment.getContentPadding() - 4);
            bankInfoLayout.addView(bankInfoText);
            holder.descView = bankInfoText;

            bankLayout.addView(bankInfoLayout);
        } else {
            holder = (BankItemHolder) view.getTag();
        }

        // eg:银行卡LOGO地址
        String bankLogoURL = temp.optString("bankLogo");
        holder.bankName = temp.optString("bankName");
        holder.bankCode = temp.optString("bankNo");

        holder.iconView.setTag(bankLogoURL);

        Bitmap bankIcon = ImageCache.getInstance().getBitmap(bankLogoURL);
        if (bankIcon == null) {
            // eg:未加载出银行卡LOGO图片时，使用默认的logo，然后开始加载银行卡LOGO
            holder.iconView.setBackgroundResource(R.drawable.logo_default);
            ImageCache.getInstance().displayImage(bankLogoURL, holder.iconView);
        } else {
            holder.iconView.setBackgroundDrawable(new BitmapDrawable(bankIcon));
        }

        holder.nameView.setText(holder.bankName);
        // Each limit shows its formatted maximum when positive and the "no limit" wording when it
        // is zero, negative or missing. For example, oneLimit 5000 with no dayLimit or monthLimit
        // gives one maximum followed by two unlimited parts.
        String limitText = temp.optInt("oneLimit") > 0 ? "单笔最高" + StringUtils.formatAmount(temp.optInt("oneLimit")) : "单笔不限";
        limitText += temp.optInt("dayLimit") > 0 ? "、单日最高" + StringUtils.formatAmount(temp.optInt("dayLimit")) : "、单日不限";
        limitText += temp.optInt("monthLimit") > 0 ? "、单月最高" + StringUtils.formatAmount(temp.optInt("monthLimit")) : "、单月不限";
        holder.descView.setText(limitText);

        // Setting the tag on every bind also covers new rows, whose holder was only created above.
        view.setTag(holder);

        return view;
    }
}
