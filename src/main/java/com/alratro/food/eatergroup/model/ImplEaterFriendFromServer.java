/*
 * Reply of success, message and JsonFriendFromServer items; with getters only, fields come from
 * deserialization.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class ImplEaterFriendFromServer {
	private String success;
	private String message;
	private List<JsonFriendFromServer> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonFriendFromServer> getDatas() {
		return datas;
	}

}
