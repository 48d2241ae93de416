package com.valmeza.topup.model;

/**
 * One mobile-banking service of the dashboard list: its name (shown in the row and sent as the
 * "service" extra) and the file name of its logo.
 */
public class MBankingModel {
    public String name;
    /**
     * Both stay null until DashboardFragment.show() fills them.
     */
    public String logo;
}
