/*
 * Holds one order header as twelve String fields with plain getters and setters. Amounts, counts
 * and times all stay text, and nothing here computes or checks how they relate, for example
 * whether the unit price times the paid count equals the total; callers must parse and compare
 * them.
 */
package com.alratro.food.model;

public class OrderDetailItem {
	
	private String ddSj;//订单时间
	/**
	 * Stored independently of ddZj, so a paid amount of 10 beside a total of 12 is accepted as is.
	 */
	private String ddSjZfJe;//订单实际支付金额
	private String ddZj;//订单总价
	/**
	 * Raw status text; no set of values is enforced here.
	 */
	private String ddZt;//订单状态
	private String ddh;//订单号
	private String ddlx;//订单类型
	private String hyXm;//会员姓名
	private String id;//订单ID
	private String rtcDj;//日套餐单价
	private String rtcSyPlZfs;//日套餐使用批量支付数
	private String rtcZfs;// 日套餐支付数
	private String shSjd;// 送货时间段
	public String getDdSj() {
		return ddSj;
	}
	public void setDdSj(String ddSj) {
		this.ddSj = ddSj;
	}
	public String getDdSjZfJe() {
		return ddSjZfJe;
	}
	public void setDdSjZfJe(String ddSjZfJe) {
		this.ddSjZfJe = ddSjZfJe;
	}
	public String getDdZj() {
		return ddZj;
	}
	public void setDdZj(String ddZj) {
		this.ddZj = ddZj;
	}
	public String getDdZt() {
		return ddZt;
	}
	public void setDdZt(String ddZt) {
		this.ddZt = ddZt;
	}
	public String getDdh() {
		return ddh;
	}
	public void setDdh(String ddh) {
		this.ddh = ddh;
	}
	public String getDdlx() {
		return ddlx;
	}
	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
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
	public String getRtcDj() {
		return rtcDj;
	}
	public void setRtcDj(String rtcDj) {
		this.rtcDj = rtcDj;
	}
	public String getRtcSyPlZfs() {
		return rtcSyPlZfs;
	}
	public void setRtcSyPlZfs(String rtcSyPlZfs) {
		this.rtcSyPlZfs = rtcSyPlZfs;
	}
	public String getRtcZfs() {
		return rtcZfs;
	}
	public void setRtcZfs(String rtcZfs) {
		this.rtcZfs = rtcZfs;
	}
	public String getShSjd() {
		return shSjd;
	}
	public void setShSjd(String shSjd) {
		this.shSjd = shSjd;
	}
	
	
	
}
