/*
 * Picks the page currently on top of MyVoteActivity's transfer flow. A confirmed cancellation is
 * closed and the list is refreshed. Any other reply adds a TransferSuccessfulFragment, carrying
 * the raw reply and the mode, over that page.
 */
package com.fenmetor.context;

import android.view.KeyEvent;
import android.view.View;

import com.fenmetor.config.InputValidator;
import com.fenmetor.fragment.TransferAction;
import com.fenmetor.fragment.TransferSuccessfulFragment;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * Reply to a transfer application or cancellation: shows the result page over the current page
 * (a successful cancellation only shows its message on the reloaded list). The back button stays
 * hidden until MyVoteActivity.onCancel closes the page.
 */
class VoteTransferCallback implements ResultCallback {
	final MyVoteActivity activity;

	VoteTransferCallback(MyVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject response) {
		// res_code 1 gives TRANSFER. Anything else, including a missing code read as 0, gives
		// FAILED.
		TransferAction mode = response.optInt("res_code") == 1 ? TransferAction.TRANSFER : TransferAction.FAILED;
		// If the transfer form fragment is attached, it is the page being answered. Otherwise the
		// reply is taken to come from the status page.
		BaseFragment current = InputValidator.isFragmentAttached(activity.transferFragment)
				? activity.transferFragment : activity.transferStatusFragment;
		if (current == activity.transferStatusFragment && mode == TransferAction.TRANSFER) {
			// A cancellation: its message, then back to the list, reloaded.
			StringUtils.showToast(activity.getContext(), response.optString("res_msg"));
			// A null KeyEvent is passed, so handleKeyDown must not read the event for
			// KEYCODE_BACK.
			activity.handleKeyDown(KeyEvent.KEYCODE_BACK, null);
			activity.voteListFragment.onRefresh();
			return;
		}
		activity.transferSuccessfulFragment = new TransferSuccessfulFragment(activity.getContext(),
				response.toString(), mode);
		activity.transferSuccessfulFragment.setListener(activity);
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.layout_fragment_content, activity.transferSuccessfulFragment)
				.hide(current).commitAllowingStateLoss();
		// INVISIBLE rather than GONE keeps the back view's layout space.
		activity.backView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFinished() {
	}
}
