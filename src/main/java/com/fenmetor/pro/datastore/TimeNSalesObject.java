/*
 * Holds one time-and-sales row in typed fields that are filled through setters rather than a
 * field-code map. Identity rests on the trade sequence alone: equals and hashCode use only that
 * value, which agrees with the sequence comparator. The generic DataObjectInterface accessors
 * return fixed zeros or nulls, so readers must use the typed getters. The symbol key is built from
 * the symbol, exchange and contributor code.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

/*
 * Time and Sales Table record.
 * 
 */

/**
 * Class mapping to store the time and sales table data.
 * 
 * 
 *
 */
public class TimeNSalesObject implements DataObjectInterface, Cloneable {

	private int oddLot;
	private int tradeSplit;
	private int originalSequence;
	private int tradeQTY;
	private int tradeSequence;
	private int messageModel;
	private double tradePrice;
	private double pctChange;
	private double change;
	private double turnOver;
	private double tradeVWAP;

	private long originalTradeTime;
	private long originalZoneAdjustTradeTime;

	private String inputTradeTime;
	private String transactionType;
	private String tradeTime;
	private String contributorCode;
	private String symbol;
	private String exchange;
	private String tradeTick;
	private String symbolDescription;
	private String buyerCode;
	private String sellerCode;

	private int decimalPlaces;
	/**
	 * Starts as AUTO, and setTradeType maps any unknown code back to AUTO, so this field is never
	 * null unless set directly.
	 */
	private TimeAndSalesConstants.EXCHANGE_TRADE_TYPE tradeType = TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO;

	/**
	 * Change and percent change start at positive infinity, so an unset value can be told apart
	 * from a real change of zero.
	 */
	public TimeNSalesObject() {
		change = Double.POSITIVE_INFINITY;
		pctChange = Double.POSITIVE_INFINITY;
	}

	public int getOddLot() {
		return oddLot;
	}

	public void setOddLot(int oddLot) {
		this.oddLot = oddLot;
	}

	public int getTradeSplit() {
		return tradeSplit;
	}

	public void setTradeSplit(int tradeSplit) {
		this.tradeSplit = tradeSplit;
	}

	public int getOriginalSequence() {
		return originalSequence;
	}

	public void setOriginalSequence(int originalSequence) {
		this.originalSequence = originalSequence;
	}

	public int getTradeQTY() {
		return tradeQTY;
	}

	public void setTradeQTY(int tradeQTY) {
		this.tradeQTY = tradeQTY;
	}

	public int getTradeSequence() {
		return tradeSequence;
	}

	public void setTradeSequence(int tradeSequence) {
		this.tradeSequence = tradeSequence;
	}

	public int getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(int messageModel) {
		this.messageModel = messageModel;
	}

	public double getTradePrice() {
		return tradePrice;
	}

	public void setTradePrice(double tradePrice) {
		this.tradePrice = tradePrice;
	}

	public double getPctChange() {
		return pctChange;
	}

	public void setPctChange(double pctChange) {
		this.pctChange = pctChange;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public long getOriginalTradeTime() {
		return originalTradeTime;
	}

	public void setOriginalTradeTime(long originalTradeTime) {
		this.originalTradeTime = originalTradeTime;
	}

	public String getInputTradeTime() {
		return inputTradeTime;
	}

	public long getOriginalZoneAdjustTradeTime() {
		return originalZoneAdjustTradeTime;
	}

	public void setOriginalZoneAdjustTradeTime(
			long originalZoneAdjustTradeTime) {
		this.originalZoneAdjustTradeTime = originalZoneAdjustTradeTime;
	}

	public void setInputTradeTime(String inputTradeTime) {
		this.inputTradeTime = inputTradeTime;
	}

	/**
	 * A null transaction type reads as an empty string, so callers can use the result without a
	 * null check.
	 */
	public String getTransactionType() {
		return (this.transactionType != null) ? this.transactionType : "";
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * As with the transaction type, an unset trade time reads as an empty string.
	 */
	public String getTradeTime() {
		return (this.tradeTime != null) ? this.tradeTime : "";
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getContributorCode() {
		return contributorCode;
	}

	public void setContributorCode(String contributorCode) {
		this.contributorCode = contributorCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getTradeTick() {
		return tradeTick;
	}

	public void setTradeTick(String tradeTick) {
		this.tradeTick = tradeTick;
	}

	public double getTurnOver() {
		return turnOver;
	}

	public void setTurnOver(double turnOver) {
		this.turnOver = turnOver;
	}

	public double getTradeVWAP() {
		return tradeVWAP;
	}

	public void setTradeVWAP(double tradeVWAP) {
		this.tradeVWAP = tradeVWAP;
	}

	public String getSymbolDescription() {
		return symbolDescription;
	}

	public void setSymbolDescription(String symbolDescription) {
		this.symbolDescription = symbolDescription;
	}

	/**
	 * Combines the three parts through SharedMethods, passing unset parts through as null.
	 */
	@Override
	public String getSymbolKey() {
		return SharedMethods.getSymbolKey(this.getSymbol(), this.getExchange(),
				this.getContributorCode());
	}

	/**
	 * Each generic accessor below ignores the field code and returns 0 or null.
	 */
	@Override
	public int getIntValue(String fieldCode) {
		return 0;
	}

	@Override
	public double getDoubleValue(String fieldCode) {
		return 0;
	}

	@Override
	public long getLongValue(String fieldCode) {
		return 0;
	}

	@Override
	public String getStringValue(String fieldCode) {
		return null;
	}

	@Override
	public Boolean getBoolValue(String fieldCode) {
		return null;
	}

	@Override
	public Object getIfInAny(String fieldCode) {
		return null;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	/**
	 * The copy is shallow. Every field is a primitive, a String or an enum constant, so the copy
	 * shares no mutable state with the original.
	 */
	@Override
	public Object clone() {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			object = null;
		}
		return object;
	}

	/**
	 * Two records are equal when their trade sequences match, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TimeNSalesObject) {
			TimeNSalesObject tobj = (TimeNSalesObject) obj;
			return this.getTradeSequence() == tobj.getTradeSequence();
		}
		return false;
	}

	/**
	 * Uses the sequence itself as the hash, which stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		return tradeSequence;
	}

	public TimeAndSalesConstants.EXCHANGE_TRADE_TYPE getTradeType() {
		return this.tradeType;
	}

	/**
	 * Takes a raw code rather than a constant. For example, 55 gives SPTO and an unknown code
	 * gives AUTO.
	 */
	public void setTradeType(int tradeTypeCode) {
		this.tradeType = TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.get(tradeTypeCode);
	}
	
	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
		}
		
  	public String getBuyerCode() {
		return buyerCode;
		}
	  
	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
		}
  
	public String getSellerCode() {
		return sellerCode;
		}

	/**
	 * Only part of the fields are printed. Buyer, seller, contributor and time fields beyond
	 * tradeTime are left out.
	 */
	@Override
	public String toString() {
		return "TimeNSalesObject{" + "oddLot=" + oddLot + ", tradeSplit="
				+ tradeSplit + ", tradeQTY=" + tradeQTY + ", tradeSequence="
				+ tradeSequence + ", messageModel=" + messageModel
				+ ", tradePrice=" + tradePrice + ", pctChange=" + pctChange
				+ ", change=" + change + ", turnOver=" + turnOver
				+ ", tradeVWAP=" + tradeVWAP + ", tradeTime='" + tradeTime
				+ '\'' + ", symbol='" + symbol + '\'' + ", exchange='"
				+ exchange + '\'' + ", tradeTick='" + tradeTick + '\'' + '}';
	}
}
