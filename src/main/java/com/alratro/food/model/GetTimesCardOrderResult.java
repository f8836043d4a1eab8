/*
 * Read-only answer listing TimesCardOrder entries beside a success string and a message; nothing
 * in the class assigns them.
 */
package com.alratro.food.model;

import java.util.List;

public class GetTimesCardOrderResult {
	private String success;
	private String message;
	private List<TimesCardOrder> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<TimesCardOrder> getDatas() {
		return datas;
	}

}
