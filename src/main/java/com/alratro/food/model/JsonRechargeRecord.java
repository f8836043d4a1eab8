/*
 * Plain bean of nine String fields with unchecked getters and setters; nothing is derived, so each
 * value reads back exactly as set, or null if never set.
 */
package com.alratro.food.model;

public class JsonRechargeRecord {
	private String beizhu;
	private String czdh;
	private String czfs;
	/**
	 * czje is text, so totals need parsing first, and null or non-numeric values must be handled
	 * by the caller.
	 */
	private String czje;
	private String czrq;
	private String ddZt;
	/**
	 * hyId and hyXm are stored side by side; nothing here checks they agree.
	 */
	private String hyId;
	private String hyXm;
	private String id;

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getCzdh() {
		return czdh;
	}

	public void setCzdh(String czdh) {
		this.czdh = czdh;
	}

	public String getCzfs() {
		return czfs;
	}

	public void setCzfs(String czfs) {
		this.czfs = czfs;
	}

	public String getCzje() {
		return czje;
	}

	public void setCzje(String czje) {
		this.czje = czje;
	}

	public String getCzrq() {
		return czrq;
	}

	public void setCzrq(String czrq) {
		this.czrq = czrq;
	}

	public String getDdZt() {
		return ddZt;
	}

	public void setDdZt(String ddZt) {
		this.ddZt = ddZt;
	}

	public String getHyId() {
		return hyId;
	}

	public void setHyId(String hyId) {
		this.hyId = hyId;
	}

	public String getHyXm() {
		return hyXm;
	}

	public void setHyXm(String hyXm) {
		this.hyXm = hyXm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
