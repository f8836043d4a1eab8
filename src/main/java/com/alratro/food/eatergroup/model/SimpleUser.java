/*
 * Serializable bean of twelve string fields about one member, built through a nine-argument
 * constructor and then adjusted with setters. Getters return exactly what was last stored, with no
 * checks or defaults.
 */
package com.alratro.food.eatergroup.model;

import java.io.Serializable;

public class SimpleUser implements Serializable {
	 /**
	  * This field, httpAppSyBgPath and shengName are outside the constructor, so they stay null
	  * until their setters are called.
	  */
	 private String httpAppChqBgPath; //app娱乐首页标题背景图
	 private String httpAppSyBgPath; // app首页标题背景图
	 private String shengName;  // 省市
	/**
	 * Held as a string, so an id is never parsed or range-checked here.
	 */
	private String hyid ;//会员id
	private String hync; // 会员昵称
	private String sex; // 会员性别
	private String httpHytxPath; // 会员头像路径
	private String minzu; // 民族
	private String age; // 年龄
	private String hometown; // 家乡
	private String signature; // 个性签名
	private String personalDescription; // 个人描述
	
	
	public String getHttpAppChqBgPath() {
		return httpAppChqBgPath;
	}
	public void setHttpAppChqBgPath(String httpAppChqBgPath) {
		this.httpAppChqBgPath = httpAppChqBgPath;
	}
	public String getHttpAppSyBgPath() {
		return httpAppSyBgPath;
	}
	public void setHttpAppSyBgPath(String httpAppSyBgPath) {
		this.httpAppSyBgPath = httpAppSyBgPath;
	}
	public String getShengName() {
		return shengName;
	}
	public void setShengName(String shengName) {
		this.shengName = shengName;
	}
	/**
	 * The only constructor, so no instance can be created without these nine values, though nulls
	 * are accepted. All parameters are strings, so swapping two, such as age and sex, still
	 * compiles and silently stores each in the wrong field.
	 */
	public SimpleUser(String hyid, String hync, String sex,
			String httpHytxPath, String minzu, String age,
			String hometown, String signature, String personalDescription) {
		// Calls Object's constructor; the assignments below copy each argument into the field of
		// the same name.
		super();
		this.hyid = hyid;
		this.hync = hync;
		this.sex = sex;
		this.httpHytxPath = httpHytxPath;
		this.minzu = minzu;
		this.age = age;
		this.hometown = hometown;
		this.signature = signature;
		this.personalDescription = personalDescription;
	}
	public String getHyid() {
		return hyid;
	}
	public void setHyid(String hyid) {
		this.hyid = hyid;
	}
	public String getHync() {
		return hync;
	}
	public void setHync(String hync) {
		this.hync = hync;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getHttpHytxPath() {
		return httpHytxPath;
	}
	public void setHttpHytxPath(String httpHytxPath) {
		this.httpHytxPath = httpHytxPath;
	}
	public String getMinzu() {
		return minzu;
	}
	public void setMinzu(String minzu) {
		this.minzu = minzu;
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
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getPersonalDescription() {
		return personalDescription;
	}
	public void setPersonalDescription(String personalDescription) {
		this.personalDescription = personalDescription;
	}
	
	
}
