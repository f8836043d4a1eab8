/*
 * Read-only answer with a success string, a message and glqyList, a list of JsonAreaAll entries.
 */
package com.alratro.food.model;

import java.util.List;

public class ImplAreaAll {
	private String success;
	private String message;
	private List<JsonAreaAll> glqyList;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonAreaAll> getGlqyList() {
		return glqyList;
	}

}
