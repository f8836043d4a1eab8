/*
 * Holds one record as a flat set of mutable String fields plus three untyped lists, each reachable
 * only through its own getter and setter. No method reads or changes more than one field, so calls
 * have no required order and no state is shared beyond the instance. Only flag has an initial
 * value, "0"; every other field starts null until set.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

/**
 * No equals or hashCode is declared, so two instances with identical field values are still
 * unequal. List.contains or HashSet lookups therefore match only the same object.
 */
public class JsonEaterNearFriend
{
    /**
     * Every scalar value is kept as a String, including ones that look numeric such as age. No
     * parsing, range check or rounding happens here, and an empty string and null stay distinct
     * values.
     */
    private String age;
    private String beizhu;
    private String birthday;
    private String dh;
    private String dizhi;
    /**
     * Elements are typed as Object, so a reader must cast each item to whatever type was stored. A
     * wrong cast fails with ClassCastException at the read site, not here.
     */
    private List<Object> hhjCyShdzList;
    /**
     * Like the other lists, this one is stored and returned by reference. A caller that changes
     * the returned list changes this object, and the getter returns null until a list is set.
     */
    private List<Object> hhjDdList;
    private List<Object> hhjDdPsList;
    private String hometown;
    private String httpErpicPath;
    private String httpHytxPath;
    private String httpHytxUploadServerUrl;
    private String hyErpicPath;
    private String hymm;
    private String hync;
    private String hytx;
    private String hyxm;
    private String hyzh;
    private String hyzt;
    /**
     * The id-like fields here (id, shengId, shiId, xianId) are all Strings, so leading zeros
     * survive and sorting is lexicographic: "10" sorts before "9".
     */
    private String id;
    private String idCard;
    private String idType;
    private String ljjf;
    private String ltcSyfs;
    private String ltcZfs;
    private String minzu;
    private String personalDescription;
    private String qq;
    private String qqOpenid;
    private String sex;
    private String sfHy;
    private String shengId;
    private String shengName;
    private String shiId;
    private String shiName;
    private String signature;
    private String sjh;
    private String syjf;
    private String wechatOpenid;
    private String xianId;
    private String xianName;
    private String yx;
    private String zhje;
    private String zlWcd;

    /**
     * Set to "0" when the instance is created, before any setter runs, so a fresh object reports
     * "0" rather than null. setFlag(null) still stores null, because the setter does not fall back
     * to the default.
     */
    private String flag = "0";

    public String getFlag()
    {
        return flag;
    }

    /**
     * Accepts any value, including null or an empty string, without checking it against "0" or any
     * other set of values.
     */
    public void setFlag(String flag)
    {
        this.flag = flag;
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

    /**
     * birthday is stored as the given text with no date parsing, so its format is whatever the
     * setter received. age is a separate field and is not derived from it.
     */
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

    public List<Object> getHhjCyShdzList() {
        return hhjCyShdzList;
    }

    /**
     * The setter keeps the caller's list object, so later changes the caller makes to that list
     * also show up through the getter.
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
     * id is a plain String with no uniqueness rule; duplicates across instances are possible and
     * are not detected here.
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

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    /**
     * sex holds whatever text was set, with no fixed set of values checked.
     * ImplEaterAddFriendFromServer, by contrast, keeps gender as an int.
     */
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

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public void setWechatOpenid(String wechatOpenid) {
        this.wechatOpenid = wechatOpenid;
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
