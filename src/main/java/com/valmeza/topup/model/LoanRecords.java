package com.valmeza.topup.model;

/**
 * One loan application: amount, number of installments, amount per installment, status
 * (pending, accepted, rejected, closed), total to repay and installments paid.
 */
public class LoanRecords {
    public int amount;
    public String installments, status, totalAmount, paidInstallment;
    /**
     * Only perInstallment is a double; the totals and counts are text.
     */
    public double perInstallment;
}
