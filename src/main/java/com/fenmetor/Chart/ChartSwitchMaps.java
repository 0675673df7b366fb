/*
 * Builds six int lookup tables, one each for ClassTemplateType, Period, ChartID, LineStudyID,
 * PenStyle and GraphMode, indexed by a constant's ordinal() and holding a small positive case
 * number. A single static initializer fills all of them once, when the class is first initialized,
 * so readers in the package only index into ready arrays. Each table is sized from the enum loaded
 * at run time, and each assignment sits in its own try block. As a result, a lookup yields 1..n
 * for listed constants and 0 for any constant not listed or missing.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.GraphMode;

/**
 * Lookup tables mapping enum ordinals to <code>switch</code> case numbers.
 * Constants missing at run time are skipped.
 */
class ChartSwitchMaps {
    /**
     * Case numbers for LineStudyID, indexed by ordinal. It is filled with 1 through 48 in the
     * listing order below, and every other slot stays 0.
     */
    static final int[] lineStudyIdOrdinals;
    /**
     * Case numbers for ChartID, indexed by ordinal. It holds 1 through 76, starting with
     * ID_NET_VOLUME and ending with ID_HULL_MOVING_AVERAGE.
     */
    static final int[] chartIdOrdinals;
    /**
     * Case numbers for PenStyle, 1 through 5. A PenStyle constant not named below maps to 0.
     */
    static final int[] penStyleOrdinals;
    /**
     * Case numbers for GraphMode: 1 through 3 for TICK, INTRADAY and HISTORY.
     */
    static final int[] graphModeOrdinals;
    /**
     * Case numbers for Period, 1 through 14, from ONE_DAY to CUSTOM.
     */
    static final int[] periodOrdinals;
    /**
     * Case numbers for ClassTemplateType, 1 through 6. As with the other fields, final fixes only
     * the array reference; code in the package can still write the int contents, and that would
     * change every later lookup.
     */
    static final int[] classTemplateTypeOrdinals;

