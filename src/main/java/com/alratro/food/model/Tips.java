/*
 * Holds an int rtcSl with the shSjd and psRq strings. rtcSl defaults to 0 and the strings to null
 * until they are set.
 */
package com.alratro.food.model;

public class Tips
{
    private int rtcSl;
    private String shSjd;
    private String psRq;

    public String getPsRq() {
        return psRq;
    }

    public void setPsRq(String psRq) {
        this.psRq = psRq;
    }

    public int getRtcSl()
    {
        return rtcSl;
    }

    public void setRtcSl(int rtcSl)
    {
        this.rtcSl = rtcSl;
    }

    public String getShSjd()
    {
        return shSjd;
    }

    public void setShSjd(String shSjd)
    {
        this.shSjd = shSjd;
    }
}
