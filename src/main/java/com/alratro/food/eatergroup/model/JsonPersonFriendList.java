/*
 * Holds one record as a flat set of String fields, each read and replaced through its own accessor
 * pair. There is no constructor, initializer, validation or logic linking fields. A fresh instance
 * has every field null, and nothing enforces an order between setter calls.
 */
package com.alratro.food.eatergroup.model;

/**
 * Without equals or hashCode, two instances holding the same values compare unequal, so collection
 * lookups match only the same object.
 */
public class JsonPersonFriendList
{
    /**
     * age is a String, so "9" compares greater than "10" under compareTo. Numeric sorting needs
     * parsing first, and parsing fails on a non-numeric value.
     */
    private String age;
    private String hometown;
    private String httpErpicPath;
    private String httpHytxPath;
    /**
     * Stored exactly as given, with no format check on the text.
     */
    private String httpHytxUploadServerUrl;
    private String hync;
    private String hytx;
    private String hyxm;
    private String hyzh;
    private String hyzt;
    /**
     * id is kept as text, so leading zeros survive and equality must be checked with equals rather
     * than ==.
     */
    private String id;
    /**
     * idCard and idType are independent fields; setting one does not check or update the other.
     */
    private String idCard;
    private String idType;
    private String minzu;
    private String personalDescription;
    private String qq;
    private String sex;
    private String sfHy;
    private String signature;
    private String yx;
    /**
     * zhje is stored as text with no numeric parsing, so no rounding or overflow can happen here.
     * Any arithmetic must parse it first.
     */
    private String zhje;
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

    public String getZhje() {
        return zhje;
    }

    public void setZhje(String zhje) {
        this.zhje = zhje;
    }

    public String getZlWcd() {
        return zlWcd;
    }

    /**
     * The last setter, like all before it, replaces the value outright and accepts null and empty
     * strings.
     */
    public void setZlWcd(String zlWcd) {
        this.zlWcd = zlWcd;
    }
}