    static {
        // The length comes from values() of the enum as loaded at run time, so every ordinal of
        // that enum is a valid index even if the enum has more constants than are listed here. A
        // new int array starts all zeros, which is why 0 means no case. For example, with six
        // constants listed and a seventh present in the enum, the array has length 7 and the
        // seventh slot reads 0.
        classTemplateTypeOrdinals = new int[ClassTemplateType.values().length];
        // The reference to ClassTemplateType.INDICATOR is resolved at run time. If the loaded enum
        // lacks that constant, NoSuchFieldError is thrown here and the empty catch swallows it, so
        // only this one slot is skipped and later assignments still run. Without a try per entry,
        // one missing constant would make the static initializer fail with
        // ExceptionInInitializerError and leave the class unusable.
        try {
            // Case numbers are set by this listing and do not depend on the enum's declaration
            // order. INDICATOR gets 1 whatever its ordinal is; if its ordinal were 4, slot 4 would
            // hold 1.
            classTemplateTypeOrdinals[ClassTemplateType.INDICATOR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Every block has the same shape, so a skipped constant does not shift the numbers of
            // the others. If BUY_SELL_ALERT were missing at run time, STRATEGY would still get 3
            // and no slot would hold 2.
            classTemplateTypeOrdinals[ClassTemplateType.BUY_SELL_ALERT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            classTemplateTypeOrdinals[ClassTemplateType.STRATEGY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            classTemplateTypeOrdinals[ClassTemplateType.PATTERN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            classTemplateTypeOrdinals[ClassTemplateType.SHOW_ME.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // PAINT_BAR takes 6, the highest ClassTemplateType case number, so a lookup in this
            // table returns a value in 0..6.
            classTemplateTypeOrdinals[ClassTemplateType.PAINT_BAR.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }


        // The Period table is built the same way: it is sized from the run-time enum, starts
        // zero-filled, and is then filled entry by entry.
        periodOrdinals = new int[Period.values().length];
        try {
            // ONE_DAY maps to 1, and the numbers rise by one per entry in the order shown. A
            // listed constant that exists at run time therefore never reads 0.
            periodOrdinals[Period.ONE_DAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.TWO_DAYS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.ONE_WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.ONE_MONTH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.THREE_MONTHS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.SIX_MONTHS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // YTD sits between SIX_MONTHS (6) and ONE_YEAR (8) with case number 7. Inserting a new
            // entry in the middle of any table would shift the numbers of every later entry, so
            // any code relying on these numbers must change with it.
            periodOrdinals[Period.YTD.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.ONE_YEAR.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.TWO_YEARS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.THREE_YEARS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.FIVE_YEARS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.TEN_YEARS.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            periodOrdinals[Period.ALL_HISTORY.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // CUSTOM takes 14, the last Period case number.
            periodOrdinals[Period.CUSTOM.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        // The ChartID table is the largest here, with 76 entries, and follows the same pattern.
        chartIdOrdinals = new int[ChartID.values().length];
        try {
            // ID_NET_VOLUME takes case number 1, and each ChartID entry below adds one. A
            // constant's case number therefore equals its position in this listing, counted from
            // one.
            chartIdOrdinals[ChartID.ID_NET_VOLUME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_NET_TURNOVER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_NET_ORDERS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ACCU_DISTRI.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ADX.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ADXR.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ALLIGATOR.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_AROON.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_AVG_TRUE_RANGE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_BOLLINGER_BANDS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_CHAIKINS_OSCILL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_CHAIKIN_MONEY_FLOW.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_COMMODITY_CHANNEL_INDEX.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_COPP_CURVE.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ID_CUSTOM_INDICATOR gets 16 like any other ID; this table gives it no special value.
            chartIdOrdinals[ChartID.ID_CUSTOM_INDICATOR.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_DEMA.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_DPO.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_DX.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_EASE_OF_MOVEMENT.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Each constant name here is resolved against the ChartID enum loaded at run time. If
            // that enum no longer declares a name, its slot stays 0 and the remaining entries are
            // unaffected.
            chartIdOrdinals[ChartID.ID_ENVILOPES.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_FO.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ICHIMOKU_KINKO_HYO.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_INTRADAY_MOMENTUM_INDEX.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_KLINGER_OSCILL.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_LINEAR_REGRESSION.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ID_MACD, ID_MACD_HISTOGRAM and ID_MACD_VOLUME are separate constants with separate
            // numbers 27, 28 and 29. The values encode no grouping.
            chartIdOrdinals[ChartID.ID_MACD.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MACD_HISTOGRAM.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MACD_VOLUME.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MARKET_FACILITATION_INDEX.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MASS_INDEX.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MEDIAN_PRICE.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MINUS_DI.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MOMENTUM.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MONEY_FLOW_INDEX.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_MOVING_AVERAGE.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_NEGATIVE_VOLUME_INDEX.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ON_BALANCE_VOLUME.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PARABOLIC_SAR.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PERFORMANCE.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PLUS_DI.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_POSITIVE_VOLUME_INDEX.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PRICE_CHANNELS.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PRICE_OSCILL.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PRICE_ROC.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_PRICE_VOLUME_TREND.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_QSTICK.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_RELATIVE_VOLATILITY_INDEX.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_RMI.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_RSI.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_SMO.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_STANDARD_DEVIATION.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_STD_ERR.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_STOCHAST_OSCILL.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_SWING_INDEX.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TEMA.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TIME_SERIES_FORECAST.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TRIX.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TURNOVER.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TYPICAL_PRICE.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_VERT_HORI_FILTER.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_VOLATILITY.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_VOLUME.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_VOLUME_OSCILL.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_VOLUME_ROC.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_WEIGHTED_CLOSE.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_WILDERS_SMOOTHING.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_WILLS_ACCU_DISTRI.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_WILLS_R.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ZIGZAG.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_ZIGZAG_SLOPE.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ID_TRADED_VOLUME and ID_TRADED_OUT_VOLUME come after ID_ZIGZAG_SLOPE (71) as 72 and
            // 73, so the tail of this list is not alphabetical; numbers follow listing position
            // only.
            chartIdOrdinals[ChartID.ID_TRADED_VOLUME.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_TRADED_OUT_VOLUME.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_KELTNER_CHANNELS.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            chartIdOrdinals[ChartID.ID_DISPARITY_INDEX.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ID_HULL_MOVING_AVERAGE takes 76, the highest ChartID case number, so lookups in
            // chartIdOrdinals return 0..76.
            chartIdOrdinals[ChartID.ID_HULL_MOVING_AVERAGE.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }

        // The LineStudyID table has 48 entries. The order in which the six tables are built does
        // not matter, because none of them reads another.
        lineStudyIdOrdinals = new int[LineStudyID.values().length];
        try {
            // NONE is a real entry with case number 1, so a lookup for LineStudyID.NONE returns 1.
            // The value 0 stays reserved for constants absent from this listing, which lets code
            // reading the table tell the two apart.
            lineStudyIdOrdinals[LineStudyID.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.LINE_SLOPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.LINE_HORIZ.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.LINE_VERTI.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.SYMBOL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ELLIOT_SYMBOL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.RECT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.TEXT.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ELLIPSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.POLYGON.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The index is the ordinal of the run-time enum. Reordering the LineStudyID
            // declarations changes which slot holds 11, but REGRESSION still looks up to 11.
            lineStudyIdOrdinals[LineStudyID.REGRESSION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.FIBONACCI_ARCS.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.FIBONACCI_FANS.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.FIBONACCI_RETRACEMENTS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.FIBONACCI_ZONES.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.STD_ERROR_CHANNEL.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.GANN_LINE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.GANN_FAN.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.GANN_GRID.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.RAFF_REGRESSION.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.STD_DEV_CHANNEL.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.EQUI_DIST_CHANNEL.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.DATA_LINE_VERTI.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.RECT_SELECTION.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.FIBONACCI_EXTENSIONS.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ARROW_LINE_SLOPE.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ZIG_ZAG.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.CYCLE_LINES.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ARC.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ANDREWS_PITCHFORK.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.SPEED_RESISTANCE_LINES.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.QUADRANT_LINES.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.SEMI_LOG_LINE.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.TIRONE_LEVELS.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.TRENDLINE_BY_ANGLE.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ODDS_PROB_CONE.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.TRIANGLE.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.PRICE_LINE.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.HARMONIC_ABCD.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // HARMONIC_ABCDabcd is referenced with its mixed-case name as the enum declares it,
            // and gets 40.
            lineStudyIdOrdinals[LineStudyID.HARMONIC_ABCDabcd.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.HARMONIC_XABCD.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.HARMONIC_THREE_DRIVES.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.HARMONIC_OXABC.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.HARMONIC_OXABCD.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The ELLIOT_WAVE entries, 45 through 48, are distinct from ELLIOT_SYMBOL, which has
            // case number 6.
            lineStudyIdOrdinals[LineStudyID.ELLIOT_WAVE_12345.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ELLIOT_WAVE_ABC.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lineStudyIdOrdinals[LineStudyID.ELLIOT_WAVE_1234567.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ELLIOT_WAVE_123456789 takes 48, the last LineStudyID case number.
            lineStudyIdOrdinals[LineStudyID.ELLIOT_WAVE_123456789.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }

        // The PenStyle table has five entries.
        penStyleOrdinals = new int[PenStyle.values().length];
        try {
            // PEN_SOLID maps to 1, and the remaining styles map to 2 through 5 in listing order.
            penStyleOrdinals[PenStyle.PEN_SOLID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            penStyleOrdinals[PenStyle.PEN_DOTTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            penStyleOrdinals[PenStyle.PEN_DASH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            penStyleOrdinals[PenStyle.PEN_DASH_DOT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            penStyleOrdinals[PenStyle.PEN_DASH_DOT_DOT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        // GraphMode is imported from a different package than the other chart enums, but its table
        // is built the same way.
        graphModeOrdinals = new int[GraphMode.values().length];
        try {
            // TICK, INTRADAY and HISTORY take 1, 2 and 3; any other GraphMode constant reads 0.
            graphModeOrdinals[GraphMode.TICK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            graphModeOrdinals[GraphMode.INTRADAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // This is the last write of the static initializer. Once the block completes, the
            // class counts as initialized and the JVM makes these arrays visible to every thread
            // that later uses the class; no further writes happen here.
            graphModeOrdinals[GraphMode.HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
