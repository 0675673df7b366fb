package com.fenmetor.pro.chart;

/**
 * Codes match declaration order from 0 to 15, and get decodes each one back to its constant.
 */
public enum ChartConstants$Period {

    ONE_DAY(0),
    TWO_DAYS(1),
    ONE_WEEK(2),
    ONE_MONTH(3),
    THREE_MONTHS(4),
    SIX_MONTHS(5),
    // year to date
    YTD(6),
    ONE_YEAR(7),
    // date in-terms, it is an year and half
    EIGHTEEN_MONTHS(8),
    TWO_YEARS(9),
    THREE_YEARS(10),
    FIVE_YEARS(11),
    TEN_YEARS(12),
    // max available history
    ALL_HISTORY(13),
    CUSTOM(14),
    CASH_FLOW(15);

    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$Period(int value) {
        this.code = value;
    }

    /**
     * Using the provided int-value, returns a valid {@link ChartConstants$Period}.
     * If the given value does not fall in to the prescribed limits,
     * {@link #ALL_HISTORY} is returned.
     */
    public static ChartConstants$Period get(int value) {
        // A constant added without a case here decodes as ALL_HISTORY. A caller then cannot tell
        // its code apart from code 13 or an out-of-range value.
        switch (value) {
            case 0:
                return ChartConstants$Period.ONE_DAY;
            case 1:
                return ChartConstants$Period.TWO_DAYS;
            case 2:
                return ChartConstants$Period.ONE_WEEK;
            case 3:
                return ChartConstants$Period.ONE_MONTH;
            case 4:
                return ChartConstants$Period.THREE_MONTHS;
            case 5:
                return ChartConstants$Period.SIX_MONTHS;
            case 6:
                return ChartConstants$Period.YTD;
            case 7:
                return ChartConstants$Period.ONE_YEAR;
            case 8:
                return ChartConstants$Period.EIGHTEEN_MONTHS;
            case 9:
                return ChartConstants$Period.TWO_YEARS;
            case 10:
                return ChartConstants$Period.THREE_YEARS;
            case 11:
                return ChartConstants$Period.FIVE_YEARS;
            case 12:
                return ChartConstants$Period.TEN_YEARS;
            case 13:
                return ChartConstants$Period.ALL_HISTORY;
            case 14:
                return ChartConstants$Period.CUSTOM;
            case 15:
                return ChartConstants$Period.CASH_FLOW;
            default:
                return ChartConstants$Period.ALL_HISTORY;
        }
    }
}
