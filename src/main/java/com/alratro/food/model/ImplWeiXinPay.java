/*
 * Read-only answer with a success string, a message and one JsonWeixinPay object in data.
 */
package com.alratro.food.model;

public class ImplWeiXinPay {
	private String success;
	private String message;
	private JsonWeixinPay data;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public JsonWeixinPay getData() {
		return data;
	}

}
