/*
 * Gathers the chart's fixed values in one place: static field ids and quote keys that study code
 * reads, and enums whose int codes are what gets stored or passed around. Many enums pair Value()
 * or getValue() with a static get(int) that turns a stored code back into a constant. Each
 * get(int) returns a constant rather than null for an unknown code, but the fallback constant
 * differs from enum to enum. ChartID can also be found from its display name, and that lookup does
 * return null on a miss. SliderChangedEventArgs and SliderResetEventArgs are plain mutable holders
 * handed to the two slider listener interfaces.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;

import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.util.Calendar;

/**
 * The chart's constants and enums: ids of indicators and drawing tools, styles, periods,
 * intervals, and the field ids that compiled studies read from chart points.
 */
public class ChartConstants {

    /**
     * Field ids of a chart point, as BarData.getValue reads them; generated study code passes
     * them to getField, getSeries and getOHLCRef.
     */
    public static final int INNER_Open = 0;
    /**
     * The ids run 0 to 9 for the basic bar fields; Open, High, Low and Close use codes 0 to 3, the
     * same numbers OHLCPriority gives OPEN to CLOSE.
     */
    public static final int INNER_High = 1;
    public static final int INNER_Low = 2;
    public static final int INNER_Close = 3;
    /**
     * INNER_Volume is 4, the same number as OHLCPriority.VOLUME.
     */
    public static final int INNER_Volume = 4;
    public static final int INNER_Date = 5;
    public static final int INNER_Time = 6;
    public static final int INNER_Turnover = 7;
    public static final int INNER_VWAP = 8;
    public static final int INNER_Trades = 9;
    /**
     * The numbering jumps from 9 to 14. Codes 10 to 13, 16, 17 and 20 have no constant in this
     * class, so check before giving a new field one of those numbers.
     */
    public static final int INNER_OpenInt = 14;
    public static final int INNER_Ticks = 15;
    public static final int INNER_UpTicks = 18;
    public static final int INNER_DownTicks = 19;
    /**
     * From here the ids run without gaps from 21 to 32.
     */
    public static final int INNER_CITR = 21;
    public static final int INNER_COTR = 22;
    public static final int INNER_TBQ = 23;
    public static final int INNER_TAQ = 24;
    public static final int INNER_CHG = 25;
    public static final int INNER_PCHG = 26;
    public static final int INNER_BBP = 27;
    public static final int INNER_BAP = 28;
    public static final int INNER_MAKT_CAP = 29;
    public static final int INNER_TECH_SCORE = 30;
    public static final int INNER_DIVIDEND = 31;
    public static final int INNER_DIVI_YIELD = 32;

    /**
     * Quote field keys of a stock, read by getQuoteField in generated study code.
     */
    public static final String INNER_LAST = "TRADE_PRICE";
    /**
     * These are string keys, not int ids. The string is what gets looked up, and it need not match
     * the constant name: INNER_LAST above looks up TRADE_PRICE.
     */
    public static final String INNER_PREV_CLOSED = "PREV_CLOSED";
    public static final String INNER_Q_CHANGE = "CHANGE";
    public static final String INNER_PCT_CHANGE = "PCT_CHANGE";
    public static final String INNER_BEST_BID = "BEST_BID";
    public static final String INNER_BEST_ASK = "BEST_ASK";
    public static final String INNER_BEST_BID_QTY = "BEST_BID_QTY";
    public static final String INNER_BEST_ASK_QTY = "BEST_ASK_QTY";
    /**
     * INNER_Q_VOLUME is the quote key VOLUME, separate from the bar field id INNER_Volume (4). The
     * first goes to getQuoteField, the second to getField or getSeries.
     */
    public static final String INNER_Q_VOLUME = "VOLUME";
    public static final String INNER_Q_TURNOVER = "TURNOVER";
    /**
     * INNER_TRADES (the key NO_OF_TRADES) and INNER_Trades (the bar id 9) differ only in letter
     * case, so a slip in case picks the other kind of field.
     */
    public static final String INNER_TRADES = "NO_OF_TRADES";
    public static final String INNER_VWAP_PCT_CHANGE = "VWAP_PCT_CHANGE";
    public static final String INNER_VWAP_CHANGE = "VWAP_CHANGE";
    public static final String INNER_52WK_HIGH = "52WK_HIGH";
    public static final String INNER_52WK_LOW = "52WK_LOW";
    public static final String INNER_ACCRUED_INTEREST = "ACCRUED_INTEREST";
    /**
     * Several keys are spelled differently from their constants: AVERAGE_VOLUME here, EPS for
     * INNER_SYMBOL_EPS, NAV for INNER_NET_ASSET_VALUE and MARKET_CAP for INNER_MKT_CAP.
     */
    public static final String INNER_AVG_VOLUME = "AVERAGE_VOLUME";
    public static final String INNER_CONTRACT_HIGH = "CONTRACT_HIGH";
    public static final String INNER_CONTRACT_LOW = "CONTRACT_LOW";
    public static final String INNER_COUPON_RATE = "COUPON_RATE";
    public static final String INNER_EARLY_LATE_MATURITY = "EARLY_LATE_MATURITY";
    public static final String INNER_SYMBOL_EPS = "EPS";
    public static final String INNER_FACE_VALUE = "FACE_VALUE";
    public static final String INNER_HIGH_OFFER = "HIGH_OFFER";
    public static final String INNER_LOW_BID = "LOW_BID";
    public static final String INNER_ISSUED_AMOUNT = "ISSUED_AMOUNT";
    public static final String INNER_LAST_BID_PRICE = "LAST_BID_PRICE";
    public static final String INNER_LAST_BID_QTY = "LAST_BID_QTY";
    public static final String INNER_LAST_OFFER_PRICE = "LAST_OFFER_PRICE";
    public static final String INNER_LAST_OFFER_QTY = "LAST_OFFER_QTY";
    public static final String INNER_REFERENCE_VALUE = "REFERENCE_VALUE";
    public static final String INNER_LISTED_SHARES = "LISTED_SHARES";
    public static final String INNER_LOAN_NUMBER = "LOAN_NUMBER";
    public static final String INNER_LOT_SIZE = "LOT_SIZE";
    public static final String INNER_MANAGEMENT_FEE = "MANAGEMENT_FEE";
    public static final String INNER_MATURITY_VALUE = "MATURITY_VALUE";
    public static final String INNER_MAX_PRICE = "MAX_PRICE";
    public static final String INNER_MIN_PRICE = "MIN_PRICE";
    public static final String INNER_NET_ASSET_VALUE = "NAV";
    public static final String INNER_TOTAL_BID_QTY = "TOTAL_BID_QTY";
    /**
     * The offer side is keyed as TOTAL_ASK_QTY, not TOTAL_OFFER_QTY, although the constant says
     * OFFER.
     */
    public static final String INNER_TOTAL_OFFER_QTY = "TOTAL_ASK_QTY";
    public static final String INNER_NOMINAL_VALUE = "NOMINAL_VALUE";
    public static final String INNER_NO_OF_CASHFLOWS = "NO_OF_CASHFLOWS";
    public static final String INNER_NO_OF_RECORD_DAYS = "NO_OF_RECORD_DAYS";
    public static final String INNER_OPEN_INTEREST = "OPEN_INTEREST";
    /**
     * INNER_MKT_CAP is the quote key MARKET_CAP, while INNER_MAKT_CAP above is the bar field id
     * 29. The two names differ by one letter.
     */
    public static final String INNER_MKT_CAP = "MARKET_CAP";
    public static final String INNER_SIMPLE_AVG_ASK = "SIMPLE_AVG_ASK";
    public static final String INNER_SIMPLE_AVG_BID = "SIMPLE_AVG_BID";
    public static final String INNER_WEIGHTED_AVG_ASK = "WEIGHTED_AVG_ASK";
    public static final String INNER_WEIGHTED_AVG_BID = "WEIGHTED_AVG_BID";
    public static final String INNER_BOND_TYPE = "BOND_TYPE";
    public static final String INNER_STRIKE_PRICE = "STRIKE_PRICE";
    public static final String INNER_YEARLY_COUPON_FREQ = "YEARLY_COUPON_FREQ";
    public static final String INNER_YIELD = "YIELD";
    public static final String INNER_YTD_TURNOVER = "YTD_TURNOVER";
    public static final String INNER_YTD_PRICE_PERCENT_CHG = "YTD_PRICE_PERCENT_CHG";
    public static final String INNER_PBR = "PBR";
    public static final String INNER_CF_IN_TURNOVER = "CF_IN_TURNOVER";
    public static final String INNER_CF_OUT_TURNOVER = "CF_OUT_TURNOVER";

