/*
 * Contact page inside the help screen. It inflates its layout, wires four help items for
 * long-press copying and the contact line for a copy click, and fills in the service phone and the
 * app version when they are available. The activity passed to the constructor supplies the package
 * manager, the clipboard and the toast context.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.AppLinks;
import com.fenmetor.util.StringUtils;

/**
 * The lint check is suppressed because the fragment takes its activity through a constructor
 * instead of a no-argument one.
 */
@SuppressLint("ValidFragment")
class ContactFragment extends BaseFragment implements OnLongClickListener {

	ContactFragment(HelpFeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	final HelpFeedBackActivity activity;
	private ViewGroup rootView;
	private TextView versionText;
	TextView contactText;
	private TextView item1View;
	private TextView item2View;
	private TextView item3View;
	private TextView item4View;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// With a null parent the view is not attached here; the fragment manager attaches the
		// returned view to the container.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_help_feedback, null);
		bindViews();
		return rootView;
	}

	/**
	 * Must run after inflation, because every lookup reads rootView. An id missing from the layout
	 * would leave a null view, and the first setter on it would throw.
	 */
	private void bindViews() {
		versionText = (TextView) rootView.findViewById(R.id.help_version_code);
		contactText = (TextView) rootView.findViewById(R.id.help_contact_hint);
		item1View = (TextView) rootView.findViewById(R.id.help_item_1);
		item2View = (TextView) rootView.findViewById(R.id.help_item_2);
		item3View = (TextView) rootView.findViewById(R.id.help_item_3);
		item4View = (TextView) rootView.findViewById(R.id.help_item_4);
		item1View.setOnLongClickListener(this);
		item2View.setOnLongClickListener(this);
		item3View.setOnLongClickListener(this);
		item4View.setOnLongClickListener(this);
		// An empty serviceTel leaves the layout's own contact text in place.
		if (!StringUtils.isEmpty(AppLinks.serviceTel)) {
			contactText.setText(AppLinks.serviceTel);
		}
		// The copy click is installed whether or not serviceTel replaced the text.
		contactText.setOnClickListener(new CopyOnClickListener(this));
		// Looks up the app's own package; if it is not found, the layout's version text stays.
		try {
			// Flag 0 requests only the basic package data, which already includes versionName.
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			// Shown as "V " followed by versionName.
			versionText.setText("V " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only the four help items copy their text to the clipboard.
		switch (v.getId()) {
		case R.id.help_item_1:
		case R.id.help_item_2:
		case R.id.help_item_3:
		case R.id.help_item_4:
			// All four items share this path. The text is read at press time, so a label that has
			// changed copies its current text.
			String text = ((TextView) v).getText().toString();
			ClipboardManager manager = (ClipboardManager) activity.getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(text);
			StringUtils.showToast(activity.getContext(), "已复制到粘贴板");
			break;
		default:
			break;
		}
		// Returns true for every view, so a long press is always consumed.
		return true;
	}
}
