/*
 * Lists labels for the two trend indicators in declaration order: position 0 is TI_IND_1 with the
 * PARABOLIC_SAR text and position 1 is TI_IND_2 with the SHORT_MACD text, both read when the enum
 * initializes.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

enum TrendIndicatorGroup {
    TI_IND_1(Language.getString("PARABOLIC_SAR")),
    TI_IND_2(Language.getString("SHORT_MACD"));

    private String value;

    TrendIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getTIList() {
        String[] tIList = new String[values().length];
        int index = 0;

        for (TrendIndicatorGroup trendIndicatorGroup : values()) {
            tIList[index] = trendIndicatorGroup.getValue();
            index++;
        }
        return tIList;
    }
}