    /**
     * Mouse position while the pointer is outside the chart area.
     */
    public static final Point POINT_NULL = new Point(-1, -1);

    /**
     * Image formats a chart can be saved as; each is an ImageType name and an ImageIO format.
     */
    public static final String[] IMAGE_EXTENSIONS = {"jpeg", "jpg", "png", "bmp", "gif"};

    /**
     * Folder of the compiled custom studies, one sub folder per template type.
     */
    public static final String CUSTOM_INDICATOR_CLASSPATH = "system" + File.separator + "customindicators";

    /**
     * Price sources offered to indicators, as their scripts name them.
     */
    public static final String[] basicOHLCPriorityArr = {"Open", "High", "Low", "Close"};

    /**
     * Glyphs of the symbol objects, by SymbolID code.
     */
    public static final char[] saSymbol = {'\u25B2', '\u25BC', '\u261D', '\u261F', '\u263A', '\u2639', '\u2691', '\u2739', '\u25CF', '\u25C6', '\u25C7'};

    /**
     * The symbol palette of the drawing tools.
     */
    public static final char[] signTextSymbols = ("\u25B2\u25BC\u25C4\u25BA\u2191\u2193\u2190\u2192\u263A\u2639"
            + "\u261D\u261F\u2713\u2717\u2605\u2606\u25CF\u25CB\u25C6\u25C7\u25A0\u25A1\u2691\u271A\u2716").toCharArray();

    /**
     * The Elliott wave labels of the drawing tools.
     */
    public static final char[] signElliotSymbols = ("12345ABCDEWXYZ\u2160\u2161\u2162\u2163\u2164"
            + "\u2460\u2461\u2462\u2463\u2464\u24B6\u24B7\u24B8").toCharArray();

    /**
     * Builds a new plain Font on each call, in the logical Dialog family at the given point size.
     * The JRE maps that logical family onto installed physical fonts, which gives it a wider glyph
     * range than a single face for the symbol characters above.
     */
    public static Font getSignSymbolFontForSize(int size) {
        return new Font(Font.DIALOG, Font.PLAIN, size);
    }

    /**
     * Where the value axis goes. It carries no code, so only its name or ordinal can be stored.
     */
    public enum AxisPosition {
        LEFT_ONLY, RIGHT_ONLY, BOTH_ENDS
    }

    /**
     * Painting to the screen or to a printer.
     */
    public enum ChartDrawMode {
        PAINT, PRINT
    }

    /**
     * Which colour set the chart uses. Like AxisPosition, it has no int code and no get method.
     */
    public enum ChartColorPreferences {
        THEME_COLORS, DEFAULT_COLORS, COMMON_THEME_COLORS
    }

