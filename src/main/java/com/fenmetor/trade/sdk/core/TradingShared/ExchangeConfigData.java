/*
 * Per-exchange configuration record holding an exchange code, a comma-separated list of allowed
 * instrument types parsed into integers, a local flag and two numeric limits. It does not extend
 * CommonObject; ExchangeConfigList carries a list of these records.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class ExchangeConfigData {

    private String exchangeCode;
    private ArrayList<Integer> allowedInstList;
    private String subscriptionAllowedInst;
    private int isLocal;
    private int gtdMaxNoOfDays;
    private int oneSideMinMaxValidation;

    public ExchangeConfigData() {
        exchangeCode = null;
        // Created empty, so isAllowedInstrumentType returns false for every type until
        // setSubscriptionAllowedInst fills the list.
        allowedInstList = new ArrayList<Integer>();
        subscriptionAllowedInst = null;
        // -1 marks the local flag as unset; gtdMaxNoOfDays and oneSideMinMaxValidation keep the
        // default of 0.
        isLocal = -1;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getSubscriptionAllowedInst() {
        return subscriptionAllowedInst;
    }

    /**
     * Appends each parsed number without clearing the list first, so a second call keeps the
     * entries from both strings and may add duplicates. For "1,4,68" the list becomes [1, 4, 68].
     * A blank entry as in "1,,2", a space as in " 4" or a non-numeric part makes Integer.parseInt
     * throw NumberFormatException, and entries parsed before it stay in the list. A trailing comma
     * as in "1,2," does not throw, because split drops trailing empty strings.
     */
    public void setSubscriptionAllowedInst(String subscriptionAllowedInst) {
        this.subscriptionAllowedInst = subscriptionAllowedInst;

        if (this.subscriptionAllowedInst != null) {
            for (String inst : subscriptionAllowedInst.split("\\,")) {
                this.allowedInstList.add(Integer.parseInt(inst));
            }
        }
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * The int is boxed to Integer, so contains matches by value through equals.
     */
    public boolean isAllowedInstrumentType(int instType) {
        return allowedInstList.contains(instType);
    }

    public int getGtdMaxNoOfDays() {
        return gtdMaxNoOfDays;
    }

    public void setGtdMaxNoOfDays(int gtdMaxNoOfDays) {
        this.gtdMaxNoOfDays = gtdMaxNoOfDays;
    }
    public int getOneSideMinMaxValidation() {
        return oneSideMinMaxValidation;
    }

    public void setOneSideMinMaxValidation(int oneSideMinMaxValidation) {
        this.oneSideMinMaxValidation = oneSideMinMaxValidation;
    }
}
