/*
 * Drives a form made of two amount fields, a period picker, an agreement checkbox and a submit
 * button. onCreateView registers a deposit receiver that calls back onDeposit, wires the views,
 * then runs AutoTenderTask in the background. The shared mode field gates editing: CLOSE keeps the
 * amount fields and the picker locked, and OPEN or EDIT turn on the amount rules in submitOrder.
 * The picker writes text such as 7天~30天 into periodView, which is later split back into day
 * values.
 */
package com.fenmetor.context;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.config.WebUrls;
import com.fenmetor.receiver.DepositCallback;
import com.fenmetor.receiver.DepositCallbackBroadCast;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.com.ckjr.ui.wheelview.LoopView;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

class AutoVoteFragment extends BaseFragment implements TextWatcher, View.OnClickListener, DepositCallback {
	final AutoVoteActivity activity;
	private ViewGroup rootView;
	EditText startInput;
	EditText endInput;
	TextView periodView;
	Button submitButton;
	private CheckedView agreeView;

	/**
	 * Starts null; null counts as not CLOSE for unlocking, yet it matches neither OPEN nor EDIT in
	 * submitOrder.
	 */
	VoteMode mode = null;
	String autoTenderId;
	String orderId;
	
 	/**
 	 * Matches strings made wholly of ASCII digits, which tells day counts apart from other picker
 	 * labels.
 	 */
 	Pattern numberPattern = Pattern.compile("[0-9]+");
 	
	private TextView helpView;
	private PopupWindow pickerWindow;
	private TextView pickerCancelView;
	private TextView pickerConfirmView;

	String[] periods;

	private LoopView startLoop;
	private LoopView endLoop;

	ViewGroup pickerAnchor;

	AutoVoteFragment(AutoVoteActivity ava) {
		activity = ava;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_auto_vote, null);
		
		// The receiver lives on the activity and calls this fragment's onDeposit for the action
		// registered below.
		activity.callbackReceiver = new DepositCallbackBroadCast();
		activity.callbackReceiver.setCallback(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmetor.broadcast.DepositCallbackBroadCast.callback");
		activity.registerReceiver(activity.callbackReceiver, filter);
		
		initViews();
		loadTerms();
		return rootView;
	}

	private void initViews() {
		pickerAnchor = (ViewGroup) rootView.findViewById(R.id.vote_picker_anchor);
		periodView = (TextView) rootView.findViewById(R.id.auto_tender_choose_tv);
		agreeView = (CheckedView) rootView.findViewById(R.id.m_checkbox);
		agreeView.setEnabled(true);
		helpView = (TextView) rootView.findViewById(R.id.m_over_protocol);
		helpView.setOnClickListener(this);
		startInput = (EditText) rootView.findViewById(R.id.auto_tender_start_amount_input);
		// Amount fields start non-focusable, so they cannot be typed into until a focus listener
		// unlocks them outside CLOSE.
		startInput.setFocusable(false);
		startInput.setFocusableInTouchMode(false);
		startInput.setOnClickListener(new AmountFocusListener(this));
		endInput = (EditText) rootView.findViewById(R.id.auto_tender_deposit_amount_input);
		endInput.setFocusable(false);
		endInput.setFocusableInTouchMode(false);
		endInput.setOnClickListener(new DepositFocusListener(this));
		endInput.addTextChangedListener(new ButtonStateWatcher(this));
		startInput.addTextChangedListener(new ButtonEnableWatcher(this));
		submitButton = (Button) rootView.findViewById(R.id.activity_auto_tender_bt);
		pickerAnchor.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		submitButton.setClickable(false);
	}

