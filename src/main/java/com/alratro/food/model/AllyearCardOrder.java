/*
 * Mutable bean describing an order: six String fields plus one nested AllyearCard, each reached
 * through a plain getter and setter with no checks.
 */
package com.alratro.food.model;

public class AllyearCardOrder {
	private String ddzj;
	private String ddzt;
	private String ddlx;
	private String id;
	private String shSjd;
	/**
	 * The setter stores the given AllyearCard reference itself, so changes made through either
	 * handle show in both; it is null until set.
	 */
	private AllyearCard hhjQntcFa;
	private String ntcQsrq;

	public String getDdzj() {
		return ddzj;
	}

	public void setDdzj(String ddzj) {
		this.ddzj = ddzj;
	}

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public String getDdlx() {
		return ddlx;
	}

	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShSjd() {
		return shSjd;
	}

	public void setShSjd(String shSjd) {
		this.shSjd = shSjd;
	}

	public AllyearCard getHhjQntcFa() {
		return hhjQntcFa;
	}

	public void setHhjQntcFa(AllyearCard hhjQntcFa) {
		this.hhjQntcFa = hhjQntcFa;
	}

	public String getNtcQsrq() {
		return ntcQsrq;
	}

	public void setNtcQsrq(String ntcQsrq) {
		this.ntcQsrq = ntcQsrq;
	}

}
