/*
 * Shows the invite screen. onCreate reads the QR and logo sizes and colours from themed resources,
 * sets the title and rule-link text, and attaches an InviteFragment. createQrBitmap encodes a URL
 * into a square QR bitmap with a logo drawn over its centre. The back key and the close button
 * both go through handleBack, which unwinds the record or detail fragment before finishing.
 * onDestroy recycles whichever of qrBitmap and logoBitmap is set.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.QrCodeEncoder;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请活动
 */
@SuppressLint("ValidFragment")
public class InviteActivity extends BaseActivity implements View.OnClickListener {
	InviteFragment inviteFragment;
	InviteRecordFragment recordFragment;
	InviteDetailFragment detailFragment;

	@ViewId(value = R.id.title)
	TextView titleView;
	@ViewId(value = R.id.content)
	TextView ruleView;
	Bitmap qrBitmap = null;
	private Bitmap logoBitmap;

	private int qrSize;
	int logoSize;
	private int darkColor;
	int lightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		// Dimensions come back in pixels and are truncated by the int cast; logoSize is half the
		// x86 dimension, so 172.0 px gives 86.
		qrSize = (int) getThemedResources().getDimension(R.dimen.x250);
		logoSize = (int) (getThemedResources().getDimension(R.dimen.x86) / 2);
		darkColor = getThemedResources().getColor(R.color.qrcode_dark);
		lightColor = getThemedResources().getColor(R.color.qrcode_light);

		initViews();

		inviteFragment = new InviteFragment(this);

		getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, inviteFragment).commit();
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.i_invite));
		ruleView.setText(getStringById(R.string.i_invite_rule));

	}

	// Package-private so InviteFragment can build the QR code bitmap.
	Bitmap createQrBitmap(int qrWidth, String url)
			throws WriterException {
		// UTF-8 lets non-ASCII URLs encode, and level H is the highest QR error correction, so the
		// code can still scan with its centre covered by the logo.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION,
				ErrorCorrectionLevel.H);
		QrCodeEncoder encoder = new QrCodeEncoder();
		// The requested width is passed for both sides, and the loop below reads exactly qrWidth
		// by qrWidth cells.
		BitMatrix matrix = encoder.encode(url, BarcodeFormat.QR_CODE, qrWidth,
				qrWidth, hints);



		// Pixels are stored row by row: (x, y) goes to index y*qrWidth+x, so with qrWidth 250,
		// cell (3, 2) lands at 503. The colours are fixed black and white here.
		int[] pixels = new int[qrWidth * qrWidth];
		for (int y = 0; y < qrWidth; y++) {
			for (int x = 0; x < qrWidth; x++) {
				if (matrix.get(x, y)) {
					pixels[y * qrWidth + x] = Color.BLACK;// 编码黑色部分
				} else {
					pixels[y * qrWidth + x] = Color.WHITE;// 编码白色部分
				}
			}
		}

		// 生成新Bitmap
		Bitmap newBitmap = StringUtils.createBitmap(qrWidth, qrWidth);
		// A stride of qrWidth copies the whole array as one square image.
		newBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrWidth);

		// 根据背景创建画布
		Canvas canvas = new Canvas(newBitmap);

		Bitmap logo = null;
		// On OutOfMemoryError the logo is decoded again with inSampleSize 2, which halves its
		// width and height and quarters its memory.
		try {
			logo = BitmapFactory.decodeResource(getThemedResources(),
					R.drawable.invite_qr_logo);
		} catch (OutOfMemoryError e) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			logo = BitmapFactory.decodeResource(getThemedResources(),
					R.drawable.invite_qr_logo, options);

		}

		// The logo is centred at its decoded size, not scaled: a 250 px bitmap and an 80 px logo
		// give an offset of 85 on each axis.
		canvas.drawBitmap(logo, (newBitmap.getWidth() - logo.getWidth()) / 2,
				(newBitmap.getHeight() - logo.getHeight()) / 2, null);

		return newBitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmaps' pixel memory when the activity is destroyed.
		if (qrBitmap != null)
			qrBitmap.recycle();
		if (logoBitmap != null)
			logoBitmap.recycle();
		qrBitmap = null;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}

	@Override
	@ClickIds(value = { R.id.close, R.id.content })
	public void onClick(View view) {
		// Repeated taps in quick succession are dropped.
		if (StringUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.close:
			handleBack();
			break;
		case R.id.content:
			// Records an analytics event before the rule page opens.
			MobclickAgent.onEvent(getContext(), "invite_rule");
			// The URL comes from the rule view's tag, which must hold it by the time the view is
			// clicked.
			StringUtils.openWebPage(this.getContext(), view.getTag().toString(),
					getStringById(R.string.i_invite_rule));
			break;

		default:
			break;
		}

	}

	private void handleBack() {
		// The record fragment is checked before the detail fragment. Either branch restores the invite
		// fragment, the rule link and the title.
		if (InputValidator.isFragmentAttached(recordFragment)) {
			getSupportFragmentManager().beginTransaction().remove(recordFragment)
					.show(inviteFragment).commitAllowingStateLoss();
			recordFragment = null;
			ruleView.setVisibility(View.VISIBLE);
			titleView.setText(getStringById(R.string.i_invite));
		} else if (InputValidator.isFragmentAttached(detailFragment)) {
			getSupportFragmentManager().beginTransaction().remove(detailFragment)
					.show(inviteFragment).commitAllowingStateLoss();
			detailFragment = null;
			ruleView.setVisibility(View.VISIBLE);
			titleView.setText(getStringById(R.string.i_invite));
		} else {
			// Reached only when neither sub-screen is attached.
			finish();
		}
	}

}
