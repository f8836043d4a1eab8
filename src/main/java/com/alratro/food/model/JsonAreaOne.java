/*
 * Four-field String bean with the same fields as JsonAreaAll but without Serializable, so it
 * cannot be passed where a Serializable is required.
 */
package com.alratro.food.model;

public class JsonAreaOne {
	private String beizhu;
	private String glqyBm;
	private String glqyMc;
	private String id;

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

}
