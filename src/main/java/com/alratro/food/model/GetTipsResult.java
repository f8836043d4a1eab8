/*
 * Read-only answer carrying a success string, a message and a list of Tips entries, with no
 * setters.
 */
package com.alratro.food.model;

import java.util.List;

public class GetTipsResult {
	private String success;
	private String message;
	private List<Tips> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Tips> getDatas() {
		return datas;
	}

}
