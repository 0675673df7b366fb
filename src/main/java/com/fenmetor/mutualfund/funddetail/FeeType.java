/*
 * Lists the fund fee kinds, each tied to a fixed language tag string that the constructor sets
 * once and getLanguageTag returns.
 */
package com.fenmetor.mutualfund.funddetail;

public enum FeeType {
    CUSTODIAN_FEE("FD_CUSTODIAN_FEE"),
    SUBSCRIPTION_FEE("FD_SUBSCRIPTION_FEE"),
    SUBSEQUENT_SUBS("FD_SUBSEQUENT_SUBSCRIPTION_FEE"),
    SERVICE_FEE("FD_SERVICE_FEE"),
    ADMIN_FEE("FD_ADMINISTRATION_FEE"),
    MGT_FEE("FD_MANAGEMENT_FEE"),
    PERFORMANCE_FEE("FD_PERFORMANCE_FEE"),
    REDEMPTION_FEE("FD_REDEMPTION_FEE");

    private String languageTag;

    FeeType(String languageTag) {
        this.languageTag = languageTag;
    }

    public String getLanguageTag() {
        return languageTag;
    }
}
