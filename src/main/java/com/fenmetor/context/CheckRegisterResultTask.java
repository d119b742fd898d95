/*
 * Runs on the UI thread after the phone check returns and picks the next login step from the
 * server's reply. When res_code is 1, res_op 1 swaps the phone fragment for the password fragment,
 * res_op 2 swaps it for a verify-code fragment in REGISTER mode, and any other res_op shows a
 * toast. Any other res_code shows the server's res_msg instead.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class CheckRegisterResultTask implements Runnable {
	final JSONObject response;
	final CheckRegisterTask request;

	CheckRegisterResultTask(CheckRegisterTask checkRegisterTask, JSONObject json) {
		request = checkRegisterTask;
		response = json;
	}

	@Override
	public void run() {
		// optInt gives 0 when res_code is missing or not a number, so a malformed reply takes the
		// error branch.
		if (response.optInt("res_code") == 1) {
			int resOp = response.optInt("res_op");
			if (resOp == 1) {
				// Returning here also skips the dismissLoading call at the end of the success
				// branch.
				if (request.owner.activity.isFinishing())
					return;
				if (request.owner.activity.resetPasswordFragment == null)
					request.owner.activity.resetPasswordFragment = new PasswordInputFragment(request.owner.activity);
				request.owner.activity.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_right_in,
								R.anim.slide_left_out)
						.add(R.id.loginFragmentLayout,
								request.owner.activity.resetPasswordFragment)
						.remove(request.owner).commitAllowingStateLoss();
				request.owner.activity.titleView.setText(request.owner.getStringById(R.string.password_login));
				// The phone fragment has just been removed, so the activity's reference to it is
				// cleared.
				request.owner.activity.loginFragment = null;
			} else if (resOp == 2) {
				if (request.owner.activity.isFinishing())
					return;
				if (request.owner.activity.findPasswordFragment == null)
					request.owner.activity.findPasswordFragment = new VerifyCodeFragment(request.owner.activity, AuthMode.REGISTER);
				request.owner.activity
						.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_right_in,
								R.anim.slide_left_out)
						.add(R.id.loginFragmentLayout,
								request.owner.activity.findPasswordFragment)
						.remove(request.owner).commitAllowingStateLoss();
				request.owner.activity.titleView
						.setText(request.owner.getStringById(R.string.web_title_register));
				request.owner.activity.loginFragment = null;
			} else {
				StringUtils.showToast(request.owner.activity.context,
						"res_op\u9519\u8bef");
			}
			// Only the success branch dismisses the loading dialog here; the failure branch shows
			// a toast and leaves the dialog alone.
			StringUtils.dismissLoading(request.owner.activity);
		} else {
			StringUtils.showToast(request.owner.activity.context,
					response.optString("res_msg"));
		}
	}
}
