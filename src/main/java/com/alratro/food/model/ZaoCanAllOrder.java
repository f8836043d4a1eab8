/*
 * Splits ZaoCanOrder items into two lists, wfc and yfk, both stored by reference and null until
 * set.
 */
package com.alratro.food.model;

import java.util.List;

public class ZaoCanAllOrder
{
    private List< ZaoCanOrder > wfc;/*待付餐*/
    private List< ZaoCanOrder > yfk;/*已付款*/

    public List<ZaoCanOrder> getWfc()
    {
        return wfc;
    }

    /**
     * Each setter stores the caller's list rather than a copy, so any mutation by either side is
     * seen by both.
     */
    public void setWfc(List<ZaoCanOrder> wfc)
    {
        this.wfc = wfc;
    }

    public List<ZaoCanOrder> getYfk()
    {
        return yfk;
    }

    public void setYfk(List<ZaoCanOrder> yfk)
    {
        this.yfk = yfk;
    }
}
