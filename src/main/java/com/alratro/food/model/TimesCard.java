/*
 * Mutable bean made of String fields (yje, xje, zfs, faMc, sfTy, beizhu, an article title and URL,
 * several image paths, ggwzbt and ggwzid) plus a HhjGlQy reference. Every getter returns what its
 * setter last stored, and no field is computed from another, so related fields can disagree if
 * only some of them are set.
 */
package com.alratro.food.model;

public class TimesCard
{
    /**
     * yje and xje are Strings, so comparing or adding them requires the caller to parse them
     * first, and no number format is enforced.
     */
    private String yje;
    private String xje;
    /*次数*/
    private String zfs;

    /**
     * 文章标题
     */
    private String articleTitle;
    /**
     * 文章链接url
     */
    private String articleUrl;
    private String id;
    /**
     * sfTy is a String rather than a boolean, so the values that mark its states are decided
     * outside this class.
     */
    private String sfTy;
    private String beizhu;
    private String faMc;
    /**
     * The background image is spread over four independent strings: bjImgHttpPath,
     * bjImgRelativePath, bjTpLj and bjTpMc. Each setter updates only its own field.
     */
    private String bjImgHttpPath;
    private String bjImgRelativePath;
    /**
     * articleImgHttpPath is independent of articleUrl and articleTitle, and setting any one of
     * them leaves the others unchanged.
     */
    private String articleImgHttpPath;

    private String ggwzbt;
    private String ggwzid;
    private String  bjTpLj;
    private String bjTpMc;

    /**
     * The HhjGlQy is held by reference and shared with whoever set it. It stays null until
     * setHhjGlQy is called.
     */
    private HhjGlQy hhjGlQy;

    public String getBjTpLj() {
        return bjTpLj;
    }

    public void setBjTpLj(String bjTpLj) {
        this.bjTpLj = bjTpLj;
    }

    public String getBjTpMc() {
        return bjTpMc;
    }

    public void setBjTpMc(String bjTpMc) {
        this.bjTpMc = bjTpMc;
    }

    public String getGgwzbt() {
        return ggwzbt;
    }

    public void setGgwzbt(String ggwzbt) {
        this.ggwzbt = ggwzbt;
    }

    public String getGgwzid() {
        return ggwzid;
    }

    public void setGgwzid(String ggwzid) {
        this.ggwzid = ggwzid;
    }

    public HhjGlQy getHhjGlQy() {
        return hhjGlQy;
    }

    public void setHhjGlQy(HhjGlQy hhjGlQy) {
        this.hhjGlQy = hhjGlQy;
    }

    public String getBjImgRelativePath() {
        return bjImgRelativePath;
    }

    public void setBjImgRelativePath(String bjImgRelativePath) {
        this.bjImgRelativePath = bjImgRelativePath;
    }

    public String getBjImgHttpPath() {
        return bjImgHttpPath;
    }

    public void setBjImgHttpPath(String bjImgHttpPath) {
        this.bjImgHttpPath = bjImgHttpPath;
    }

    public String getArticleImgHttpPath() {
        return articleImgHttpPath;
    }

    public void setArticleImgHttpPath(String articleImgHttpPath) {
        this.articleImgHttpPath = articleImgHttpPath;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getSfTy() {
        return sfTy;
    }

    public void setSfTy(String sfTy) {
        this.sfTy = sfTy;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getFaMc() {
        return faMc;
    }

    public void setFaMc(String faMc) {
        this.faMc = faMc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXje() {
        return xje;
    }

    public void setXje(String xje) {
        this.xje = xje;
    }

    public String getYje() {
        return yje;
    }

    public void setYje(String yje) {
        this.yje = yje;
    }

    public String getZfs() {
        return zfs;
    }

    public void setZfs(String zfs) {
        this.zfs = zfs;
    }
}
