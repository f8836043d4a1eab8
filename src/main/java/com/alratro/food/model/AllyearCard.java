/*
 * Mutable bean of seven String fields with paired getters and setters and no logic;
 * AllyearCardOrder holds one as its hhjQntcFa field.
 */
package com.alratro.food.model;

public class AllyearCard {
	private String beizhu;
	private String faMc;
	private String id;
	private String mtFs;
	private String sfTy;
	/**
	 * xje and yje are held as text, so any arithmetic on them needs parsing first, and a field
	 * left unset stays null.
	 */
	private String xje;
	private String yje;

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getFaMc() {
		return faMc;
	}

	public void setFaMc(String faMc) {
		this.faMc = faMc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMtFs() {
		return mtFs;
	}

	public void setMtFs(String mtFs) {
		this.mtFs = mtFs;
	}

	public String getSfTy() {
		return sfTy;
	}

	public void setSfTy(String sfTy) {
		this.sfTy = sfTy;
	}

	public String getXje() {
		return xje;
	}

	public void setXje(String xje) {
		this.xje = xje;
	}

	public String getYje() {
		return yje;
	}

	public void setYje(String yje) {
		this.yje = yje;
	}

}
