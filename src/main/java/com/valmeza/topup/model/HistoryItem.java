package com.valmeza.topup.model;

import java.util.Map;

/**
 * One row of the transaction history: filled by History from the server reply, shown by
 * HistoryAdapter (title, amount, status, date and the details as key/value lines).
 */
public class HistoryItem {
    public int id;
    public String title, amount, status, date;
    /**
     * details is null until assigned; no empty map is created here.
     */
    public Map<String, String> details;
}
