/*
 * Serializable bean with four fields matching HhjPsQy's id, qyBm, qyMc and sfTy, plus sortLetters,
 * all Strings behind plain getters and setters.
 */
package com.alratro.food.model;

import java.io.Serializable;

public class JsonClassifyPsQyContent implements Serializable {
	private String id;
	private String qyBm;
	private String qyMc;
	private String sfTy;
	/**
	 * sortLetters is not filled from the other fields here; it stays null until a caller sets it.
	 */
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQyBm() {
		return qyBm;
	}

	public void setQyBm(String qyBm) {
		this.qyBm = qyBm;
	}

	public String getQyMc() {
		return qyMc;
	}

	public void setQyMc(String qyMc) {
		this.qyMc = qyMc;
	}

	public String getSfTy() {
		return sfTy;
	}

	public void setSfTy(String sfTy) {
		this.sfTy = sfTy;
	}

}
