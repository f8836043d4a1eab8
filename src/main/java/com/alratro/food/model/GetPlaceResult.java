/*
 * Read-only answer carrying a success string, a message and a list of Place entries, with no
 * setters.
 */
package com.alratro.food.model;

import java.util.List;

public class GetPlaceResult {
	private String success;
	private String message;
	private List<Place> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Place> getDatas() {
		return datas;
	}

}
