/*
 * Read-only answer carrying only a success string and a message.
 */
package com.alratro.food.model;

public class ImplChangePInfo {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

}
