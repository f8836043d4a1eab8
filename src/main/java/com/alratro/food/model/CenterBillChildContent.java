/*
 * Flat bean for one order record: twenty-three String fields and one untyped list, each exposed
 * through an unchecked getter and setter. Field names group by prefix (dd, ltc, ntc, rtc, sh), and
 * CenterBillFourChildList keeps these records in four lists. Nothing is derived or validated here,
 * so every value arrives and leaves exactly as set, with null for anything never assigned.
 */
package com.alratro.food.model;

import java.util.List;

public class CenterBillChildContent {
	private String ddSj;
	/**
	 * Amounts such as this one and the ltc, ntc and rtc amount fields are kept as text; sums or
	 * comparisons need parsing first, and the caller must handle null or malformed values.
	 */
	private String ddSjZfJe;
	private String ddZj;
	private String ddZt;
	private String ddh;
	private String ddlx;
	/**
	 * The list is typed as Object, so readers must cast its elements; the setter keeps the
	 * caller's list instance, so later edits to that list are visible here.
	 */
	private List<Object> hhjDdPsList;
	private String hyXm;
	private String id;
	private String ltcMc;
	private String ltcXje;
	private String ltcYje;
	private String ltcZfs;
	private String ntcJzrq;
	private String ntcMc;
	private String ntcMtFs;
	private String ntcQsrq;
	private String ntcXje;
	private String ntcYje;
	private String rtcDj;
	private String rtcSyPlZfs;
	private String rtcZfs;
	/**
	 * shCyShdzId holds only an id string, not a linked object, so nothing related is reachable
	 * from this record through it.
	 */
	private String shCyShdzId;
	private String shSjd;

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

	public List<Object> getHhjDdPsList() {
		return hhjDdPsList;
	}

	public void setHhjDdPsList(List<Object> hhjDdPsList) {
		this.hhjDdPsList = hhjDdPsList;
	}

	public String getHyXm() {
		return hyXm;
	}

	public void setHyXm(String hyXm) {
		this.hyXm = hyXm;
	}

	/**
	 * id and ddh are separate fields; nothing here ties one to the other or checks either for
	 * uniqueness.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLtcMc() {
		return ltcMc;
	}

	public void setLtcMc(String ltcMc) {
		this.ltcMc = ltcMc;
	}

	public String getLtcXje() {
		return ltcXje;
	}

	public void setLtcXje(String ltcXje) {
		this.ltcXje = ltcXje;
	}

	public String getLtcYje() {
		return ltcYje;
	}

	public void setLtcYje(String ltcYje) {
		this.ltcYje = ltcYje;
	}

	public String getLtcZfs() {
		return ltcZfs;
	}

	public void setLtcZfs(String ltcZfs) {
		this.ltcZfs = ltcZfs;
	}

	public String getNtcJzrq() {
		return ntcJzrq;
	}

	public void setNtcJzrq(String ntcJzrq) {
		this.ntcJzrq = ntcJzrq;
	}

	public String getNtcMc() {
		return ntcMc;
	}

	public void setNtcMc(String ntcMc) {
		this.ntcMc = ntcMc;
	}

	public String getNtcMtFs() {
		return ntcMtFs;
	}

	public void setNtcMtFs(String ntcMtFs) {
		this.ntcMtFs = ntcMtFs;
	}

	public String getNtcQsrq() {
		return ntcQsrq;
	}

	public void setNtcQsrq(String ntcQsrq) {
		this.ntcQsrq = ntcQsrq;
	}

	public String getNtcXje() {
		return ntcXje;
	}

	public void setNtcXje(String ntcXje) {
		this.ntcXje = ntcXje;
	}

	public String getNtcYje() {
		return ntcYje;
	}

	public void setNtcYje(String ntcYje) {
		this.ntcYje = ntcYje;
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

	public String getShCyShdzId() {
		return shCyShdzId;
	}

	public void setShCyShdzId(String shCyShdzId) {
		this.shCyShdzId = shCyShdzId;
	}

	public String getShSjd() {
		return shSjd;
	}

	public void setShSjd(String shSjd) {
		this.shSjd = shSjd;
	}

}
