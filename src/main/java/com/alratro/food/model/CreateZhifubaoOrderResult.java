/*
 * Reply to an order creation request: success and message plus the order fields parter, seller_id,
 * out_trade_no, subject, body, total_fee, notify_url and rsa_private_key, all strings exposed
 * through getters only. Fields are filled reflectively since nothing else sets them, and total_fee
 * stays text with no numeric parsing here.
 */
package com.alratro.food.model;

public class CreateZhifubaoOrderResult {
	private String success;
	private String message;
	private String parter;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String body;
	private String total_fee;
	private String notify_url;
	private String rsa_private_key;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getParter() {
		return parter;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getRsa_private_key() {
		return rsa_private_key;
	}

}
