/*
 * Stand-in for the QQ SDK's answer listener: the stand-in Tencent, QQAuth and UserInfo call it on the
 * main looper.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
