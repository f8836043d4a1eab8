/*
 * Read-only answer with a success string and a ZaoCanAllOrder list, but no message field.
 */
package com.alratro.food.model;

import java.util.List;

public class GetZaoCanOrderResult {
	private String success;
	private List<ZaoCanAllOrder> datas;

	public String getSuccess() {
		return success;
	}

	public List<ZaoCanAllOrder> getDatas() {
		return datas;
	}

}