	private void loadTerms() {
			loadingDialog.show();
			BackgroundExecutor.execute(new AutoTenderTask(this));
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.activity_auto_tender_bt:
			// Without the agreement checked, a toast names the agreement and nothing is sent.
			if (!agreeView.isChecked()) {
				StringUtils.showToast(context, "请勾选" + getStringById(R.string.dpstAgreement));
				return;
			}
			submitOrder();
			break;
		case R.id.vote_picker_anchor:
			if (mode != VoteMode.CLOSE) {
				// Built once and then reused, so the wheels keep the periods array from the first
				// tap.
				if (pickerWindow == null) {
					pickerWindow = new PopupWindow(buildPickerView(periods), 
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					pickerWindow.setAnimationStyle(R.style.popwin_anim_style);
					pickerWindow.setFocusable(true);
					pickerWindow.setBackgroundDrawable(new BitmapDrawable());
					pickerWindow.setOutsideTouchable(true);
					pickerWindow.setOnDismissListener(new PopupDismissListener(this));
				}
				pickerWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
				// PopupDismissListener restores the window when the picker closes.
				StringUtils.dimBackground((Activity) activity.getContext(), 0.7f);
			}
			break;
		case R.id.wheel_content_pckerview_cancel:
			if(pickerWindow != null && pickerWindow.isShowing()){
				pickerWindow.dismiss();
			}
			break;
		case R.id.wheel_content_pckerview_confirm:
			
			// Selected wheel indexes are looked up in activity.voteNames, which buildPickerView
			// filled from the same labels.
			if(activity.voteNames != null && activity.voteNames.size()>0){
				String startDate = activity.voteNames.get(startLoop.getSelectedItem());
				String endDate = activity.voteNames.get(endLoop.getSelectedItem());
				if(StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)){
					return;
				}
				
				// Ordering is checked only when both labels are digits: start 30 with end 7 shows
				// a toast and keeps the popup open.
				if(numberPattern.matcher(startDate).matches()&&numberPattern.matcher(endDate).matches()){
					if(Integer.parseInt(startDate) > Integer.parseInt(endDate)){
						StringUtils.showToast(activity.getContext(), "起始时间小于结束时间");
						return;
					}
				}
				
				// Numeric labels get the 天 suffix and others stay as they are, so 7 and 30 become
				// 7天~30天.
				periodView.setText((numberPattern.matcher(startDate).matches()?startDate+"天":startDate) + "~" +
						(numberPattern.matcher(endDate).matches()?endDate+"天":endDate));
				
				pickerWindow.dismiss();
			}
			break;
		case R.id.m_over_protocol:
			
				Log.i("o", "ppop");
				StringUtils.showWebPage(context, WebUrls.bankProtocol003Url, getStringById(R.string.dpstAgreement03));
				break;
		}
	}

	/**
	 * Each failed check shows a toast and returns without sending; isFastClick drops quick repeat
	 * taps.
	 */
	private void submitOrder() {
		if (StringUtils.isFastClick()) {
			return;
		}
		
		String period = periodView.getText().toString();
		String start = startInput.getText().toString();
		if (!period.contains("~")) {
			StringUtils.showToast(activity.getContext(), "理财期限格式错误");
			return;
		}
		if (StringUtils.isEmpty(start)) {
			StringUtils.showToast(activity.getContext(), "请输入购买金额");
			return;
		}
		int startAmount = Integer.parseInt(start);
		// Applies only in OPEN or EDIT: 250 is rejected there but passes in CLOSE or null mode.
		if ((startAmount % 100 != 0) && (mode == VoteMode.OPEN || mode == VoteMode.EDIT)) {
			StringUtils.showToast(activity.getContext(), "购买金额请为100的整数倍");
			return;
		}
		String end = endInput.getText().toString();
		if (!period.contains("~")) {
			StringUtils.showToast(activity.getContext(), "理财期限格式错误");
			return;
		}
		if (StringUtils.isEmpty(end)) {
			StringUtils.showToast(activity.getContext(), "请输入购买金额");
			return;
		}
		int endAmount = Integer.parseInt(end);
		// In OPEN or EDIT, a multiple of 100 must also be at most 200000; every other case reaches
		// the else branch, so OPEN with 150 or null mode with 500 is rejected, and only CLOSE
		// skips both rules.
		if ((endAmount % 100 == 0) && (mode == VoteMode.OPEN || mode == VoteMode.EDIT)) {
			if (endAmount > 200000) {
				StringUtils.showToast(activity.getContext(), "购买金额请低于20万元");
				return;
			}
		}
		else if(mode != VoteMode.CLOSE){
			StringUtils.showToast(activity.getContext(), "购买金额请为100的整数倍");
			return;
		}
		
		if(endAmount < startAmount){
			StringUtils.showToast(activity.getContext(), "最大购买额不能小于最小购买额");
			return;
		}
		
		// Strips 天 and splits on ~, so 7天~30天 gives 7 and 30 for the submit task.
		String[] dtimes =  period.replaceAll("天", "").split("~");
		
		loadingDialog.show();
		BackgroundExecutor.execute(new AutoTenderSubmitTask(this, start, end, dtimes));
	}

	/**
	 * Builds the two wheels from the labels, replaces activity.voteNames with them, and preselects
	 * each wheel on the label that matches the current period text.
	 */
	private View buildPickerView(String voteNames[]) {
		// Period text 7天~30天 yields 7 and 30; text that does not split into exactly two parts
		// skips the preselection.
		String dateTimes[]  = periodView.getText().toString().replaceAll("天", "").split("~");
		
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity.getContext()).inflate(R.layout.wheel_content_pickdate, null);
		pickerCancelView = (TextView) viewGroup.findViewById(R.id.wheel_content_pckerview_cancel);
		pickerConfirmView = (TextView) viewGroup.findViewById(R.id.wheel_content_pckerview_confirm);
		RelativeLayout startLayout = (RelativeLayout) viewGroup.findViewById(R.id.pick_date_start_container);
		RelativeLayout endLayout = (RelativeLayout) viewGroup.findViewById(R.id.pick_date_end_container);
		
		activity.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		activity.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
		startLoop = new LoopView(activity.getContext());
		endLoop = new LoopView(activity.getContext());
		
		pickerCancelView.setOnClickListener(this);
		pickerConfirmView.setOnClickListener(this);
		
		//初始化
		activity.voteNames = new ArrayList<>();
		if (voteNames != null && voteNames.length > 0) {
			for (int i = 0; i < voteNames.length; i++) {
				activity.voteNames.add(voteNames[i]);
			}
			startLoop.setItems(activity.voteNames);
			endLoop.setItems(activity.voteNames);
		}
		
		 // The only caller passes periods, so the list and periods.length agree; the first exact
		 // match sets each wheel's start, e.g. 30 at index 4 puts the end wheel on 4.
		 if(dateTimes != null&&dateTimes.length == 2 && periods != null ){
			 for (int i = 0; i < periods.length; i++) {
				 if (activity.voteNames.get(i).toString().equals(dateTimes[0]) ) {
					 startLoop.setInitPosition(i);
					 break;
				}
			 }
			 
			 for (int j = 0; j < periods.length; j++) {
				 if (activity.voteNames.get(j).toString().equals(dateTimes[1]) ) {
					 endLoop.setInitPosition(j);
					 break;
				}
			 }
		 }
		
		startLayout.addView(startLoop, activity.layoutParams);
		endLayout.addView(endLoop, activity.layoutParams);
		
		return viewGroup;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	/**
	 * Typing while mode is CLOSE switches it to EDIT and relabels submit as save, which turns on
	 * the amount rules in submitOrder.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mode == VoteMode.CLOSE) {
			mode = VoteMode.EDIT;
			submitButton.setText(getStringById(R.string.auto_tender_save_btn_tv));
		}
	}
	public void afterTextChanged(Editable s) {}

	@Override
	public void onDeposit() {
		// Acts only while a web fragment is attached: it is removed, the vote fragment is shown
		// again, and the reference is cleared so a repeat broadcast does nothing; OrderStatusTask
		// then runs behind the loading dialog.
		if (activity.webFragment != null) {
			activity.getSupportFragmentManager().beginTransaction()
				.remove(activity.webFragment)
				.show(activity.voteFragment).commitAllowingStateLoss();
			activity.webFragment = null;
			loadingDialog.show();
			BackgroundExecutor.execute(new OrderStatusTask(this));
		}
	}
}
