/*
 * Stand-in for the WeChat SDK's shared message: a web page with title, description and a
 * thumbnail. The stand-in IWXAPI does not look inside it, so neither the page nor the thumbnail
 * is kept.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;

	public WXMediaMessage(WXWebpageObject mediaObject) {
	}

	public void setThumbImage(Bitmap bitmap) {
	}
}
