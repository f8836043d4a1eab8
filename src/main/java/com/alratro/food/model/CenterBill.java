/*
 * Record of one bill entry, built in full by its constructor; its id and amount are ints while
 * month, day and time stay Strings.
 */
package com.alratro.food.model;

public class CenterBill {
	private int bill_id;
	private String bill_month;
	private String bill_day;
	private String bill_time;
	/**
	 * Being an int, the amount holds whole numbers only; a value like 12.5 cannot be stored here
	 * without rounding first.
	 */
	private int bill_amount;

	/**
	 * Copies all five arguments as given, without range checks; the setters below can change any
	 * of them afterwards.
	 */
	public CenterBill(int bill_id, String bill_month, String bill_day,
			String bill_time, int bill_amount) {
		super();
		this.bill_id = bill_id;
		this.bill_month = bill_month;
		this.bill_day = bill_day;
		this.bill_time = bill_time;
		this.bill_amount = bill_amount;
	}

	public int getBill_id() {
		return bill_id;
	}

	public void setBill_id(int bill_id) {
		this.bill_id = bill_id;
	}

	public String getBill_month() {
		return bill_month;
	}

	public void setBill_month(String bill_month) {
		this.bill_month = bill_month;
	}

	public String getBill_day() {
		return bill_day;
	}

	public void setBill_day(String bill_day) {
		this.bill_day = bill_day;
	}

	public String getBill_time() {
		return bill_time;
	}

	public void setBill_time(String bill_time) {
		this.bill_time = bill_time;
	}

	public int getBill_amount() {
		return bill_amount;
	}

	public void setBill_amount(int bill_amount) {
		this.bill_amount = bill_amount;
	}

}
