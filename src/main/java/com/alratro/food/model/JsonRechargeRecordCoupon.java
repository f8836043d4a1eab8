/*
 * Holds one coupon record as nine plain String fields, each with a getter and a setter that return
 * or store the value unchanged. Nothing is parsed, validated or defaulted, so every field stays
 * null until set, and the time values stay text that callers must interpret themselves.
 */
package com.alratro.food.model;

public class JsonRechargeRecordCoupon {
	/**
	 * Kept as text; no date format is checked anywhere in this class.
	 */
	private String fsTime;//优惠券发放时间
	private String fsdxId;
	private String fszt;
	private String id;
	private String syTime;//使用时间
	private String syZt;//是否已经使用
	private String sydxName;
	private String yhqh;
	private String zcYhqId;
	public String getFsTime() {
		return fsTime;
	}
	public void setFsTime(String fsTime) {
		this.fsTime = fsTime;
	}
	public String getFsdxId() {
		return fsdxId;
	}
	public void setFsdxId(String fsdxId) {
		this.fsdxId = fsdxId;
	}
	public String getFszt() {
		return fszt;
	}
	public void setFszt(String fszt) {
		this.fszt = fszt;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSyTime() {
		return syTime;
	}
	public void setSyTime(String syTime) {
		this.syTime = syTime;
	}
	public String getSyZt() {
		return syZt;
	}
	public void setSyZt(String syZt) {
		this.syZt = syZt;
	}
	public String getSydxName() {
		return sydxName;
	}
	public void setSydxName(String sydxName) {
		this.sydxName = sydxName;
	}
	public String getYhqh() {
		return yhqh;
	}
	public void setYhqh(String yhqh) {
		this.yhqh = yhqh;
	}
	public String getZcYhqId() {
		return zcYhqId;
	}
	public void setZcYhqId(String zcYhqId) {
		this.zcYhqId = zcYhqId;
	}
	
}
