/*
 * Read-only answer carrying a success string, a message and a list of SingleFood entries, with no
 * setters.
 */
package com.alratro.food.model;

import java.util.List;

public class GetSingleResult {
	private String success;
	private String message;
	private List<SingleFood> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<SingleFood> getDatas() {
		return datas;
	}

}
