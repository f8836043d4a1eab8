/*
 * Overrides onResp so that only type-5 responses post a sticky flag, true just for ERR_OK; every
 * response then closes the screen.
 */
package com.calmero.food.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果回调，把结果以"payResult"交给充值界面
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付
		if (resp.getType() == 5) {
			EventBus.getDefault().postSticky(resp.errCode == BaseResp.ErrCode.ERR_OK, "payResult");
		}
		finish();
	}
}
