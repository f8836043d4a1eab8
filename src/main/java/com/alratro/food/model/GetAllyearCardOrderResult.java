/*
 * Read-only answer listing AllyearCordOrder entries beside a success string and a message; nothing
 * in the class assigns them.
 */
package com.alratro.food.model;

import java.util.List;

public class GetAllyearCardOrderResult {
	private String success;
	private String message;
	private List<AllyearCardOrder> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<AllyearCardOrder> getDatas() {
		return datas;
	}

}
