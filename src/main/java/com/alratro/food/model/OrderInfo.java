/*
 * Holds an OrderAdress object and two date-like strings in a mutable bean. Each setter stores its
 * argument unchanged, and nothing is validated or defaulted, so any field left unset reads back as
 * null.
 */
package com.alratro.food.model;

public class OrderInfo
{
    private OrderAdress orderAdress;
    /**
     * 配送时间
     */
    private String send_date;
    /**
     * service_date is raw text, like send_date, and its format is not checked here, so writers and
     * readers must agree on one.
     */
    private String service_date;


    public String getService_date()
    {
        return service_date;
    }

    public void setService_date(String service_date)
    {
        this.service_date = service_date;
    }

    public String getSend_date()
    {
        return send_date;
    }

    public void setSend_date(String send_date)
    {
        this.send_date = send_date;
    }

    public OrderAdress getOrderAdress()
    {
        return orderAdress;
    }

    public void setOrderAdress(OrderAdress orderAdress)
    {
        this.orderAdress = orderAdress;
    }
}
