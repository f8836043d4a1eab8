/*
 * Plain bean of five String fields with getters and setters; HhjPsQy and HhjPsQyFl each reference
 * one. Its first four fields match JsonAreaAll and JsonAreaOne, which lack sfTy.
 */
package com.alratro.food.model;

public class HhjGlQy {
	private String beizhu;
	private String glqyBm;
	private String glqyMc;
	private String id;
	private String sfTy;

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getGlqyBm() {
		return glqyBm;
	}

	public void setGlqyBm(String glqyBm) {
		this.glqyBm = glqyBm;
	}

	public String getGlqyMc() {
		return glqyMc;
	}

	public void setGlqyMc(String glqyMc) {
		this.glqyMc = glqyMc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSfTy() {
		return sfTy;
	}

	public void setSfTy(String sfTy) {
		this.sfTy = sfTy;
	}

}
