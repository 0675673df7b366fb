package com.fenmetor.pro.chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;

/**
 * Each constant carries a numeric id. Constants built with the one-argument constructor leave
 * longName and studyType null, so they cannot be found by long name. Ids are not all unique:
 * ID_ALLIGATOR and ID_NET_VOLUME both use -50.
 */
public enum ChartConstants$ChartID {
    ID_BASE(-120),
    ID_COMPARE(-119),
    ID_CUSTOM_INDICATOR(0),
    ID_TURNOVER(9, "Turnover", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_VOLUME(10, "Volume", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MOVING_AVERAGE(11, "Moving Average", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_RSI(12, "Relative Strength Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MACD(13, "MACD", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MOMENTUM(14, "Momentum", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_LINEAR_REGRESSION(15, "Linear Regression", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_STANDARD_DEVIATION(16, "Standard Deviation", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_BOLLINGER_BANDS(17, "Bollinger Band", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_TRIX(18, "TRIX", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ZIGZAG(19, "ZigZag", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ENVILOPES(20, "Envelopes", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PRICE_OSCILL(21, "Price Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_RMI(22, "Relative Momentum Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PRICE_ROC(23, "Price ROC", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_WILDERS_SMOOTHING(24, "Wilders Smoothing", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_DPO(25, "DPO", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PERFORMANCE(26, "Performance", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_VERT_HORI_FILTER(27, "Vertical Horizontal Filter", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_DEMA(28, "DEMA", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_TIME_SERIES_FORECAST(29, "Time Series Forecast", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_FO(30, "Forecast Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_CHANDE_MOMENTUM_OSCILLATOR(31, "Chande Momentum Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_TEMA(32, "TEMA", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_STD_ERR(33, "Standard Error", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MACD_VOLUME(34, "MACD Volume", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    /**
     * No long name or study type here, so this id is reachable only through get(35), never through
     * getChartIdForLongName.
     */
    ID_MACD_HISTOGRAM(35),
    ID_ZIGZAG_SLOPE(36),
    ID_ACCU_DISTRI(-11, "Accumulation Distribution", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_WILLS_R(-12, "Williams % R", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_STOCHAST_OSCILL(-13, "Stochastic Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_AVG_TRUE_RANGE(-14, "Average True Range", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MASS_INDEX(-15, "Mass Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MEDIAN_PRICE(-16, "Median Price", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MONEY_FLOW_INDEX(-17, "Money Flow Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_VOLATILITY(-18, "Volatility[%]", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_AROON(-19, "Aroon", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    /**
     * Shares -50 with ID_NET_VOLUME. get(-50) returns this constant, so a stored -50 always comes
     * back as ID_ALLIGATOR.
     */
    ID_ALLIGATOR(-50, "Alligator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_CHAIKINS_OSCILL(-20, "Chaikin A/D Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_COMMODITY_CHANNEL_INDEX(-21, "Commodity Channel Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_CHAIKIN_MONEY_FLOW(-22, "Chaikin Money Flow", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_EASE_OF_MOVEMENT(-23, "Ease Of Movement", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ICHIMOKU_KINKO_HYO(-24, "Ichimoku Kinko Hyo", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_KLINGER_OSCILL(-25, "Klinger Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PARABOLIC_SAR(-26, "Parabolic SAR", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PRICE_VOLUME_TREND(-27, "Price Volume Trend", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_VOLUME_OSCILL(-28, "Volume Oscillator", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_WILLS_ACCU_DISTRI(-29, "Williams Accumulation", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_INTRADAY_MOMENTUM_INDEX(-30, "Intraday Momentum Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ON_BALANCE_VOLUME(-31, "On Balance Volume", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PLUS_DI(-32, "Directional Movement +DI", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MINUS_DI(-33, "Directional Movement -DI", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_DX(-34, "Directional Movement DX", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ADX(-35, "Directional Movement ADX", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_ADXR(-36, "Directional Movement ADXR", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_SWING_INDEX(-37, "Swing Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_RELATIVE_VOLATILITY_INDEX(-38, "Relative Volatility Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_MARKET_FACILITATION_INDEX(-39, "Market Facilitation Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_POSITIVE_VOLUME_INDEX(-40, "Positive Volume Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_QSTICK(-41, "Qstick", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_TYPICAL_PRICE(-42, "Typical Price", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_WEIGHTED_CLOSE(-43, "Weighted Close", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_VOLUME_ROC(-44, "Volume ROC", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_PRICE_CHANNELS(-45, "Price Channels", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_NEGATIVE_VOLUME_INDEX(-46, "Negative Volume Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    ID_SMO(-47, "Stochastic Momemtum Index", ClassTemplateType.INDICATOR),   //$NON-NLS-1$
    /**
     * No long name, and get has no case for -48, so a stored -48 maps to ID_CUSTOM_INDICATOR
     * rather than back to this constant.
     */
    ID_NET_ORDERS(-48),
    ID_NET_TURNOVER(-49, "Net Turnover", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    /**
     * Same value as ID_ALLIGATOR. It round-trips only by long name ("Net Volume"), not by numeric
     * id.
     */
    ID_NET_VOLUME(-50, "Net Volume", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_COPP_CURVE(-51, "Coppock Curve", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_TRADED_VOLUME(-52, "Volume Breakdown", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    /**
     * No long name, so getChartIdForLongName cannot return this constant; only get(-53) can.
     */
    ID_TRADED_OUT_VOLUME(-53),
    ID_KELTNER_CHANNELS(-54, "Keltner Channel", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_DISPARITY_INDEX(-55, "Disparity Index", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_HULL_MOVING_AVERAGE(-56, "Moving Average - Hull", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_VWAP(-57, "VWAP", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_DIVIDEND_AMOUNT(-58, "Dividend Amount", ClassTemplateType.INDICATOR), //$NON-NLS-1$
    ID_DIVID_YIELD(-59, "Dividend Yield", ClassTemplateType.INDICATOR); //$NON-NLS-1$

    private final int value;
    /**
     * Left null by the one-argument constructor. Callers of LongName() must handle null for
     * ID_BASE, ID_COMPARE, ID_CUSTOM_INDICATOR, ID_MACD_HISTOGRAM, ID_ZIGZAG_SLOPE, ID_NET_ORDERS
     * and ID_TRADED_OUT_VOLUME.
     */
    private String longName;
    /**
     * Null for the same constants that have no long name.
     */
    private ClassTemplateType studyType;

    public int Value() {
        return value;
    }

    public String LongName() {
        return longName;
    }

    public ClassTemplateType getStudyType() {
        return studyType;
    }

    /**
     * Used for ids that are internal series or placeholders; the name and study type stay null.
     */
    private ChartConstants$ChartID(int value) {
        this.value = value;
    }

    private ChartConstants$ChartID(int value, String longName, ClassTemplateType studyType) {
        this.value = value;
        this.longName = longName;
        this.studyType = studyType;
    }

    // negative indicator ids above base/compare and below -9 are multi-field
    public static boolean isMultiFieldIndicator(ChartConstants$ChartID id) {
        if (id.Value() > -118
                && id.Value() < -9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a stored numeric id back to a constant. Any value without a case falls to
     * ID_CUSTOM_INDICATOR, including ids that do exist: -48, -49, -51 and -54 to -59. Because of
     * this, those constants do not survive a value round trip. New constants need a case here to
     * be recoverable.
     */
    public static ChartConstants$ChartID get(int value) {
        switch (value) {
            case -52:
                return (ID_TRADED_VOLUME);
            case -53:
                return (ID_TRADED_OUT_VOLUME);
            case -45:
                return (ID_PRICE_CHANNELS);
            case -47:
                return (ID_SMO);
            case -46:
                return (ID_NEGATIVE_VOLUME_INDEX);
            case -40:
                return (ID_POSITIVE_VOLUME_INDEX);
            case -39:
                return (ID_MARKET_FACILITATION_INDEX);
            case -12:
                return (ID_WILLS_R);
            case -13:
                return (ID_STOCHAST_OSCILL);
            case -14:
                return (ID_AVG_TRUE_RANGE);
            case -30:
                return (ID_INTRADAY_MOMENTUM_INDEX);
            case -11:
                return (ID_ACCU_DISTRI);
            case -29:
                return (ID_WILLS_ACCU_DISTRI);
            case -15:
                return (ID_MASS_INDEX);
            case -36:
                return (ID_ADXR);
            case -17:
                return (ID_MONEY_FLOW_INDEX);
            case -37:
                return (ID_SWING_INDEX);
            case -41:
                return (ID_QSTICK);
            case -20:
                return (ID_CHAIKINS_OSCILL);
            case -22:
                return (ID_CHAIKIN_MONEY_FLOW);
            case -42:
                return (ID_TYPICAL_PRICE);
            case -16:
                return (ID_MEDIAN_PRICE);
            case -18:
                return (ID_VOLATILITY);
            case -38:
                return (ID_RELATIVE_VOLATILITY_INDEX);
            case -43:
                return (ID_WEIGHTED_CLOSE);
            case -28:
                return (ID_VOLUME_OSCILL);
            case -19:
                return (ID_AROON);
            // Only one case label per value is allowed, so -50 resolves to ID_ALLIGATOR and
            // ID_NET_VOLUME is never produced here.
            case -50:
                return (ID_ALLIGATOR);
            case -21:
                return (ID_COMMODITY_CHANNEL_INDEX);
            case -23:
                return (ID_EASE_OF_MOVEMENT);
            case -24:
                return (ID_ICHIMOKU_KINKO_HYO);
            case -33:
                return (ID_MINUS_DI);
            case -25:
                return (ID_KLINGER_OSCILL);
            case -26:
                return (ID_PARABOLIC_SAR);
            case -27:
                return (ID_PRICE_VOLUME_TREND);
            case -31:
                return (ID_ON_BALANCE_VOLUME);
            case -32:
                return (ID_PLUS_DI);
            case -34:
                return (ID_DX);
            case -35:
                return (ID_ADX);
            case -44:
                return (ID_VOLUME_ROC);
            case 11:
                return (ID_MOVING_AVERAGE);
            case 12:
                return (ID_RSI);
            case 13:
                return (ID_MACD);
            case 14:
                return (ID_MOMENTUM);
            case 15:
                return (ID_LINEAR_REGRESSION);
            case 16:
                return (ID_STANDARD_DEVIATION);
            case 17:
                return (ID_BOLLINGER_BANDS);
            case 18:
                return (ID_TRIX);
            case 19:
                return (ID_ZIGZAG);
            case 20:
                return (ID_ENVILOPES);
            case 9:
                return (ID_TURNOVER);
            case 21:
                return (ID_PRICE_OSCILL);
            case 22:
                return (ID_RMI);
            case 23:
                return (ID_PRICE_ROC);
            case 24:
                return (ID_WILDERS_SMOOTHING);
            case 25:
                return (ID_DPO);
            case 26:
                return (ID_PERFORMANCE);
            case 27:
                return (ID_VERT_HORI_FILTER);
            case 28:
                return (ID_DEMA);
            case 29:
                return (ID_TIME_SERIES_FORECAST);
            case 30:
                return (ID_FO);
            case 31:
                return (ID_CHANDE_MOMENTUM_OSCILLATOR);
            case 32:
                return (ID_TEMA);
            case 33:
                return (ID_STD_ERR);
            case 34:
                return (ID_MACD_VOLUME);
            case 10:
                return (ID_VOLUME);
            case 35:
                return (ID_MACD_HISTOGRAM);
            case 36:
                return (ID_ZIGZAG_SLOPE);
            case -120:
                return (ID_BASE);
            case -119:
                return (ID_COMPARE);
            // Unknown values are treated as user-defined indicators rather than rejected. Value 0
            // itself also lands here.
            default:
                return ID_CUSTOM_INDICATOR;
        }
    }

    /**
     * Exact, case-sensitive match on the display name; the first match in this chain wins. Returns
     * null for null, unknown or differently cased names. Only constants with a non-null long name
     * are tested, since calling equals on a null LongName() would throw. Any constant added with a
     * name must also be added to this chain.
     */
    public static ChartConstants$ChartID getChartIdForLongName(String longName) {

        if (ID_TURNOVER.LongName().equals(longName)) {
            return (ID_TURNOVER);
        } else if (ID_VOLUME.LongName().equals(longName)) {
            return (ID_VOLUME);
        } else if (ID_MOVING_AVERAGE.LongName().equals(longName)) {
            return (ID_MOVING_AVERAGE);
        } else if (ID_RSI.LongName().equals(longName)) {
            return (ID_RSI);
        } else if (ID_MACD.LongName().equals(longName)) {
            return (ID_MACD);
        } else if (ID_MOMENTUM.LongName().equals(longName)) {
            return (ID_MOMENTUM);
        } else if (ID_LINEAR_REGRESSION.LongName().equals(longName)) {
            return (ID_LINEAR_REGRESSION);
        } else if (ID_STANDARD_DEVIATION.LongName().equals(longName)) {
            return (ID_STANDARD_DEVIATION);
        } else if (ID_BOLLINGER_BANDS.LongName().equals(longName)) {
            return (ID_BOLLINGER_BANDS);
        } else if (ID_TRIX.LongName().equals(longName)) {
            return (ID_TRIX);
        } else if (ID_ZIGZAG.LongName().equals(longName)) {
            return (ID_ZIGZAG);
        } else if (ID_ENVILOPES.LongName().equals(longName)) {
            return (ID_ENVILOPES);
        } else if (ID_PRICE_OSCILL.LongName().equals(longName)) {
            return (ID_PRICE_OSCILL);
        } else if (ID_RMI.LongName().equals(longName)) {
            return (ID_RMI);
        } else if (ID_PRICE_ROC.LongName().equals(longName)) {
            return (ID_PRICE_ROC);
        } else if (ID_WILDERS_SMOOTHING.LongName().equals(longName)) {
            return (ID_WILDERS_SMOOTHING);
        } else if (ID_DPO.LongName().equals(longName)) {
            return (ID_DPO);
        } else if (ID_PERFORMANCE.LongName().equals(longName)) {
            return (ID_PERFORMANCE);
        } else if (ID_VERT_HORI_FILTER.LongName().equals(longName)) {
            return (ID_VERT_HORI_FILTER);
        } else if (ID_DEMA.LongName().equals(longName)) {
            return (ID_DEMA);
        } else if (ID_TIME_SERIES_FORECAST.LongName().equals(longName)) {
            return (ID_TIME_SERIES_FORECAST);
        } else if (ID_FO.LongName().equals(longName)) {
            return (ID_FO);
        } else if (ID_CHANDE_MOMENTUM_OSCILLATOR.LongName().equals(longName)) {
            return (ID_CHANDE_MOMENTUM_OSCILLATOR);
        } else if (ID_TEMA.LongName().equals(longName)) {
            return (ID_TEMA);
        } else if (ID_STD_ERR.LongName().equals(longName)) {
            return (ID_STD_ERR);
        } else if (ID_MACD_VOLUME.LongName().equals(longName)) {
            return (ID_MACD_VOLUME);
        } else if (ID_ACCU_DISTRI.LongName().equals(longName)) {
            return (ID_ACCU_DISTRI);
        } else if (ID_WILLS_R.LongName().equals(longName)) {
            return (ID_WILLS_R);
        } else if (ID_STOCHAST_OSCILL.LongName().equals(longName)) {
            return (ID_STOCHAST_OSCILL);
        } else if (ID_AVG_TRUE_RANGE.LongName().equals(longName)) {
            return (ID_AVG_TRUE_RANGE);
        } else if (ID_MASS_INDEX.LongName().equals(longName)) {
            return (ID_MASS_INDEX);
        } else if (ID_MEDIAN_PRICE.LongName().equals(longName)) {
            return (ID_MEDIAN_PRICE);
        } else if (ID_MONEY_FLOW_INDEX.LongName().equals(longName)) {
            return (ID_MONEY_FLOW_INDEX);
        } else if (ID_VOLATILITY.LongName().equals(longName)) {
            return (ID_VOLATILITY);
        } else if (ID_AROON.LongName().equals(longName)) {
            return (ID_AROON);
        } else if (ID_ALLIGATOR.LongName().equals(longName)) {
            return (ID_ALLIGATOR);
        } else if (ID_CHAIKINS_OSCILL.LongName().equals(longName)) {
            return (ID_CHAIKINS_OSCILL);
        } else if (ID_COMMODITY_CHANNEL_INDEX.LongName().equals(longName)) {
            return (ID_COMMODITY_CHANNEL_INDEX);
        } else if (ID_CHAIKIN_MONEY_FLOW.LongName().equals(longName)) {
            return (ID_CHAIKIN_MONEY_FLOW);
        } else if (ID_EASE_OF_MOVEMENT.LongName().equals(longName)) {
            return (ID_EASE_OF_MOVEMENT);
        } else if (ID_ICHIMOKU_KINKO_HYO.LongName().equals(longName)) {
            return (ID_ICHIMOKU_KINKO_HYO);
        } else if (ID_KLINGER_OSCILL.LongName().equals(longName)) {
            return (ID_KLINGER_OSCILL);
        } else if (ID_PARABOLIC_SAR.LongName().equals(longName)) {
            return (ID_PARABOLIC_SAR);
        } else if (ID_PRICE_VOLUME_TREND.LongName().equals(longName)) {
            return (ID_PRICE_VOLUME_TREND);
        } else if (ID_VOLUME_OSCILL.LongName().equals(longName)) {
            return (ID_VOLUME_OSCILL);
        } else if (ID_WILLS_ACCU_DISTRI.LongName().equals(longName)) {
            return (ID_WILLS_ACCU_DISTRI);
        } else if (ID_INTRADAY_MOMENTUM_INDEX.LongName().equals(longName)) {
            return (ID_INTRADAY_MOMENTUM_INDEX);
        } else if (ID_ON_BALANCE_VOLUME.LongName().equals(longName)) {
            return (ID_ON_BALANCE_VOLUME);
        } else if (ID_PLUS_DI.LongName().equals(longName)) {
            return (ID_PLUS_DI);
        } else if (ID_MINUS_DI.LongName().equals(longName)) {
            return (ID_MINUS_DI);
        } else if (ID_DX.LongName().equals(longName)) {
            return (ID_DX);
        } else if (ID_ADX.LongName().equals(longName)) {
            return (ID_ADX);
        } else if (ID_ADXR.LongName().equals(longName)) {
            return (ID_ADXR);
        } else if (ID_SWING_INDEX.LongName().equals(longName)) {
            return (ID_SWING_INDEX);
        } else if (ID_RELATIVE_VOLATILITY_INDEX.LongName().equals(longName)) {
            return (ID_RELATIVE_VOLATILITY_INDEX);
        } else if (ID_MARKET_FACILITATION_INDEX.LongName().equals(longName)) {
            return (ID_MARKET_FACILITATION_INDEX);
        } else if (ID_POSITIVE_VOLUME_INDEX.LongName().equals(longName)) {
            return (ID_POSITIVE_VOLUME_INDEX);
        } else if (ID_QSTICK.LongName().equals(longName)) {
            return (ID_QSTICK);
        } else if (ID_TYPICAL_PRICE.LongName().equals(longName)) {
            return (ID_TYPICAL_PRICE);
        } else if (ID_WEIGHTED_CLOSE.LongName().equals(longName)) {
            return (ID_WEIGHTED_CLOSE);
        } else if (ID_VOLUME_ROC.LongName().equals(longName)) {
            return (ID_VOLUME_ROC);
        } else if (ID_PRICE_CHANNELS.LongName().equals(longName)) {
            return (ID_PRICE_CHANNELS);
        } else if (ID_NEGATIVE_VOLUME_INDEX.LongName().equals(longName)) {
            return (ID_NEGATIVE_VOLUME_INDEX);
        } else if (ID_SMO.LongName().equals(longName)) {
            return (ID_SMO);
        } else if (ID_NET_TURNOVER.LongName().equals(longName)) {
            return (ID_NET_TURNOVER);
        } else if (ID_NET_VOLUME.LongName().equals(longName)) {
            return (ID_NET_VOLUME);
        } else if (ID_COPP_CURVE.LongName().equals(longName)) {
            return (ID_COPP_CURVE);
        } else if (ID_TRADED_VOLUME.LongName().equals(longName)) {
            return (ID_TRADED_VOLUME);
        } else if (ID_KELTNER_CHANNELS.LongName().equals(longName)) {
            return (ID_KELTNER_CHANNELS);
        } else if (ID_DISPARITY_INDEX.LongName().equals(longName)) {
            return (ID_DISPARITY_INDEX);
        } else if (ID_HULL_MOVING_AVERAGE.LongName().equals(longName)) {
            return (ID_HULL_MOVING_AVERAGE);
        } else if (ID_VWAP.LongName().equals(longName)) {
            return (ID_VWAP);
        } else if (ID_DIVIDEND_AMOUNT.LongName().equals(longName)) {
            return (ID_DIVIDEND_AMOUNT);
        } else if (ID_DIVID_YIELD.LongName().equals(longName)) {
            return (ID_DIVID_YIELD);
        } else {
            return null;
        }
    }
}
