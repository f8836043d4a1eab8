/*
 * Delete-friend reply of a string success flag and a message, read-only.
 */
package com.alratro.food.eatergroup.model;

public class ImplEaterDeleteFriend {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

}
