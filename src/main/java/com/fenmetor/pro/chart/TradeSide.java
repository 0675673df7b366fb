/*
 * Defines one-letter trade side codes: "B" for buy and "S" for sell.
 */
package com.fenmetor.pro.chart;

public interface TradeSide {
	
	String BUY = "B";
	String SELL = "S";
}
