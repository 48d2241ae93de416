package com.valmeza.topup.model;

/**
 * One mobile-wallet gateway of the add-money list: id, name, number, sending type and logo.
 */
public class MobileGateway {
    public int id;
    /**
     * number is text, so leading zeros and a "+" are preserved.
     */
    public String gatewayName, number, sendingType, logo;
}
