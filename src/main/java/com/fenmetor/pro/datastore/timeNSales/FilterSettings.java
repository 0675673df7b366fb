/*
 * Mutable holder of one filtered view's criteria, which TimeNSalesFilterStore keeps per id and
 * FilterEvaluator reads on every trade. It only stores and returns values, with no checks.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.fenmetor.pro.datastore.TimeAndSalesConstants.TRADE_FILTER_TYPE;

import java.util.List;

public class FilterSettings {

    /**
     * TimeNSalesFilterStore compares this with each live trade's symbol; while it is null, the
     * filtered list receives no live trades.
     */
    private String symbolKey;
    private String exchange;

    /**
     * Selection flags gate whether FilterEvaluator reads the matching filter list. In all mode, an
     * unselected category cannot drop a trade.
     */
    private boolean timeSelected;
    private boolean priceSelected;
    private boolean volumeSelected;
    private boolean turnoverSelected;
    private boolean symbolSelected;
    /**
     * FilterEvaluator reads anyOrAllEnabled first, then filterAny before filterAll, so filterAny
     * wins when both are true. With anyOrAllEnabled set and neither chosen, every trade is kept.
     */
    private boolean filterAny = false;
    private boolean filterAll = false;
    private boolean anyOrAllEnabled = false;
    /**
     * While false, FilterEvaluator keeps every trade regardless of the other settings.
     */
    private boolean filterApplied = false;
    private boolean spTrFilterApplied = false;

    /**
     * NONE disables the special trade test; NORMAL and any other value select opposite sets of
     * trade types in FilterEvaluator.
     */
    private TRADE_FILTER_TYPE specialTradeFilterType = TRADE_FILTER_TYPE.NONE;

    /**
     * Null until set. FilterEvaluator iterates all four value lists when filterApplied is true and
     * anyOrAllEnabled is false, so they must be set for that path.
     */
    private List<ValueFilter> timeFilters;
    private List<ValueFilter> volumeFilters;
    private List<ValueFilter> turnoverFilters;
    private List<ValueFilter> priceFilters;
    private List<SymbolFilter> symbolsFilters;

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange() {
        return exchange;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change filtering without another
     * call.
     */
    public void setTimeFilters(List<ValueFilter> timeFilters) {
        this.timeFilters = timeFilters;
    }

    public boolean isTimeSelected() {
        return timeSelected;
    }

    public void setTimeSelected(boolean timeSelected) {
        this.timeSelected = timeSelected;
    }


    public List<ValueFilter> getTimeFilters() {
        return timeFilters;
    }

    public List<ValueFilter> getPriceFilters() {
        return priceFilters;
    }

    public void setPriceFilters(List<ValueFilter> priceFilters) {
        this.priceFilters = priceFilters;
    }

    public List<ValueFilter> getVolumeFilters() {
        return volumeFilters;
    }

    public void setVolumeFilters(List<ValueFilter> volumeFilters) {
        this.volumeFilters = volumeFilters;
    }

    public List<ValueFilter> getTurnoverFilters() {
        return turnoverFilters;
    }

    public void setTurnoverFilters(List<ValueFilter> turnoverFilters) {
        this.turnoverFilters = turnoverFilters;
    }

    public boolean isPriceSelected() {
        return priceSelected;
    }

    public void setPriceSelected(boolean priceSelected) {
        this.priceSelected = priceSelected;
    }

    public boolean isVolumeSelected() {
        return volumeSelected;
    }

    public void setVolumeSelected(boolean volumeSelected) {
        this.volumeSelected = volumeSelected;
    }

    public boolean isTurnoverSelected() {
        return turnoverSelected;
    }

    public void setTurnoverSelected(boolean turnoverSelected) {
        this.turnoverSelected = turnoverSelected;
    }

    public boolean isFilterAny() {
        return filterAny;
    }

    public void setFilterAny(boolean filterAny) {
        this.filterAny = filterAny;
    }

    public boolean isFilterAll() {
        return filterAll;
    }

    public void setFilterAll(boolean filterAll) {
        this.filterAll = filterAll;
    }

    public boolean isAnyOrAllEnabled() {
        return anyOrAllEnabled;
    }

    public void setAnyOrAllEnabled(boolean anyOrAllEnabled) {
        this.anyOrAllEnabled = anyOrAllEnabled;
    }


    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    public boolean isSymbolSelected() {
        return symbolSelected;
    }

    /**
     * Read back through isSymbolSelected.
     */
    public void setIsSymbolSelected(boolean symbolSelected) {
        this.symbolSelected = symbolSelected;
    }

    public List<SymbolFilter> getSymbolsFilters() {
        return symbolsFilters;
    }

    public void setSymbolsFilters(List<SymbolFilter> symbolsFilters) {
        this.symbolsFilters = symbolsFilters;
    }

    public TRADE_FILTER_TYPE getSpecialTradeFilterType() {
        return specialTradeFilterType;
    }

    public void setSpecialTradeFilterType(TRADE_FILTER_TYPE type) {
        this.specialTradeFilterType = type;
    }

    public boolean isSpTrFilterApplied() {
        return spTrFilterApplied;
    }

    public void setSpTrFilterApplied(boolean spTrFilterApplied) {
        this.spTrFilterApplied = spTrFilterApplied;
    }
}
