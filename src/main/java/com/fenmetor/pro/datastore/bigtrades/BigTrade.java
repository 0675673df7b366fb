/*
 * A plain mutable record of one big trade, with no logic beyond getters and setters.
 * BigTradesDataStore fills it field by field from a live feed message or a backlog row. It then
 * files the record under its exchange, in an exchange list ordered by sequence number.
 */
package com.fenmetor.pro.datastore.bigtrades;

public class BigTrade {
	/**
	 * The store's comparator sorts on this value, highest first. Two trades with equal numbers
	 * count as the same trade, so the later one replaces the earlier.
	 */
	private int sequenceNo;
	/**
	 * Epoch milliseconds: today's date at the parsed HHMMSS, plus the exchange's DST-adjusted
	 * offset.
	 */
	private long time;
	/**
	 * May end with the delayed indicator; symbolKey is built from the symbol without it.
	 */
	private String symbol;
	private String symbolDes;
	private String symbolKey;
	private int type;
	private double price;
	private double pctChange;
	private long volume;
	private double turnover;
	private String side;
	/**
	 * Falls back to the exchange code when the feed supplies none.
	 */
	private String contributorCode;
	private String exchange;

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbolDes() {
		return symbolDes;
	}

	public void setSymbolDes(String symbolDes) {
		this.symbolDes = symbolDes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPctChange() {
		return pctChange;
	}

	public void setPctChange(double pctChange) {
		this.pctChange = pctChange;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public double getTurnover() {
		return turnover;
	}

	public void setTurnover(double turnover) {
		this.turnover = turnover;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getContributorCode() {
		return contributorCode;
	}

	public void setContributorCode(String contributorCode) {
		this.contributorCode = contributorCode;
	}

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
}
