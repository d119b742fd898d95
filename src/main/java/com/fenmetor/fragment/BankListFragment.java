/*
 * Shows a bank list in a plain ListView and reports the bank the user picks. The view is built in
 * code, and the JSONArray arrives later through onBankListReceived. A click reads the
 * BankItemHolder tag of the row and passes its name and code to the listener.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.R;
import com.fenmetor.util.StringUtils;

import org.json.JSONArray;

/**
 * 银行列表
 *
 */
@SuppressLint("ValidFragment")
public class BankListFragment extends BaseFragment
		implements AdapterView.OnItemClickListener {
	JSONArray banks;
	private BankListListener listener;
	private BaseAdapter adapter = new BankListAdapter(this);
	private ListView listView;
	private int dividerHeight;

	public void setListener(BankListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Half the divider_height dimension, truncated to an int: 3.0 px gives 1.
		dividerHeight = (int) (getThemedResources()
				.getDimension(R.dimen.divider_height) / 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(context);
		root.setPadding(0, halfPadding, 0, 0);

		listView = new ListView(context);
		// An empty BitmapDrawable draws nothing, so pressed rows show no highlight.
		listView.setSelector(new BitmapDrawable());
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(dividerHeight);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		root.addView(listView);

		// Called on each view creation, before any data has been set.
		if (listener != null)
			listener.onClose();

		return root;
	}

	/**
	 * 提供外部显示数据
	 */
	public void onBankListReceived(JSONArray banks) {
		// Must run after onCreateView, since listView is used directly. A null or empty array
		// clears the list and shows the connect_fail toast.
		this.banks = banks;
		if (this.banks != null && this.banks.length() > 0) {
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
			StringUtils.showToast(context, getStringById(R.string.connect_fail));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a holder tag are ignored, and so is any click while there is no listener.
		BankItemHolder holder = (BankItemHolder) view.getTag();
		if (holder != null && listener != null) {
			listener.onResult(holder.bankName, holder.bankCode);
		}
	}
}
