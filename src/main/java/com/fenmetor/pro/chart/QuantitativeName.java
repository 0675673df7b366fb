/*
 * Names the chart quantities with fixed English labels. getQuantitativeName returns the label
 * rather than the constant name, so CHANGEPER yields "Change%" and CHART_OPEN yields "Open".
 */
package com.fenmetor.pro.chart;

public enum QuantitativeName {

	VWAP("VWAP"),
	NUMBER_OF_TRADES("Number of Trades"),
	CASH_IN_NUMBER_OF_TRADES("Cash in Number of Trades"),
	CASH_OUT_NUMBER_OF_TRADES("Cash out Number of Trades"),
	CASH_IN_TURNOVER("Cash in Turnover"),
	CASH_OUT_TURNOVER("Cash out Turnover"),
	CASH_IN_VOLUME("Cash in Volume"),
	CASH_OUT_VOLUME("Cash Out Volume"),
	CHANGE("Change"),
	CHANGEPER("Change%"),
	CHART_OPEN("Open"),
	CHART_HIGH("High"),
	CHART_LOW("Low"),
	CHART_CLOSE("Close"),
	VOLUME_INDICATOR("Volume"),
	TURNOVER_INDICATOR("Turnover"),
	NET_VOLUME("Net Volume"),
	NET_TURNOVER("Net Turnover"),
	VOL_BREAKDOWN("Volume Breakdown"),
	TURNOVER_BREAKDOWN("Turnover Breakdown");

	private String label = null;

	private QuantitativeName(String label) {
		this.label = label;
	}
	
	/**
	 * Returns the label as stored, without localization.
	 */
	public String getQuantitativeName() {
		return label;
	}

}
