/*
 * Holds one record of String values, each behind its own getter and setter, with no validation,
 * conversion or logic linking fields. Only from_server_flag has an initial value, "0"; the rest
 * start null.
 */
package com.alratro.food.eatergroup.model;

/**
 * Without equals or hashCode, equality is by reference, so two instances built from the same data
 * are not equal.
 */
public class JsonFriendFromServer
{
    /**
     * Declared apart from the other fields, ahead of the flag accessors. In Java, field order does
     * not affect access; it matters only for the order of initializers, and only from_server_flag
     * has one.
     */
    private String age;

    /**
     * Under JavaBean naming this pair defines a property "from_server_flag".
     * ImplEaterAddFriendFromServer uses the same accessor names on an unrelated class, so values
     * have to be copied explicitly between the two.
     */
    public String getFrom_server_flag()
    {
        return from_server_flag;
    }

    public void setFrom_server_flag(String from_server_flag)
    {
        this.from_server_flag = from_server_flag;
    }

    /**
     * The "0" is assigned when the instance is created, so readers see "0" until the setter runs.
     * Setting null later replaces it with null.
     */
    private String from_server_flag = "0";
    private String hometown;
    private String httpErpicPath;
    private String httpHytxPath;
    private String httpHytxUploadServerUrl;
    private String hync;
    private String hytx;
    private String hyxm;
    private String hyzh;
    private String hyzt;
    /**
     * id is kept as a String, so "007" and "7" are different values. Compare with equals, not ==,
     * which compares references.
     */
    private String id;
    private String minzu;
    private String personalDescription;
    private String qq;
    private String qqOpenid;
    /**
     * sex, like every field here, is free text; nothing restricts it to a fixed set of values.
     */
    private String sex;
    private String sfHy;
    private String signature;
    private String wechatOpenid;
    private String yx;
    private String zlWcd;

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

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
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

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public void setWechatOpenid(String wechatOpenid) {
        this.wechatOpenid = wechatOpenid;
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
}
