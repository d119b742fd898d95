/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI and hands it the launching intent,
 * which calls back into onResp. onResp reports the outcome to the shared static listener and then
 * closes the activity.
 */
package com.fenmetor.context.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fenmetor.context.R;
import com.fenmetor.listener.ResultListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static so the caller can set it before this activity is launched; while it is null, results
	 * are dropped.
	 */
	public static ResultListener listener;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果
	@Override
	public void onResp(BaseResp resp) {

		// Only success, a cancel and denied authorization reach the listener; other codes finish
		// silently.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (listener != null)
				listener.onSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (listener != null)
				listener.onFailure(getString(R.string.share_canceled));
			break;
		default:
			break;
		}
		// Finishes for every response code, so the activity lives only while one callback is
		// handled.
		this.finish();
	}

}
