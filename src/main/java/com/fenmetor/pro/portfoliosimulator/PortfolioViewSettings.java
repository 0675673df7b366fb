/*
 * Holds the display options of a portfolio view: view mode, valuation mode, selling method,
 * zero-holding and cash-balance flags, and base currency. The mode setters store only fixed
 * TransactionUtils constants, so viewMode is VALUATION_VIEW or TRASACTIONHISTORY_VIEW,
 * valuationMode is LAST_TRADE_MODE or VWAP_MODE, and sellingMethod is WEIGHTED_AVG or FIFO. The
 * paired is-methods test the stored code against one constant each.
 */
package com.fenmetor.pro.portfoliosimulator;

public class PortfolioViewSettings implements Cloneable {

	private byte viewMode = TransactionUtils.VALUATION_VIEW;
	private byte valuationMode = TransactionUtils.LAST_TRADE_MODE;
	/**
	 * WEIGHTED_AVG and FIFO are the same codes PortfolioTransaction.getRealizedGL accepts as its
	 * portfolio mode.
	 */
	private byte sellingMethod = TransactionUtils.WEIGHTED_AVG;
	private boolean showZeroHolding = false;
	private boolean includeCashBalance = false;
	/**
	 * Null until set; a null base currency makes TransactionUtils.getCurrencyConversionRate return
	 * 1.
	 */
	private String baseCurrency;

	public PortfolioViewSettings() {
	}

	public void setValuationView() {
		viewMode = TransactionUtils.VALUATION_VIEW;
	}

	public void setTransactionHistoryView() {
		viewMode = TransactionUtils.TRASACTIONHISTORY_VIEW;
	}

	public byte getViewMode() {
		return viewMode;
	}

	public void setValuationVWAP() {
		valuationMode = TransactionUtils.VWAP_MODE;
	}

	public void setValuationLastTrade() {
		valuationMode = TransactionUtils.LAST_TRADE_MODE;
	}

	public byte getValuationMode() {
		return valuationMode;
	}

	public boolean isValuationVWAP() {

		if (valuationMode == TransactionUtils.VWAP_MODE) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isValuationLastTrade() {

		if (valuationMode == TransactionUtils.LAST_TRADE_MODE) {
			return true;
		} else {
			return false;
		}

	}

	public void setSellingWeightedAvg() {
		sellingMethod = TransactionUtils.WEIGHTED_AVG;
	}

	public void setSellingFIFO() {
		sellingMethod = TransactionUtils.FIFO;
	}

	public byte getSellingMethod() {
		return sellingMethod;
	}

	public boolean isSellingWeightedAvg() {
		if (sellingMethod == TransactionUtils.WEIGHTED_AVG) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSellingFIFO() {

		if (sellingMethod == TransactionUtils.FIFO) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isShowZeroHolding() {
		return showZeroHolding;
	}

	public void setShowZeroHolding(boolean showZeroHolding) {
		this.showZeroHolding = showZeroHolding;
	}

	public boolean isIncludeCashBalance() {
		return includeCashBalance;
	}

	public void setIncludeCashBalance(boolean includeCashBalance) {
		this.includeCashBalance = includeCashBalance;
	}

	public String getBaseCurrency() {
		return baseCurrency;
	}

	public void setBaseCurrency(String baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	/**
	 * If super.clone fails, a fresh default object is returned, so every current choice is lost.
	 */
	public PortfolioViewSettings clone() {
		PortfolioViewSettings pfv = null;
		try {
			pfv = (PortfolioViewSettings) super.clone();
		} catch (Exception e) {
			pfv = new PortfolioViewSettings();
		}
		return pfv;
	}

}
