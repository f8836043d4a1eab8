/*
 * Mutable bean of six String fields (id, qyMc, qyBm, dqId, dqMc and beizhu). Each getter returns
 * exactly what its setter last stored, with no checks or conversion.
 */
package com.alratro.food.model;

public class Quyu
{
    private String id;
    private String qyMc;
    private String qyBm;
    /**
     * The fields are independent of each other, so setting dqId leaves dqMc and every other field
     * as it was, and all start as null.
     */
    private String dqId;
    private String dqMc;
    private String beizhu;

    public String getBeizhu()
    {
        return beizhu;
    }

    public void setBeizhu(String beizhu)
    {
        this.beizhu = beizhu;
    }

    public String getDqId()
    {
        return dqId;
    }

    public void setDqId(String dqId)
    {
        this.dqId = dqId;
    }

    public String getDqMc()
    {
        return dqMc;
    }

    public void setDqMc(String dqMc)
    {
        this.dqMc = dqMc;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getQyBm()
    {
        return qyBm;
    }

    public void setQyBm(String qyBm)
    {
        this.qyBm = qyBm;
    }

    public String getQyMc()
    {
        return qyMc;
    }

    public void setQyMc(String qyMc)
    {
        this.qyMc = qyMc;
    }
}
