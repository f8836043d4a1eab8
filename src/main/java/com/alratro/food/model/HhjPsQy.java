/*
 * Bean combining five String fields with three nested objects, HhjPsQyFl, PfDq and HhjGlQy, each
 * held by reference and null until set.
 */
package com.alratro.food.model;

public class HhjPsQy {
	private String beizhu;
	private String id;
	private String qyBm;
	private String qyMc;
	private String sfTy;
	/**
	 * HhjPsQyFl carries its own HhjGlQy as well, so the two references here can point to the same
	 * or different instances; nothing keeps them in step.
	 */
	private HhjPsQyFl hhjPsQyFl;
	private PfDq pfDq;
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

	public HhjPsQyFl getHhjPsQyFl() {
		return hhjPsQyFl;
	}

	public void setHhjPsQyFl(HhjPsQyFl hhjPsQyFl) {
		this.hhjPsQyFl = hhjPsQyFl;
	}

	public PfDq getPfDq() {
		return pfDq;
	}

	public void setPfDq(PfDq pfDq) {
		this.pfDq = pfDq;
	}

	public HhjGlQy getHhjGlQy() {
		return hhjGlQy;
	}

	public void setHhjGlQy(HhjGlQy hhjGlQy) {
		this.hhjGlQy = hhjGlQy;
	}

}
