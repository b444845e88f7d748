/*
 * Holds a coupon's int ID and a boxed Double price, which is null until assigned.
 */
package com.tordetia.wmholidayapp.bean;

public class AddCouponModel {

    public int couponID;

    public Double couponPrice;
}
