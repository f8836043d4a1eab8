/*
 * Stand-in for the QQ SDK's token: the openid of the signed-in QQ user, as the app sets it after
 * sign-in. The access token the app sets is not kept: no stand-in reads it.
 */
package com.tencent.connect.auth;

public class QQToken {
	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
	}
}
