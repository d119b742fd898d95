/*
 * Shows one KmaFragment under a fixed title, with a header link that opens the page at
 * WebUrls.kkNumberUrl under the same string as its title. The back key and the close button both
 * finish the activity directly, since there are no nested screens to unwind.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.config.WebUrls;

@SuppressLint("ValidFragment")
public class KMaActivity extends BaseActivity implements View.OnClickListener {

	@ViewId(value = R.id.title)
	private TextView titleView;

	@ViewId(value = R.id.close)
	private ViewGroup closeView;
	@ViewId(value = R.id.content)
	private TextView ruleView;

	private int titleColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		// The colour is read before initViews, which applies it to the rule link.
		titleColor = getResources().getColor(R.color.blue_common);

		initViews();
		getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, new KmaFragment(this)).commit();

		getWindow().setBackgroundDrawable(null);
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.deposit_ka_ma));
		ruleView.setText(getString(R.string.what_is_ka_ma));
		ruleView.setTextColor(titleColor);
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Any key that reaches here closes the activity and is reported as consumed.
		closeActivity();

		return true;
	}

	@Override
	@ClickIds(value = { R.id.close, R.id.content })
	public void onClick(View view) {
		if (view == closeView) {
			closeActivity();
		} else if (view == ruleView) {
			// Views are matched by identity against the injected fields, not by id.
			StringUtils.openWebPage(getContext(), WebUrls.kkNumberUrl,
					getString(R.string.what_is_ka_ma));
		}

	}

	private void closeActivity() {
		finish();
	}

}
