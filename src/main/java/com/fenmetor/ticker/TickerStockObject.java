/*
 * Mutable holder for one ticker entry's symbol, exchange and contributor, each null until set;
 * SymbolTickerObject collects these in its symbol list.
 */
package com.fenmetor.ticker;

public class TickerStockObject {

	private String Symbol;
	private String Exchange;
	private String Contributor;

	public String getSymbol() {
		return Symbol;
	}

	public void setSymbol(String symbol) {
		Symbol = symbol;
	}

	public String getExchange() {
		return Exchange;
	}

	public void setExchange(String exchange) {
		Exchange = exchange;
	}

	public String getContributor() {
		return Contributor;
	}

	public void setContributor(String contributor) {
		Contributor = contributor;
	}

}
