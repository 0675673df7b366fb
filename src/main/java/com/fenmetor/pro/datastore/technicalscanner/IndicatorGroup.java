/*
 * Names the six indicator groups, each with a short key used to build indicator names and a
 * localized label for display. A position chosen from the getGroupsList labels is turned back into
 * a group by get. getIndicatorName joins the group key with a one-based indicator number.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public enum IndicatorGroup {
    PRICE_VOLUME("pv", Language.getString("PRICE_AND_VOLUME")),
    MOVING_AVG("ma", Language.getString("MOVING_AVERAGES")),
    OSCILLATORS("os", Language.getString("OSCILLATORS")),
    TREND_IND("ti", Language.getString("TREND_INDICATORS")),
    PRICE_MOM_IND("pmi", Language.getString("PRICE_MOMENTUM_INDICATOR")),
    CHANNELS("chn", Language.getString("TS_CHANNELS"));

    private String key;
    private String value;

    IndicatorGroup(String key, String value) {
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
     * Positions 0 to 5 follow the declaration order, which keeps them aligned with getGroupsList;
     * any other value, negative or too large, falls back to PRICE_VOLUME rather than failing.
     */
    public static IndicatorGroup get(int index) {
        switch (index) {
            case 0:
                return PRICE_VOLUME;

            case 1:
                return MOVING_AVG;

            case 2:
                return OSCILLATORS;

            case 3:
                return TREND_IND;

            case 4:
                return PRICE_MOM_IND;

            case 5:
                return CHANNELS;

            default:
                return PRICE_VOLUME;
        }
    }

    public static String[] getGroupsList() {
        String[] statusList = new String[values().length];
        int index = 0;

        for (IndicatorGroup indicatorGroup : values()) {
            statusList[index] = indicatorGroup.getValue();
            index++;
        }
        return statusList;
    }

    /**
     * Example: groupIndex 1 and indicatorIndex 0 give "ma_ind_1"; an out-of-range group index
     * yields a "pv_" name through the fallback in get.
     */
    public static String getIndicatorName(int groupIndex, int indicatorIndex) {
        return get(groupIndex).getKey() + "_ind_" + (indicatorIndex + 1);
    }
}
