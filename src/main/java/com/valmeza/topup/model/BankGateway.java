package com.valmeza.topup.model;

/**
 * One bank account of the bank add-money list: bank name, account holder, account number,
 * IBN, branch, country and logo.
 */
public class BankGateway {
    public int id;
    /**
     * Account and IBN numbers are text, so leading zeros are kept.
     */
    public String bankName, accountName, accountNumber, ibnNumber, branch, country, logo;
}
