package com.alratro.food.model;

/**
 * Mutable pair of a date string and a send flag, both with a getter and a setter.
 */
public class WeekDay {
	private String date;
	private boolean send;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

}
