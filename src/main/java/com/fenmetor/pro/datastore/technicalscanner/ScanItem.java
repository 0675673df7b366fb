/*
 * Catalogs every choice a scan parameter can offer, pairing a key that feeds the scan expression
 * with a label shown to the user. Keys range from operator names and numeric periods to whole
 * script fragments, and ScanParameterSet groups these constants into the option list for each
 * field. Labels are read from the language table once, when the enum is first initialized.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public enum ScanItem {
    MORE_THAN("MoreThan",Language.getString("MORE_THAN")),
    LESS_THAN("LessThan",Language.getString("LESS_THAN")),
    /**
     * Percent items keep the fraction as the key and the percent as the label: key "0.05" is shown
     * as "5%".
     */
    COMBO_2_PERCENT("0.02","2%"),
    COMBO_3_PERCENT("0.03","3%"),
    COMBO_5_PERCENT("0.05","5%"),
    COMBO_8_PERCENT("0.08","8%"),
    COMBO_13_PERCENT("0.13","13%"),
    COMBO_21_PERCENT("0.21","21%"),
    COMBO_34_PERCENT("0.34","34%"),
    COMBO_55_PERCENT("0.55","55%"),
    COMBO_89_PERCENT("0.89","89%"),

    /**
     * Items keyed with NO_KEY all share one sentinel key, so they differ only by their label and
     * constant.
     */
    BEFORE(TechnicalScannerConfig.NO_KEY, Language.getString("BEFORE")),
    /**
     * The key is a whole scan script kept as text; the 0.000001 offset inside it is part of the
     * script, not a Java value.
     */
    COMBO_52_HIGH("DataArray val52 = High52() - 0.000001; scan(cross(val52,High,Entry));",
            Language.getString("52_HIGH")),
    COMBO_52_LOW("DataArray val52 = Low52() + 0.000001; scan(cross(val52,Low,Exit));",
            Language.getString("52_LOW")),
    /**
     * The {bm} and {in_set2} placeholders remain in the text, so this key is a template. With {bm}
     * set to 0.05 and a 52-week high of 100, benchMarkArr works out to 100 - 100 * 0.05 = 95.
     */
    BELOW_52H("DataArray val52 = High52(); DataArray benchMarkArr = val52 - (val52 * {bm});"
            + " scan(cross(benchMarkArr,{in_set2},LessThan));", Language.getString("BELOW_52H")),
    ABOVE_52L("DataArray val52 = Low52(); DataArray benchMarkArr = val52 + (val52 * {bm});"
            + " scan(cross(benchMarkArr,{in_set2},MoreThan));", Language.getString("ABOVE_52L")),
    LAST_CLOSE(TechnicalScannerConfig.CLOSE, Language.getString("LAST_CLOSE")),
    LAST_VWAP("Vwap", Language.getString("LAST_VWAP")),
    PREV_CLOSE("ref(Close,-1)", Language.getString("TS_PREV_CLOSE")),
    PREVIOUS_VWAP("ref(Vwap,-1)", Language.getString("PREVIOUS_VWAP")),

    /**
     * GREATER_THAN shares the key "MoreThan" with MORE_THAN, and several period items share
     * numeric keys, so a key does not identify an item uniquely; compare constants instead.
     */
    GREATER_THAN("MoreThan",Language.getString("GREATER_THAN")),
    AVERAGE_VOLUME(TechnicalScannerConfig.NO_KEY, Language.getString("TS_AVERAGE_VOLUME")),
    LAST_VOLUME_BAR("Volume", Language.getString("LAST_VOLUME_BAR")),
    PREVIOUS_VOLUME_BAR("ref(Volume,-1)", Language.getString("PREVIOUS_VOLUME_BAR")),
    COMBO_5D_AV_VOL("5", Language.getString("TS_AVG_VOL_5DAY")),
    COMBO_10D_AV_VOL("10", Language.getString("TS_AVG_VOL_10DAY")),
    /**
     * This item uses the 30-day label text for its key "30".
     */
    COMBO_30D_AV_VOL("30", Language.getString("TS_AVG_VOL_30DAY")),
    COMBO_90D_AV_VOL("90", Language.getString("TS_AVG_VOL_90DAY")),

    /**
     * The script takes the opening gap as Open / previous Close - 1, setting it to 0 when the
     * previous close is 0 to avoid dividing by zero. An open of 103 after a close of 100 gives
     * 0.03, which is compared with {bm}.
     */
    UP("DataArray openArr = Open; DataArray prevCloseArr = ref(Close,-1); DataArray lowArr = Low;" +
            " DataArray prevHighArr = ref(High,-1); DataArray tempArr; "+
            " if (prevCloseArr == 0) then " +
            " tempArr = 0; else " +
            " tempArr = (openArr/prevCloseArr) - 1; " +
            "end " +
            "scan(cross({bm}, tempArr, MoreThan) and " +
            "cross(prevHighArr, lowArr, MoreThan));", Language.getString("TS_UP")),
    /**
     * Mirrors UP, but compares the gap against the negated {bm} with the opposite operator.
     */
    DOWN("DataArray openArr = Open; DataArray prevCloseArr = ref(Close,-1);" +
            " DataArray prevLowArr = ref(Low,-1); DataArray highArr = High; DataArray tempArr;" +
            " if (prevCloseArr == 0) then  tempArr = 0;" +
            " else  tempArr = (openArr/prevCloseArr) - 1; end " +
            "scan(cross(-{bm}, tempArr, LessThan) and " +
            "cross(highArr, prevLowArr, MoreThan));", Language.getString("TS_DOWN")),

    COMBO_2("2", "2"),
    COMBO_5("5", "5"),
    COMBO_10("10", "10"),
    COMBO_14("14", "14"),
    COMBO_15("15", "15"),
    COMBO_20("20", "20"),
    COMBO_21("21", "21"),
    COMBO_30("30", "30"),
    COMBO_50("50", "50"),
    COMBO_70("70", "70"),
    COMBO_80("80", "80"),
    COMBO_100("100", "100"),
    COMBO_200("200", "200"),

    SIMPLE("Simple", Language.getString("METHOD_SIMPLE")),
    EXPONENTIAL("Exponential", Language.getString("METHOD_EXPONENTIAL")),
    WEIGHTED("Weighted", Language.getString("METHOD_WEIGHTED")),
    TIME_SERIES("Time Series", Language.getString("METHOD_TIME_SERIES")),
    TRANGULAR("Triangular", Language.getString("METHOD_TRANGULAR")),
    VARIABLE("Variable", Language.getString("METHOD_VARIABLE")),
    VOLUME_ADJUSTED("Volume Adjusted", Language.getString("METHOD_VOLUME_ADJUSTED")),

    CROSS_ABOVE("Entry", Language.getString("CROSS_ABOVE")),
    CROSS_BELOW("Exit", Language.getString("CROSS_BELOW")),
    COMBO_MOVING_AVERAGE(TechnicalScannerConfig.NO_KEY, TechnicalScannerConfig.MOVING_AVERAGE),
    COMBO_CLOSE(TechnicalScannerConfig.CLOSE, TechnicalScannerConfig.CLOSE),
    VWAP("VWAP", Language.getString("TS_VWAP")),

    /**
     * Parabolic SAR step and maximum each offer one fixed value, written with six decimals.
     */
    STEP("0.020000", Language.getString("PARABOLIC_SAR_STEP")),
    MAX("0.200000", Language.getString("PARABOLIC_SAR_MAX")),

    COMBO_PRICE(TechnicalScannerConfig.NO_KEY, TechnicalScannerConfig.PRICE),

    A("9", "A"),
    B("12", "B"),
    C("26", "C"),

    SIGNAL_LINE("signalLine", Language.getString("SIGNAL_LINE")),
    ZERO("0", "Zero"),

    TOUCH("bmVal1", Language.getString("TOUCH")),
    PENETRATE("bmVal2", Language.getString("PENETRATE")),
    UPPER(TechnicalScannerConfig.NO_KEY, Language.getString("UPPER")),
    LOWER(TechnicalScannerConfig.NO_KEY, Language.getString("TS_LOWER")),

    /**
     * EMPTY has a null label, so anything reading getValue, such as ScanParameterSet.getKeyValues,
     * gets null for it.
     */
    EMPTY("EMPTY", null);


    private String key;
    private String value;

    ScanItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
