/*
 * Mutable bean of 29 String fields, each with one plain getter and setter. The fields form a
 * shared dd-prefixed group, three prefixed families (ltc, ntc, rtc), and a few psd, sf and sh
 * fields. Nothing is computed, checked or defaulted, so a field the source did not fill reads as
 * null, and every value stays as text for callers to parse.
 */
package com.alratro.food.model;

public class TimesCardOrder
{
    /**
     * psdZhscRzsj and psdZhscRz are separate fields, and setting one does not touch the other.
     */
    private String psdZhscRzsj;
    private String psdZhscRz;
    private String id;
    /**
     * sfPsdZhscZq and sfPsdQbscWc are Strings rather than booleans, so the values that mark each
     * state are decided outside this class.
     */
    private String sfPsdZhscZq;
    /**
     * additionalData holds one opaque string, and no structure is parsed out of it here.
     */
    private String  additionalData;

    private String shSjd;
    private String  ddSj;
    private String  ddSjZfJe;
    private String  ddZj;
    private String  ddZt;
    private String ddh;
    private String  ddlx;
    private String  hyXm;

    /**
     * The ltc, ntc and rtc groups are independent, because each setter changes only its own field.
     * An order object can therefore carry values in any mix of groups, and nothing checks which
     * group applies.
     */
    private String ltcMc;
    private String ltcXje;
    private String ltcYje;
    private String ltcZfs;
    /**
     * ntcJzrq, ntcQsrq and ntcScZhrq are plain text with no format or ordering check between them.
     */
    private String ntcJzrq;
    private String ntcMc;
    private String ntcMtFs;
    private String ntcQsrq;
    private String ntcScZhrq;
    private String ntcXje;
    private String ntcYje;
    /**
     * rtcDj, rtcSyPlZfs and rtcZfs stay as text, so any arithmetic on them needs parsing first,
     * and a non-numeric value only fails at that point.
     */
    private String rtcDj;
    private String rtcSyPlZfs;
    private String rtcZfs;
    /**
     * shCyShdzId is stored apart from shSjd, and nothing here links the two.
     */
    private String shCyShdzId;


    /**
     * sfPsdQbscWc is declared last but behaves like every other field: it is null until its setter
     * runs.
     */
    private String sfPsdQbscWc;




    public String getDdSj()
    {
        return ddSj;
    }

    public void setDdSj(String ddSj)
    {
        this.ddSj = ddSj;
    }

    public String getDdSjZfJe()
    {
        return ddSjZfJe;
    }

    public void setDdSjZfJe(String ddSjZfJe)
    {
        this.ddSjZfJe = ddSjZfJe;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public String getPsdZhscRzsj() {
        return psdZhscRzsj;
    }

    public void setPsdZhscRzsj(String psdZhscRzsj) {
        this.psdZhscRzsj = psdZhscRzsj;
    }

    public String getPsdZhscRz() {
        return psdZhscRz;
    }

    public void setPsdZhscRz(String psdZhscRz) {
        this.psdZhscRz = psdZhscRz;
    }

    public String getSfPsdZhscZq() {
        return sfPsdZhscZq;
    }

    public void setSfPsdZhscZq(String sfPsdZhscZq) {
        this.sfPsdZhscZq = sfPsdZhscZq;
    }

    public String getSfPsdQbscWc() {
        return sfPsdQbscWc;
    }

    public void setSfPsdQbscWc(String sfPsdQbscWc) {
        this.sfPsdQbscWc = sfPsdQbscWc;
    }

    public String getShCyShdzId() {
        return shCyShdzId;
    }

    public void setShCyShdzId(String shCyShdzId) {
        this.shCyShdzId = shCyShdzId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNtcYje() {
        return ntcYje;
    }

    public void setNtcYje(String ntcYje) {
        this.ntcYje = ntcYje;
    }

    public String getNtcXje() {
        return ntcXje;
    }

    public void setNtcXje(String ntcXje) {
        this.ntcXje = ntcXje;
    }

    public String getNtcScZhrq() {
        return ntcScZhrq;
    }

    public void setNtcScZhrq(String ntcScZhrq) {
        this.ntcScZhrq = ntcScZhrq;
    }

    public String getNtcQsrq() {
        return ntcQsrq;
    }

    public void setNtcQsrq(String ntcQsrq) {
        this.ntcQsrq = ntcQsrq;
    }

    public String getNtcMtFs() {
        return ntcMtFs;
    }

    public void setNtcMtFs(String ntcMtFs) {
        this.ntcMtFs = ntcMtFs;
    }

    public String getNtcMc() {
        return ntcMc;
    }

    public void setNtcMc(String ntcMc) {
        this.ntcMc = ntcMc;
    }

    public String getNtcJzrq() {
        return ntcJzrq;
    }

    public void setNtcJzrq(String ntcJzrq) {
        this.ntcJzrq = ntcJzrq;
    }

    public String getLtcZfs() {
        return ltcZfs;
    }

    public void setLtcZfs(String ltcZfs) {
        this.ltcZfs = ltcZfs;
    }

    public String getLtcYje() {
        return ltcYje;
    }

    public void setLtcYje(String ltcYje) {
        this.ltcYje = ltcYje;
    }

    public String getLtcXje() {
        return ltcXje;
    }

    public void setLtcXje(String ltcXje) {
        this.ltcXje = ltcXje;
    }

    public String getLtcMc() {
        return ltcMc;
    }

    public void setLtcMc(String ltcMc) {
        this.ltcMc = ltcMc;
    }

    public String getRtcZfs() {
        return rtcZfs;
    }

    public void setRtcZfs(String rtcZfs) {
        this.rtcZfs = rtcZfs;
    }

    public String getRtcSyPlZfs() {
        return rtcSyPlZfs;
    }

    public void setRtcSyPlZfs(String rtcSyPlZfs) {
        this.rtcSyPlZfs = rtcSyPlZfs;
    }

    public String getRtcDj() {
        return rtcDj;
    }

    public void setRtcDj(String rtcDj) {
        this.rtcDj = rtcDj;
    }

    public String getDdZt() {
        return ddZt;
    }

    public void setDdZt(String ddZt) {
        this.ddZt = ddZt;
    }

    public String getDdZj() {
        return ddZj;
    }

    public void setDdZj(String ddZj) {
        this.ddZj = ddZj;
    }



    public String getHyXm() {
        return hyXm;
    }

    public void setHyXm(String hyXm) {
        this.hyXm = hyXm;
    }

    public String getDdlx() {
        return ddlx;
    }

    public void setDdlx(String ddlx) {
        this.ddlx = ddlx;
    }

    public String getShSjd() {
        return shSjd;
    }

    public void setShSjd(String shSjd) {
        this.shSjd = shSjd;
    }


    public String getDdh() {
        return ddh;
    }

    public void setDdh(String ddh) {
        this.ddh = ddh;
    }
}
