/*
 * Read-only answer carrying a success string, a message and a list of Quyu entries, with no
 * setters.
 */
package com.alratro.food.model;

import java.util.List;

public class GetQuyuResult {
	private String success;
	private String message;
	private List<Quyu> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Quyu> getDatas() {
		return datas;
	}

}
