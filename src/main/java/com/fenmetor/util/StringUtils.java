/*
 * Static UI and formatting helpers shared across screens. The many same-signature methods forward
 * to a few cores: showToast, the AlertDialog and custom-dialog builders, openWebPage,
 * hideKeyboard, setBackgroundAlpha, and formatMoney with formatNumber. Custom dialogs are built in
 * code by customDialog and wired through DialogButtonListener. isFastClick keeps the only mutable
 * state, the time of the last accepted tap.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetor.context.WebviewActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for text, money formats, toasts, dialogs and small window actions.
 */
public final class StringUtils {
	/**
	 * Time in ms of the last tap that isFastClick let through; it starts at 0, so the first tap
	 * passes.
	 */
	private static long lastClickTime;

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		// Only null and zero length count; a string of spaces is not empty.
		return s == null || s.length() == 0;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showSuccessToast(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showHint(Context context, String msg) {
		showToast(context, msg);
	}

	/** True when called again within 800 ms of the last accepted tap. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// Example: after a tap accepted at 1000, a tap at 1500 gives a gap of 500 and is dropped
		// without moving lastClickTime. A tap at 1800 then gives 800 and passes. A negative gap,
		// from the clock moving back, also passes and resets the time.
		if (now - lastClickTime >= 0 && now - lastClickTime < 800)
			return true;
		lastClickTime = now;
		return false;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/** Single-button dialog; an empty or null title means no title. */
	public static Dialog showDialog(Context context, String msg, String button, OnClickListener listener, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(button, listener);
		if (!isEmpty(title))
			builder.setTitle(title);
		return builder.show();
	}

	public static Dialog showAlert(Context context, String msg, String button, OnClickListener listener, String title) {
		return showDialog(context, msg, button, listener, title);
	}

	public static Dialog showAlertDialog(Context context, String msg, String button, OnClickListener listener, String title) {
		return showDialog(context, msg, button, listener, title);
	}

	/** Two-button dialog; a null negText gives one button, a null listener only dismisses. */
	public static Dialog showDialog(Context context, String title, String msg, String posText, String negText,
			OnClickListener pos, OnClickListener neg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(posText, pos);
		if (!isEmpty(title))
			builder.setTitle(title);
		// Only a null negText leaves out the second button; an empty string still adds one.
		if (negText != null)
			builder.setNegativeButton(negText, neg);
		return builder.show();
	}

	public static Dialog showConfirmDialog(Context context, String title, String msg, String posText, String negText,
			OnClickListener pos, OnClickListener neg) {
		return showDialog(context, title, msg, posText, negText, pos, neg);
	}

	public static Dialog createDialog(Context context, String title, String msg, String posText, String negText,
			OnClickListener pos, OnClickListener neg) {
		return showDialog(context, title, msg, posText, negText, pos, neg);
	}

	public static Dialog showChoiceDialog(Context context, String title, String msg, String posText, String negText,
			OnClickListener pos, OnClickListener neg) {
		return showDialog(context, title, msg, posText, negText, pos, neg);
	}

	public static Dialog showConfirmDialog(Context context, String msg, String posText, OnClickListener pos, String negText) {
		return showDialog(context, null, msg, posText, negText, pos, null);
	}

	/** Dialog with an icon and a styled button; the second listener serves the close mark. */
	public static Dialog showDialog(Context context, int iconRes, String title, String msg, String button,
			int buttonBgRes, OnClickListener pos, OnClickListener second) {
		// closeRes 0 makes customDialog show a "×" text mark wired to second; -1 leaves the mark
		// out, so without a second listener the dialog has no close mark.
		return customDialog(context, iconRes, title, msg, second != null ? 0 : -1, button, buttonBgRes,
				Color.WHITE, pos, second);
	}

	/** Dialog with an optional head image, a close image, a sub message and an image button. */
	public static Dialog showImageDialog(Context context, int headImg, String msg, int closeBtnRes, String subMsg,
			int imageRes, String button, int buttonTextColor, OnClickListener listener) {
		// Arguments shift places here: msg becomes the title line, subMsg the message line and
		// imageRes the button background. When closeBtnRes is 0 or more, the close mark only
		// dismisses, since its listener is null.
		return customDialog(context, headImg, msg, subMsg, closeBtnRes, button, imageRes, buttonTextColor, listener,
				null);
	}

	private static Dialog customDialog(Context context, int headImg, String title, String msg, int closeRes,
			String button, int buttonBg, int buttonColor, OnClickListener pos, OnClickListener close) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		// 16 dp in pixels, e.g. density 2.0 gives 32 px around the layout and 16 px above and
		// below each text line.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		// closeRes: negative for no mark, 0 for a "×" text, positive for a drawable resource drawn
		// as the mark's background.
		if (closeRes >= 0) {
			TextView closeView = new TextView(context);
			if (closeRes > 0)
				closeView.setBackgroundResource(closeRes);
			else
				closeView.setText("×");
			closeView.setOnClickListener(new DialogButtonListener(dialog, close, DialogInterface.BUTTON_NEGATIVE));
			// The gravity is set afterwards on the same params object that addView keeps, before
			// the dialog shows, and it pushes the mark to the right edge.
			layout.addView(closeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
			((LinearLayout.LayoutParams) closeView.getLayoutParams()).gravity = Gravity.RIGHT;
		}
		if (headImg > 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(headImg);
			layout.addView(icon);
		}
		// Title then message, each skipped when null or empty, so the button may follow the image
		// directly.
		for (String text : new String[] { title, msg }) {
			if (!isEmpty(text)) {
				TextView textView = new TextView(context);
				textView.setText(text);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, pad / 2, 0, pad / 2);
				layout.addView(textView);
			}
		}
		Button btn = new Button(context);
		btn.setText(button);
		btn.setTextColor(buttonColor);
		// A value of 0 or less keeps the platform button background.
		if (buttonBg > 0)
			btn.setBackgroundResource(buttonBg);
		btn.setOnClickListener(new DialogButtonListener(dialog, pos, DialogInterface.BUTTON_POSITIVE));
		layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(layout);
		// A transparent window background leaves only the white layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	/** Button of the custom dialogs: hands the tap to the listener, or only dismisses when none. */
	static final class DialogButtonListener implements View.OnClickListener {
		final Dialog dialog;
		final OnClickListener listener;
		final int which;

		DialogButtonListener(Dialog dialog, OnClickListener listener, int which) {
			this.dialog = dialog;
			this.listener = listener;
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			// Dismissing first means the listener runs on a closed dialog and may open another. It
			// receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, as an AlertDialog button
			// would.
			dialog.dismiss();
			if (listener != null)
				listener.onClick(dialog, which);
		}
	}

	/** Callers pass (url, title): opens the page like openWebPage. */
	public static void showDialog(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	/** WebviewActivity loads http… values as URLs and anything else as HTML. */
	public static void openWebPage(Context context, String url, String title) {
		Intent intent = new Intent(context, WebviewActivity.class).putExtra("url", url).putExtra("title", title);
		// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
		// so application or service contexts get the flag.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWebView(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	public static void openUrl(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	public static void openPage(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	public static void showWebPage(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	/** Hides the soft input of the activity's focused view; no-op for other contexts. */
	public static void hideKeyboard(Context context) {
		if (!(context instanceof Activity))
			return;
		// With nothing focused there is no window token to hide from, so nothing happens.
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null)
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void dismissLoading(Activity activity) {
		hideKeyboard(activity);
	}

	public static void restoreBackground(Context context) {
		hideKeyboard(context);
	}

	public static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// The alpha applies to the whole window, from 0 transparent to 1 opaque, and only after
		// setAttributes.
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	public static void dimBackground(Activity activity, float alpha) {
		setBackgroundAlpha(activity, alpha);
	}

	public static void setWindowAlpha(Activity activity, float alpha) {
		setBackgroundAlpha(activity, alpha);
	}

	public static void copyToClipboard(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void openContact(Context context, String text) {
		copyToClipboard(context, text);
	}

	public static void callPhone(Context context, String number) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void dialNumber(Context context, String number) {
		callPhone(context, number);
	}

	public static Bitmap createBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Client identifier sent as the request parameter "remind": the device's ANDROID_ID. */
	public static String getHostUrl(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID may be null; "" keeps callers that append it from writing "null".
		return id == null ? "" : id;
	}

	/** Distribution channel from the manifest meta-data UMENG_CHANNEL ("" when absent). */
	public static String getChannelName(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The value is read with get and String.valueOf because a numeric manifest value comes
			// back as an Integer, not a String. Any lookup failure is printed and gives "".
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Hides the middle digits: 13812341234 -> 138****1234. */
	public static String maskPhone(String phone) {
		// Null and strings shorter than 7 characters come back unchanged.
		if (phone == null || phone.length() < 7)
			return phone;
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String maskToken(String phone) {
		return maskPhone(phone);
	}

	/** Card numbers keep the first 4 and last 4 digits, account numbers the last 4. */
	public static String maskNumber(String number, boolean isCard) {
		// Null and values of up to 8 characters come back unchanged. For example,
		// "1234567890123456" gives "1234 **** **** 3456" as a card and "**** **** 3456" as an
		// account.
		if (number == null || number.length() <= 8)
			return number;
		String tail = number.substring(number.length() - 4);
		return isCard ? number.substring(0, 4) + " **** **** " + tail : "**** **** " + tail;
	}

	/** Digits in groups of four separated by spaces; masked groups between the first and last when mask. */
	public static String formatBankCard(String number, boolean mask) {
		if (number == null)
			return "";
		// Existing spaces are removed first, so input that is already grouped is regrouped rather
		// than given doubled spaces.
		String digits = number.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0)
				sb.append(' ');
			// The first and last four digits stay visible: "1234567890123456" with mask gives
			// "1234 **** **** 3456". With 8 digits or fewer, nothing is masked.
			boolean hide = mask && i >= 4 && i < digits.length() - 4;
			sb.append(hide ? '*' : digits.charAt(i));
		}
		return sb.toString();
	}

	/** True when empty, non-numeric or not above 0. */
	public static boolean isInvalidAmount(String text) {
		try {
			// isEmpty catches null and "" before parsing; "abc" throws and counts as invalid, and
			// "0.00" parses to 0 and is invalid too.
			return isEmpty(text) || Double.parseDouble(text) <= 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** Money with 2 decimals: 15.5 -> "15.50". */
	public static String formatMoney(double value) {
		// Locale.US fixes the decimal separator as a period whatever the device locale, which
		// formatNumber relies on when it parses the result with BigDecimal.
		return String.format(Locale.US, "%.2f", value);
	}

	public static String formatMoney(Double value) {
		// A null Double formats as "0.00".
		return formatMoney(value == null ? 0d : value.doubleValue());
	}

	public static String formatAmount(double value) {
		return formatMoney(value);
	}

	public static String formatAmount(Double value) {
		return formatMoney(value);
	}

	/** Limit in 万 units: 50000 -> "5万", 15000 -> "1.5万"; below 10000 the plain number. */
	public static String formatAmount(int value) {
		// Below 10000 the number is printed as is. Otherwise it is divided by 10000 and trimmed by
		// formatNumber, e.g. 12345 -> 1.2345 -> "1.23" -> "1.23万".
		if (value < 10000)
			return String.valueOf(value);
		return formatNumber(value / 10000d) + "万";
	}

	public static String formatLimit(int value) {
		return formatAmount(value);
	}

	public static String formatMoneyValue(Double value) {
		return formatMoney(value);
	}

	public static String formatFee(Double value) {
		return formatMoney(value);
	}

	public static String formatPrice(double value) {
		return formatMoney(value);
	}

	public static String formatBalance(double value) {
		return formatMoney(value);
	}

	public static String formatEarnings(Double value) {
		return formatMoney(value);
	}

	public static String formatDoubleAmount(double value) {
		return formatMoney(value);
	}

	/** Grouped number: 1234567 -> "1,234,567.00". */
	public static String formatDecimalAmount(double value) {
		// Separators follow the default locale; DecimalFormat rounds half-even, so 0.125 gives
		// "0.12".
		return new DecimalFormat("#,##0.00").format(value);
	}

	/** Up to 2 decimals, trailing zeros trimmed: 12.50 -> "12.5", 8.0 -> "8". */
	public static String formatNumber(double value) {
		// Rounds to two places through formatMoney, then strips zeros; toPlainString keeps 100 as
		// "100", where stripTrailingZeros alone would give 1E+2.
		return new BigDecimal(formatMoney(value)).stripTrailingZeros().toPlainString();
	}

	public static String formatRate(double value) {
		return formatNumber(value);
	}

	public static String formatDouble(double value) {
		return formatNumber(value);
	}

	public static String formatDate(Date date) {
		// 24-hour time to the minute, in the default time zone and locale; a new formatter per
		// call means no SimpleDateFormat instance is shared across threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
