/*
 * Plain data holder of seven String fields, each with a getter and setter and no validation or
 * defaults, so unset fields read as null.
 */
package com.alratro.food.model;

public class CallenderFood {
	private String dpGuige;
	/**
	 * dpSl is text, not a number; code that counts with it must parse it and cope with null or
	 * non-numeric values.
	 */
	private String dpSl;
	private String dpMs;
	private String dpImg;
	private String dpBm;
	private String dpMc;
	private String tcRq;

	public String getDpGuige() {
		return dpGuige;
	}

	public void setDpGuige(String dpGuige) {
		this.dpGuige = dpGuige;
	}

	public String getDpSl() {
		return dpSl;
	}

	public void setDpSl(String dpSl) {
		this.dpSl = dpSl;
	}

	public String getDpMs() {
		return dpMs;
	}

	public void setDpMs(String dpMs) {
		this.dpMs = dpMs;
	}

	public String getDpImg() {
		return dpImg;
	}

	public void setDpImg(String dpImg) {
		this.dpImg = dpImg;
	}

	public String getDpBm() {
		return dpBm;
	}

	public void setDpBm(String dpBm) {
		this.dpBm = dpBm;
	}

	public String getDpMc() {
		return dpMc;
	}

	public void setDpMc(String dpMc) {
		this.dpMc = dpMc;
	}

	public String getTcRq() {
		return tcRq;
	}

	public void setTcRq(String tcRq) {
		this.tcRq = tcRq;
	}
}
