/*
 * Pairs each fund information field with a fixed language tag, which the constructor sets once and
 * getLanguageTag returns.
 */
package com.fenmetor.mutualfund.funddetail;

public enum FundInfoField {
    FUND_CLASS_NAME("FD_FUND_TYPE"),
    CTRY_CODE("FD_COUNTRY"),
    FUND_STATUS_NAME("FD_FUND_STATUS"),
    CURRENCY("FD_CURRENCY"),
    NEV_FREQ_NAME("FD_NAV_FREQ"),
    LUD("FD_LUD");

    private String languageTag;

    FundInfoField(String languageTag) {
        this.languageTag = languageTag;
    }

    public String getLanguageTag() {
        return languageTag;
    }
}
