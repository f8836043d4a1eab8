/*
 * Stand-in for the WeChat SDK's answer base: the type of the request answered (1 sign-in, 2 share,
 * 5 pay) and its error code, as the stand-in IWXAPI's handleIntent rebuilds them.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String transaction;

	public abstract int getType();

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
