/*
 * Hosts the help and feedback screens in one fragment container. onCreate attaches either a
 * feedback fragment, when the intent's "type" extra is "problem", or the help menu. handleBack is
 * reached from both the back key and the close button, and removes whichever sub-screen is
 * attached before it finishes the activity. The fragment fields are the shared state handleBack
 * checks. The web and contact fields are set to null after their removal, so a later back press
 * moves on to the next check.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

/***
 * 帮助和反馈
 * 
 *
 */
@SuppressLint("ValidFragment")
public class HelpFeedBackActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewId(value = R.id.title)
	TextView titleView;
	@ViewId(value = R.id.close)
	private ViewGroup closeView;
	HelpMenuFragment helpFragment;
	FeedbackFragment problemFragment;
	ContactFragment contactFragment;
	WebViewFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		if (InputValidator.isSdkAtLeastLollipop()) {
			getWindow().setEnterTransition(new Fade());
			getWindow().setExitTransition(new Fade());
		} else {
			getWindow().setBackgroundDrawable(null);
		}

		 initTitle();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		BaseFragment fragment = null;
		String type = getIntent().getStringExtra("type");
		// A missing or null type takes the else branch, because the string literal is the receiver
		// of equals.
		if ("problem".equals(type)) {
			fragment = problemFragment = new FeedbackFragment(this);
			// This overrides the default title that initTitle has just set.
			titleView.setText(getStringById(R.string.i_questions));
		} else {
			fragment = helpFragment = new HelpMenuFragment(this);
		}

		// commitAllowingStateLoss lets the add run even after state has been saved, at the cost
		// that the change can be lost on restore.
		transaction.add(R.id.order_fragment, fragment).commitAllowingStateLoss();
	}

	private void initTitle() {
		titleView.setText(getStringById(R.string.help_feedback));
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Every key that reaches here is treated as back and reported as consumed.
		handleBack();
		return true;
	}

	@Override
	@ClickIds(value = { R.id.close })
	public void onClick(View view) {
		if (view == closeView) {
			handleBack();
		}
	}

	/**
	 * Closes the most specific screen first: web, then problem, then contact. The activity
	 * finishes only when none of them is attached.
	 */
	final void handleBack() {
		if (InputValidator.isFragmentAttached(webFragment)) {
			// Goes back from the web page to the help menu beneath it and restores the default
			// title.
			getSupportFragmentManager().beginTransaction().remove(webFragment)
					.show(helpFragment).commitAllowingStateLoss();
			webFragment = null;
			titleView.setText(getStringById(R.string.help_feedback));

		} else if (InputValidator.isFragmentAttached(problemFragment)) {
			// onCreate creates only one of the two fragments, so helpFragment is null when the
			// activity started with type "problem"; one is built here so there is a screen to
			// return to.
			if (helpFragment == null) {
				helpFragment = new HelpMenuFragment(this);
			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(problemFragment);
			// A freshly built menu has never been added, so it is added to the container instead
			// of being shown.
			if (helpFragment.isAdded()) {
				transaction.show(helpFragment);
			} else {
				transaction.add(R.id.order_fragment, helpFragment);
			}
			transaction.commitAllowingStateLoss();

			problemFragment.onClose();

			titleView.setText(getStringById(R.string.help_feedback));
		} else if (InputValidator.isFragmentAttached(contactFragment)) {
			getSupportFragmentManager().beginTransaction().remove(contactFragment)
					.show(helpFragment).commitAllowingStateLoss();
			contactFragment = null;
			titleView.setText(getStringById(R.string.help_feedback));
		} else {
			finish();
		}

		// The keyboard is hidden on every path, including the one that finishes.
		StringUtils.hideKeyboard(this);
	}

}
