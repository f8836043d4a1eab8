/*
 * Reply of a string success flag, a message and a Dynamic list, read-only once filled.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class GetSkqListResult {
	private String success;
	private String message;
	private List<Dynamic> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Dynamic> getDatas() {
		return datas;
	}

}
