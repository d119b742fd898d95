/*
 * Hosts the card mall as a web fragment, with an intro web page that the header link opens on top
 * of it. The back key and the close button share one rule. While the intro is not attached and the
 * mall page has history, back steps through that history; otherwise handleBack removes the intro
 * or finishes. mainFragment is created once in onCreate. ruleFragment is built on demand and
 * nulled on close, so each opening builds a new intro page.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewId;
import com.umeng.analytics.MobclickAgent;

/***
 * 卡券商城
 * 
 *
 */
public class KaQuanActivity extends BaseActivity implements View.OnClickListener {

	@ViewId(value = R.id.title)
	private TextView titleView;
	@ViewId(value = R.id.close)
	private ViewGroup closeView;
	@ViewId(value = R.id.content)
	private TextView ruleView;

	WebViewFragment mainFragment;
	WebViewFragment ruleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		initViews();

		mainFragment = WebViewFragment
				.newInstance(new MallPageLoader(this));
		getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, mainFragment)
				.commit();
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.mall));
		ruleView.setTextColor(getThemedResources().getColor(R.color.blue_common));
		ruleView.setText(getStringById(R.string.shopping_intro));
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// The intro page, while shown, closes first; the mall page underneath keeps its history.
		if (!InputValidator.isFragmentAttached(ruleFragment) && InputValidator.isFragmentAttached(mainFragment)
				&& mainFragment.canGoBack()) {
			mainFragment.goBack();
		} else {
			handleBack();
		}
		return true;
	}

	@Override
	@ClickIds(value = { R.id.close, R.id.content })
	public void onClick(View view) {
		if (view == closeView) {
			if (!InputValidator.isFragmentAttached(ruleFragment) && InputValidator.isFragmentAttached(mainFragment)
					&& mainFragment.canGoBack()) {
				mainFragment.goBack();
			} else {
				handleBack();
			}
		} else if (view == ruleView) {
			MobclickAgent.onEvent(getContext(), "shop_introduce");
			// A non-null ruleFragment is reused; after handleBack clears it, the next tap builds a
			// new one.
			if (ruleFragment == null) {
				ruleFragment = WebViewFragment
						.newInstance(new MallIntroPageLoader(this));
			}
			// The intro is added over the hidden mall fragment rather than replacing it, so the
			// mall page keeps its state and history.
			getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, ruleFragment).hide(mainFragment).commitAllowingStateLoss();
			// INVISIBLE keeps the link's header space and stops it being pressed again, which
			// would add the intro a second time.
			ruleView.setVisibility(View.INVISIBLE);
			titleView.setText(getStringById(R.string.shopping_intro));

		}

	}

	private void handleBack() {
		// Closing the intro shows the mall again and restores its link and title.
		if (InputValidator.isFragmentAttached(ruleFragment)) {
			getSupportFragmentManager().beginTransaction().remove(ruleFragment)
					.show(mainFragment).commitAllowingStateLoss();
			ruleFragment = null;
			ruleView.setVisibility(View.VISIBLE);
			titleView.setText(getStringById(R.string.mall));
		} else {
			finish();
		}
	}

}
