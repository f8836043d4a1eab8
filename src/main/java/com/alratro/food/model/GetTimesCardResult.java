/*
 * Read-only answer carrying a success string, a message and a list of TimesCard entries, with no
 * setters.
 */
package com.alratro.food.model;

import java.util.List;

public class GetTimesCardResult {
	private String success;
	private String message;
	private List<TimesCard> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<TimesCard> getDatas() {
		return datas;
	}

}
