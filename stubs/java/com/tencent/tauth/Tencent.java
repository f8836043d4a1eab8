/*
 * Stand-in for the QQ SDK's Tencent entry point, a sign-in and share service: login is answered
 * directly by the stand-in QQAuth (onComplete with the openid of the setting hhj.qq.openid, else
 * onCancel), so no activity result ever comes back and onActivityResult/handleResultData have nothing
 * to do; shareToQQ and shareToQzone report onComplete ({"ret":0}) on the main looper.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		auth.reAuth(activity, scope, listener);
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		auth.getQQToken().setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		auth.getQQToken().setOpenId(openId);
	}

	public QQToken getQQToken() {
		return auth.getQQToken();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		shared(listener);
	}

	private static void shared(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
