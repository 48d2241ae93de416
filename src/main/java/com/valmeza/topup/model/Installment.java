package com.valmeza.topup.model;

/**
 * One installment of a loan: its id, last date, amount to pay and status ("paid" or "unpaid").
 */
public class Installment {
    public String installmentId, dueDate, status;
    /**
     * nextPay is an int, so fractional amounts cannot be held.
     */
    public int nextPay;
}
