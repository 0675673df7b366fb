/*
 * Mutable holder for one row of a portfolio report. The symbol, description and currency are
 * strings, while the quantity, cost, valuation, todayGL, unsettled and owned columns are typed as
 * Object, so each can hold a number or preformatted text and readers must check or cast what they
 * get. No getter computes or validates anything; each one returns exactly what its setter stored.
 */
package com.fenmetor.tradingportfolio;

public class ReportTableDataObject {
	private String symbol;
	private String description;
	/**
	 * These Object-typed columns accept any value, so a reader cannot assume it receives a Number.
	 */
	private Object pledged;
	private String currency;
	private Object availableQty;
	private Object avgCost;
	private Object costBasis;
	private Object valuation;
	private Object todayGL;
	private Object unsettleBuy;
	private Object unsettleSell;
	private Object owned;

	/**
	 * Every column stays null until its setter is called, so readers of a partly filled row must
	 * expect nulls.
	 */
	public ReportTableDataObject() {

	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getPledged() {
		return pledged;
	}

	public void setPledged(Object pledged) {
		this.pledged = pledged;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Object getAvailableQty() {
		return availableQty;
	}

	public void setAvailableQty(Object availableQty) {
		this.availableQty = availableQty;
	}

	public Object getAvgCost() {
		return avgCost;
	}

	public void setAvgCost(Object avgCost) {
		this.avgCost = avgCost;
	}

	public Object getCostBasis() {
		return costBasis;
	}

	public void setCostBasis(Object costBasis) {
		this.costBasis = costBasis;
	}

	public Object getValuation() {
		return valuation;
	}

	public void setValuation(Object valuation) {
		this.valuation = valuation;
	}

	public Object getTodayGL() {
		return todayGL;
	}

	public void setTodayGL(Object todayGL) {
		this.todayGL = todayGL;
	}

	public Object getUnsettleBuy() {
		return unsettleBuy;
	}

	public void setUnsettleBuy(Object unsettleBuy) {
		this.unsettleBuy = unsettleBuy;
	}

	public Object getUnsettleSell() {
		return unsettleSell;
	}

	public void setUnsettleSell(Object unsettleSell) {
		this.unsettleSell = unsettleSell;
	}

	public Object getOwned() {
		return owned;
	}

	public void setOwned(Object owned) {
		this.owned = owned;
	}

}
