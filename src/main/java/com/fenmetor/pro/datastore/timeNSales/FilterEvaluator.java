/*
 * Decides whether one trade is dropped from a filtered Time and Sales view: applyFillter returns
 * true to drop it and false to keep it. Each category (price, volume, turnover, time, symbol,
 * special trade type) sets a flag that is true when the trade fails that category, using
 * ValueFilter and SymbolFilter. The flags are then merged under the mode chosen in FilterSettings.
 * In the default and any modes a trade is dropped only when every flag is true. In all mode,
 * unselected categories are cleared first and a trade is dropped when any remaining flag is true.
 * The flags are static, so all callers share one set of them.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.fenmetor.pro.datastore.TimeAndSalesConstants.EXCHANGE_TRADE_TYPE;
import com.fenmetor.pro.datastore.TimeAndSalesConstants.TRADE_FILTER_TYPE;
import com.fenmetor.pro.datastore.TimeNSalesObject;

import java.util.List;

public class FilterEvaluator {
    /**
     * Per-category outcome of the current call: true means the trade failed that category or the
     * category was not checked, since each flag starts at true.
     */
    private static boolean priceMatch = true;
    private static boolean volumeMatch = true;
    private static boolean turnoverMatch = true;
    private static boolean timeMatch = true;
    private static boolean symbolMatch = true;
    private static boolean specialTradeMatch = true;
    /**
     * result is not reset at the start of a call, but every path that reaches the final return
     * assigns it first.
     */
    private static boolean result = true;

    /**
     * Returns false, keeping the trade, for null settings or when isFilterApplied is false.
     */
    public static boolean applyFillter(TimeNSalesObject tradeObj, FilterSettings filterSettings) {
        List<ValueFilter> list;
        if (filterSettings != null) {
            priceMatch = true;
            volumeMatch = true;
            turnoverMatch = true;
            timeMatch = true;
            symbolMatch = true;
            specialTradeMatch = true;
            if (filterSettings.isPriceSelected()) {
                list = filterSettings.getPriceFilters();
                // Each filter of an accepted type overwrites priceMatch, so when there are several
                // the last one in the list decides it. Filters of other types are skipped and
                // leave the flag at true.
                for (ValueFilter filter : list) {
                    int type = filter.getFilterType();
                    if (type == ValueFilter.FROM_FILTER || type == ValueFilter.TO_FILTER || type == ValueFilter.FROM_TO_FILTER
                            || type == ValueFilter.ABOVE_FILTER || type == ValueFilter.BELOW_FILTER) {
                        priceMatch = filter.isValueFiltered(tradeObj.getTradePrice());
                    }
                }
            }
            if (filterSettings.isVolumeSelected()) {
                list = filterSettings.getVolumeFilters();
                for (ValueFilter filter : list) {
                    int type = filter.getFilterType();
                    if (type == ValueFilter.FROM_FILTER || type == ValueFilter.TO_FILTER || type == ValueFilter.FROM_TO_FILTER
                            || type == ValueFilter.ABOVE_FILTER || type == ValueFilter.BELOW_FILTER) {
                        volumeMatch = filter.isValueFiltered(tradeObj.getTradeQTY());
                    }
                }
            }
            if (filterSettings.isTurnoverSelected()) {
                list = filterSettings.getTurnoverFilters();
                for (ValueFilter filter : list) {
                    int type = filter.getFilterType();
                    if (type == ValueFilter.FROM_FILTER || type == ValueFilter.TO_FILTER || type == ValueFilter.FROM_TO_FILTER
                            || type == ValueFilter.ABOVE_FILTER || type == ValueFilter.BELOW_FILTER) {
                        turnoverMatch = filter.isValueFiltered(tradeObj.getTurnOver());
                    }
                }
            }
            if (filterSettings.isTimeSelected()) {
                list = filterSettings.getTimeFilters();
                for (ValueFilter filter : list) {
                    int type = filter.getFilterType();
                    if (type == ValueFilter.FROM_FILTER || type == ValueFilter.TO_FILTER || type == ValueFilter.FROM_TO_FILTER
                            || type == ValueFilter.ABOVE_FILTER || type == ValueFilter.BELOW_FILTER) {
                        // Time filters are tested against getOriginalZoneAdjustTradeTime, not
                        // getTradeTime.
                        timeMatch = filter.isValueFiltered(tradeObj.getOriginalZoneAdjustTradeTime());
                    }
                }
            }
            if (filterSettings.isSymbolSelected()) {
                List<SymbolFilter> symbolsFilters = filterSettings.getSymbolsFilters();
                // SymbolFilter reports true when the key is absent from its list. As with the
                // value filters, the last filter decides symbolMatch.
                for (SymbolFilter symbolFilter : symbolsFilters) {
                    symbolMatch = symbolFilter.isValueFiltered(tradeObj.getSymbolKey());
                }
            }
            TRADE_FILTER_TYPE specialTradeFilterType = filterSettings.getSpecialTradeFilterType();
            // For NORMAL, AUTO and AUTS trades clear specialTradeMatch. For any other non-NONE
            // type, every trade except AUTO and AUTS clears it. With NONE the flag stays true.
            if (specialTradeFilterType != TRADE_FILTER_TYPE.NONE) {
                if (specialTradeFilterType == TRADE_FILTER_TYPE.NORMAL) {
                    if (tradeObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTO
                            || tradeObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTS) {
                        specialTradeMatch = false;
                    }
                } else {
                    if (tradeObj.getTradeType() != EXCHANGE_TRADE_TYPE.AUTO
                            && tradeObj.getTradeType() != EXCHANGE_TRADE_TYPE.AUTS) {
                        specialTradeMatch = false;
                    }
                }
            }

            // The flags are reset at the start of each call, so early returns below leave no
            // stale state for the next one.
            if (filterSettings.isFilterApplied()) {
                // Each noActiveFilters call iterates its list, so all four value lists must be set
                // here, even for unselected categories. Example: price and volume selected, price
                // out of range and volume in range gives true AND false, so the trade is kept.
                if (!filterSettings.isAnyOrAllEnabled()) {
                    // With no active value filters, no symbol filter and no special trade filter,
                    // every trade is kept.
                    if (noActiveFilters(filterSettings.getPriceFilters()) && noActiveFilters(filterSettings.getTimeFilters()) &&
                            noActiveFilters(filterSettings.getTurnoverFilters()) && noActiveFilters(filterSettings.getVolumeFilters())
                            && !filterSettings.isSymbolSelected() && specialTradeFilterType == TRADE_FILTER_TYPE.NONE) {
                        return false;
                    } else {
                        result = priceMatch && volumeMatch && turnoverMatch && timeMatch && symbolMatch && specialTradeMatch;
                    }
                } else if (filterSettings.isFilterAny()) {
                    // Any mode merges exactly like the default mode, but without the early keep
                    // when nothing is active.
                    result = priceMatch && volumeMatch && turnoverMatch && timeMatch && symbolMatch && specialTradeMatch;
                } else if (filterSettings.isFilterAll()) {
                    // An unselected category, or one with no active filters, is cleared so it
                    // cannot drop the trade. Example: only price is selected, with a range of 10
                    // to 20. A trade at 25 leaves priceMatch true and the rest false, so the OR
                    // drops it; a trade at 15 is kept.
                    if (!filterSettings.isPriceSelected() || noActiveFilters(filterSettings.getPriceFilters())) {
                        priceMatch = false;
                    }
                    if (!filterSettings.isVolumeSelected() || noActiveFilters(filterSettings.getVolumeFilters())) {
                        volumeMatch = false;
                    }
                    if (!filterSettings.isTurnoverSelected() || noActiveFilters(filterSettings.getTurnoverFilters())) {
                        turnoverMatch = false;
                    }
                    if (!filterSettings.isTimeSelected() || noActiveFilters(filterSettings.getTimeFilters())) {
                        timeMatch = false;
                    }
                    // Symbol counts as active whenever it is selected. With an empty symbol list,
                    // symbolMatch stays true and the OR drops the trade.
                    if (!filterSettings.isSymbolSelected()) {
                        symbolMatch = false;
                    }
                    // A NONE special filter forces specialTradeMatch to false as well.
                    if (specialTradeFilterType == TRADE_FILTER_TYPE.NONE) {
                        specialTradeMatch = false;
                    }
                    result = priceMatch || volumeMatch || turnoverMatch || timeMatch || symbolMatch || specialTradeMatch;
                } else {
                    // The mode flag is set but neither any nor all is chosen, so the trade is
                    // kept.
                    return false;
                }
            } else {
                return false;
            }

            return result;
        }
        return false;
    }

    /**
     * Counts FROM, TO, FROM_TO, ABOVE and BELOW filters as active; an empty list gives true.
     */
    private static boolean noActiveFilters(List<ValueFilter> filterList) {
        boolean isNone = true;
        for (ValueFilter filter : filterList) {
            int type = filter.getFilterType();
            if (type == ValueFilter.FROM_FILTER || type == ValueFilter.TO_FILTER || type == ValueFilter.FROM_TO_FILTER
                    || type == ValueFilter.ABOVE_FILTER || type == ValueFilter.BELOW_FILTER) {
                isNone = false;
            }
        }
        return isNone;
    }

}
