/*
 * Stand-in for the QQ SDK's UserInfo: getUserInfo answers on the main looper with the profile of the
 * token's openid ({"ret":0,"nickname":"QQ<openid>","figureurl_qq_2":""}: the stand-in has no
 * picture), or onError when the token has no openid (not signed in).
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String openId = token.getOpenId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || openId.length() == 0) {
					listener.onError(new UiError(-1, "not signed in", null));
					return;
				}
				try {
					// The profile has only these three keys, where the QQ SDK's answer also
					// carries fields such as gender and other picture sizes.
					listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "QQ" + openId)
							.put("figureurl_qq_2", ""));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
