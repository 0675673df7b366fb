/*
 * Lists the candle intervals a scan can use, each pairing a short key with a label fetched through
 * Language when the enum is first loaded. The index accepted by get and the array built by
 * getPriceCandlesList both follow declaration order, so position i in that array labels the candle
 * that get(i) returns.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public enum PriceCandle {

    FIVE_MNTS("5", Language.getString("TS_5_MINUTES")),
    TEN_MNTS("10", Language.getString("TS_10_MINUTES")),
    FIFTEEN_MNTS("15", Language.getString("TS_15_MINUTES")),
    THIRTY_MNTS("30", Language.getString("TS_30_MINUTES")),
    SIXTY_MNTS("60", Language.getString("TS_60_MINUTES")),
    DAILY("d", Language.getString("DAILY")),
    WEEKLY("w", Language.getString("WEEKLY"));

    private String key;
    private String value;

    PriceCandle(String key, String value) {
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
     * Maps 0 to 6 onto the constants in declaration order; any other index, such as -1 or 7, falls
     * back to FIVE_MNTS instead of failing.
     */
    public static PriceCandle get(int index) {
        switch (index) {
            case 0:
                return FIVE_MNTS;
            case 1:
                return TEN_MNTS;
            case 2:
                return FIFTEEN_MNTS;
            case 3:
                return THIRTY_MNTS;
            case 4:
                return SIXTY_MNTS;
            case 5:
                return DAILY;
            case 6:
                return WEEKLY;
            default:
                return FIVE_MNTS;
        }
    }

    /**
     * Labels are written in values() order, so element 5 holds the DAILY label and element 6 the
     * WEEKLY label.
     */
    public static String[] getPriceCandlesList() {
        String[] priceCandlesList = new String[values().length];
        int i = 0;
        for (PriceCandle p : values()) {
            priceCandlesList[i] = p.getValue();
            i++;
        }
        return priceCandlesList;
    }
}
