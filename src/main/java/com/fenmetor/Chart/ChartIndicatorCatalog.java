/*
 * Collects the display names of chart indicators and exposes them in three forms. Each name comes
 * from ChartUtils3.getIndicatorName for a ChartConstants.ChartID. The forms are four public static
 * arrays that split the names into groups, a method that builds a name-to-ID lookup, and a method
 * that returns every name in alphabetical order. The static arrays are filled once, when the class
 * is initialised, while both methods call getIndicatorName again on every invocation and return
 * new objects. getIndicators also refills the shared indicatorMap field with each name's position
 * in its unsorted list, so that field stays null until getIndicators has run once. Every name the
 * class lists is a key in the map from getIndicatorStringAndID, so a name taken from an array or
 * from getIndicators can be turned back into its ChartID, as long as getIndicatorName returns the
 * same text for an ID on each call.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds no instance state: every member is static, so the arrays and indicatorMap are shared by
 * all callers in the process.
 */
public class ChartIndicatorCatalog {
    /**
     * Indicator names that belong to none of the market, average or bands groups: 55 entries.
     * Together with the 1, 7 and 3 entries of the arrays below, they make up the same 66 names
     * that getIndicators lists, and no ID appears in two groups. Adding an indicator therefore
     * means adding it to one group array, to getIndicators and to getIndicatorStringAndID. The
     * order is the order written here and is not sorted at run time. The array object is shared,
     * so writing to an element changes it for every reader.
     */
    public static String[] otherIndicators = new String[]{
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ACCU_DISTRI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ALLIGATOR),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AROON),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AVG_TRUE_RANGE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKINS_OSCILL),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKIN_MONEY_FLOW),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COMMODITY_CHANNEL_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DPO),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PLUS_DI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MINUS_DI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADXR),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DISPARITY_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_EASE_OF_MOVEMENT),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ENVILOPES),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_FO),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ICHIMOKU_KINKO_HYO),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_INTRADAY_MOMENTUM_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KLINGER_OSCILL),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD_VOLUME),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MARKET_FACILITATION_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MASS_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MEDIAN_PRICE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOMENTUM),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MONEY_FLOW_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_NEGATIVE_VOLUME_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ON_BALANCE_VOLUME),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PARABOLIC_SAR),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PERFORMANCE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_POSITIVE_VOLUME_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_OSCILL),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_ROC),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_VOLUME_TREND),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_QSTICK),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RMI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RSI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RELATIVE_VOLATILITY_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STANDARD_DEVIATION),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STD_ERR),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SMO),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STOCHAST_OSCILL),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SWING_INDEX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TRIX),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TYPICAL_PRICE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VERT_HORI_FILTER),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLATILITY),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_OSCILL),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_ROC),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WEIGHTED_CLOSE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_R),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_ACCU_DISTRI),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ZIGZAG)
    };

    /**
     * Group of one: only the ID_COPP_CURVE name. It is still an array, so code that walks the
     * groups can handle it the same way as the others.
     */
    public static String[] marketIndicatorNames = new String[]{
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COPP_CURVE)
    };

    /**
     * Seven names of the average group. ID_WILDERS_SMOOTHING, ID_MOVING_AVERAGE and the other
     * names here are absent from otherIndicators, so a search of otherIndicators alone will not
     * find them.
     */
    public static String[] averageIndicatorNames = new String[]{
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DEMA),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_HULL_MOVING_AVERAGE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_LINEAR_REGRESSION),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOVING_AVERAGE),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TEMA),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TIME_SERIES_FORECAST),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILDERS_SMOOTHING)
    };

    /**
     * Three names of the bands group: ID_BOLLINGER_BANDS, ID_KELTNER_CHANNELS and
     * ID_PRICE_CHANNELS, which appear in no other group array.
     */
    public static String[] bandsIndicatorNames = new String[]{
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_BOLLINGER_BANDS),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KELTNER_CHANNELS),
            ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_CHANNELS)
    };

    /**
     * Builds a new name-to-ID map on each call, so callers may change the result without affecting
     * later calls, but each call also pays for 67 getIndicatorName calls. Keys are the same
     * display strings the arrays and getIndicators hold, so a name picked from either can be
     * resolved here. Looking up a name that has no entry returns null from HashMap.get, so callers
     * must handle that case before using the ID.
     */
    public static HashMap<String, ChartConstants.ChartID> getIndicatorStringAndID()
    {
        // Keys are display names, so if getIndicatorName ever gives two IDs the same text, the
        // later put replaces the earlier value and one of those IDs can no longer be reached by
        // name.
        HashMap<String, ChartConstants.ChartID> idMap = new HashMap<String, ChartConstants.ChartID>();
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOVING_AVERAGE), ChartConstants.ChartID.ID_MOVING_AVERAGE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RSI), ChartConstants.ChartID.ID_RSI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD), ChartConstants.ChartID.ID_MACD);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOMENTUM), ChartConstants.ChartID.ID_MOMENTUM);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_LINEAR_REGRESSION), ChartConstants.ChartID.ID_LINEAR_REGRESSION);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STANDARD_DEVIATION), ChartConstants.ChartID.ID_STANDARD_DEVIATION);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_BOLLINGER_BANDS), ChartConstants.ChartID.ID_BOLLINGER_BANDS);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ACCU_DISTRI), ChartConstants.ChartID.ID_ACCU_DISTRI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_R), ChartConstants.ChartID.ID_WILLS_R);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STOCHAST_OSCILL), ChartConstants.ChartID.ID_STOCHAST_OSCILL);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AVG_TRUE_RANGE), ChartConstants.ChartID.ID_AVG_TRUE_RANGE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MASS_INDEX), ChartConstants.ChartID.ID_MASS_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MEDIAN_PRICE), ChartConstants.ChartID.ID_MEDIAN_PRICE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MONEY_FLOW_INDEX), ChartConstants.ChartID.ID_MONEY_FLOW_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TRIX), ChartConstants.ChartID.ID_TRIX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLATILITY), ChartConstants.ChartID.ID_VOLATILITY);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ZIGZAG), ChartConstants.ChartID.ID_ZIGZAG);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RMI), ChartConstants.ChartID.ID_RMI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AROON), ChartConstants.ChartID.ID_AROON);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKINS_OSCILL), ChartConstants.ChartID.ID_CHAIKINS_OSCILL);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COMMODITY_CHANNEL_INDEX), ChartConstants.ChartID.ID_COMMODITY_CHANNEL_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKIN_MONEY_FLOW), ChartConstants.ChartID.ID_CHAIKIN_MONEY_FLOW);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ICHIMOKU_KINKO_HYO), ChartConstants.ChartID.ID_ICHIMOKU_KINKO_HYO);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ENVILOPES), ChartConstants.ChartID.ID_ENVILOPES);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KLINGER_OSCILL), ChartConstants.ChartID.ID_KLINGER_OSCILL);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PARABOLIC_SAR), ChartConstants.ChartID.ID_PARABOLIC_SAR);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_POSITIVE_VOLUME_INDEX), ChartConstants.ChartID.ID_PRICE_VOLUME_TREND);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_OSCILL), ChartConstants.ChartID.ID_VOLUME_OSCILL);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_ACCU_DISTRI), ChartConstants.ChartID.ID_WILLS_ACCU_DISTRI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_OSCILL), ChartConstants.ChartID.ID_PRICE_OSCILL);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_INTRADAY_MOMENTUM_INDEX), ChartConstants.ChartID.ID_INTRADAY_MOMENTUM_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ON_BALANCE_VOLUME), ChartConstants.ChartID.ID_ON_BALANCE_VOLUME);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_ROC), ChartConstants.ChartID.ID_PRICE_ROC);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILDERS_SMOOTHING), ChartConstants.ChartID.ID_WILDERS_SMOOTHING);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PLUS_DI), ChartConstants.ChartID.ID_PLUS_DI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MINUS_DI), ChartConstants.ChartID.ID_MINUS_DI);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DX), ChartConstants.ChartID.ID_DX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADX), ChartConstants.ChartID.ID_ADX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADXR), ChartConstants.ChartID.ID_ADXR);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DPO), ChartConstants.ChartID.ID_DPO);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SWING_INDEX), ChartConstants.ChartID.ID_SWING_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_NEGATIVE_VOLUME_INDEX), ChartConstants.ChartID.ID_NEGATIVE_VOLUME_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MARKET_FACILITATION_INDEX), ChartConstants.ChartID.ID_MARKET_FACILITATION_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PERFORMANCE), ChartConstants.ChartID.ID_PERFORMANCE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_POSITIVE_VOLUME_INDEX), ChartConstants.ChartID.ID_POSITIVE_VOLUME_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_QSTICK), ChartConstants.ChartID.ID_QSTICK);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TYPICAL_PRICE), ChartConstants.ChartID.ID_TYPICAL_PRICE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VERT_HORI_FILTER), ChartConstants.ChartID.ID_VERT_HORI_FILTER);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WEIGHTED_CLOSE), ChartConstants.ChartID.ID_WEIGHTED_CLOSE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_ROC), ChartConstants.ChartID.ID_VOLUME_ROC);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DEMA), ChartConstants.ChartID.ID_DEMA);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_CHANNELS), ChartConstants.ChartID.ID_PRICE_CHANNELS);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TIME_SERIES_FORECAST), ChartConstants.ChartID.ID_TIME_SERIES_FORECAST);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_FO), ChartConstants.ChartID.ID_FO);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR), ChartConstants.ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SMO), ChartConstants.ChartID.ID_SMO);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_EASE_OF_MOVEMENT), ChartConstants.ChartID.ID_EASE_OF_MOVEMENT);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TEMA), ChartConstants.ChartID.ID_TEMA);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STD_ERR), ChartConstants.ChartID.ID_STD_ERR);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD_VOLUME), ChartConstants.ChartID.ID_MACD_VOLUME);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ALLIGATOR), ChartConstants.ChartID.ID_ALLIGATOR);
        // ID_COPP_CURVE is the single market-group entry, and its name must be present here for a
        // name chosen from marketIndicatorNames to resolve.
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COPP_CURVE), ChartConstants.ChartID.ID_COPP_CURVE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_VOLUME_TREND), ChartConstants.ChartID.ID_PRICE_VOLUME_TREND);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RELATIVE_VOLATILITY_INDEX), ChartConstants.ChartID.ID_RELATIVE_VOLATILITY_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DISPARITY_INDEX), ChartConstants.ChartID.ID_DISPARITY_INDEX);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_HULL_MOVING_AVERAGE), ChartConstants.ChartID.ID_HULL_MOVING_AVERAGE);
        idMap.put(ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KELTNER_CHANNELS), ChartConstants.ChartID.ID_KELTNER_CHANNELS);
        // The caller gets sole ownership of this map; nothing in this class keeps a reference to
        // it.
        return idMap;
    }

    /**
     * Returns every indicator name as a new array sorted alphabetically. As a side effect it
     * replaces indicatorMap with a map from each name to its index in the unsorted list below.
     * Because of that side effect, code that reads indicatorMap must call this first, and a second
     * call builds a fresh map and swaps it in.
     */
    public static String[] getIndicators() {
        // Unsorted master list of 66 names; its order fixes the indices stored in indicatorMap, so
        // inserting or moving an entry shifts the index of every name after it. The order is
        // mostly alphabetical by ID, with ID_TEMA and ID_TIME_SERIES_FORECAST placed last.
        String[] fullArr = new String[]{
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ACCU_DISTRI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ALLIGATOR),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AROON),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_AVG_TRUE_RANGE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_BOLLINGER_BANDS),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKINS_OSCILL),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHAIKIN_MONEY_FLOW),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COMMODITY_CHANNEL_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_COPP_CURVE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DEMA),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DPO),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PLUS_DI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MINUS_DI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ADXR),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_DISPARITY_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_EASE_OF_MOVEMENT),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ENVILOPES),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_FO),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_HULL_MOVING_AVERAGE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ICHIMOKU_KINKO_HYO),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_INTRADAY_MOMENTUM_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KELTNER_CHANNELS),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_KLINGER_OSCILL),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_LINEAR_REGRESSION),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MACD_VOLUME),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MARKET_FACILITATION_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MASS_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MEDIAN_PRICE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOMENTUM),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MONEY_FLOW_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_MOVING_AVERAGE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_NEGATIVE_VOLUME_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ON_BALANCE_VOLUME),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PARABOLIC_SAR),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PERFORMANCE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_POSITIVE_VOLUME_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_CHANNELS),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_OSCILL),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_ROC),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_PRICE_VOLUME_TREND),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_QSTICK),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RMI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RSI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_RELATIVE_VOLATILITY_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STANDARD_DEVIATION),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STD_ERR),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SMO),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_STOCHAST_OSCILL),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_SWING_INDEX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TRIX),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TYPICAL_PRICE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VERT_HORI_FILTER),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLATILITY),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_OSCILL),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_VOLUME_ROC),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WEIGHTED_CLOSE),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILDERS_SMOOTHING),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_R),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_WILLS_ACCU_DISTRI),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_ZIGZAG),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TEMA),
                ChartUtils3.getIndicatorName(ChartConstants.ChartID.ID_TIME_SERIES_FORECAST)
        };

        // remember each name's position in the unsorted list before sorting
        indicatorMap = new HashMap<String, Integer>();
        // The map is filled before the sort, so each value is a position in fullArr as written,
        // not in the returned array. For example, the ID_BOLLINGER_BANDS name is stored with 4 and
        // the ID_TEMA name with 64, whatever index those names end up at after sorting. If two
        // names were equal, the later index would replace the earlier one.
        for (int i = 0; i < fullArr.length; i++) {
            // Each value is boxed as an Integer object, and the values run from 0 to
            // fullArr.length - 1, that is 0 to 65 for the list above.
            indicatorMap.put(fullArr[i], new Integer(i));
        }

        // Arrays.sort orders Strings by their natural order, comparing char values, so it is
        // case-sensitive: every name starting with an uppercase letter sorts before any starting
        // with a lowercase one. A null name would make the sort throw NullPointerException.
        Arrays.sort(fullArr);
        // The sorted array is a new object on each call, so callers may modify it. To map a sorted
        // entry back to its unsorted slot, look the name up in indicatorMap.
        return fullArr;
    }

    /**
     * Maps each name to its unsorted index, as filled by getIndicators. It is null until the first
     * getIndicators call, so reading it earlier gives null rather than an empty map. Each call
     * replaces the whole map instead of updating the old one, so a reference kept from before
     * still holds the earlier contents.
     */
    public static HashMap<String, Integer> indicatorMap = null;
}
