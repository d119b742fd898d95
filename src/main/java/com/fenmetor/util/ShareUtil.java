/*
 * Sends the same promotion (app name, slogan and store link) to QQ friends, Qzone, Weibo, WeChat
 * or the system share chooser. QQ sharing posts a QqShareTask that later reads the tencent,
 * context and qqListener fields, which is why they are package-visible. Failures from QQ and Weibo
 * return through listeners that call notifyError, which forwards them to the optional
 * ResultListener. The WeChat and Weibo APIs are created on first use and reused afterwards; the QQ
 * and Weibo paths cast context to Activity, so they need an Activity context.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenmetor.R;
import com.fenmetor.config.AppLinks;
import com.fenmetor.listener.ResultListener;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 分享
 */
public class ShareUtil {
	Context context;
	/**
	 * Set only when the missing-WeChat notice is shown; DismissListener closes it.
	 */
	Dialog dialog;
	com.tencent.tauth.c tencent;
	/**
	 * One listener serves every QQ share made through this instance.
	 */
	com.tencent.tauth.b qqListener = new QqShareListener(this);
	private ResultListener listener;
	private IWXAPI wxApi;
	private com.sina.weibo.sdk.api.share.d weiboShareApi;

	/**
	 * A null context is rejected at once, since every share method reads strings and resources
	 * through it.
	 */
	public ShareUtil(Context context) {
		if (context == null) {
			throw new NullPointerException("shareutil's context cant't be null!");
		}
		this.context = context;
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 给QQ好友分享
	 * 
	 * @param tencent
	 */
	public void shareToQQ(com.tencent.tauth.c tencent) {
		// The client is stored first because doShare and the task it posts read it from the field.
		this.tencent = tencent;
		doShare(0);
	}

	/**
	 * 给QQ空间分享
	 * 
	 * @param tencent
	 */
	public void shareToQzone(com.tencent.tauth.c tencent) {
		this.tencent = tencent;
		doShare(1);
	}

	/**
	 * 0 comes from shareToQQ and any other value from shareToQzone; they differ only in how
	 * imageUrl is typed. A null tencent makes this do nothing.
	 */
	private void doShare(int type) {
		if (tencent != null) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", context.getString(R.string.app_name));// 分享的标题
			params.putString("summary", context.getString(R.string.study_manage_platform_assign));// 摘要

			params.putString("targetUrl", AppLinks.appStoreUrl);// 内容地址
			// QQ friends get imageUrl as a single string, while Qzone gets a one-item list under
			// the same key.
			if (type == 0) {
				params.putString("imageUrl", context.getString(R.string.background_share));// 分享的图片
			} else {
				ArrayList<String> imageUrlList = new ArrayList<String>();
				imageUrlList.add(context.getString(R.string.background_share));
				params.putStringArrayList("imageUrl", imageUrlList);// 分享的图片, 以ArrayList<String>的类型传入
			}

			// The share itself runs later as a QqShareTask posted through the object q.a()
			// returns; the task uses type to choose between tencent.a and tencent.b.
			com.tencent.open.d.q.a().post(new QqShareTask(this, type, params));

		}

	}

	public void shareToWeibo() {
		// The Weibo API is built and its a() called only on the first share; later shares reuse
		// it.
		if (weiboShareApi == null) {
			weiboShareApi = com.sina.weibo.sdk.api.share.l.a(context, "YOUR_WEIBO_APP_KEY");
			weiboShareApi.a();
		}

		// 微博不带图片单纯的分享文字
		com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
		weiboMessage.a = buildWeiboText();

		com.sina.weibo.sdk.api.share.f message = new com.sina.weibo.sdk.api.share.f();
		// The current time in milliseconds plus a fixed suffix gives the request a time-based
		// transaction string.
		message.a = System.currentTimeMillis() + "ckjr";
		message.c = weiboMessage;

		a_2 auth = new a_2(context, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
						+ "invitation_write");
		// token.c() is the value WeiboTokenStore.save writes as access_token; without a loaded
		// token an empty string is passed.
		com.sina.weibo.sdk.a.b token = WeiboTokenStore.load(context.getApplicationContext());
		String tokenstr = "";
		if (token != null) {
			tokenstr = token.c();
		}

		// WeiboShareListener saves any new token the SDK returns and reports errors through
		// notifyError.
		weiboShareApi.a((Activity) context, message, auth, tokenstr, new WeiboShareListener(this));
	}

	private TextObject buildWeiboText() {
		TextObject textObject = new TextObject();
		// Text only: app name, slogan, a fixed separator and the store link.
		textObject.g = context.getString(R.string.app_name) + "," + context.getString(R.string.study_manage_platform_assign) + "\u3000\u6233" + AppLinks.appStoreUrl;

		return textObject;
	}

	/**
	 * scene is passed straight through as req.scene.
	 */
	public void shareToWeChat(int scene) {
		// Created and registered once per ShareUtil; later calls reuse wxApi.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		// Without WeChat installed, a notice dialog is shown instead and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			dialog = StringUtils.showDialog(context, context.getString(R.string.wechat_no_installed), context.getString(R.string.ok), new DismissListener(this), context.getString(R.string.notice));

		} else {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = AppLinks.appStoreUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name);
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.wechat_icon);
			msg.setThumbImage(thumb);
			msg.description = context.getString(R.string.study_manage_platform_assign);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds, as a string, is the request's transaction.
			req.transaction = System.currentTimeMillis() + "";
			req.message = msg;
			req.scene = scene;

			wxApi.sendReq(req);
		}
	}

	/** System share chooser with the app name, slogan and download link as text. */
	public void shareToOthers() {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.app_name) + "," + context.getString(R.string.study_manage_platform_assign)
						+ " " + AppLinks.appStoreUrl);
		// Wrapping the intent in a chooser titled with the app name makes the system show its app
		// list.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
	}

	/**
	 * Called by the QQ and Weibo listeners; without a ResultListener the failure is dropped.
	 */
	void notifyError(String msg) {
		if (listener != null) {
			listener.onFailure(msg);
		}
	}

}
