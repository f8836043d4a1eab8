/*
 * Mutable pair of number and time, both kept as strings with no parsing or checks.
 */
package com.alratro.food.model;

public class CalendarOrderBuyModel {
	private String num;
	private String time;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
