package com.valmeza.topup.model;

/**
 * One data package of an operator: id, name, price and discount (taka), validity (days), operator
 * and type ("Drive" or "Regular").
 */
public class DriveModel {
    public int id, discount, price;
    /**
     * validity is text, unlike the integer price and discount.
     */
    public String name, validity, operator, type;
}
