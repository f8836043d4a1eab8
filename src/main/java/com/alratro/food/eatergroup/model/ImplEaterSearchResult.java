/*
 * Reply of success, message and JsonPersonSearchResult items, the type the search result adapter
 * lists.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class ImplEaterSearchResult {
	private String success;
	private String message;
	private List<JsonPersonSearchResult> datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonPersonSearchResult> getDatas() {
		return datas;
	}

}
