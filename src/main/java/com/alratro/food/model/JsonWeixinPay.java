/*
 * Read-only set of seven string fields for a WeChat payment call: app id, partner id, prepay id,
 * package, nonce, timestamp and signature.
 */
package com.alratro.food.model;

/**
 * The answer's "package" key is renamed to package_tmp by the caller before parsing.
 */
public class JsonWeixinPay {
	private String appid;
	private String partnerid;
	private String prepayid;
	/**
	 * Named package_tmp because package is a reserved word in Java and cannot be a field name.
	 */
	private String package_tmp;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackage_tmp() {
		return package_tmp;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

}
