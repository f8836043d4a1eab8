/*
 * Holds one person record from a search as plain strings, with a getter and setter per field and
 * no other logic. Setters store the given value as is and getters return it, so no field is
 * checked, trimmed or derived from another. Every field starts null except flag, which starts as
 * "0", and instances are Serializable.
 */
package com.alratro.food.eatergroup.model;

import java.io.Serializable;

public class JsonPersonSearchResult implements Serializable
{
	/**
	 * Record identifier, kept as a string and never parsed here.
	 */
	private String id;
	private String hyxm; // 用户姓名
	private String sex; // 性别
	private String age; // 年龄
	private String hync; // 用户昵称
	private String hytx; // 用户头像
	private String minzu; // 民族
	private String hometown; // 家乡
	private String personalDescription; // 个人描述
	private String signature; // 个性签名
	private String hyzh; // 用户账号
	private String hyzt; // 用户状态
	private String zlWcd; // 资料完成度
	private String qq; // QQ
	private String yx; // 邮箱
	private String sfHy; // 是否会员
	
	/**
	 * These two paths are stored independently of hytx; setting one never updates the other, so
	 * callers must keep them consistent themselves.
	 */
	private String httpErpicPath;
	private String httpHytxPath;
	
	/**
	 * Set and read only through its own accessor pair; nothing in this class builds it from the
	 * other path fields.
	 */
	private String httpHytxUploadServerUrl;
	
	/**
	 * The only field with an initializer: a new instance reports "0" here until setFlag runs,
	 * while every other getter returns null.
	 */
	private String flag = "0";

	

	public String getFlag() {
		return flag;
	}

	/**
	 * Any string is accepted, and passing null replaces the "0" default so getFlag then returns
	 * null.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHync() {
		return hync;
	}

	public void setHync(String hync) {
		this.hync = hync;
	}

	public String getHytx() {
		return hytx;
	}

	public void setHytx(String hytx) {
		this.hytx = hytx;
	}

	public String getHyxm() {
		return hyxm;
	}

	public void setHyxm(String hyxm) {
		this.hyxm = hyxm;
	}

	public String getHyzh() {
		return hyzh;
	}

	public void setHyzh(String hyzh) {
		this.hyzh = hyzh;
	}

	public String getHyzt() {
		return hyzt;
	}

	public void setHyzt(String hyzt) {
		this.hyzt = hyzt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMinzu() {
		return minzu;
	}

	public void setMinzu(String minzu) {
		this.minzu = minzu;
	}

	public String getPersonalDescription() {
		return personalDescription;
	}

	public void setPersonalDescription(String personalDescription) {
		this.personalDescription = personalDescription;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSfHy() {
		return sfHy;
	}

	public void setSfHy(String sfHy) {
		this.sfHy = sfHy;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getYx() {
		return yx;
	}

	public void setYx(String yx) {
		this.yx = yx;
	}

	public String getZlWcd() {
		return zlWcd;
	}

	public void setZlWcd(String zlWcd) {
		this.zlWcd = zlWcd;
	}

	public String getHttpErpicPath() {
		return httpErpicPath;
	}

	public void setHttpErpicPath(String httpErpicPath) {
		this.httpErpicPath = httpErpicPath;
	}

	public String getHttpHytxPath() {
		return httpHytxPath;
	}

	public void setHttpHytxPath(String httpHytxPath) {
		this.httpHytxPath = httpHytxPath;
	}

	public String getHttpHytxUploadServerUrl() {
		return httpHytxUploadServerUrl;
	}

	public void setHttpHytxUploadServerUrl(String httpHytxUploadServerUrl) {
		this.httpHytxUploadServerUrl = httpHytxUploadServerUrl;
	}
	
	
	
	



}
