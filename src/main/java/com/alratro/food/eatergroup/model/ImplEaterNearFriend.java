/*
 * Reply of success, message and JsonEaterNearFriend items; with getters only, fields are set
 * reflectively.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class ImplEaterNearFriend {
	private String success;
	private String message;
	private List<JsonEaterNearFriend> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonEaterNearFriend> getDatas() {
		return datas;
	}

}
