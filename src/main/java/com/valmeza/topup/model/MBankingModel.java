package com.valmeza.topup.model;

/**
 * One mobile-banking service of the dashboard list: accountNumber holds the service name (shown in
 * the row and sent as the "service" extra), bankName the file name of its logo.
 */
public class MBankingModel {
    public String accountNumber;
    public String bankName;
}
