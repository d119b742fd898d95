/*
 * Shows one investment project and takes an investment in it: the host feeds server JSON to
 * onJsonReceived, which stores a few borrow fields and posts the rest of the view building to a
 * handler. The order of calls is newInstance, then onCreate reading the arguments and colors, then
 * onCreateView inflating and wiring the views and asking the listener to load data. The amount
 * field, the selected packet ids and the fields bonusBase and bonusCap are shared between the live
 * payment preview in updatePayPreview and the request built in submitTender. submitTender checks
 * login, account state and amount rules, then sends proId, the packet ids and the amounts through
 * ApiClient, and replies come back on the same handler.
 */
package com.fenmetor.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.context.PacketViewHolder;
import com.fenmetor.listener.UpdateListener;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.CircleTextView;
import com.fenmetor.ui.CkScrollView;
import com.fenmetor.ui.InterceptLinearLayout;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class VoteFragment extends BaseFragment implements View.OnClickListener, UpdateListener
{

	private ImageView guideImage;

	TextView tvHint;
	LinearLayout layoutPackets;
	EditText etAmount;
	Button btnBuy;
	CircleTextView btnCircle;
	ViewGroup viewDetail;
	ImageView ivGuideAnchor;
	ImageView ivArrow;
	TextView tvStatus;
	TextView tvRate;

	TextView tvRedPacketLabel;
	TextView tvRedPacketUnit;
	TextView tvRedPacketValue;
	TextView tvPayAmount;

	TextView tvTitle;
	TextView tvSubTitle;

	TextView tvGuideText;

	/**
	 * Step size and, when it is below availableMoney, the minimum for non-experience tenders in
	 * submitTender.
	 */
	int minTenderAmount;

	int tenderCount;
	double apr;
	double rateValue = 0;
	int borrowDays;
	boolean isExperience = false;
	double availableMoney;
	private int proId;
	InterceptLinearLayout layoutIntercept;
	ViewGroup layoutPacketList;
	CkScrollView scrollView;
	TextView tvInterestFirst;
	TextView tvInterestSecond;
	TextView tvInterestTotal;

	int bidCount;
	private int colorTextNormal;
	private int colorTextHighlight;
	int minVoteStep;
	int maxBid;
	double interestFirst;
	double interestSecond;
	double interestTotal;
	/**
	 * elapsedTime, currentValue, targetValue and frameCount are animation state that
	 * startCountdown resets before it replaces a running timer.
	 */
	double elapsedTime = 0;
	double currentValue = 0;
	Timer countdownTimer;
	double targetValue = 0;
	int frameCount = 0;
	int colorBase;
	int colorInterest;
	Handler progressHandler = new ProgressHandler(this);
	TextWatcher amountWatcher = new InvestAmountWatcher(this);
	String selectedPacketText = "null";
	boolean hasRedPacket = false;
	/**
	 * Ids of the chosen packets, used to check packet rows in createPacketView and joined with "|"
	 * into the redpacketIds field of the tender request.
	 */
	List<Integer> selectedPacketIds = new ArrayList<Integer>();
	/**
	 * A null or empty array makes a click on layoutIntercept show a toast instead of calling
	 * onChooseExperience.
	 */
	JSONArray experienceArray;
	/**
	 * bonusBase plus the lesser of bonusCap and 1% of the amount gives the packet bonus, in both
	 * updatePayPreview and submitTender.
	 */
	double bonusBase;
	double bonusCap;
	boolean showGuide;
	private ViewGroup rootView;
	private FragmentCallback listener;

	/**
	 * These argument keys must match the ones read in onCreate(Bundle).
	 */
	public static VoteFragment newInstance(int proId, boolean showGuide)
	{
		Bundle args = new Bundle();
		args.putInt("proId", proId);
		args.putBoolean("showGuide", showGuide);
		VoteFragment fragment = new VoteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public boolean isExperience()
	{
		return isExperience;
	}

	public void setListener(FragmentCallback l)
	{
		listener = l;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Colors are resolved once here so that createPacketView and addInterestView can reuse
		// them for every row they build.
		colorBase = getResources().getColor(R.color.base);
		colorInterest = getResources().getColor(R.color.interest);
		colorTextNormal = getResources().getColor(R.color.text_normal);
		colorTextHighlight = getResources().getColor(R.color.text_highlight);
		// If the fragment was created without arguments, getArguments() returns null and the
		// exception is caught, so proId stays 0 and showGuide stays false.
		try
		{
			proId = getArguments().getInt("proId");
			showGuide = getArguments().getBoolean("showGuide");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with no parent, so the root layout params in the XML are not
		// applied against container.
		rootView = (ViewGroup) inflater.inflate(R.layout.inc_vote3, null);
		initViews();
		if (listener != null)
		{
			// A new view asks the host to load the data (no refresh to end). onUpdate passes true.
			listener.onToggle(false);
		}
		return rootView;
	}

	/**
	 * setText fires the watcher added in initViews before the list changes, so the watcher still
	 * sees the previous selection; the list then holds only this one id.
	 */
	public void selectPacket(int amount, int id)
	{
		etAmount.setText(amount + "");
		selectedPacketIds.clear();
		selectedPacketIds.add(id);
	}

	/**
	 * Must run before any other method touches a view field, because every one of them is assigned
	 * only here.
	 */
	private void initViews()
	{
		scrollView = (CkScrollView) rootView.findViewById(R.id.el_wrapper_vote);
		scrollView.setScrollListener(this);
		layoutIntercept = (InterceptLinearLayout) rootView.findViewById(R.id.layout_intercept);
		viewDetail = (ViewGroup) findView(R.id.layout_detail, rootView);

		ivGuideAnchor = (ImageView) rootView.findViewById(R.id.left_img);
		ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
		tvPayAmount = (TextView) rootView.findViewById(R.id.tv_paymoney);
		tvRedPacketValue = (TextView) rootView.findViewById(R.id.tv_red_packet_value);

		tvRedPacketLabel = (TextView) findView(R.id.label_red_packet, rootView);
		tvRedPacketUnit = (TextView) findView(R.id.unit_red_packet, rootView);

		tvRate = (TextView) rootView.findViewById(R.id.tv_rate);
		tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);

		tvGuideText = (TextView) findView(R.id.right_text, rootView);

		tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		layoutPacketList = (ViewGroup) rootView.findViewById(R.id.layout_packet);
		tvHint = (TextView) rootView.findViewById(R.id.tv_amount_current_hint);
		layoutPackets = (LinearLayout) rootView.findViewById(R.id.layout_packets);
		etAmount = (EditText) rootView.findViewById(R.id.et_amount);
		btnBuy = (Button) rootView.findViewById(R.id.btn_buy);
		btnCircle = (CircleTextView) rootView.findViewById(R.id.btn_circle);
		viewDetail.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnCircle.setOnClickListener(this);

		// The circle button's size is known only after layout, so CircleLayoutListener does its
		// work on a global layout pass.
		btnCircle.getViewTreeObserver().addOnGlobalLayoutListener(new CircleLayoutListener(this));

		etAmount.addTextChangedListener(amountWatcher);
	}

	public void scrollToTop()
	{
		scrollView.scrollToTop();
	}

	@Override
	public void onJsonReceived(JSONObject jo)
	{
		// A null object or one without "borrow" changes nothing; tendercount is read from the top
		// level, not from borrow.
		if (jo != null)
		{
			JSONObject borrow = jo.optJSONObject("borrow");
			if (borrow != null)
			{
				tenderCount = jo.optInt("tendercount");
				isExperience = (borrow.optInt("isTiyan") == 1);
				apr = (float) (borrow.optDouble("apr", 0));
				// The fields above are set on the calling thread, while everything that touches
				// views is posted through handler in InterestPostRunnable.
				handler.post(new InterestPostRunnable(this, jo, borrow));

			}
		}
	}

	/**
	 * Overlays a guide image on the window's decor view, centred on the top-left corner of
	 * ivGuideAnchor, and shrinks it from 4x to its own size; it assumes context is an Activity.
	 */
	final void showGuideAnimation()
	{
		int[] location = new int[2];
		ivGuideAnchor.getLocationInWindow(location);  // 获取在当前窗口内的绝对坐标
		ivGuideAnchor.getLeft();
		guideImage = new ImageView(context);
		guideImage.setBackgroundResource(R.drawable.vote_guide_anchor);
		// Measuring with UNSPECIFIED gives the drawable's own size before any layout, which the
		// margins below need.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		guideImage.measure(w, h);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Subtracting half the measured size centres the image on the anchor's corner: an anchor
		// at (100, 300) and a 40×40 image give margins of 80 and 280.
		lp.leftMargin = location[0] - guideImage.getMeasuredWidth() / 2;
		lp.topMargin = location[1] - guideImage.getMeasuredHeight() / 2;
		((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(guideImage, lp);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(guideImage, "scaleX", 4f, 1f),
				ObjectAnimator.ofFloat(guideImage, "scaleY", 4f, 1f));
		set.setDuration(600);
		set.setInterpolator(new AccelerateInterpolator(1.7f));
		set.start();
	}

	/**
	 * Builds a scaled background image with three interest labels over it and appends it to
	 * layoutPackets; InterestLayoutListener positions the labels once the image has been laid out.
	 */
	void addInterestView(JSONObject jo, int days)
	{
		float containerWidth = AppState.screenWidth - (halfPadding * 4);
		Bitmap proto = BitmapFactory.decodeResource(getResources(), R.drawable.vote_interest);
		FrameLayout layout = new FrameLayout(context);
		ImageView iv = new ImageView(context);
		iv.setBackgroundDrawable(new BitmapDrawable(proto));
		// The image is scaled to the container width minus one halfPadding: with a screen of 1080,
		// halfPadding 20 and a 490-pixel-wide drawable, the container is 1000, the target is 980
		// and the scale is 2.
		float scale = (containerWidth - halfPadding * 1) / (float) proto.getWidth();
		FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams((int) (proto.getWidth() * scale), (int) (scale * proto.getHeight()));
		layout.addView(iv, ivLp);
		interestFirst = 172.4 * days / 360;
		interestSecond = 266.0 * days / 360;
		// Interest on 10000 at apr plus addapr percent over a 360-day year: apr 8, addapr 1 and 90
		// days give 10000 × 9 / 100 × 90 / 360 = 225.
		interestTotal = 10000.0 * (jo.optDouble("apr", 0) + jo.optDouble("addapr", 0)) / 100 * days / 360;
		tvInterestFirst = new TextView(context);
		tvInterestFirst.setTextSize(getContentPadding() - 2);
		tvInterestFirst.setTextColor(colorTextNormal);
		tvInterestFirst.setText(StringUtils.formatMoney(interestFirst) + "");
		layout.addView(tvInterestFirst, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvInterestSecond = new TextView(context);
		tvInterestSecond.setTextSize(getContentPadding() - 2);
		tvInterestSecond.setTextColor(Color.parseColor("#ff8c00"));
		tvInterestSecond.setText(StringUtils.formatMoney(interestSecond) + "");
		layout.addView(tvInterestSecond, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvInterestTotal = new TextView(context);
		tvInterestTotal.setTextSize(getContentPadding() - 2);
		tvInterestTotal.setTextColor(colorInterest);
		tvInterestTotal.setText(StringUtils.formatMoney(interestTotal) + "");
		layout.addView(tvInterestTotal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.getViewTreeObserver().addOnGlobalLayoutListener(new InterestLayoutListener(this, iv));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		layoutPackets.addView(layout, lp);
	}

	/**
	 * Runs ProgressAnimationTask every 10 ms on a Timer thread, starting at once; a previous timer
	 * is cancelled and its animation state set back to zero first.
	 */
	final void startCountdown()
	{
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
			frameCount = 0;
			elapsedTime = 0;
			currentValue = 0;
			targetValue = 0;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new ProgressAnimationTask(this), 0, 10);
	}

	final void setupInterceptLayout()
	{
		layoutIntercept.getViewTreeObserver().addOnGlobalLayoutListener(new SnapshotLayoutListener(this));
	}

	/**
	 * Inflates one packet row from a JSON object, fills a PacketViewHolder and stores it as the
	 * row's tag for CouponClickListener; null input returns null.
	 */
	View createPacketView(JSONObject jo)
	{
		if (jo != null)
		{
			// This pattern keeps at most three decimals and drops trailing zeros, so 50.0 shows as
			// "50" and 12.5 as "12.5".
			DecimalFormat df = new DecimalFormat("####.###");
			PacketViewHolder holder = new PacketViewHolder();

			LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.item_packet, null);
			layout.setOnClickListener(packetClickListener);
			layout.setPadding(0, halfPadding / 3, 0, halfPadding / 3);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = halfPadding;
			layout.setLayoutParams(lp);
			TextView tvRMB = (TextView) layout.findViewById(R.id.red_packet_tv1);
			tvRMB.setText(AppState.currencySymbol);
			tvRMB.setTextSize(getContentPadding() + 2);
			tvRMB.setTextColor(colorTextHighlight);
			tvRMB.getPaint().setFakeBoldText(true);
			TextView tvAmount = (TextView) layout.findViewById(R.id.red_packet_tv2);
			tvAmount.setEms(3);
			tvAmount.getPaint().setFakeBoldText(true);
			tvAmount.setTextSize(getContentPadding() + 2);
			tvAmount.setTextColor(colorTextHighlight);
			holder.valueView = tvAmount;
			TextView tvTitle = (TextView) layout.findViewById(R.id.red_packet_tv3);
			tvTitle.setTextSize(getContentPadding());
			tvTitle.setGravity(Gravity.LEFT);
			tvTitle.setTextColor(colorTextHighlight);
			holder.titleView = tvTitle;
			TextView tvIntro = (TextView) layout.findViewById(R.id.red_packet_tv4);
			tvIntro.setTextSize(getContentPadding() - 3);
			holder.memoView = tvIntro;
			TextView tvTime = (TextView) layout.findViewById(R.id.red_packet_tv5);
			tvTime.setTextSize(getContentPadding() - 4);
			holder.subtitleView = tvTime;
			CheckedView iv = (CheckedView) layout.findViewById(R.id.red_packet_iv);
			iv.setClickable(false);
			iv.setDrawableResources(R.drawable.select_selected, R.drawable.select_normal);
			// A packet shows as checked when its id is in selectedPacketIds. selectPacket replaces
			// that list with a single id.
			if (selectedPacketIds != null && selectedPacketIds.contains(jo.optInt("id")))
			{
				iv.setChecked(true);
			} else
			{
				iv.setChecked(false);
			}
			holder.checkedView = iv;

			// getInt throws when minAmount, useType or gather is missing; the catch then skips the
			// rest of this block, yet the row is still tagged and returned.
			try
			{
				holder.id = jo.optInt("id");
				holder.text = jo.optString("packetType");
				if ("00".equals(holder.text))
				{
					holder.titleView.setText("现金红包");
				} else if ("01".equals(holder.text))
				{
					holder.titleView.setText("红包券");
				} else if ("02".equals(holder.text))
				{
					holder.titleView.setText("体验金");
				} else if ("03".equals(holder.text))
				{
					holder.checked = true;
					holder.titleView.setText("加息券");
					tvRMB.setText("+");
				}
				// The holder's field names do not match their contents: type holds minAmount,
				// lineCount holds useType, and checked is set only for packet type "03".
				holder.type = jo.getInt("minAmount");
				holder.amount = jo.optDouble("amount", 0);
				holder.lineCount = jo.getInt("useType");
				// gather 0 = cannot be combined; CouponClickListener treats !selected as exclusive.
				holder.selected = jo.getInt("gather") != 0;
				if ("03".equals(holder.text))
				{
					holder.valueView.setText((holder.amount + "%"));
				} else
				{
					if (holder.amount < 10000)
					{
						holder.valueView.setText(df.format(holder.amount));
					} else
					{
						// Amounts from 10000 up are shown in units of 万. One decimal digit is
						// kept, and longer fractions are cut off after it. For example, 15000
						// gives "1.5" and "1.5万", while 12345 gives "1.2345", then "1.2", then
						// "1.2万".
						int en = 0;
						String ss = String.valueOf(holder.amount / 10000.0);
						en = ss.indexOf(".");
						// This is true only when more than one digit follows the point.
						if (en < ss.length() - 2)
						{
							ss = ss.substring(0, ss.indexOf(".") + 2);
						}
						holder.valueView.setText(df.format(Float.parseFloat(ss)) + "万");
					}
				}
				holder.memoView.setText("适用：" + jo.optString("memo"));
				holder.subtitleView.setText("有效期：" + jo.optString("startTime") + "~" + jo.optString("endTime"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			layout.setTag(holder);
			return layout;
		}
		return null;
	}

	/**
	 * Shows the amount to pay and the bonus for the entered amount; the bonus labels are hidden
	 * whenever the computed bonus is not positive, in both modes.
	 */
	void updatePayPreview(double money, boolean isExp)
	{
		// With bonusBase 5 and bonusCap 20, an amount of 1000 gives 5 + 10 = 15 and shows 985 to
		// pay, while 5000 gives 5 + 20 = 25.
		double bonus = bonusBase + (bonusCap > money / 100 ? money / 100 : bonusCap);
		if (isExp)
		{
			tvPayAmount.setText(StringUtils.formatMoney(money));
		} else
		{
			// The amount to pay is clamped at 0 when the bonus exceeds the amount.
			tvPayAmount.setText(StringUtils.formatMoney(money - bonus < 0 ? 0 : money - bonus));
		}
		if (bonus > 0)
		{
			if (isExp)
			{
				// In experience mode bonusBase acts as a yearly percentage: 8, 10000 and 30
				// borrowDays give 8 × 10000 × 30 / 360 / 100 ≈ 66.67.
				tvRedPacketValue.setText(StringUtils.formatMoney(bonusBase * money * borrowDays / 360 / 100));
				tvRedPacketLabel.setVisibility(View.VISIBLE);
				tvRedPacketUnit.setVisibility(View.VISIBLE);
			} else
			{
				tvRedPacketValue.setText(StringUtils.formatMoney(bonus));
				tvRedPacketLabel.setVisibility(View.VISIBLE);
				tvRedPacketUnit.setVisibility(View.VISIBLE);
			}
		} else
		{
			tvRedPacketValue.setText("");
			tvRedPacketLabel.setVisibility(View.GONE);
			tvRedPacketUnit.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener packetClickListener = new CouponClickListener(this);

	public void setGuideVisibility(int visibility)
	{
		if (guideImage != null)
		{
			guideImage.setVisibility(visibility);
		}
	}

	@Override
	public void onUpdate()
	{
		if (listener != null)
		{
			listener.onToggle(true);
		}
	}

	public void stopScroll()
	{
		scrollView.stopScroll();
	}

	// Called on BorrowDetailTask's worker thread after a pull refresh; finishRefresh is post-based.
	public void refresh()
	{
		scrollView.finishRefresh();
	}

	@Override
	public void onClick(View v)
	{
		// Taps that isFastDoubleClick reports as too quick after the last one are ignored for
		// every view.
		if (!StringUtils.isFastDoubleClick())
		{
			if (v == btnCircle)
			{
				com.umeng.analytics.b.a(context, "lcgm_buyList");
				if (listener != null)
				{
					listener.onShowBuyRecords();
				}
				setGuideVisibility(View.INVISIBLE);
			} else if (v == btnBuy)
			{
				com.umeng.analytics.b.a(context, "lcgm_buyBtn");
				// With no available money the buy button closes the host activity instead of
				// submitting.
				if (availableMoney > 0)
					submitTender();
				else
					((Activity) context).finish();
			} else if (v == layoutIntercept)
			{
				if (experienceArray == null || experienceArray.length() == 0)
				{
					StringUtils.showToast(context, "账户无体验金");
					return;
				}
				if (listener != null)
				{
					listener.onChooseExperience();
				}
			} else if (v == viewDetail)
			{
				com.umeng.analytics.b.a(context, "lcgm_proDetail");
				// The project page address is WebUrls.projectUrl with the numeric proId appended.
				StringUtils.openWebPage(context, WebUrls.projectUrl + proId, getString(R.string.title_vote));
			}

		}
	}

	final void submitTender()
	{

		// A logged-out user gets a toast and LoginActivity with extra "from" set to 2, and nothing
		// is sent.
		if (!AppState.isLoggedIn)
		{
			StringUtils.showToast(context.getApplicationContext(), context.getString(R.string.have_not_login));
			context
					.startActivity(new Intent(context, LoginActivity.class)
							.putExtra("from", 2));
			return;
		}
		if (InputValidator.checkAccountStatus(context, loadingDialog, handler, true))
		{
			String amount = etAmount.getText().toString();
			if (StringUtils.isEmpty(amount))
			{
				StringUtils.showToast(context, context.getString(R.string.invest_money));
			} else if (Double.valueOf(amount) > availableMoney)
			{
				StringUtils.showMessage(context,
						context.getString(R.string.account_money_shortage).replace("%d", availableMoney + ""));
			} else
			{
				if (!isExperience)
				{
					// The minimum applies only when it is below availableMoney: with a minimum of
					// 100 and 5000 available, 50 is refused, 250 fails the multiple check below
					// and 300 passes.
					if (minTenderAmount < availableMoney)
					{
						if (Double.valueOf(amount) < minTenderAmount)
						{
							StringUtils.showToast(context,
									minTenderAmount + "元起购，每" + minTenderAmount + "元累加");
							return;
						}
					}
					// The multiple check applies to every non-experience tender; when
					// minTenderAmount is 0 the remainder is NaN, which is never equal to 0, so
					// every amount is refused.
					if (Double.valueOf(amount) % minTenderAmount != 0)
					{
						StringUtils.showMessage(context, "只能投起投金额的整数倍");
						return;
					}
				}

				// The dialog is shown before the request is built and sent.
				loadingDialog.show();
				// Uses the same formula as updatePayPreview, so the packetAmount sent matches the
				// bonus the preview showed for this amount.
				double packetAmount = bonusBase
						+ (bonusCap > Double.valueOf(amount) / 100 ? Double.valueOf(amount) / 100 : bonusCap);
				JSONObject jo = new JSONObject();
				try
				{
					jo.put("proId", proId);
					// A list [12, 34] becomes "12|34"; for an empty list the value is null, and
					// org.json's put removes the key instead of storing it.
					jo.put("redpacketIds", (selectedPacketIds == null
							|| selectedPacketIds
									.size() <= 0) ? null : selectedPacketIds.toString().replaceAll(" ", "")
							.replace("[", "").replace("]", "").replaceAll(",", "|"));
					jo.put("packetAmount", packetAmount);
					jo.put("tenderMoney", Double.valueOf(amount));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// The reply is delivered through handler, the same one used for the account status
				// check above.
				ApiClient.getInstance().tender(context, jo, handler, context);

			}
		}
	}

}
