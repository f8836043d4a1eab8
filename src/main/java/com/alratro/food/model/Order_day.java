/*
 * Mutable holder for rq, mtfs and scsj, in which each setter stores its argument unchanged.
 */
package com.alratro.food.model;

public class Order_day
{
    private String rq;
    /**
     * mtfs is a primitive int, so when unset it reads as 0, while the two String fields read as
     * null.
     */
    private int mtfs;
    private String scsj;


    public String getRq()
    {
        return rq;
    }

    public void setRq(String rq)
    {
        this.rq = rq;
    }

    public int getMtfs()
    {
        return mtfs;
    }

    public void setMtfs(int mtfs)
    {
        this.mtfs = mtfs;
    }

    public String getScsj()
    {
        return scsj;
    }

    public void setScsj(String scsj)
    {
        this.scsj = scsj;
    }
}
