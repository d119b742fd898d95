/*
 * Runs the "my votes" screen, in which a list fragment stays in the content container while
 * detail, transfer-status and investment-detail pages are added above it and the list is hidden.
 * Tapping a record picks its page from the record's transfer status, and goBack unwinds the
 * stacked pages in a fixed order. Once nothing is stacked, goBack leaves for MainActivity. Work
 * runs two ways: ApiClient calls take the shared handler, the loading dialog and one callback
 * object, while loader tasks get this activity and run on BackgroundExecutor. The fragment fields
 * record which pages are stacked, and each is nulled when its page is removed.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.ActionCallback;
import com.fenmetor.fragment.TenderRecordHolder;
import com.fenmetor.fragment.InvestmentDetailsFragment;
import com.fenmetor.fragment.TransferListener;
import com.fenmetor.fragment.TransferStatusListener;
import com.fenmetor.fragment.RecordListener;
import com.fenmetor.fragment.InvestmentDetailsListener;
import com.fenmetor.fragment.TransferFragment;
import com.fenmetor.fragment.TransferStatus;
import com.fenmetor.fragment.TransferSuOrFaFragment;
import com.fenmetor.fragment.TransferSuccessfulFragment;
import com.fenmetor.fragment.VoteListFragment;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ResponseListener;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.text.SimpleDateFormat;

@SuppressLint("ValidFragment")
public class MyVoteActivity extends BaseActivity implements View.OnClickListener, InvestmentDetailsListener,
		TransferListener, TransferStatusListener, ActionCallback, RecordListener,
		ResponseListener {

	@ViewId(R.id.text_title)
	TextView titleTv;
	@ViewId(R.id.layout_back)
    ViewGroup backView;

	int halfDimen;

    VoteListFragment voteListFragment;
    VoteDetailFragment detailFragment;
    TransferSuOrFaFragment transferStatusFragment;
    private InvestmentDetailsFragment investmentDetailsFragment;
    TransferFragment transferFragment;
    TransferSuccessfulFragment transferSuccessfulFragment;

    int normalColor, disabledColor;
    private int highlightColor;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * One callback instance serves both the project lookup in applyTransfer and the record lookup
	 * in cancelTransfer.
	 */
	private ResultCallback requestCallback = new VoteTransferCallback(this);

	/**
	 * The list must be added before anything else, because every later page is added to the same
	 * container and later transactions hide or show voteListFragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
        highlightColor = getResources().getColor(R.color.label_text);
        normalColor = getResources().getColor(R.color.gesture_normal);
        disabledColor = getResources().getColor(R.color.line_highlight);
		// getDimension gives a float in pixels, and the cast truncates after halving, so a size of
		// 9.0 gives 4.
		halfDimen = (int) (getThemedResources().getDimension(R.dimen.dot_size) / 2);
		initTitle();
		
		voteListFragment = new VoteListFragment();
        voteListFragment.setListener(this);
		this.getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, voteListFragment).commit();
	}

	private void initTitle() {
		titleTv.setText(getStringById(R.string.myvote));
	}

	@Override
	public void applyTransfer(int code) {
		ContentValues values = new ContentValues();
		values.put("proId", code);
		ApiClient.getInstance().applyTransfer(this.getContext(), values, handler, loadingDialog, requestCallback);
	}

	@Override
	public void openAgreement(String message) {
		StringUtils.openWebPage(getContext(), message, getStringById(R.string.transfer_agreement));
	}

	/**
	 * Both extras are set to 1 for MainActivity, and finish() keeps this screen out of the back
	 * stack.
	 */
	@Override
	public void onFinished() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("pageIndex", 1);
		intent.putExtra("marketIndex", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * This is the only way off the success page, because goBack ignores back while it is attached.
	 * It removes the page, shows the list again, restores the back button and title, and refreshes
	 * the list.
	 */
	@Override
	public void onCancel() {
		getSupportFragmentManager().beginTransaction().remove(transferSuccessfulFragment).show(voteListFragment).commitAllowingStateLoss();

		transferSuccessfulFragment = null;

		backView.setVisibility(View.VISIBLE);
		titleTv.setText(getStringById(R.string.myvote));
		
		voteListFragment.onRefresh();
	}

	@Override
	public void showContract(int projectId, int recordId) {
		com.umeng.analytics.b.a(getContext(), "voteDetail_hetong");
		
		StringUtils.openWebPage(getContext(), WebUrls.contractUrl.replace("{1}", projectId + "")
				.replace("{2}", AppState.cookie).replace("{3}", recordId + ""),
				"借款合同");
	}

	@Override
	public void cancelTransfer(int recordId) {
		ContentValues values = new ContentValues();
		values.put("id", recordId);
		ApiClient.getInstance().cancelTransfer(this.getContext(), values, handler, loadingDialog, requestCallback);
	}

	@Override
	public void onRecordRangeChanged(LoadMode mode, int start, int end) {
		if (mode == LoadMode.NORMAL) {
			loadingDialog.show();
		}
		BackgroundExecutor.execute(new TenderListLoader(this, start, end, mode));
	}

	@Override
	public void onRecordSelected(TenderRecordHolder dialog) {
		// Rapid repeat taps, a null holder, a holder without a record id and a holder marked not
		// clickable are all ignored.
		if (StringUtils.isFastClick() || dialog == null || dialog.recordId == null || !dialog.clickable)
			return;
		BaseFragment current = null;
		// TRANSFERING and TRANSFERED both open TransferSuOrFaFragment with that status.
		// TRANSFER_PROJECT opens investment details, WAITPAY shows a pay-or-cancel dialog and
		// returns before any transaction, and any other status opens VoteDetailFragment.
		if (dialog.status == TransferStatus.TRANSFERING) {
			titleTv.setText(getStringById(R.string.transferDetail));
			current = transferStatusFragment = new TransferSuOrFaFragment(getContext(),
					dialog.recordId.toString(), TransferStatus.TRANSFERING);
			transferStatusFragment.setCallback(this);
		} else if (dialog.status == TransferStatus.TRANSFERED) {
			titleTv.setText(getStringById(R.string.transferDetail));
			current = transferStatusFragment = new TransferSuOrFaFragment(getContext(),
					dialog.recordId.toString(), TransferStatus.TRANSFERED);
			transferStatusFragment.setCallback(this);
		} else if (dialog.status == TransferStatus.TRANSFER_PROJECT) {
			titleTv.setText(getStringById(R.string.voteDetail));
			current = investmentDetailsFragment = new InvestmentDetailsFragment(getContext(), dialog.recordId.toString());
			investmentDetailsFragment.setCallback(this);
		} else if (dialog.status == TransferStatus.WAITPAY) {
			StringUtils.showDialog(getContext(), null, "确认继续支付该订单？", "去支付", "取消订单"
					, new PayOrderClickListener(this, dialog), new CancelOrderClickListener(this, dialog));
			return;
		} else {
			titleTv.setText(getStringById(R.string.voteDetail));
			current = detailFragment = new VoteDetailFragment(this, dialog.recordId);
		}
		// Every branch that reaches this point has assigned a new fragment to current.
		if (current != null) {
			// The list is hidden, not removed, so its data and scroll position survive and goBack
			// can simply show it again.
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.forward_enter, R.anim.forward_exit)
					.add(R.id.layout_fragment_content, current).hide(voteListFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * The dialog is shown before OrderCancelLoader starts on a background thread with the project
	 * id.
	 */
	void fetchProject(String projectId) {
		loadingDialog.show();
		BackgroundExecutor.execute(new OrderCancelLoader(this, projectId));
	}

	@Override
	public void onPosition(int projectId) {
		// Only the value 300 does anything. It shows a dialog telling the user the balance is too
		// low and asking them to recharge. Confirm goes to VoteRechargeDialogListener, and cancel
		// has no listener, so it only closes the dialog.
		if (projectId == 300) {
			StringUtils.showDialog(getContext(), null, "账户余额不足，请充值",
					getStringById(R.string.sure), getStringById(R.string.cancel),
					new VoteRechargeDialogListener(this), null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode, not requestCode. With 110 and data present, the
		// order id extra is looked up; with 110 and no data, nothing happens.
		if (resultCode == 110) {
			if (data != null) {
				String orderId = data.getStringExtra("orderId");
				fetchOrder(orderId);
			}
		} else if (resultCode == 99) {
			// With result 99, the list is refreshed only when it is attached and its current tab
			// index is 2.
			if (InputValidator.isFragmentAttached(voteListFragment)
					&& voteListFragment.getCurrentTab() == 2) {
				loadingDialog.show();
				voteListFragment.onRefresh();
			}
		}
	}

	/**
	 * getStringExtra returns null when the extra is absent, and that value is passed to
	 * OrderStatusLoader unchanged.
	 */
	private void fetchOrder(String orderId) {
		loadingDialog.show();
		BackgroundExecutor.execute(new OrderStatusLoader(this, orderId));
	}

	@Override
	@ClickIds(R.id.layout_back)
	public void onClick(View v) {
		if (v == backView) {
			goBack();
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		goBack();
		return true;
	}

	/**
	 * The branches are checked from the most specific page outward, and only the first attached
	 * one is unwound.
	 */
	private void goBack() {
		if (InputValidator.isFragmentAttached(investmentDetailsFragment)) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
					.remove(investmentDetailsFragment).show(voteListFragment).commitAllowingStateLoss();
			titleTv.setText(getStringById(R.string.myvote));
			investmentDetailsFragment = null;
		} else if (InputValidator.isFragmentAttached(transferStatusFragment)) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
					.remove(transferStatusFragment).show(voteListFragment).commitAllowingStateLoss();
			titleTv.setText(getStringById(R.string.myvote));
			transferStatusFragment = null;
		} else if (InputValidator.isFragmentAttached(transferSuccessfulFragment)) {
			// back is ignored while the success page is shown
		} else if (InputValidator.isFragmentAttached(transferFragment)) {
			// The transfer page returns to the detail page rather than the list, with the vote
			// detail title.
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
					.remove(transferFragment).show(detailFragment).commitAllowingStateLoss();
			titleTv.setText(getStringById(R.string.voteDetail));
			transferFragment = null;
		} else if (InputValidator.isFragmentAttached(detailFragment)) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
					.remove(detailFragment).show(voteListFragment).commitAllowingStateLoss();
			titleTv.setText(getStringById(R.string.myvote));
			detailFragment = null;
		} else {
			// With no page stacked, this opens MainActivity at pageIndex 2 and finishes this
			// activity.
			startActivity(new Intent(this, MainActivity.class).putExtra("pageIndex", 2));
			finish();
		}
	}
}
