package com.valmeza.topup.model;

/**
 * One mobile-wallet gateway of the add-money list. The names are the app's own, used the same way
 * by the list (AddMoney) and its rows: status holds the gateway "id", storeId its "number", apiKey
 * its "sending_type" and apiSecret its "logo".
 */
public class MobileGateway {
    public int status;
    public String gatewayName, storeId, apiKey, apiSecret;
}
