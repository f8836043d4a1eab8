/*
 * Read-only answer with a success string, a message and a single JsonAreaOne in firstHhjGlqy.
 */
package com.alratro.food.model;

public class ImplAreaOne {
	private String success;
	private String message;
	private JsonAreaOne firstHhjGlqy;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public JsonAreaOne getFirstHhjGlqy() {
		return firstHhjGlqy;
	}

}
