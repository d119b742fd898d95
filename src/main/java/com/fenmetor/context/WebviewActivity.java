/*
 * Generic screen that shows the "url" extra in a WebViewFragment under the "title" extra. The
 * anonymous listener runs when the fragment's view is created; it loads the string as a URL when
 * it starts with "http" and as inline HTML otherwise. Result code 12 refetches data through
 * ApiClient. Codes 5, 6 and 9 open MainActivity on pageIndex 2 and send the closeActivity
 * broadcast.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

public class WebviewActivity extends BaseActivity {
	@ViewId(id = R.id.title)
	private TextView titleView;
	@ViewId(id = R.id.bottom)
	private ViewGroup bottomBar;
	WebViewFragment webViewFragment;
	/**
	 * Read later by the listener when the fragment's view is created, so it must keep the extra's
	 * value.
	 */
	String url;

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 12) {
			loadingDialog.show();
			ApiClient.getInstance().fetchData(getContext(), null, handler);
		} else if (resultCode == 6 || resultCode == 5
				|| resultCode == 9) {
			startActivity(new Intent(getContext(), MainActivity.class).putExtra(
					"pageIndex", 2));
			// The action string must match exactly what the receivers register for.
			Intent intent = new Intent("com.fenmetor.context.closeActivity");
			this.sendBroadcast(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_contract_layout);
		// The bottom bar gets its own WebviewBackListener instead of an onClick method on this
		// activity.
		bottomBar.setOnClickListener(new WebviewBackListener(this));
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title))
			titleView.setText(title);
		url = getIntent().getStringExtra("url");
		// With an empty or missing url no fragment is added, and the container stays empty.
		if (!StringUtils.isEmpty(url)) {
			webViewFragment = WebViewFragment
					.newInstance(new WebFragmentListener() {
						@Override
						public void loadCurrentUrl() {
							// web addresses are loaded, anything else is shown as HTML
							if (url.startsWith("http"))
								webViewFragment.loadUrl(url);
							else
								webViewFragment.loadHtml(url);
						}
					});
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, webViewFragment).commitAllowingStateLoss();
		}
	}

}