    /**
     * Side of a buy/sell button. The explicit empty constructor adds nothing, so the constants are
     * built as they would be with the default one.
     */
    public enum BuySellSide {
        BuyBtn, SellBtn;
        BuySellSide() {
        }

    }

    /**
     * Indicator ids. value is the stored id, longName is the display text that
     * getChartIdForLongName matches, and studyType is the template category. Seven constants are
     * built from a value alone and leave both longName and studyType null: ID_BASE, ID_COMPARE,
     * ID_CUSTOM_INDICATOR, ID_MACD_HISTOGRAM, ID_ZIGZAG_SLOPE, ID_NET_ORDERS and
     * ID_TRADED_OUT_VOLUME.
     */
    public enum ChartID {
        /**
         * ID_BASE (-120) and ID_COMPARE (-119) sit below the -117 to -10 band, so
         * isMultiFieldIndicator returns false for them.
         */
        ID_BASE(-120),
        ID_COMPARE(-119),
        /**
         * get(int) returns this constant for any value it has no case for, so every id without a
         * built-in constant reads back as ID_CUSTOM_INDICATOR.
         */
        ID_CUSTOM_INDICATOR(0),
        /**
         * The positive ids, 9 to 36, are single-field for isMultiFieldIndicator. The negative ids
         * from -11 down to -59 all fall inside its multi-field band.
         */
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
         * ID_MACD_HISTOGRAM and ID_ZIGZAG_SLOPE have no long name and no study type, so
         * getStudyType returns null for them and getChartIdForLongName cannot return them.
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
        ID_NET_ORDERS(-48),
        ID_NET_TURNOVER(-49, "Net Turnover", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_NET_VOLUME(-50, "Net Volume", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_COPP_CURVE(-51, "Coppock Curve", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_TRADED_VOLUME(-52, "Volume Breakdown", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_TRADED_OUT_VOLUME(-53),
        ID_KELTNER_CHANNELS(-54, "Keltner Channel", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_DISPARITY_INDEX(-55, "Disparity Index", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_HULL_MOVING_AVERAGE(-56, "Moving Average - Hull", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_VWAP(-57, "VWAP", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_DIVIDEND_AMOUNT(-58, "Dividend Amount", ClassTemplateType.INDICATOR), //$NON-NLS-1$
        ID_DIVID_YIELD(-59, "Dividend Yield", ClassTemplateType.INDICATOR); //$NON-NLS-1$

        /**
         * value is final. longName and studyType are set only by the three-argument constructor
         * and stay null otherwise.
         */
        private final int value;
        private String longName;
        private ClassTemplateType studyType;

        /**
         * Returns the stored id, not the ordinal. For example, ID_RSI.Value() is 12 while its
         * ordinal is 6. The capitalised name Value() is shared by most enums in this class.
         */
        public int Value() {
            return value;
        }

        /**
         * Null for the seven constants built without a name. When comparing names, call equals on
         * your own string or on a constant known to have a name.
         */
        public String LongName() {
            return longName;
        }

        /**
         * Null for the constants built without a name. Every named constant here uses
         * ClassTemplateType.INDICATOR.
         */
        public ClassTemplateType getStudyType() {
            return studyType;
        }

        /**
         * Used by the constants that carry only an id.
         */
        private ChartID(int value) {
            this.value = value;
        }

        private ChartID(int value, String longName, ClassTemplateType studyType) {
            this.value = value;
            this.longName = longName;
            this.studyType = studyType;
        }

        // negative indicator ids above base/compare and below -9 are multi-field
        public static boolean isMultiFieldIndicator(ChartID id) {
            // Both bounds are exclusive, so the band is -117 to -10. ID_ACCU_DISTRI (-11) and
            // ID_DIVID_YIELD (-59) return true; ID_RSI (12), ID_CUSTOM_INDICATOR (0) and
            // ID_COMPARE (-119) return false. The argument must not be null, because Value() is
            // called on it.
            if (id.Value() > -118
                    && id.Value() < -9) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Turns a stored id back into a constant. The cases are in no numeric order, so to find an
         * id you must read the whole switch. Any value without a case, such as 0 or 99, returns
         * ID_CUSTOM_INDICATOR, so the result is never null. A new constant needs its own case
         * here, or its stored id reads back as the custom fallback.
         */
        public static ChartID get(int value) {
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
                default:
                    return ID_CUSTOM_INDICATOR;
            }
        }

        /**
         * Tests the names one after another with exact, case-sensitive String.equals. "Bollinger
         * Band" returns ID_BOLLINGER_BANDS, but "Bollinger Bands" or "bollinger band" returns
         * null. Each test calls equals on the constant's name with the argument as parameter, so a
         * null argument matches nothing and also returns null. Constants without a long name are
         * left out of the chain, so LongName() is never null where it is dereferenced.
         */
        public static ChartID getChartIdForLongName(String longName) {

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
                // A miss gives null here, not ID_CUSTOM_INDICATOR as in get(int), so callers must
                // check for it.
                return null;
            }
        }
    }

    /**
     * Drawing styles with two flags. lineBased is true for LINE, AREA, Dot, Strategy, the three
     * ShowMe styles, BuySellAlert and Step. multipleOHLCParameterBased is true for HLC, OHLC,
     * CANDLE, Pattern and BasicCANDLE. BAR and BarFromBottom have both flags false, and no style
     * has both true.
     */
    public enum ChartStyle {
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

        /**
         * The code equals the ordinal for every constant here, 0 to 15 in declaration order.
         */
        public int Value() {
            return value;
        }

        public boolean isMultipleOHLCParameterBased() {
            return multipleOHLCParameterBased;
        }

        public boolean isLineBased() {
            return lineBased;
        }

        private ChartStyle(int value, boolean lineBased, boolean multipleOHLCParameterBased) {
            this.value = value;
            this.lineBased = lineBased;
            this.multipleOHLCParameterBased = multipleOHLCParameterBased;
        }

        /**
         * Only codes 0 to 5, 12 and 13 map to their own style; any other code, negative ones
         * included, yields LINE.
         */
        public static ChartStyle get(int value) {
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
         * Looks up a style by name, ignoring case. The names are not the constant names
         * throughout: CHART_STYLE_HISTOGRAM gives BAR, CHART_BASIC_CANDLE gives BasicCANDLE, and
         * BAR gives BarFromBottom. A null or unmatched string yields LINE, because
         * equalsIgnoreCase returns false for null.
         */
        public static ChartStyle get(String value) {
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

    public enum CrosshairMode {
        /**
         * No cross-hair displayed
         */
        NONE(0, false),
        /**
         * Normal cross-hair displayed (no snap)
         */
        BOTH(1, false),
        /**
         * Normal cross-hair displayed along with Quote value box (no snap)
         */
        BOTH_VALUE(2, false),
        /**
         * Normal Cross-hair displayed (snapped to data)
         */
        SNAP(3, true),
        /**
         * Normal Cross-hair displayed (snapped to data) along with
         * quote value box
         */
        SNAP_VALUE(4, true),
        /**
         * High Low cross-hair. Doesn't snap to data.
         */
        HIGH_LOW(5, false),
        /**
         * Snaps to data
         */
        SNAP_BALL_ONLY(6, true);
        /**
         * value is the code 0 to 6. snapEnabled is fixed per constant by the constructor, and only
         * the private setter below can change it, from inside the enum.
         */
        private int value;
        private boolean snapEnabled;

        private void setSnapEnabled(boolean snapEnabled) {
            this.snapEnabled = snapEnabled;
        }

        CrosshairMode(int value, boolean snap) {
            this.value = value;
            this.snapEnabled = snap;
        }

        public int Value() {
            return value;
        }

        /**
         * Codes 0 to 4 map to their own constants; any other code yields HIGH_LOW.
         */
        public static CrosshairMode get(int value) {
            switch (value) {
                case 0:
                    return CrosshairMode.NONE;
                case 1:
                    return CrosshairMode.BOTH;
                case 2:
                    return CrosshairMode.BOTH_VALUE;
                case 3:
                    return CrosshairMode.SNAP;
                case 4:
                    return CrosshairMode.SNAP_VALUE;
                default:
                    return CrosshairMode.HIGH_LOW;
            }
        }
    }

    /**
     * captures all of the date fields as {@link Calendar} field ids.
     */
    public enum DateField {

        /**
         * milli-second
         */
        TICKS(Calendar.MILLISECOND),
        /**
         * minute
         */
        MINUTES(Calendar.MINUTE),
        /**
         * hour
         */
        HOURS(Calendar.HOUR),
        /**
         * day of the year
         */
        DAYS(Calendar.DAY_OF_YEAR),
        /**
         * month
         */
        MONTHS(Calendar.MONTH),
        /**
         * year
         */
        YEARS(Calendar.YEAR);
        /**
         * Holds a java.util.Calendar field constant, so Value() can go straight to Calendar.get,
         * set or add.
         */
        private int calendarField;

        public int Value() {
            return calendarField;
        }

        /**
         * MONTHS stores Calendar.MONTH, whose values count from 0 for January, which matters when
         * setting that field.
         */
        private DateField(int fieldId) {
            this.calendarField = fieldId;
        }
    }

    /**
     * Enabled state of the buy/sell buttons: code 0 is ENABLE and 1 is DISABLE.
     */
    public enum BuySellState {


        ENABLE(0),
        DISABLE(1);
        private int code ;

        public int Value() {
            return code;
        }

        private BuySellState(int code ){
            this.code=code;
        }


        /**
         * Unknown codes fall back to ENABLE, the same result as code 0.
         */
        public static BuySellState get(int i) {
            switch (i) {

                case 0:
                    return (ENABLE);
                case 1:
                    return (DISABLE);

                default:
                    return (ENABLE);
            }
        }
    }

    /**
     * Grid line layout. Codes follow declaration order, 0 to 3.
     */
    public enum GridType {
        NONE(0),
        HORIZONTAL(1),
        BOTH(2),
        VERTICAL(3);

        private int code;

        public int Value() {
            return code;
        }

        GridType(int value) {
            this.code = value;
        }

        /**
         * Any code other than 0, 1 or 2 yields VERTICAL, so -1 and 7 both come back as VERTICAL.
         */
        public static GridType get(int value) {
            switch (value) {
                case 0:
                    return GridType.NONE;
                case 1:
                    return GridType.HORIZONTAL;
                case 2:
                    return GridType.BOTH;
                default:
                    return GridType.VERTICAL;
            }
        }
    }

    /**
     * Daily, weekly, monthly, quarterly and yearly intervals, in seconds
     */
    public enum HistoryInterval implements IInterval {
        YEARLY(31536000), // assuming year is equivalent to 365 days
        QUARTERLY(7884000), // assuming quarter is equivalent to 91.25 days
        /**
         * A month counts as 30 days: 30 × 86400 = 2592000.
         */
        MONTHLY(2592000),
        /**
         * Seven days: 7 × 86400 = 604800.
         */
        WEEKLY(604800),
        /**
         * DAILY interval is equivalent to 86400 seconds
         */
        DAILY(86400);
        private long seconds;

        /**
         * Returns a long, while IntradayInterval.Value() returns an int, so code that handles both
         * through IInterval must allow for the two types.
         */
        public long Value() {
            return seconds;
        }

        private HistoryInterval(long seconds) {
            this.seconds = seconds;
        }

        /**
         * Using the provided value, returns a valid {@link HistoryInterval}.
         * If the given value does not match any interval, DAILY is returned.
         */
        public static HistoryInterval get(long seconds) {
            // The long is narrowed to int for the switch; all five interval values fit well inside
            // the int range.
            switch ((int) seconds) {
                case 86400:
                    return HistoryInterval.DAILY;
                case 604800:
                    return HistoryInterval.WEEKLY;
                case 2592000:
                    return HistoryInterval.MONTHLY;
                case 7884000:
                    return HistoryInterval.QUARTERLY;
                case 31536000:
                    return HistoryInterval.YEARLY;
                default:
                    return HistoryInterval.DAILY;
            }
        }
    }

    /**
     * Marker interface with no methods. It lets one field or parameter hold either a
     * HistoryInterval or an IntradayInterval, and code must test the concrete type to read its
     * seconds.
     */
    public interface IInterval {}

    /**
     * Image type names in lowercase. tiff, wmf, emf and exif are listed here but not in
     * IMAGE_EXTENSIONS.
     */
    public enum ImageType {
        jpg, png, bmp, jpeg, gif, tiff, wmf, emf, exif
    }

    /**
     * 1, 5, 10, 15, 30 and 60 minutes
     */
    public enum IntradayInterval implements IInterval {
        /**
         * Interval is equivalent to 60 minutes
         */
        EVERY60MINUTES(3600),
        /**
         * interval is equivalent to 30 minutes
         */
        EVERY30MINUTES(1800),
        /**
         * interval is equivalent to 15 minutes
         */
        EVERY15MINUTES(900),
        /**
         * interval is equivalent to 10 minutes
         */
        EVERY10MINUTES(600),
        /**
         * interval is equivalent to 5 minutes
         */
        EVERY5MINUTES(300),
        /**
         * interval is equivalent to 1 minute
         */
        EVERYMINUTE(60);
        /**
         * Seconds per bar: the minutes in the constant name times 60. For example, EVERY15MINUTES
         * is 15 × 60 = 900.
         */
        private int seconds;

        public int Value() {
            return seconds;
        }

        private IntradayInterval(int seconds) {
            this.seconds = seconds;
        }

        /**
         * Takes a long and narrows it to int, as HistoryInterval.get does. There is no case for
         * 60: it and any unknown value reach the default EVERYMINUTE, so 120 returns EVERYMINUTE
         * too.
         */
        public static IntradayInterval get(long seconds) {
            switch ((int) seconds) {
                case 600:
                    return IntradayInterval.EVERY10MINUTES;
                case 300:
                    return IntradayInterval.EVERY5MINUTES;
                case 900:
                    return IntradayInterval.EVERY15MINUTES;
                case 1800:
                    return IntradayInterval.EVERY30MINUTES;
                case 3600:
                    return IntradayInterval.EVERY60MINUTES;
                default:
                    return IntradayInterval.EVERYMINUTE;
            }
        }
    }

    /**
     * Legend corner. Codes follow declaration order, with None as 0.
     */
    public enum LegendPosition {
        None(0), TopLeft(1), TopRight(2), BottomLeft(3), BottomRight(4);
        private int code;

        public int Value() {
            return code;
        }

        LegendPosition(int value) {
            this.code = value;
        }

        /**
         * Code 0 and every unknown code give None.
         */
        public static LegendPosition get(int value) {
            switch (value) {

                case 1:
                    return LegendPosition.TopLeft;
                case 2:
                    return LegendPosition.TopRight;
                case 3:
                    return LegendPosition.BottomLeft;
                case 4:
                    return LegendPosition.BottomRight;
                default:
                    return LegendPosition.None;
            }
        }

    }

    /**
     * How the legend labels a series. It has codes but no get method, so a reverse lookup has to
     * loop over values().
     */
    public enum LegendType {
        SYMBOL(0), SHORT_DESCRIPTION(1), COMPANY_NAME(2), SHORTNAME_AND_SYMBOL(3);
        private int code;

        public int Value() {
            return code;
        }

        LegendType(int value) {
            this.code = value;
        }
    }

    /**
     * Drawing tool ids. The codes are stored values, not ordinals, and they have gaps: 21 to 24,
     * 40, 42 to 49 and 51 to 59 have no constant.
     */
    public enum LineStudyID {
        NONE(0),
        LINE_SLOPE(1),
        LINE_HORIZ(2),
        LINE_VERTI(3),
        SYMBOL(4),
        RECT(5),
        TEXT(6),
        ELLIPSE(7),
        POLYGON(8),
        REGRESSION(9),
        FIBONACCI_ARCS(10),
        FIBONACCI_FANS(11),
        FIBONACCI_RETRACEMENTS(12),
        FIBONACCI_ZONES(13),
        STD_ERROR_CHANNEL(14),
        GANN_LINE(15),
        GANN_FAN(16),
        GANN_GRID(17),
        RAFF_REGRESSION(18),
        STD_DEV_CHANNEL(19),
        EQUI_DIST_CHANNEL(20),
        DATA_LINE_VERTI(25),
        RECT_SELECTION(26),
        FIBONACCI_EXTENSIONS(27),
        ARROW_LINE_SLOPE(28),
        ZIG_ZAG(29),
        CYCLE_LINES(30),
        ARC(31),
        ANDREWS_PITCHFORK(32),
        SPEED_RESISTANCE_LINES(33),
        QUADRANT_LINES(34),
        SEMI_LOG_LINE(35),
        TIRONE_LEVELS(36),
        TRENDLINE_BY_ANGLE(37),
        ODDS_PROB_CONE(38),
        TRIANGLE(39),
        CUSTOM_STATIC_OBJECT(41),
        PRICE_LINE(50),
        HARMONIC_ABCD(60),
        HARMONIC_ABCDabcd(61),
        HARMONIC_XABCD(62),
        HARMONIC_THREE_DRIVES(63),
        HARMONIC_OXABC(64),
        HARMONIC_OXABCD(65),
        ELLIOT_WAVE_12345(66),
        ELLIOT_WAVE_ABC(67),
        ELLIOT_WAVE_1234567(68),
        ELLIOT_WAVE_123456789(69),
        BuySellBtn(70),
        ELLIOT_SYMBOL(71);
        private int code;

        public int Value() {
            return code;
        }

        LineStudyID(int value) {
            this.code = value;
        }

        /**
         * Turns a stored code back into a drawing tool. Code 0, codes in the gaps such as 21 or
         * 40, and any other unlisted code return NONE.
         */
        public static LineStudyID get(int value) {
            switch (value) {

                case 1:
                    return LINE_SLOPE;
                case 2:
                    return LINE_HORIZ;
                case 3:
                    return LINE_VERTI;
                case 4:
                    return SYMBOL;
                case 5:
                    return RECT;
                case 6:
                    return TEXT;
                case 7:
                    return ELLIPSE;
                case 9:
                    return REGRESSION;
                case 10:
                    return FIBONACCI_ARCS;
                case 11:
                    return FIBONACCI_FANS;
                case 12:
                    return FIBONACCI_RETRACEMENTS;
                case 13:
                    return FIBONACCI_ZONES;
                case 14:
                    return STD_ERROR_CHANNEL;
                case 8:
                    return POLYGON;
                case 15:
                    return GANN_LINE;
                case 16:
                    return GANN_FAN;
                case 17:
                    return GANN_GRID;
                case 18:
                    return RAFF_REGRESSION;
                case 19:
                    return STD_DEV_CHANNEL;
                case 20:
                    return EQUI_DIST_CHANNEL;
                case 25:
                    return DATA_LINE_VERTI;
                case 26:
                    return RECT_SELECTION;
                case 27:
                    return FIBONACCI_EXTENSIONS;
                case 28:
                    return ARROW_LINE_SLOPE;
                case 29:
                    return ZIG_ZAG;
                case 30:
                    return CYCLE_LINES;
                case 31:
                    return ARC;
                case 32:
                    return ANDREWS_PITCHFORK;
                case 33:
                    return SPEED_RESISTANCE_LINES;
                case 34:
                    return QUADRANT_LINES;
                case 41:
                    return CUSTOM_STATIC_OBJECT;
                case 35:
                    return SEMI_LOG_LINE;
                case 36:
                    return TIRONE_LEVELS;
                case 37:
                    return TRENDLINE_BY_ANGLE;
                case 38:
                    return ODDS_PROB_CONE;
                case 39:
                    return TRIANGLE;
                case 50:
                    return PRICE_LINE;
                case 60:
                    return HARMONIC_ABCD;
                case 61:
                    return HARMONIC_ABCDabcd;
                case 62:
                    return HARMONIC_XABCD;
                case 63:
                    return HARMONIC_THREE_DRIVES;
                case 64:
                    return HARMONIC_OXABC;
                case 65:
                    return HARMONIC_OXABCD;
                case 66:
                    return ELLIOT_WAVE_12345;
                case 67:
                    return ELLIOT_WAVE_ABC;
                case 68:
                    return ELLIOT_WAVE_1234567;
                case 69:
                    return ELLIOT_WAVE_123456789;
                case 70:
                    return BuySellBtn;
                case 71:
                    return ELLIOT_SYMBOL;
                default:
                    return LineStudyID.NONE;

            }
        }

        /**
         * returns the list of harmonics
         */
        public static LineStudyID[] getAllHarmonics() {
            // Builds a new array on each call, so a caller may sort or change it without affecting
            // later calls.
            LineStudyID[] set = {HARMONIC_ABCD, HARMONIC_ABCDabcd, HARMONIC_XABCD, HARMONIC_THREE_DRIVES, HARMONIC_OXABC, HARMONIC_OXABCD};
            return set;
        }

        /**
         * returns the list of elliot waves
         */
        public static LineStudyID[] getElliotWaves() {
            // Returns only the two basic waves. The longer counts come from
            // getElliotWavesExtensions, and ELLIOT_SYMBOL is in neither list.
            LineStudyID[] set = {ELLIOT_WAVE_12345, ELLIOT_WAVE_ABC};
            return set;
        }

        /**
         * returns a list of the elliot wave extensions
         */
        public static LineStudyID[] getElliotWavesExtensions() {
            // Also a new array on each call.
            LineStudyID[] set = {ELLIOT_WAVE_1234567, ELLIOT_WAVE_123456789};
            return set;
        }
    }

    /**
     * Price field choice. Codes 0 to 3 match INNER_Open to INNER_Close and the positions in
     * basicOHLCPriorityArr, so OHLCPriority.get(2) is LOW and basicOHLCPriorityArr[2] is "Low".
     */
    public enum OHLCPriority {
        OPEN(0),
        HIGH(1),
        LOW(2),
        CLOSE(3),
        VOLUME(4),
        VWAP(5);
        private int code;

        public int Value() {
            return code;
        }

        OHLCPriority(int value) {
            code = value;
        }

        /**
         * Unknown codes fall back to OPEN, the same constant as code 0.
         */
        public static OHLCPriority get(int value) {
            switch (value) {
                case 0:
                    return OHLCPriority.OPEN;
                case 1:
                    return OHLCPriority.HIGH;
                case 2:
                    return OHLCPriority.LOW;
                case 3:
                    return OHLCPriority.CLOSE;
                case 4:
                    return OHLCPriority.VOLUME;
                case 5:
                    return OHLCPriority.VWAP;
                default:
                    return OHLCPriority.OPEN;

            }
        }
    }

    /**
     * Display modes of drawn objects. code is package-private, with no accessor and no reverse
     * lookup. DISPLAY_NORMAL's 9 stands apart from the 1 to 3 run of the others.
     */
    public enum ObjectDisplayType {

        DISPLAY_NORMAL(9),

        DISPLAY_SATATIC(1),

        DISPLAY_MOVABLE(2),

        DISPLAY_HIDE(3);

        final int code;

        private ObjectDisplayType(int code) {
            this.code = code;
        }

    }

    /**
     * Plain enum with no code, chosen by name or ordinal only.
     */
    public enum OhlcChartType
    {
        	COMMON_OHLC,
    		TECHNICAL_SCORE
    }

    /**
     * Line dash patterns. Codes follow declaration order, 0 to 4.
     */
    public enum PenStyle {
        PEN_SOLID(0),
        PEN_DOTTED(1),
        PEN_DASH(2),
        PEN_DASH_DOT(3),
        PEN_DASH_DOT_DOT(4);
        private int code;

        public int Value() {
            return code;
        }

        private PenStyle(int value) {
            this.code = value;
        }

        /**
         * Code 0 and every unknown code give PEN_SOLID.
         */
        public static PenStyle get(int value) {
            switch (value) {
                case 1:
                    return PEN_DOTTED;
                case 2:
                    return PEN_DASH;
                case 3:
                    return PEN_DASH_DOT;
                case 4:
                    return PEN_DASH_DOT_DOT;
                default:
                    return PEN_SOLID;
            }
        }
    }

    /**
     * History spans offered on the chart. Codes equal the ordinals, 0 to 15.
     */
    public enum Period {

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

        Period(int value) {
            this.code = value;
        }

        /**
         * Using the provided int-value, returns a valid {@link Period}.
         * If the given value does not fall in to the prescribed limits,
         * {@link #ALL_HISTORY} is returned.
         */
        public static Period get(int value) {
            // CUSTOM and CASH_FLOW come back through their own cases; only values outside 0 to 15
            // reach the default.
            switch (value) {
                case 0:
                    return Period.ONE_DAY;
                case 1:
                    return Period.TWO_DAYS;
                case 2:
                    return Period.ONE_WEEK;
                case 3:
                    return Period.ONE_MONTH;
                case 4:
                    return Period.THREE_MONTHS;
                case 5:
                    return Period.SIX_MONTHS;
                case 6:
                    return Period.YTD;
                case 7:
                    return Period.ONE_YEAR;
                case 8:
                    return Period.EIGHTEEN_MONTHS;
                case 9:
                    return Period.TWO_YEARS;
                case 10:
                    return Period.THREE_YEARS;
                case 11:
                    return Period.FIVE_YEARS;
                case 12:
                    return Period.TEN_YEARS;
                case 13:
                    return Period.ALL_HISTORY;
                case 14:
                    return Period.CUSTOM;
                case 15:
                    return Period.CASH_FLOW;
                default:
                    return Period.ALL_HISTORY;
            }
        }
    }

    /**
     * Price adjustment choices. Each carries a fixed requestId that does not follow the ordinal
     * order, and there is no lookup from a request id back to a constant.
     */
    public enum PriceAdjustmentMethod {
        ADJUST_WITHOUT_CD(31), FULLY_ADJUSTED(146), NO_ADJUSTMENT(47);

        private int requestId;

        public int getRequestId() {
            return requestId;
        }

        private PriceAdjustmentMethod(int requestId) {
            this.requestId = requestId;
        }
    }

    /**
     * Mutable pair of zoom level and begin position handed to SliderChangedListener.sliderChanged.
     * The setters let one instance be refilled instead of building a new one.
     */
    public static class SliderChangedEventArgs {

        private double zoom;
        private double beginPos;

        public double getZoom() {
            return zoom;
        }

        public void setZoom(double zoom) {
            this.zoom = zoom;
        }

        public double getBeginPos() {
            return beginPos;
        }

        public void setBeginPos(double beginPos) {
            this.beginPos = beginPos;
        }

        public SliderChangedEventArgs(double zoom, double beginPos) {
            this.zoom = zoom;
            this.beginPos = beginPos;
        }

    }

    /**
     * Callback for slider moves. It receives the zoom and the begin position together in one
     * SliderChangedEventArgs.
     */
    public interface SliderChangedListener {
        void sliderChanged(SliderChangedEventArgs evArgs);
    }

    /**
     * Arguments of a slider reset: the slider's left edge and width as ints, the flag
     * settingZoomAndPos, and the same zoom and begin position that SliderChangedEventArgs carries.
     */
    public static class SliderResetEventArgs {

            private int sliderLeft;
            private int sliderWidth;
            private boolean settingZoomAndPos;
            private double zoom ;
            private double beginPos ;

            public int getSliderLeft() {
                return sliderLeft;
            }

            public void setSliderLeft(int sliderLeft) {
                this.sliderLeft = sliderLeft;
            }

            public int getSliderWidth() {
                return sliderWidth;
            }

            public void setSliderWidth(int sliderWidth) {
                this.sliderWidth = sliderWidth;
            }

            public boolean isSettingZoomAndPos() {
                return settingZoomAndPos;
            }

            public void setIsSettingZoomAndPos(boolean settingZoomAndPos) {
                this.settingZoomAndPos = settingZoomAndPos;
            }

            public double getZoom() {
                return zoom;
            }

            public void setZoom(double zoom) {
                this.zoom = zoom;
            }

            public double getBeginPos() {
                return beginPos;
            }

            public void setBeginPos(double beginPos) {
                this.beginPos = beginPos;
            }

            public SliderResetEventArgs(int sliderLeft, int sliderWidth, boolean settingZoomAndPos, double zoom, double beginPos) {
                this.sliderLeft = sliderLeft;
                this.sliderWidth = sliderWidth;
                this.settingZoomAndPos = settingZoomAndPos;
                this.zoom = zoom;
                this.beginPos = beginPos;
            }

    }

    /**
     * Callback for a slider reset. The sender comes as an untyped Object alongside the arguments.
     */
    public interface SliderResetEventListener {
        void sliderReset(Object sender, SliderResetEventArgs evArgs);
    }

    /**
     * Symbol object kinds, with codes 1 to 10 in declaration order. The code is read through
     * getValue, not the Value() used elsewhere. code is package-private and set once by the
     * constructor.
     */
    public enum SymbolID {

        BUY_ARROW(1),
        SELL_ARROW(2),
        THUMBS_UP(3),
        THUMBS_DOWN(4),
        HAPPY_FACE(5),
        SAD_FACE(6),
        FLAG(7),
        BOMB(8),
        CIRCLE(9),
        DIAMOND(10);

        int code;

        private SymbolID(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    /**
     * Label shown with a symbol. Codes 0 to 2, with no reverse lookup.
     */
    public enum SymbolLabel {
            LABEL_SYMBOL(0), LABEL_SHORT_NAME(1), LABEL_NONE(2);
            private int code;

            public int Value() {
                return code;
            }

            SymbolLabel(int value) {
                this.code = value;
            }
    }

    /**
     * Placement of a symbol, by name or ordinal only.
     */
    public enum SymbolLocation {

        ABOVE, BELOW, CENTER
    }

    /**
     * Used for Enable/Disable functions
     */
    public enum MouseDataBoxState {

        /**
         * Same shape as BuySellState: 0 is ENABLE and 1 is DISABLE.
         */
        ENABLE(
                0),
        DISABLE(
                1);
        private int code ;

        public int Value() {
            return code;
        }

        private MouseDataBoxState(int code ){
            this.code=code;
        }


        /**
         * Unknown codes give ENABLE, as code 0 does.
         */
        public static MouseDataBoxState get(int i) {
            switch (i) {

                case 0:
                    return (ENABLE);
                case 1:
                    return (DISABLE);

                default:
                    return (ENABLE);
            }
        }

    }

    //this is used to adjust week begin, as an offset in seconds.
    public enum WeekBeginAdjustment {
        /**
         * Specifies WeekBeginAdjustment as Monday
         */
        ADJ_MONDAY(345600),
        /**
         * Specifies WeekBeginAdjustment as Tuesday
         */
        ADJ_TUESDAY(432000),
        /**
         * Specifies WeekBeginAdjustment as Wednesday
         */
        ADJ_WEDNESDAY(518400),
        /**
         * Specifies WeekBeginAdjustment as Thursday
         */
        ADJ_THURSDAY(0),
        /**
         * Specifies WeekBeginAdjustment as FRIDAY
         */
        ADJ_FRIDAY(86400),
        /**
         * Specifies WeekBeginAdjustment as Saturday
         */
        ADJ_SATURDAY(172800),
        /**
         * Specifies WeekBeginAdjustment as Sunday
         */
        ADJ_SUNDAY(259200);
        /**
         * The offsets step by one day, 86400 seconds, counting from ADJ_THURSDAY at 0. Friday is
         * 86400, Saturday 172800, and so on up to Wednesday at 6 × 86400 = 518400.
         */
        private int offset;

        public int Value() {
            return offset;
        }

        private WeekBeginAdjustment(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Plain enum with no code. TILE_NORMAL is ordinal 0.
     */
    public enum WindowTileMode {
        TILE_NORMAL,
        /**
         * All of the child windows are arranged as tabs.
         */
        TABBED,
        /**
         * Windows are tiled horizontally.
         */
        TILE_HORIZONTAL,
        /**
         * Windows are tiled vertically.
         */
        TILE_VERTICAL
    }

    /**
     * Zoom interaction modes. Codes follow declaration order, with None as 0.
     */
    public enum ZoomMode {
        None(0), ZoomIn(1), ZoomOut(2), BoxZoom(3), DragZoom(4);
        private int code;

        public int Value() {
            return code;
        }

        ZoomMode(int value) {
            this.code = value;
        }

        /**
         * Code 0 and every unknown code give None.
         */
        public static ZoomMode get(int value) {
            switch (value) {
                case 1:
                    return ZoomMode.ZoomIn;
                case 2:
                    return ZoomMode.ZoomOut;
                case 3:
                    return ZoomMode.BoxZoom;
                case 4:
                    return ZoomMode.DragZoom;
                default:
                    return ZoomMode.None;

            }
        }
    }

    /**
     * Zoom toolbar ids 104 to 112 in declaration order, read through Value(). There is no reverse
     * lookup, so matching an incoming id means looping over values().
     */
    public enum ZoomToolID {

            HAND_DRAG(104),
            SMART_ZOOM(105),
            ZOOM_IN(106),
            ZOOM_OUT(107),
            BOX_ZOOM(108),
            DRAG_ZOOM(109),
            X_AXIS_RESET(110),
            Y_AXIS_RESET(111),
            ZOOM_RESET(112);

            private int code;

            private ZoomToolID(int code) {
                this.code = code;
            }

            public int Value(){
                return code;
            }

    }
}
