package com.alratro.food.eatergroup.model;

/**
 * One Rzsp describes one video tied to a parent record through rzId. Several instances may carry
 * the same rzId, and nothing here requires it to be set.
 */
public class Rzsp
{
	private String id;
	 private String rzId;
     private String spMc; // 视频名称
     private String sltDz; // 视频照片url
     /**
      * Stored separately from spDz. Nothing checks that the two agree.
      */
     private String spHzm; // 视频类型
     private String spDz; // 视频路径
     /**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the rzId
	 */
	public String getRzId() {
		return rzId;
	}
	/**
	 * @param rzId the rzId to set
	 */
	public void setRzId(String rzId) {
		this.rzId = rzId;
	}
	/**
	 * @return the spMc
	 */
	public String getSpMc() {
		return spMc;
	}
	/**
	 * @param spMc the spMc to set
	 */
	public void setSpMc(String spMc) {
		this.spMc = spMc;
	}
	/**
	 * @return the sltDz
	 */
	public String getSltDz() {
		return sltDz;
	}
	/**
	 * @param sltDz the sltDz to set
	 */
	public void setSltDz(String sltDz) {
		this.sltDz = sltDz;
	}
	/**
	 * @return the spHzm
	 */
	public String getSpHzm() {
		return spHzm;
	}
	/**
	 * @param spHzm the spHzm to set
	 */
	public void setSpHzm(String spHzm) {
		this.spHzm = spHzm;
	}
	/**
	 * @return the spDz
	 */
	public String getSpDz() {
		return spDz;
	}
	/**
	 * @param spDz the spDz to set
	 */
	public void setSpDz(String spDz) {
		this.spDz = spDz;
	}
}
