/*
 * Read-only answer for an address query: a success string, a message and a list of OrderAdress
 * entries.
 */
package com.alratro.food.model;

import java.util.List;

public class GetAdressResult {
	private String success;
	private String message;
	private List<OrderAdress> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<OrderAdress> getDatas() {
		return datas;
	}

}
