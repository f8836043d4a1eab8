/*
 * Stand-in for the WeChat SDK's web page object: the address of a shared page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
