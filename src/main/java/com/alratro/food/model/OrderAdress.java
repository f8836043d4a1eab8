/*
 * Mutable record of the strings lxr, lxdh, xxdz, sfmr and sfYzx, three id-and-name pairs (sheng,
 * shi, xian) and one HhjPsQy reference. Every field has a getter and a setter except sfYzx.
 */
package com.alratro.food.model;

public class OrderAdress {
	private String id;
	private String lxr;
	private String lxdh;
	private String xxdz;
	private String sfmr;
	/**
	 * Has a getter but no setter, so code outside the class cannot change it once the object is
	 * filled.
	 */
	private String sfYzx;
	/**
	 * Each of sheng, shi and xian keeps its id and its name in separate fields; setting one never
	 * updates the other, so callers must keep each pair matching.
	 */
	private String shengId;
	private String shiId;
	private String xianId;
	private String shengName;
	private String shiName;
	private String xianName;
	/**
	 * Stored by reference: setHhjPsQy keeps the caller's object, so later changes to that object
	 * show through here.
	 */
	private HhjPsQy hhjPsQy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getXxdz() {
		return xxdz;
	}

	public void setXxdz(String xxdz) {
		this.xxdz = xxdz;
	}

	public String getSfmr() {
		return sfmr;
	}

	public void setSfmr(String sfmr) {
		this.sfmr = sfmr;
	}

	public String getSfYzx() {
		return sfYzx;
	}

	public String getShengId() {
		return shengId;
	}

	public void setShengId(String shengId) {
		this.shengId = shengId;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}

	public String getXianId() {
		return xianId;
	}

	public void setXianId(String xianId) {
		this.xianId = xianId;
	}

	public String getShengName() {
		return shengName;
	}

	public void setShengName(String shengName) {
		this.shengName = shengName;
	}

	public String getShiName() {
		return shiName;
	}

	public void setShiName(String shiName) {
		this.shiName = shiName;
	}

	public String getXianName() {
		return xianName;
	}

	public void setXianName(String xianName) {
		this.xianName = xianName;
	}

	public HhjPsQy getHhjPsQy() {
		return hhjPsQy;
	}

	public void setHhjPsQy(HhjPsQy hhjPsQy) {
		this.hhjPsQy = hhjPsQy;
	}

}
