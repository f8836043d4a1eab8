/*
 * Stand-in for the WeChat SDK, a sign-in, share and billing service. sendReq answers the way the
 * WeChat app would, by starting <package>.wxapi.WXEntryActivity (sign-in, share) or
 * <package>.wxapi.WXPayEntryActivity (pay) with the answer in the intent; handleIntent turns that
 * intent back into onResp.
 *   sign-in (SendAuth.Req): ERR_OK with code = the system property hhj.wx.openid, or ERR_USER_CANCEL
 *   when it is not set;
 *   share (SendMessageToWX.Req): ERR_OK;
 *   pay (PayReq): unpaid (ERR_USER_CANCEL); only a test may call setPaidForTest(true) to answer ERR_OK.
 * WeChat counts as installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	private static final int TYPE_AUTH = 1;
	private static final int TYPE_PAY = 5;
	private static final String EXTRA_TYPE = "standin_wx_type";
	private static final String EXTRA_ERR_CODE = "standin_wx_errCode";
	private static final String EXTRA_CODE = "standin_wx_code";
	private static final String EXTRA_STATE = "standin_wx_state";
	private static final String EXTRA_TRANSACTION = "standin_wx_transaction";
	private static volatile boolean paidForTest;

	/** For tests only: makes later WeChat pay requests answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandinApi(context.getApplicationContext());
	}

	private static class StandinApi implements IWXAPI {
		private final Context context;

		StandinApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			int type = req.getType();
			int errCode = BaseResp.ErrCode.ERR_OK;
			Intent intent = new Intent();
			if (type == TYPE_AUTH) {
				String openId = System.getProperty("hhj.wx.openid", "");
				if (openId.length() == 0) {
					errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				} else {
					intent.putExtra(EXTRA_CODE, openId);
				}
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else if (type == TYPE_PAY && !paidForTest) {
				errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			}
			String entry = type == TYPE_PAY ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
			intent.setClassName(context, context.getPackageName() + entry);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, type);
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == TYPE_AUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else {
				resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
