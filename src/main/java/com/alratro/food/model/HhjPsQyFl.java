/*
 * Bean holding three String fields, an untyped list and a nested HhjGlQy, all behind plain getters
 * and setters.
 */
package com.alratro.food.model;

import java.util.List;

public class HhjPsQyFl {
	private String beizhu;
	private String id;
	private String qyFlMc;
	/**
	 * Elements are typed as Object, so readers must cast them; the setter keeps the caller's list
	 * itself rather than a copy.
	 */
	private List<Object> hhjPsQyList;
	private HhjGlQy hhjGlQy;

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQyFlMc() {
		return qyFlMc;
	}

	public void setQyFlMc(String qyFlMc) {
		this.qyFlMc = qyFlMc;
	}

	public List<Object> getHhjPsQyList() {
		return hhjPsQyList;
	}

	public void setHhjPsQyList(List<Object> hhjPsQyList) {
		this.hhjPsQyList = hhjPsQyList;
	}

	public HhjGlQy getHhjGlQy() {
		return hhjGlQy;
	}

	public void setHhjGlQy(HhjGlQy hhjGlQy) {
		this.hhjGlQy = hhjGlQy;
	}

}
