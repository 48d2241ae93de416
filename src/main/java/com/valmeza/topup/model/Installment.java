package com.valmeza.topup.model;

/**
 * One installment of a loan: name is the installment id, dueDate the last date,
 * installmentNumber the amount to pay and amount the state ("paid" or "unpaid").
 */
public class Installment {
    public String name, dueDate, amount;
    public int installmentNumber;
}
