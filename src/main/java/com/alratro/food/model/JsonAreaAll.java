/*
 * Serializable bean of four String fields matching the first four of HhjGlQy; being Serializable,
 * it can be written with Java object serialization, while JsonAreaOne, with the same fields,
 * cannot.
 */
package com.alratro.food.model;

import java.io.Serializable;

public class JsonAreaAll implements Serializable {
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
