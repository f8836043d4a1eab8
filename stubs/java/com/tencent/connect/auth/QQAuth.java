/*
 * Stand-in for the QQ SDK's QQAuth, a sign-in service: a sign-in (reAuth, and Tencent.login through it)
 * completes on the main looper with the openid that the system property hhj.qq.openid gives,
 * as {"ret":0,"openid","access_token","expires_in"}, and is cancelled (onCancel) when none is set.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {
	private final QQToken token = new QQToken();

	/**
	 * The app id and context are ignored here; the QQ SDK ties the instance to that app id.
	 */
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void reAuth(Activity activity, String scope, final IUiListener listener) {
		final String openId = System.getProperty("hhj.qq.openid", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId.length() == 0) {
					listener.onCancel();
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
							.put("access_token", "standin-" + openId).put("expires_in", "7776000"));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
