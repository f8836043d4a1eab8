/*
 * Stores one record of String fields behind matching getters and setters, and no method touches
 * more than one field. This class has hyid and no id field, so code copying from a class with
 * getId must map that value explicitly.
 */
package com.alratro.food.eatergroup.model;

public class JsonPersonCheckWhoRequest
{
    /**
     * Every field starts null. There is no field initializer and no declared constructor, so the
     * implicit no-argument constructor leaves all values unset.
     */
    private String birthday;
    private String beizhu;
    private String dh;
    private String dizhi;
    private String httpErpicPath;
    private String httpHytxPath;
    private String hyid;
    private String hyqqyzid;
    private String hync;
    private String hyxm;
    private String hyzh;
    private String hyzt;
    private String minzu;
    private String sjh;
    private String qq;
    private String sex;
    private String signature;
    private String yx;
    private String sqFjxx;

    /**
     * sqSj is stored as a String with no parsing, so its format is whatever was set. Ordering two
     * values with compareTo compares characters, not parsed values.
     */
    private String sqSj;

    /**
     * The accessors are listed in a different order from the fields; the order has no effect on
     * behavior.
     */
    public String getHyid() {
        return hyid;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }

    public String getHyzh() {
        return hyzh;
    }

    public void setHyzh(String hyzh) {
        this.hyzh = hyzh;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHyxm() {
        return hyxm;
    }

    public void setHyxm(String hyxm) {
        this.hyxm = hyxm;
    }

    public String getHync() {
        return hync;
    }

    public void setHync(String hync) {
        this.hync = hync;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * hyzt is free text rather than an enum, so any value can be stored, including values no
     * reader expects.
     */
    public String getHyzt() {
        return hyzt;
    }

    public void setHyzt(String hyzt) {
        this.hyzt = hyzt;
    }

    public String getMinzu() {
        return minzu;
    }

    public void setMinzu(String minzu) {
        this.minzu = minzu;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getHyqqyzid() {
        return hyqqyzid;
    }

    public void setHyqqyzid(String hyqqyzid) {
        this.hyqqyzid = hyqqyzid;
    }

    /**
     * Both sqFjxx and sqSj accept null or empty strings without complaint, so code reading them
     * must handle null.
     */
    public String getSqFjxx() {
        return sqFjxx;
    }

    public void setSqFjxx(String sqFjxx) {
        this.sqFjxx = sqFjxx;
    }

    public String getSqSj() {
        return sqSj;
    }

    public void setSqSj(String sqSj) {
        this.sqSj = sqSj;
    }
}
