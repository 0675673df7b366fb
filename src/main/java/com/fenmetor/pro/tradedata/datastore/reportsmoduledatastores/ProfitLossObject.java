/*
 * Holds one date's profit-and-loss figures, which ProfitLossDataStore fills by adding converted
 * values onto an object that starts at zero. The same class serves daily entries dated
 * year/month/day and monthly entries dated year/month, with dailyMonthly telling them apart.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.beans.TradeDataObject;

public class ProfitLossObject extends TradeDataObject{
	
	/**
	 * Parsed only by getDay; a monthly date has no day part, so getDay throws for it.
	 */
	private String date;
	private double eodTotalAccValuel = 0.00;
	private double cashIOVal = 0.00;
	private double grossProfitLoss = 0.00;
	/**
	 * 1 for a daily entry within a month, 2 for a monthly entry within a year, as set by the
	 * store.
	 */
	private int dailyMonthly;
	private String portfolio;
	private double totCommission;
	private double portfolioValue;
	/**
	 * The store sums the counts from each portfolio's records without currency conversion.
	 */
	private long symbolsTraded;
	private long totalTradesCount;
	private long unitsTraded;
	private double  stockIO = 0.00;
	private double somEqt;
	private double eomEqt;
	/**
	 * In updateProfitLossList it is profit before commission, while grossProfitLoss there has
	 * commission taken off.
	 */
	private double  netProfitLoss;
	
	

	/**
	 * Every numeric field starts at zero, so the store can add onto a fresh object directly.
	 */
	public ProfitLossObject(String date) {
		super();
		this.date = date;
	}
	public String getDate() {
		
		return date;
	}
	/**
	 * Example: "2024/03/07" gives 7.
	 */
	public int getDay(){
		return Integer.parseInt(date.split("/")[2]);
	}
	public double getEodTotalAccValuel() {
		return eodTotalAccValuel;
	}
	public void setEodTotalAccValuel(double eodTotalAccValuel) {
		this.eodTotalAccValuel = eodTotalAccValuel;
	}
	public double getCashIOVal() {
		return cashIOVal;
	}
	public void setCashIOVal(double cashIOVal) {
		this.cashIOVal = cashIOVal;
	}
	public double getGrossProfitLoss() {
		return grossProfitLoss;
	}
	public void setGrossProfitLoss(double grossProfitLoss) {
		this.grossProfitLoss = grossProfitLoss;
	}
	public int getDailyMonthly() {
		return dailyMonthly;
	}
	public void setDailyMonthly(int dailyMonthly) {
		this.dailyMonthly = dailyMonthly;
	}
	public String getPortfolio() {
		return portfolio;
	}
	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}
	public double getTotCommission() {
		return totCommission;
	}
	public void setTotCommission(double totCommission) {
		this.totCommission = totCommission;
	}
	public double getPortfolioValue() {
		return portfolioValue;
	}
	public void setPortfolioValue(double portfolioValue) {
		this.portfolioValue = portfolioValue;
	}
	public long getSymbolsTraded() {
		return symbolsTraded;
	}
	public void setSymbolsTraded(long symbolsTraded) {
		this.symbolsTraded = symbolsTraded;
	}
	public long getTotalTradesCount() {
		return totalTradesCount;
	}
	public void setTotalTradesCount(long totalTradesCount) {
		this.totalTradesCount = totalTradesCount;
	}
	public long getUnitsTraded() {
		return unitsTraded;
	}
	public void setUnitsTraded(long unitsTraded) {
		this.unitsTraded = unitsTraded;
	}
	public double getStockIO() {
		return stockIO;
	}
	public void setStockIO(double stockIO) {
		this.stockIO = stockIO;
	}
	public double getSomEqt() {
		return somEqt;
	}
	public void setSomEqt(double somEqt) {
		this.somEqt = somEqt;
	}
	public double getEomEqt() {
		return eomEqt;
	}
	public void setEomEqt(double eomEqt) {
		this.eomEqt = eomEqt;
	}
	public double getNetProfitLoss() {
		return netProfitLoss;
	}
	public void setNetProfitLoss(double netProfitLoss) {
		this.netProfitLoss = netProfitLoss;
	}

}
