/*
 * Holds a whole meal order spanning several days: a delivery address, an int total, a start time
 * as text and a list of per-day entries, each passed through its getter and setter unchanged.
 */
package com.alratro.food.model;

import java.util.List;

/**
 * 全部订餐 有多个时间段
 */
public class Order {
	
	private OrderAdress adress;
	/**
	 * Primitive int, so it reads 0 until set rather than null.
	 */
	private int totle_privce;
	private String start_service_time;
	private List<Order_day> order_days;
	public OrderAdress getAdress() {
		return adress;
	}
	public void setAdress(OrderAdress adress) {
		this.adress = adress;
	}
	public int getTotle_privce() {
		return totle_privce;
	}
	public void setTotle_privce(int totle_privce) {
		this.totle_privce = totle_privce;
	}
	public String getStart_service_time() {
		return start_service_time;
	}
	public void setStart_service_time(String start_service_time) {
		this.start_service_time = start_service_time;
	}
	public List<Order_day> getOrder_days() {
		return order_days;
	}
	public void setOrder_days(List<Order_day> order_days) {
		this.order_days = order_days;
	}

}
