/*
 * Defines the look-back periods a scan can cover, each pairing a short key with a display label. A
 * position chosen from the getDurationsList labels is turned back into a duration by get. The two
 * stay aligned only while the switch cases follow the declaration order.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public enum ScanDuration {
    TWO_DAYS("2d", Language.getString("TS_2_DAYS")),
    THREE_DAYS("3d", Language.getString("TS_3_DAYS")),
    TWO_WEEKS("2w", Language.getString("TS_TWO_WEEKS")),
    ONE_MONTH("1m", Language.getString("TS_1_MONTH")),
    /**
     * QTD and YTD use fixed text as their labels, so they are not looked up in the language table
     * and read the same in every language.
     */
    QTD("qtd", "QTD"),
    THREE_MONTHS("3m", Language.getString("TS_3_MONTHS")),
    SIX_MONTHS("6m", Language.getString("TS_6_MONTHS")),
    YTD("ytd", "YTD");

    private String key;
    private String value;

    ScanDuration(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Out-of-range indices fall back to TWO_DAYS rather than failing; for example, get(4) returns
     * QTD with key "qtd", while get(8) and get(-1) both return TWO_DAYS.
     */
    public static ScanDuration get(int index) {
        switch (index) {
            case 0:
                return TWO_DAYS;

            case 1:
                return THREE_DAYS;

            case 2:
                return TWO_WEEKS;

            case 3:
                return ONE_MONTH;

            case 4:
                return QTD;

            case 5:
                return THREE_MONTHS;

            case 6:
                return SIX_MONTHS;

            case 7:
                return YTD;

            default:
                return TWO_DAYS;
        }
    }

    /**
     * Labels follow the declaration order, the order of the indices get maps.
     */
    public static String[] getDurationsList() {
        String[] durationsList = new String[values().length];
        int index = 0;

        for (ScanDuration indicatorGroup : values()) {
            durationsList[index] = indicatorGroup.getValue();
            index++;
        }
        return durationsList;
    }
}
