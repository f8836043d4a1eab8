package com.calmero.food.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.alratro.food.model.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果回调，把结果以"payResult"交给充值界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MyApplication.mWeiXinAPI == null) {
			MyApplication.mWeiXinAPI = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false);
			MyApplication.mWeiXinAPI.registerApp(MyApplication.WX_APP_ID);
		}
		MyApplication.mWeiXinAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		MyApplication.mWeiXinAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付
		if (resp.getType() == 5) {
			EventBus.getDefault().postSticky(resp.errCode == BaseResp.ErrCode.ERR_OK, "payResult");
		}
		finish();
	}
}
