/*
 * Extends Order with a total count and a total price. Both are plain settable values that this
 * class never computes from the inherited fields.
 */
package com.alratro.food.model;

/**
 * The address and the days come from Order.
 */
public class OrderComplePageData extends Order {
	private int total_num;
	private double total_price;

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

}
