/*
 * Groups one order's details: contact and address text, the order header object and a list of
 * per-delivery records, each stored and returned by reference without checks or copies.
 */
package com.alratro.food.model;

import java.util.List;

/**
 * 订单详情信息
 *
 */
public class OrderDetail {
	
	private String hhjscdz;// 收餐地址
	private String lxdh;// 联系电话
	private String lxr;// 联系人
	private OrderDetailItem hhjDd;// 订单
	/**
	 * Null until set; the getter returns this same list, not a copy.
	 */
	private List<OrderDetailOneInfo> hhjDdPs;
	public String getLxr() {
		return lxr;
	}
	public void setLxr(String lxr) {
		this.lxr = lxr;
	}
	public String getHhjscdz() {
		return hhjscdz;
	}
	public void setHhjscdz(String hhjscdz) {
		this.hhjscdz = hhjscdz;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public OrderDetailItem getHhjDd() {
		return hhjDd;
	}
	public void setHhjDd(OrderDetailItem hhjDd) {
		this.hhjDd = hhjDd;
	}
	public List<OrderDetailOneInfo> getHhjDdPs() {
		return hhjDdPs;
	}
	public void setHhjDdPs(List<OrderDetailOneInfo> hhjDdPs) {
		this.hhjDdPs = hhjDdPs;
	}
}
