package com.fenmetor.pro.chart;

/**
 * Each style records whether it is drawn as a single line and whether it needs several OHLC fields
 * per point (HLC, OHLC, the candle forms, Pattern).
 */
public enum ChartConstants$ChartStyle {
    LINE(0, true, false),
    BAR(1, false, false),
    HLC(2, false, true),
    OHLC(3, false, true),
    CANDLE(4, false, true),
    AREA(5, true, false),   //area
    Dot(6, true, false),
    Strategy(7, true, false),
    ShowMe(8, true, false),
    ShowMeOval(9, true, false),
    ShowMeSquare(10, true, false),
    Pattern(11, false, true),
    BasicCANDLE(12, false, true),
    BarFromBottom(13, false, false),
    BuySellAlert(14, true, false),
    Step(15, true, false);

    private final int value;
    private final boolean lineBased;
    private final boolean multipleOHLCParameterBased;

    public int Value() {
        return value;
    }

    public boolean isMultipleOHLCParameterBased() {
        return multipleOHLCParameterBased;
    }

    public boolean isLineBased() {
        return lineBased;
    }

    private ChartConstants$ChartStyle(int value, boolean lineBased, boolean multipleOHLCParameterBased) {
        this.value = value;
        this.lineBased = lineBased;
        this.multipleOHLCParameterBased = multipleOHLCParameterBased;
    }

    /**
     * Only values 0-5, 12 and 13 are decoded. Every other value, including 6-11, 14 and 15, falls
     * back to LINE, so those styles do not survive an int round trip.
     */
    public static ChartConstants$ChartStyle get(int value) {
        switch (value) {
            case 0:
                return (LINE);
            case 1:
                return (BAR);
            case 2:
                return (HLC);
            case 3:
                return (OHLC);
            case 4:
                return (CANDLE);
            case 5:
                return (AREA);
            case 12:
                return (BasicCANDLE);
            case 13:
                return (BarFromBottom);
        }

        return LINE;
    }

    /**
     * Case-insensitive name lookup. A null or unknown name yields LINE, because equalsIgnoreCase
     * returns false for null. The names are not the constant names: "CHART_STYLE_HISTOGRAM" gives
     * BAR, "BAR" gives BarFromBottom, and "CHART_BASIC_CANDLE" gives BasicCANDLE.
     */
    public static ChartConstants$ChartStyle get(String value) {
        if ("LINE".equalsIgnoreCase(value)) {
            return (LINE);
        } else if ("CHART_STYLE_HISTOGRAM".equalsIgnoreCase(value)) {
            return (BAR);
        } else if ("HLC".equalsIgnoreCase(value)) {
            return (HLC);
        } else if ("OHLC".equalsIgnoreCase(value)) {
            return (OHLC);
        } else if ("CANDLE".equalsIgnoreCase(value)) {
            return (CANDLE);
        } else if ("AREA".equalsIgnoreCase(value)) {
            return (AREA);
        } else if ("CHART_BASIC_CANDLE".equalsIgnoreCase(value)) {
            return (BasicCANDLE);
        } else if ("BAR".equalsIgnoreCase(value)) {
            return (BarFromBottom);
        }

        return LINE;
    }
}
