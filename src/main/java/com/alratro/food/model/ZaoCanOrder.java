/*
 * Mutable bean of thirteen String fields (ddSj, id, ddZj, ddZt, ddh, ddSjZfJe, ltcZfs, rtcZfs,
 * ddlx, hyXm, rtcSyPlZfs, rtcDj and shSjd). These repeat names from TimesCardOrder, but the class
 * has no link to it. Values pass through the getters and setters unchanged.
 */
package com.alratro.food.model;

public class ZaoCanOrder
{
    private String  ddSj;
    private String id;

    private String  ddZj;
    private String  ddZt;
    private String ddh;
    private String  ddSjZfJe;
    /**
     * ltcZfs, rtcZfs and rtcSyPlZfs are text, so callers must parse them before doing any
     * arithmetic.
     */
    private String ltcZfs;
    private String rtcZfs;
    private String  ddlx;
    private String  hyXm;
    private String  rtcSyPlZfs;
    private String  rtcDj;


    public String getDdSj() {
        return ddSj;
    }

    public void setDdSj(String ddSj) {
        this.ddSj = ddSj;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * The setter for ddZj appears further down, but the pair still works as one ordinary property.
     */
    public String getDdZj() {
        return ddZj;
    }

    public String getShSjd() {
        return shSjd;
    }

    public void setShSjd(String shSjd) {
        this.shSjd = shSjd;
    }

    /**
     * shSjd is declared among the methods, which does not change behaviour. Like the other fields
     * it starts as null.
     */
    private String shSjd;

    public String getDdh() {
        return ddh;
    }

    public void setDdh(String ddh) {
        this.ddh = ddh;
    }

    public void setDdZj(String ddZj) {
        this.ddZj = ddZj;
    }

    public String getDdZt() {
        return ddZt;
    }

    public void setDdZt(String ddZt) {
        this.ddZt = ddZt;
    }

    public String getDdSjZfJe() {
        return ddSjZfJe;
    }

    public void setDdSjZfJe(String ddSjZfJe) {
        this.ddSjZfJe = ddSjZfJe;
    }



    public String getLtcZfs() {
        return ltcZfs;
    }

    public void setLtcZfs(String ltcZfs) {
        this.ltcZfs = ltcZfs;
    }

    public String getRtcZfs() {
        return rtcZfs;
    }

    public void setRtcZfs(String rtcZfs) {
        this.rtcZfs = rtcZfs;
    }

    public String getDdlx() {
        return ddlx;
    }

    public void setDdlx(String ddlx) {
        this.ddlx = ddlx;
    }

    public String getHyXm() {
        return hyXm;
    }

    public void setHyXm(String hyXm) {
        this.hyXm = hyXm;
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
}
