/*
 * Read-only answer holding only a list of AllyearCard, without success or message fields.
 */
package com.alratro.food.model;

import java.util.List;

public class GetYearCardResult {
	private List<AllyearCard> datas;

	public List<AllyearCard> getDatas() {
		return datas;
	}

}
