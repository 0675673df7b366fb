package com.fenmetor.pro.chart;

/**
 * Codes run from 0 to 3. There is no decoder, so compare Value().
 */
public enum ChartConstants$LegendType {
    SYMBOL(0), SHORT_DESCRIPTION(1), COMPANY_NAME(2), SHORTNAME_AND_SYMBOL(3);
    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$LegendType(int value) {
        this.code = value;
    }
}
