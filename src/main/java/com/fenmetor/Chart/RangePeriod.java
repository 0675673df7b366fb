/*
 * Chart time ranges from one day to ten years plus all history, each mapped to the short text code
 * that getCode returns.
 */
package com.fenmetor.Chart;

enum RangePeriod {
    ONE_DAY("1day"),TWO_DAYS("2day"),ONE_WEEK("1week"),ONE_MONTH("1month"),THREE_MONTHS("3month"),
    SIX_MONTHS("6month"),YTD("ytd"),ONE_YEAR("1yrs"),TWO_YEARS("2yrs"),THREE_YEARS("3yrs"),FIVE_YEARS("5yrs"),
    TEN_YEARS("10yrs"),ALL_HISTORY("all");

    private String code;

    RangePeriod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant, so every later getCode call sees the new value.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
