/*
 * Mutable record of one named day: its name, its date and weekday kept as plain strings, and a
 * send flag. Every field is set and read through plain accessors with no checks.
 */
package com.alratro.food.model;

public class Holiday {
	private String name;
	private String date;
	private String weekday;
	private boolean send;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

}
