/*
 * Read-only answer with a success string and two separate lists of the same RemainData type,
 * remainData and rollData.
 */
package com.alratro.food.model;

import java.util.List;

public class GetHhwhContentResult {
	private String success;
	private List<RemainData> remainData;
	private List<RemainData> rollData;

	public String getSuccess() {
		return success;
	}

	public List<RemainData> getRemainData() {
		return remainData;
	}

	public List<RemainData> getRollData() {
		return rollData;
	}

}
