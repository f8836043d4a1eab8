/*
 * Holds the logged-in member's profile as a flat bean of String fields plus three untyped lists,
 * each field paired with a getter and setter that pass values through unchanged. No field is
 * parsed, checked or defaulted: numeric-looking values such as the age stay text, everything
 * starts as null, and callers decide how to read each value. The list getters return the very list
 * instance that was set, so changes made through either reference are seen by both.
 */
package com.alratro.food.model;

import java.util.List;

/*
 *	登陆用户的信息类
 */
public class LoginUser {

	/**
	 * Text, not a number: callers must parse it and handle null or non-numeric input.
	 */
	private String age;// 年龄
	private String beizhu;// 备注
	/**
	 * Stored as given; no date format is enforced here.
	 */
	private String birthday;// 出生日期
	private String dh;// 电话
	private String dizhi;// 地址
	/**
	 * Typed as List<Object>, so elements carry no compile-time type and readers must check or cast
	 * each one; the reference is stored, not copied.
	 */
	private List<Object> hhjCyShdzList;
	/**
	 * Same untyped-list rule as the field above: each element must be cast by the reader.
	 */
	private List<Object> hhjDdList;
	/**
	 * Also List<Object>, stored and returned by reference like the other two lists.
	 */
	private List<Object> hhjDdPsList;
	private String hometown;// 老家籍贯
	/**
	 * Kept separate from hyErpicPath below; no setter derives one from the other, so both must be
	 * set if both are read.
	 */
	private String httpErpicPath;
	/**
	 * Independent of hytx: setting that value does not update this path.
	 */
	private String httpHytxPath;
	private String httpHytxUploadServerUrl;
	private String hyErpicPath;
	private String hymm;// 会员密码
	private String hync;// 会员昵称
	private String hytx;// 会员头像
	private String hyxm;// 会员用户名
	private String hyzh;// 会员账号
	private String hyzt;// 会员状态
	private String id;// id
	private String idCard;
	private String idType;
	/**
	 * Like syjf and zhje, stored as text; this class does no arithmetic on any of them.
	 */
	private String ljjf;
	/**
	 * Paired with ltcZfs below, but nothing here keeps the two values consistent with each other.
	 */
	private String ltcSyfs;
	private String ltcZfs;
	private String minzu;
	private String personalDescription;// 个人描述
	private String qq;
	private String sex;
	private String shHy;
	/**
	 * Each region level keeps an id and a name in separate fields (sheng, shi, xian); the setters
	 * do not keep the pairs in step, so callers must update both together.
	 */
	private String shengId;
	private String shengName;
	private String shiId;
	private String shiName;
	private String signature;
	private String sjh;
	private String syjf;
	private String xianId;
	private String xianName;
	private String yx;
	private String zhje;
	private String zlWcd;
	/**
	 * Stored separately from wechatOpenid; either may be null, and nothing here requires one of
	 * them.
	 */
	private String qqOpenid;// qq的openid
	private String wechatOpenid;// 微信的openid
	/**
	 * One of two background paths; the other, httpAppChqBgPath, is set and read independently.
	 */
	private String httpAppSyBgPath;//异地背景
	private String httpAppChqBgPath;//常住地背景图
	/**
	 * Another id and name pair, set on its own by setXianGlqyId and setXianGlqyName.
	 */
	private String xianGlqyId;// 县管理区域ID
	private String xianGlqyName;// 县管理区域名称
	public String getXianGlqyName() {
		return xianGlqyName;
	}

	public void setXianGlqyName(String xianGlqyName) {
		this.xianGlqyName = xianGlqyName;
	}

	public String getXianGlqyId() {
		return xianGlqyId;
	}

	public void setXianGlqyId(String xianGlqyId) {
		this.xianGlqyId = xianGlqyId;
	}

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

	public String getQqOpenid() {
		return qqOpenid;
	}

	public void setQqOpenid(String qqOpenid) {
		this.qqOpenid = qqOpenid;
	}

	public String getWechatOpenid() {
		return wechatOpenid;
	}

	public void setWechatOpenid(String wechatOpenid) {
		this.wechatOpenid = wechatOpenid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this object's state; null
	 * until setHhjCyShdzList is called.
	 */
	public List<Object> getHhjCyShdzList() {
		return hhjCyShdzList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setHhjCyShdzList(List<Object> hhjCyShdzList) {
		this.hhjCyShdzList = hhjCyShdzList;
	}

	public List<Object> getHhjDdList() {
		return hhjDdList;
	}

	public void setHhjDdList(List<Object> hhjDdList) {
		this.hhjDdList = hhjDdList;
	}

	public List<Object> getHhjDdPsList() {
		return hhjDdPsList;
	}

	public void setHhjDdPsList(List<Object> hhjDdPsList) {
		this.hhjDdPsList = hhjDdPsList;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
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

	public String getHyErpicPath() {
		return hyErpicPath;
	}

	public void setHyErpicPath(String hyErpicPath) {
		this.hyErpicPath = hyErpicPath;
	}

	public String getHymm() {
		return hymm;
	}

	public void setHymm(String hymm) {
		this.hymm = hymm;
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

	/**
	 * Returns null until setId runs; nothing in this class assigns an id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getLjjf() {
		return ljjf;
	}

	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}

	public String getLtcSyfs() {
		return ltcSyfs;
	}

	public void setLtcSyfs(String ltcSyfs) {
		this.ltcSyfs = ltcSyfs;
	}

	public String getLtcZfs() {
		return ltcZfs;
	}

	public void setLtcZfs(String ltcZfs) {
		this.ltcZfs = ltcZfs;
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

	/**
	 * Free text; no set of allowed values is enforced.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShHy() {
		return shHy;
	}

	public void setShHy(String shHy) {
		this.shHy = shHy;
	}

	public String getShengId() {
		return shengId;
	}

	public void setShengId(String shengId) {
		this.shengId = shengId;
	}

	public String getShengName() {
		return shengName;
	}

	public void setShengName(String shengName) {
		this.shengName = shengName;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}

	public String getShiName() {
		return shiName;
	}

	public void setShiName(String shiName) {
		this.shiName = shiName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSjh() {
		return sjh;
	}

	public void setSjh(String sjh) {
		this.sjh = sjh;
	}

	public String getSyjf() {
		return syjf;
	}

	public void setSyjf(String syjf) {
		this.syjf = syjf;
	}

	public String getXianId() {
		return xianId;
	}

	public void setXianId(String xianId) {
		this.xianId = xianId;
	}

	public String getXianName() {
		return xianName;
	}

	public void setXianName(String xianName) {
		this.xianName = xianName;
	}

	public String getYx() {
		return yx;
	}

	public void setYx(String yx) {
		this.yx = yx;
	}

	public String getZhje() {
		return zhje;
	}

	public void setZhje(String zhje) {
		this.zhje = zhje;
	}

	public String getZlWcd() {
		return zlWcd;
	}

	public void setZlWcd(String zlWcd) {
		this.zlWcd = zlWcd;
	}

}
