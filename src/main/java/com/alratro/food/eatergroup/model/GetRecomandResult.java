/*
 * Reply of a string success flag, a message and a Recomand list; with getters only, fields are
 * filled reflectively.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class GetRecomandResult {
	private String success;
	private String message;
	private List<Recomand> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Recomand> getDatas() {
		return datas;
	}

}
