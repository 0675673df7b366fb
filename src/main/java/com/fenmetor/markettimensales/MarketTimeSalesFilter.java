package com.fenmetor.markettimensales;

/**
 * Holds the filter settings for a time-and-sales view: the exchange and symbol, which criteria
 * (price, volume, turnover, time, symbols) are selected, each criterion's filter text, and flags
 * for any/all matching and whether the filter is applied. It has no logic of its own; callers read
 * and write it through the getters and setters.
 */
public class MarketTimeSalesFilter {

	private String exchange;
	private String symbolKey;
	private boolean priceSelected;
	private boolean volumeSelected;
	private boolean turnoverSelected;
	private boolean timeSelected;
	/**
	 * The any, all and any-or-all flags start false, as does filterApplied, so a new filter
	 * reports itself as not applied.
	 */
	private boolean filterAny = false;
	private boolean filterAll = false;
	private boolean anyOrAllEnabled = false;
	private boolean filterApplied = false;
	/**
	 * The text forms of the filters are stored as given and are not parsed or checked here; they
	 * stay null until set.
	 */
	private String priceFiltersStr;
	private String volumeFiltersStr;
	private String turnoverStr;
	private String timeFiltersStr;
	/**
	 * The boolean and its text are set independently, so a selected criterion may still have null
	 * text.
	 */
	private boolean symbolsSelected;
	private String symbolsFiltersStr;

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getSymbolKey() {
		return symbolKey;
	}

	public void setSymbolKey(String symbolKey) {
		this.symbolKey = symbolKey;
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

	public boolean isTimeSelected() {
		return timeSelected;
	}

	public void setTimeSelected(boolean timeSelected) {
		this.timeSelected = timeSelected;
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

	public String getPriceFiltersStr() {
		return priceFiltersStr;
	}

	public void setPriceFiltersStr(String priceFiltersStr) {
		this.priceFiltersStr = priceFiltersStr;
	}

	public String getVolumeFiltersStr() {
		return volumeFiltersStr;
	}

	public void setVolumeFiltersStr(String volumeFiltersStr) {
		this.volumeFiltersStr = volumeFiltersStr;
	}

	public String getTurnoverStr() {
		return turnoverStr;
	}

	public void setTurnoverStr(String turnoverStr) {
		this.turnoverStr = turnoverStr;
	}

	public String getTimeFiltersStr() {
		return timeFiltersStr;
	}

	public void setTimeFiltersStr(String timeFiltersStr) {
		this.timeFiltersStr = timeFiltersStr;
	}

	public boolean isSymbolsSelected() {
		return symbolsSelected;
	}

	/**
	 * Unlike the other setters, this one is named setIsSymbolsSelected and not setSymbolsSelected.
	 */
	public void setIsSymbolsSelected(boolean isSymbolsSelected) {
		this.symbolsSelected = isSymbolsSelected;
	}

	public String getSymbolsFiltersStr() {
		return symbolsFiltersStr;
	}

	public void setSymbolsFiltersStr(String symbolsFiltersStr) {
		this.symbolsFiltersStr = symbolsFiltersStr;
	}

}
