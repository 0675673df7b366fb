package com.fenmetor.portfoliosimulator.beans;

/**
 * A simulated portfolio: its name (and the name it had before the last rename), whether it is the
 * default one, its currency, the commission scheme applied to its transactions and its cash
 * balance. Saved as JSON by PortfolioPersistence.
 */
public class Portfolio {

    private String name;
    private String previousName;
    private boolean isDefault;
    private String currency;
    /**
     * Refers to a Commission by its name, not the object, so renaming that commission leaves this
     * value on the old name until it is set again.
     */
    private String commisionName;
    private double cashBalance;

    public Portfolio(String name, boolean isDefault, String currency, String commisionName, double cashBalance) {
        this.name = name;
        // Starts equal to name, so a new portfolio shows no pending rename.
        this.previousName = name;
        this.isDefault = isDefault;
        this.currency = currency;
        this.commisionName = commisionName;
        this.cashBalance = cashBalance;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the old name, so transactions filed under it can be moved to the new one.
     */
    public void setName(String name) {
        // Only one step is kept. Renaming A to B and then to C before the transactions are moved
        // leaves previousName B, so those filed under A are no longer matched by it.
        this.previousName = this.name;
        this.name = name;
    }

    public String getPreviousName() {
        return previousName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCommisionName() {
        return commisionName;
    }

    public void setCommisionName(String commisionName) {
        this.commisionName = commisionName;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    @Override
    public String toString() {
        return name;
    }
}
