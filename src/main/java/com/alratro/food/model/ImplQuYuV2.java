/*
 * Read-only answer with a success string, a message and psQyFlList, whose JsonClassifyPsQy entries
 * each hold their own area list.
 */
package com.alratro.food.model;

import java.util.List;

public class ImplQuYuV2 {
	private String success;
	private String message;
	private List<JsonClassifyPsQy> psQyFlList;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonClassifyPsQy> getPsQyFlList() {
		return psQyFlList;
	}

}
