/*
 * Plain data holder for one renewal option: an amount, a month count kept as text, a balance and a
 * business amount, each read and written through its own getter and setter.
 */
package com.fenmetor.pro.renewal;

public class RenewDatas {

    private long amount;
    /**
     * Kept as a String, so callers must convert it before doing any arithmetic.
     */
    private String months;
    private long balance;
    private long business_amount;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getBusiness_amount() {
        return business_amount;
    }

    public void setBusiness_amount(long business_amount) {
        this.business_amount = business_amount;
    }

}
