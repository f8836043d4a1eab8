package com.alratro.food.model;

import java.util.List;

/**
 * Read-only answer with a success string, a message and a list of CallenderFood entries; nothing
 * here sets them.
 */
public class getCallendarFoodResult {
	private String success;
	private String message;
	private List<CallenderFood> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<CallenderFood> getDatas() {
		return datas;
	}

}
