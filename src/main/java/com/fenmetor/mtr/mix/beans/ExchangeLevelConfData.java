/*
 * Holds the settings of one exchange, keyed by exchangeCode. It arrives as an element of
 * ExchangeLevelConfig's list and is decoded by that list's declared element type, not by "@type".
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ExchangeLevelConfData extends TransferObject {

    private String exchangeCode;
    private int gtdMaxNoOfDays;
    /**
     * This and the other two int settings are always written and default to 0. A key missing on
     * read also leaves 0.
     */
    private int local;
    private int oneSideMinMaxValidation;
    private String subscriptionAllowedInst;

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public int getGtdMaxNoOfDays() {
        return gtdMaxNoOfDays;
    }

    public void setGtdMaxNoOfDays(int gtdMaxNoOfDays) {
        this.gtdMaxNoOfDays = gtdMaxNoOfDays;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getOneSideMinMaxValidation() {
        return oneSideMinMaxValidation;
    }

    public void setOneSideMinMaxValidation(int oneSideMinMaxValidation) {
        this.oneSideMinMaxValidation = oneSideMinMaxValidation;
    }

    public String getSubscriptionAllowedInst() {
        return subscriptionAllowedInst;
    }

    public void setSubscriptionAllowedInst(String subscriptionAllowedInst) {
        this.subscriptionAllowedInst = subscriptionAllowedInst;
    }
}
