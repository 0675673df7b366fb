/*
 * Lists the performance periods, each tied to a fixed language tag that the constructor sets once
 * and getLanguageTag returns.
 */
package com.fenmetor.mutualfund.funddetail;

public enum PerformancePeriod {
    MPCG("FD_ONE_MONTH"),
    QP("FD_THREE_MONTH"),
    YTDP("FD_YTD"),
    YPCG("FD_ONE_YEAR"),
    THREE_YEAR("FD_THREE_YEAR"),
    FIVE_YEAR("FD_FIVE_YEAR");

    private String languageTag;

    PerformancePeriod(String languageTag) {
        this.languageTag = languageTag;
    }

    public String getLanguageTag() {
        return languageTag;
    }
}
