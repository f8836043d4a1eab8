/*
 * Mutable bean for a dish record. It holds identity and text fields, image data in two separate
 * forms, a HhjGlQy reference beside a plain glqyMc string, and two tempSelected strings. Every
 * getter returns exactly what its setter last stored, and no field is derived from another, so
 * callers must fill each field they later read.
 */
package com.alratro.food.model;

public class SingleFood
{
    private String id;
    private String dpBm;
    private String dpMc;
    /**
     * dpTpMc and dpTpLj are image fields kept apart from dpImg and dpImgRelative, and setting one
     * of them never updates the others.
     */
    private String dpTpMc;

    private String dpTpLj;

    /**
     * The HhjGlQy is held by reference, so getHhjGlQy returns the same object that was set and
     * changes to it are visible through this SingleFood.
     */
    private HhjGlQy hhjGlQy;

    public String getTempSelectedSl() {
        return tempSelectedSl;
    }

    public void setTempSelectedSl(String tempSelectedSl) {
        this.tempSelectedSl = tempSelectedSl;
    }

    public String getTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(String tempSelected) {
        this.tempSelected = tempSelected;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Both are
     * Strings that nothing here parses, so callers decide how their text is read.
     */
    private  String tempSelected;
    private  String tempSelectedSl;

    /**
     * 菜品描述
     */
    private String dpDesc;

    private String jldw;
    private String guige;
    /**
     * glqyMc is a String separate from hhjGlQy, and no value is copied between the two.
     */
    private String glqyMc;
    /**
     * ckdj is held as text, not a number, and its format is never checked.
     */
    private String ckdj;
    private String dpImg;
    private String dpImgRelative;

    public HhjGlQy getHhjGlQy() {
        return hhjGlQy;
    }

    public void setHhjGlQy(HhjGlQy hhjGlQy) {
        this.hhjGlQy = hhjGlQy;
    }

    public String getCkdj()
    {
        return ckdj;
    }

    public void setCkdj(String ckdj)
    {
        this.ckdj = ckdj;
    }

    public String getDpBm()
    {
        return dpBm;
    }

    public void setDpBm(String dpBm)
    {
        this.dpBm = dpBm;
    }

    public String getDpDesc()
    {
        return dpDesc;
    }

    public void setDpDesc(String dpDesc)
    {
        this.dpDesc = dpDesc;
    }

    public String getDpImg()
    {
        return dpImg;
    }

    public void setDpImg(String dpImg)
    {
        this.dpImg = dpImg;
    }

    public String getDpImgRelative() {
        return dpImgRelative;
    }

    public void setDpImgRelative(String dpImgRelative) {
        this.dpImgRelative = dpImgRelative;
    }

    public String getDpMc()
    {
        return dpMc;
    }

    public void setDpMc(String dpMc)
    {
        this.dpMc = dpMc;
    }


    public String getDpTpMc() {
        return dpTpMc;
    }

    public void setDpTpMc(String dpTpMc) {
        this.dpTpMc = dpTpMc;
    }

    public String getDpTpLj() {
        return dpTpLj;
    }

    public void setDpTpLj(String dpTpLj) {
        this.dpTpLj = dpTpLj;
    }

    public String getGlqyMc()
    {
        return glqyMc;
    }

    public void setGlqyMc(String glqyMc)
    {
        this.glqyMc = glqyMc;
    }

    public String getGuige()
    {
        return guige;
    }

    public void setGuige(String guige)
    {
        this.guige = guige;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJldw() {
        return jldw;
    }

    public void setJldw(String jldw) {
        this.jldw = jldw;
    }
}
