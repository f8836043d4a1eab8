package com.alratro.food.eatergroup.model;

/**
 * Fields prefixed pl describe the comment's author and those prefixed bpl the one being replied
 * to, as the field comments below say. Every value is a String, and the class is not Serializable.
 */
public class Recomand
{
	private String id; // 评论主键
	private String dynamicId; // 对应日志id
	private String plYhId; // 评论用户id
	private String plYhXm; // 评论用户姓名
	private String plRq; // 评论日期
	private String plNr; // 评论内容
	/**
	 * @return the dynamicId
	 */
	public String getDynamicId() {
		return dynamicId;
	}

	/**
	 * @param dynamicId
	 *            the dynamicId to set
	 */
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	/**
	 * @return the plYhNc
	 */
	public String getPlYhNc() {
		return plYhNc;
	}

	/**
	 * @param plYhNc
	 *            the plYhNc to set
	 */
	public void setPlYhNc(String plYhNc) {
		this.plYhNc = plYhNc;
	}

	/**
	 * @return the bplYhNc
	 */
	public String getBplYhNc() {
		return bplYhNc;
	}

	/**
	 * @param bplYhNc
	 *            the bplYhNc to set
	 */
	public void setBplYhNc(String bplYhNc) {
		this.bplYhNc = bplYhNc;
	}

	/**
	 * No setter links bplId to dynamicId. Nothing here checks that a reply points into the same
	 * dynamic.
	 */
	private String bplId; // 被评论主键
	private String bplYhId; // 被评论用户id
	private String bplYhXm; // 被评论用户姓名
	
	/**
	 * Picture paths exist only for the author. A view showing the replied-to user's avatar has to
	 * obtain it elsewhere.
	 */
	private String httpErpicPath; // 评论用户的外链照片
	private String httpHytxPath; // 评论用户的头像

	private String plYhNc; // 评论用户昵称
	private String bplYhNc; // 被评论用户昵称

	/**
	 * @return the bplId
	 */
	public String getBplId() {
		return bplId;
	}

	/**
	 * @param bplId
	 *            the bplId to set
	 */
	public void setBplId(String bplId) {
		this.bplId = bplId;
	}

	/**
	 * @return the bplYhId
	 */
	public String getBplYhId() {
		return bplYhId;
	}

	/**
	 * @param bplYhId
	 *            the bplYhId to set
	 */
	public void setBplYhId(String bplYhId) {
		this.bplYhId = bplYhId;
	}

	/**
	 * @return the bplYhXm
	 */
	public String getBplYhXm() {
		return bplYhXm;
	}

	/**
	 * @param bplYhXm
	 *            the bplYhXm to set
	 */
	public void setBplYhXm(String bplYhXm) {
		this.bplYhXm = bplYhXm;
	}

	/**
	 * @return the httpErpicPath
	 */
	public String getHttpErpicPath() {
		return httpErpicPath;
	}

	/**
	 * @param httpErpicPath
	 *            the httpErpicPath to set
	 */
	public void setHttpErpicPath(String httpErpicPath) {
		this.httpErpicPath = httpErpicPath;
	}

	/**
	 * @return the httpHytxPath
	 */
	public String getHttpHytxPath() {
		return httpHytxPath;
	}

	/**
	 * @param httpHytxPath
	 *            the httpHytxPath to set
	 */
	public void setHttpHytxPath(String httpHytxPath) {
		this.httpHytxPath = httpHytxPath;
	}

	/**
	 * @return the plYhXm
	 */
	public String getPlYhXm() {
		return plYhXm;
	}

	/**
	 * @param plYhXm
	 *            the plYhXm to set
	 */
	public void setPlYhXm(String plYhXm) {
		this.plYhXm = plYhXm;
	}

	/**
	 * @return the plNr
	 */
	public String getPlNr() {
		return plNr;
	}

	/**
	 * @param plNr
	 *            the plNr to set
	 */
	public void setPlNr(String plNr) {
		this.plNr = plNr;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the plYhId
	 */
	public String getPlYhId() {
		return plYhId;
	}

	/**
	 * @param plYhId
	 *            the plYhId to set
	 */
	public void setPlYhId(String plYhId) {
		this.plYhId = plYhId;
	}

	/**
	 * @return the plRq
	 */
	public String getPlRq() {
		return plRq;
	}

	/**
	 * @param plRq
	 *            the plRq to set
	 */
	public void setPlRq(String plRq) {
		this.plRq = plRq;
	}
}
