/*
 * Reply of success, message and JsonPersonFriendList items; with getters only, fields are set
 * reflectively.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class ImplEaterListOfFriend {
	private String success;
	private String message;
	private List<JsonPersonFriendList> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonPersonFriendList> getDatas() {
		return datas;
	}

}
