/*
 * Reply of success, message and JsonPersonCheckWhoRequest items, the type the friend request
 * adapter lists.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class ImplEaterRequestOfFriend {
	private String success;
	private String message;
	private List<JsonPersonCheckWhoRequest> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonPersonCheckWhoRequest> getDatas() {
		return datas;
	}

}
