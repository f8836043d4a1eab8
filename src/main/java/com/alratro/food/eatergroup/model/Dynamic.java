/*
 * Holds one record as plain mutable fields, reached only through get, set and is accessors, with
 * no validation, derived values or rules linking fields. It has four boolean flags, several
 * strings kept exactly as given, and four lists of other model types.
 */
package com.alratro.food.eatergroup.model;

import java.util.List;

public class Dynamic
{
    /**
     * Defaults to false until its setter runs, as do forUpload, isDz and isDelete.
     */
    private boolean isLoading;
    private boolean forUpload;
    private String id;
    private String yhId;
    private String yhXm;
    private String yhNc;
    private String rzBt;
    private String rzNr;
    private String fbSj;
    /**
     * Each list stays null until it is set. The getter returns the stored reference itself, so a
     * caller that adds to or removes from the returned list changes this object's contents.
     */
    private List<Rzsp> rzsp;
    private List<Rztp> rztp;
    /**
     * The element type here is Recomand, and in rzdz it is Priase, so field names and element type
     * names do not match; check the declared type before adding items.
     */
    private List<Recomand> rzpl;
    private List<Priase> rzdz;
    private String httpErpicPath;
    private String httpHytxPath;

    private boolean isDz;
    private boolean isDelete;

    /**
     * Under JavaBean naming, isLoading() with setLoading() describes a property named "loading",
     * not "isLoading". Likewise isDz/setDz gives "dz" and isDelete/setDelete gives "delete".
     */
    public boolean isLoading()
    {
        return isLoading;
    }

    public void setLoading(boolean loading)
    {
        isLoading = loading;
    }

    public boolean isForUpload()
    {
        return forUpload;
    }

    public void setForUpload(boolean forUpload)
    {
        this.forUpload = forUpload;
    }

    public String getYhNc()
    {
        return yhNc;
    }

    public void setYhNc(String yhNc)
    {
        this.yhNc = yhNc;
    }

    public boolean isDz()
    {
        return isDz;
    }

    public void setDz(boolean dz)
    {
        isDz = dz;
    }

    public boolean isDelete()
    {
        return isDelete;
    }

    public void setDelete(boolean delete)
    {
        isDelete = delete;
    }

    public List<Rzsp> getRzsp()
    {
        return rzsp;
    }

    public void setRzsp(List<Rzsp> rzsp)
    {
        this.rzsp = rzsp;
    }

    public List<Rztp> getRztp()
    {
        return rztp;
    }

    public void setRztp(List<Rztp> rztp)
    {
        this.rztp = rztp;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getYhId()
    {
        return yhId;
    }

    public void setYhId(String yhId)
    {
        this.yhId = yhId;
    }

    public String getYhXm()
    {
        return yhXm;
    }

    public void setYhXm(String yhXm)
    {
        this.yhXm = yhXm;
    }

    public String getRzBt()
    {
        return rzBt;
    }

    public void setRzBt(String rzBt)
    {
        this.rzBt = rzBt;
    }

    public String getRzNr()
    {
        return rzNr;
    }

    public void setRzNr(String rzNr)
    {
        this.rzNr = rzNr;
    }

    public String getFbSj()
    {
        return fbSj;
    }

    public void setFbSj(String fbSj)
    {
        this.fbSj = fbSj;
    }

    public String getHttpErpicPath()
    {
        return httpErpicPath;
    }

    public void setHttpErpicPath(String httpErpicPath)
    {
        this.httpErpicPath = httpErpicPath;
    }

    public String getHttpHytxPath()
    {
        return httpHytxPath;
    }

    public void setHttpHytxPath(String httpHytxPath)
    {
        this.httpHytxPath = httpHytxPath;
    }

    public List<Recomand> getRzpl()
    {
        return rzpl;
    }

    public void setRzpl(List<Recomand> rzpl)
    {
        this.rzpl = rzpl;
    }

    public List<Priase> getRzdz()
    {
        return rzdz;
    }

    public void setRzdz(List<Priase> rzdz)
    {
        this.rzdz = rzdz;
    }
}
