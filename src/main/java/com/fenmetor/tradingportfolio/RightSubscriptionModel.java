/*
 * Holds one subscription entry for a portfolio and symbol. The exchange, available quantity and
 * price are fixed at construction, the quantity is chosen later through setQty, and the
 * portfolio's buying power is copied from the shared AccountDataStore. Buying power is a snapshot
 * taken in the constructor and refreshed only by updateModel.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.tradedata.datastore.AccountDataStore;

public class RightSubscriptionModel {

	private long availableQty;
	private double price;
	private String portfolioId;
	private String portfolioName;
	private double buyingPower;

	private String symbol;
	/**
	 * This starts at 0 and changes only through setQty.
	 */
	private int qty;
	private String exchange;
	/**
	 * The name comes first and the id second. The account lookup by id runs here, so the account
	 * must already be in the shared store.
	 */
	public RightSubscriptionModel(String potfolioName, String portfolioId, String symbol, long availableQty, double price, String exchange) {
		this.availableQty = availableQty;
		this.symbol = symbol;
		this.price = price;
		this.portfolioId = portfolioId;
		this.portfolioName = potfolioName;
		buyingPower = AccountDataStore.getSharedInstance().getAccountOfPortfolio(portfolioId).getBuying_power();
		this.exchange = exchange;
	}

	public long getAvailableQty() {
		return availableQty;
	}

	public double getPrice() {
		return price;
	}

	public String getPortfolioId() {
		return portfolioId;
	}

	public String getPortfolioName() {
		return portfolioName;
	}

	public double getBuyingPower() {
		return buyingPower;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	/**
	 * This re-reads buying power from the shared store; until it is called, getBuyingPower returns
	 * the value read at construction.
	 */
	public void updateModel() {
		buyingPower = AccountDataStore.getSharedInstance().getAccountOfPortfolio(portfolioId).getBuying_power();
	}
	
	public String getExchange() {
		return exchange;
	}
}
