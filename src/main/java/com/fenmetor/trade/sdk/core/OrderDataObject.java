/*
 * Holds the full state of one trading order as a mutable bean: several kinds of identifier, side,
 * type, prices, quantities, fills, fees, VAT, derivative details, basket and conditional settings,
 * and profit and loss figures. Other code fills an instance through the setters and reads it back
 * through the getters. Nothing here ties one field to another, so the caller must keep related
 * values such as filled and leaves quantities consistent. Most accessors store or return a field
 * unchanged. A few getters substitute a value: the currency getter checks a TradingConfig flag,
 * and the response-reason, creation-time and order-number getters turn missing or numeric values
 * into an empty string, zero or text. No accessor synchronises, so an instance shared between
 * threads needs outside locking.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.trade.sdk.core.TradeConfig.TradingConfig;
import com.fenmetor.trade.sdk.core.TradingShared.AlgoCondition;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour;

import java.util.List;

/**
 * Cloneable lets Object.clone copy an instance field by field. Such a copy is shallow, so the
 * behaviour list and the algo condition are shared between the original and the copy, and a list
 * changed through one is seen through the other.
 */
public class OrderDataObject implements Cloneable {

	/**
	 * One of several independent identifiers held here: orderId, clOrdID, clientOrderID,
	 * origClOrdID, originalClientOrderId and remoteOrderID each have their own field and setter,
	 * and none is derived from or checked against another.
	 */
	private String orderId;
	private String messageId;
	private int orderSide;
	/**
	 * Stored apart from price and orderQuantity, so setting these never changes those, and the
	 * reverse holds too.
	 */
	private double lastPrice;
	private long lastShares;
	/**
	 * Status and type are single chars that hold the char value zero until set; this class
	 * enforces no set of valid codes and stores whatever char it is given.
	 */
	private char orderStatus;
	private double price;
	private long orderQuantity;
	/**
	 * cumulativeQuantity, filledQuantity, leavesQuantity and orderQuantity are four independent
	 * longs. For example, setting cumulativeQuantity to 300 on an order of 1000 leaves
	 * leavesQuantity at whatever it held before, so a caller that wants 700 there must set it as
	 * well.
	 */
	private long cumulativeQuantity;
	private double commission;
	/**
	 * Read through getCurrency, which can hide this stored value behind a fixed code while a
	 * configuration flag is on.
	 */
	private String currency;
	/**
	 * Times and dates here are kept as text with no parsing or format check; createDateLg is the
	 * only creation time held as a number.
	 */
	private String transactionTime;
	private String orderSymbol;
	private long securityId;
	private String portfolioNo;
	private double averagePrice;
	private char orderType;
	private int timeInForce;
	private double stopPrice;
	private int orderRejectReason;
	private String expireTime;
	private long sequenceNo;
	private int settlementType;
	private String brokerId;

	/**
	 * Held as text while executionTransactionType is an int; the two are stored apart and never
	 * converted into each other.
	 */
	private String executionType;

	private String text;

	private String securityType;
	private String maturityMonthYear;
	/**
	 * Derivative fields start at zero or null and are neither cleared nor checked when
	 * securityType changes, so values from an earlier instrument stay until each one is
	 * overwritten.
	 */
	private int putOrCall;
	private double strikePrice;
	private String maturityDay;
	private String securityExchange;

	private String createdDate;
	private String executionID;
	private int executionTransactionType;
	private int handlingInstruments;
	private int manualRequestStatus;
	private long minimumQuantity;
	private long maximumFloor;
	private double orderValue;
	private String tradeWebOrderId;
	private double maximumPrice;
	private String routingAccount;
	/**
	 * An int rather than a boolean, so any number can be stored; this class maps no values to a
	 * meaning.
	 */
	private int isDayOrder;
	private String bookKeeperId;
	private long crossOrderId;
	private long crossOrderRef;
	private String originalClientOrderId;
	private String marketCode;
	/**
	 * The getter that returns this number as text reads this same long.
	 */
	private long mubasherOrderNo;
	private long esisOrderNo;
	private int mubasherSecurityType;
	private long filledQuantity;
	private double issueSettlingRate;
	private String clientIP;
	private String userId;
	private long dealerId;
	private int channel;
	/**
	 * Cumulative commission and value fields have plain setters. Nothing here adds commission,
	 * orderValue or orderNetValue into them, so the caller must add each new amount.
	 */
	private double cumulativeCommission;
	private double cumulativeOrderValue;
	private double cumulativeOrderNetValue;

	private long leavesQuantity;
	private double stopLoss;
	private double takeProfit;
	private double bestPrice;
	private double orderNetValue;

	private String executionBrokerId;
	private String settleCurrency;
	private String institutionId;
	private double averageCost;
	private String brokerClient;
	private String contraBrokerId;
	private String ownerId;
	/**
	 * An int while the other quantities are longs, so copying a large quantity into it needs a
	 * narrowing cast that can overflow.
	 */
	private int maxShow;
	private long lastUpdateTime;
	/**
	 * Separate from stopPxType further down; the two ints are set and read independently, so
	 * updating one leaves the other unchanged.
	 */
	private int stopPriceType;
	private int orderCategory;
	private String orderSearchGroup;
	private String internalOrderStatus;
	private String deskOrderReference;
	private String algoOrderReference;
	private String tradingProductCode;
	private String tradingProductName;
	private String amountUnitType;
	private double orderNominalValue;
	private double orderPlacementFee;
	private double orderNetAmount;
	private double orderNetAssetValue;
	private int shortSellEnability;
	private String counterPartyId;
	private String masterOrderReference;
	private String gftInstrumentId;
	private String orderSymbolCode;
	private String description;

	private String clOrdID;
	private String origClOrdID;
	private String clientOrderID;

	private double accuredInterestAmount;
	/**
	 * Null until set. The setter keeps the caller's own list reference, so later changes to that
	 * list show through getBehaviourList.
	 */
	private List<ConditionalBehaviour> behaviourList;

	private int stopPxType;
	private double stopLossTrailPrice;

	private String responseReason;
	/**
	 * Boxed so that it can be null before it is set; getCreateDateLg turns that null into zero for
	 * readers.
	 */
	private Long createDateLg;

	/**
	 * vatAmount, cumVatAmount and vatPercentage are independent; nothing here computes an amount
	 * from the percentage or adds amounts into the cumulative total.
	 */
	private double vatAmount;
	private double cumVatAmount;
	private double vatPercentage;

	/**
	 * Both flags read false until a setter turns them on; the initialisers restate the boolean
	 * default.
	 */
	private boolean isAmendEnable = false;
	private boolean isCancelEnable = false;
	private String shortDesc;
	private boolean isSelected;
	private String originalParentOrdId;
	private AlgoCondition algoCondition;
	private boolean isBasketOrder = false;
	private String basketName;
	/**
	 * Null until set, and the trigger price sits at zero, so an order with no trigger data reports
	 * null and 0.0.
	 */
	private String triggerType = null;
	private double triggerPrice = 0.0d;
	private String settlementDate;
	private int basketAction;
	private int orderAction;
	private String remoteOrderID = null;
	/**
	 * Starts at -1 rather than the int default 0, so a read of -1 shows the kind was never set, as
	 * long as no caller stores -1 itself.
	 */
	private int orderKind = -1;

	/**
	 * Held as a double although orderQuantity is a long. Copying it back needs a cast that drops
	 * any fraction toward zero; for example, 10.9 becomes 10.
	 */
	private double originalOrderQuantity = 0.0d;
	/**
	 * Starts at -1, which stays distinct from a genuine zero value.
	 */
	private double orderBuyingPower = -1;

	/**
	 * The profit and loss figures all start at zero and are only changed through their setters.
	 */
	private double realizeProfitAndLoss = 0.0d;
	private double unrealizedProfitAndLoss = 0.0d;
	private double totalGrossValue = 0.0d;
	private double yield = 0.0d;
	private double gainOrLoss = 0.0d;

	public String getClientOrderID() {
		return clientOrderID;
	}

	public void setClientOrderID(String clientOrderID) {
		this.clientOrderID = clientOrderID;
	}

	public double getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public double getCumVatAmount() {
		return cumVatAmount;
	}

	public void setCumVatAmount(double cumVatAmount) {
		this.cumVatAmount = cumVatAmount;
	}

	public double getVatPercentage() {
		return vatPercentage;
	}

	public void setVatPercentage(double vatPercentage) {
		this.vatPercentage = vatPercentage;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public long getCumulativeQuantity() {
		return cumulativeQuantity;
	}

	/**
	 * Not compared with orderQuantity, so a value above it or below zero is stored as given.
	 */
	public void setCumulativeQuantity(long cumulativeQuantity) {
		this.cumulativeQuantity = cumulativeQuantity;
	}

	/**
	 * Returns the fixed code whenever the TradingConfig flag checked here is true, even if
	 * currency is null or holds another code. When the flag is false, the stored value comes back
	 * as is, including null. The flag is read on every call, so repeated calls on one object can
	 * give different results if the configuration changes in between.
	 */
	public String getCurrency() {

		if (TradingConfig.isSABB()) {
			return "SAR";
		}
		return currency;
	}

	/**
	 * Stores the value even while the override is in force; it becomes visible once the flag reads
	 * false.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getExecutionID() {
		return executionID;
	}

	public void setExecutionID(String executionID) {
		this.executionID = executionID;
	}

	public int getExecutionTransactionType() {
		return executionTransactionType;
	}

	public void setExecutionTransactionType(int executionTransactionType) {
		this.executionTransactionType = executionTransactionType;
	}

	public int getHandlingInstruments() {
		return handlingInstruments;
	}

	public void setHandlingInstruments(int handlingInstruments) {
		this.handlingInstruments = handlingInstruments;
	}

	public double getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public long getLastShares() {
		return lastShares;
	}

	public void setLastShares(long lastShares) {
		this.lastShares = lastShares;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getOrderQuantity() {
		return orderQuantity;
	}

	/**
	 * Leaves cumulative, filled and leaves quantities untouched, so changing the order size does
	 * not recompute what remains.
	 */
	public void setOrderQuantity(long orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public char getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(char orderStatus) {
		this.orderStatus = orderStatus;
	}

	public char getOrderType() {
		return orderType;
	}

	public void setOrderType(char orderType) {
		this.orderType = orderType;
	}

	public String getOriginalClientOrderId() {
		return originalClientOrderId;
	}

	public void setOriginalClientOrderId(String originalClientOrderId) {
		this.originalClientOrderId = originalClientOrderId;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * Stores any double, including zero or a negative value; this class applies no tick size or
	 * range rule.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public long getSecurityId() {
		return securityId;
	}

	public void setSecurityId(long securityId) {
		this.securityId = securityId;
	}

	public int getOrderSide() {
		return orderSide;
	}

	public void setOrderSide(int orderSide) {
		this.orderSide = orderSide;
	}

	public String getOrderSymbol() {
		return orderSymbol;
	}

	public void setOrderSymbol(String orderSymbol) {
		this.orderSymbol = orderSymbol;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTimeInForce() {
		return timeInForce;
	}

	public void setTimeInForce(int timeInForce) {
		this.timeInForce = timeInForce;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	public int getSettlementType() {
		return settlementType;
	}

	public void setSettlementType(int settlementType) {
		this.settlementType = settlementType;
	}

	public double getStopPrice() {
		return stopPrice;
	}

	public void setStopPrice(double stopPrice) {
		this.stopPrice = stopPrice;
	}

	public int getOrderRejectReason() {
		return orderRejectReason;
	}

	public void setOrderRejectReason(int orderRejectReason) {
		this.orderRejectReason = orderRejectReason;
	}

	public long getMinimumQuantity() {
		return minimumQuantity;
	}

	public void setMinimumQuantity(long minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	public long getMaximumFloor() {
		return maximumFloor;
	}

	public void setMaximumFloor(long maximumFloor) {
		this.maximumFloor = maximumFloor;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getExecutionType() {
		return executionType;
	}

	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}

	public long getLeavesQuantity() {
		return leavesQuantity;
	}

	/**
	 * Not derived from orderQuantity minus cumulativeQuantity; the value is kept exactly as
	 * passed.
	 */
	public void setLeavesQuantity(long leavesQuantity) {
		this.leavesQuantity = leavesQuantity;
	}

	public double getAccuredInterestAmount() {
		return accuredInterestAmount;
	}

	public void setAccuredInterestAmount(double accuredInterestAmount) {
		this.accuredInterestAmount = accuredInterestAmount;
	}

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getMaturityMonthYear() {
		return maturityMonthYear;
	}

	public void setMaturityMonthYear(String maturityMonthYear) {
		this.maturityMonthYear = maturityMonthYear;
	}

	public int getPutOrCall() {
		return putOrCall;
	}

	public void setPutOrCall(int putOrCall) {
		this.putOrCall = putOrCall;
	}

	public double getStrikePrice() {
		return strikePrice;
	}

	public void setStrikePrice(double strikePrice) {
		this.strikePrice = strikePrice;
	}

	public String getMaturityDay() {
		return maturityDay;
	}

	public void setMaturityDay(String maturityDay) {
		this.maturityDay = maturityDay;
	}

	public String getSecurityExchange() {
		return securityExchange;
	}

	public void setSecurityExchange(String securityExchange) {
		this.securityExchange = securityExchange;
	}

	public String getPortfolioNo() {
		return portfolioNo;
	}

	public void setPortfolioNo(String portfolioNo) {
		this.portfolioNo = portfolioNo;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getDealerId() {
		return dealerId;
	}

	public void setDealerId(long dealerId) {
		this.dealerId = dealerId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getManualRequestStatus() {
		return manualRequestStatus;
	}

	public void setManualRequestStatus(int manualRequestStatus) {
		this.manualRequestStatus = manualRequestStatus;
	}

	public double getOrderValue() {
		return orderValue;
	}

	public void setOrderValue(double orderValue) {
		this.orderValue = orderValue;
	}

	public String getTradeWebOrderId() {
		return tradeWebOrderId;
	}

	public void setTradeWebOrderId(String tradeWebOrderId) {
		this.tradeWebOrderId = tradeWebOrderId;
	}

	public double getMaximumPrice() {
		return maximumPrice;
	}

	public void setMaximumPrice(double maximumPrice) {
		this.maximumPrice = maximumPrice;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public long getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(long sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getRoutingAccount() {
		return routingAccount;
	}

	public void setRoutingAccount(String routingAccount) {
		this.routingAccount = routingAccount;
	}

	public int getIsDayOrder() {
		return isDayOrder;
	}

	public void setIsDayOrder(int isDayOrder) {
		this.isDayOrder = isDayOrder;
	}

	public String getBookKeeperId() {
		return bookKeeperId;
	}

	public void setBookKeeperId(String bookKeeperId) {
		this.bookKeeperId = bookKeeperId;
	}

	public long getCrossOrderId() {
		return crossOrderId;
	}

	public void setCrossOrderId(long crossOrderId) {
		this.crossOrderId = crossOrderId;
	}

	public long getCrossOrderRef() {
		return crossOrderRef;
	}

	public void setCrossOrderRef(long crossOrderRef) {
		this.crossOrderRef = crossOrderRef;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public long getMubasherOrderNo() {
		return mubasherOrderNo;
	}

	/**
	 * Converts the long to decimal text; for example, 123456 gives "123456". An unset number
	 * yields "0", not an empty string, and the empty-string fallback applies only if the
	 * conversion throws.
	 */
	public String getMubasherOrderID() {
		try {
			return String.valueOf(mubasherOrderNo);
		} catch (Exception e) {
			return "";
		}
	}

	public void setMubasherOrderNo(long mubasherOrderNo) {
		this.mubasherOrderNo = mubasherOrderNo;
	}

	public long getEsisOrderNo() {
		return esisOrderNo;
	}

	public void setEsisOrderNo(long esisOrderNo) {
		this.esisOrderNo = esisOrderNo;
	}

	public int getMubasherSecurityType() {
		return mubasherSecurityType;
	}

	public void setMubasherSecurityType(int mubasherSecurityType) {
		this.mubasherSecurityType = mubasherSecurityType;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public long getFilledQuantity() {
		return filledQuantity;
	}

	public void setFilledQuantity(long filledQuantity) {
		this.filledQuantity = filledQuantity;
	}

	public double getIssueSettlingRate() {
		return issueSettlingRate;
	}

	public void setIssueSettlingRate(double issueSettlingRate) {
		this.issueSettlingRate = issueSettlingRate;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public double getStopLoss() {
		return stopLoss;
	}

	public void setStopLoss(double stopLoss) {
		this.stopLoss = stopLoss;
	}

	public double getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(double bestPrice) {
		this.bestPrice = bestPrice;
	}

	public String getExecutionBrokerId() {
		return executionBrokerId;
	}

	public void setExecutionBrokerId(String executionBrokerId) {
		this.executionBrokerId = executionBrokerId;
	}

	public String getSettleCurrency() {
		return settleCurrency;
	}

	public void setSettleCurrency(String settleCurrency) {
		this.settleCurrency = settleCurrency;
	}

	public String getInstitutionId() {
		return institutionId;
	}

	public void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}

	public double getCumulativeCommission() {
		return cumulativeCommission;
	}

	/**
	 * Replaces the running total rather than adding to it, so passing one execution's commission
	 * here overwrites the earlier sum.
	 */
	public void setCumulativeCommission(double cumulativeCommission) {
		this.cumulativeCommission = cumulativeCommission;
	}

	public double getCumulativeOrderValue() {
		return cumulativeOrderValue;
	}

	public void setCumulativeOrderValue(double cumulativeOrderValue) {
		this.cumulativeOrderValue = cumulativeOrderValue;
	}

	public double getCumulativeOrderNetValue() {
		return cumulativeOrderNetValue;
	}

	public void setCumulativeOrderNetValue(double cumulativeOrderNetValue) {
		this.cumulativeOrderNetValue = cumulativeOrderNetValue;
	}

	public double getOrderNetValue() {
		return orderNetValue;
	}

	public void setOrderNetValue(double orderNetValue) {
		this.orderNetValue = orderNetValue;
	}

	public double getAverageCost() {
		return averageCost;
	}

	public void setAverageCost(double averageCost) {
		this.averageCost = averageCost;
	}

	public String getBrokerClient() {
		return brokerClient;
	}

	public void setBrokerClient(String brokerClient) {
		this.brokerClient = brokerClient;
	}

	public String getContraBrokerId() {
		return contraBrokerId;
	}

	public void setContraBrokerId(String contraBrokerId) {
		this.contraBrokerId = contraBrokerId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getMaxShow() {
		return maxShow;
	}

	public void setMaxShow(int maxShow) {
		this.maxShow = maxShow;
	}

	public double getTakeProfit() {
		return takeProfit;
	}

	public void setTakeProfit(double takeProfit) {
		this.takeProfit = takeProfit;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getStopPriceType() {
		return stopPriceType;
	}

	public void setStopPriceType(int stopPriceType) {
		this.stopPriceType = stopPriceType;
	}

	public int getOrderCategory() {
		return orderCategory;
	}

	public void setOrderCategory(int orderCategory) {
		this.orderCategory = orderCategory;
	}

	public String getOrderSearchGroup() {
		return orderSearchGroup;
	}

	public void setOrderSearchGroup(String orderSearchGroup) {
		this.orderSearchGroup = orderSearchGroup;
	}

	public String getInternalOrderStatus() {
		return internalOrderStatus;
	}

	public void setInternalOrderStatus(String internalOrderStatus) {
		this.internalOrderStatus = internalOrderStatus;
	}

	public String getDeskOrderReference() {
		return deskOrderReference;
	}

	public void setDeskOrderReference(String deskOrderReference) {
		this.deskOrderReference = deskOrderReference;
	}

	public String getAlgoOrderReference() {
		return algoOrderReference;
	}

	public void setAlgoOrderReference(String algoOrderReference) {
		this.algoOrderReference = algoOrderReference;
	}

	public String getTradingProductCode() {
		return tradingProductCode;
	}

	public void setTradingProductCode(String tradingProductCode) {
		this.tradingProductCode = tradingProductCode;
	}

	public String getTradingProductName() {
		return tradingProductName;
	}

	public void setTradingProductName(String tradingProductName) {
		this.tradingProductName = tradingProductName;
	}

	public String getAmountUnitType() {
		return amountUnitType;
	}

	public void setAmountUnitType(String amountUnitType) {
		this.amountUnitType = amountUnitType;
	}

	public double getOrderNominalValue() {
		return orderNominalValue;
	}

	public void setOrderNominalValue(double orderNominalValue) {
		this.orderNominalValue = orderNominalValue;
	}

	public double getOrderPlacementFee() {
		return orderPlacementFee;
	}

	public void setOrderPlacementFee(double orderPlacementFee) {
		this.orderPlacementFee = orderPlacementFee;
	}

	public double getOrderNetAmount() {
		return orderNetAmount;
	}

	public void setOrderNetAmount(double orderNetAmount) {
		this.orderNetAmount = orderNetAmount;
	}

	public double getOrderNetAssetValue() {
		return orderNetAssetValue;
	}

	public void setOrderNetAssetValue(double orderNetAssetValue) {
		this.orderNetAssetValue = orderNetAssetValue;
	}

	public int getShortSellEnability() {
		return shortSellEnability;
	}

	public void setShortSellEnability(int shortSellEnability) {
		this.shortSellEnability = shortSellEnability;
	}

	public String getCounterPartyId() {
		return counterPartyId;
	}

	public void setCounterPartyId(String counterPartyId) {
		this.counterPartyId = counterPartyId;
	}

	public String getMasterOrderReference() {
		return masterOrderReference;
	}

	public void setMasterOrderReference(String masterOrderReference) {
		this.masterOrderReference = masterOrderReference;
	}

	public String getGftInstrumentId() {
		return gftInstrumentId;
	}

	public void setGftInstrumentId(String gftInstrumentId) {
		this.gftInstrumentId = gftInstrumentId;
	}

	public String getOrderSymbolCode() {
		return orderSymbolCode;
	}

	public void setOrderSymbolCode(String orderSymbolCode) {
		this.orderSymbolCode = orderSymbolCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAmendEnable() {
		return isAmendEnable;
	}

	public void setAmendEnable(boolean isAmendEnable) {
		this.isAmendEnable = isAmendEnable;
	}

	public boolean isCancelEnable() {
		return isCancelEnable;
	}

	public void setCancelEnable(boolean isCancelEnable) {
		this.isCancelEnable = isCancelEnable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getClOrdID() {
		return clOrdID;
	}

	public void setClOrdID(String clOrdID) {
		this.clOrdID = clOrdID;
	}

	public String getOrigClOrdID() {
		return origClOrdID;
	}

	public void setOrigClOrdID(String origClOrdID) {
		this.origClOrdID = origClOrdID;
	}

	/**
	 * Returns the stored list itself, which may be null, so callers should check before iterating,
	 * and any change they make alters this order's list.
	 */
	public List<ConditionalBehaviour> getBehaviourList() {
		return behaviourList;
	}

	public void setBehaviourList(List<ConditionalBehaviour> behaviourList) {
		this.behaviourList = behaviourList;
	}

	public int getStopPxType() {
		return stopPxType;
	}

	public void setStopPxType(int stopPxType) {
		this.stopPxType = stopPxType;
	}

	public double getStopLossTrailPrice() {
		return stopLossTrailPrice;
	}

	public void setStopLossTrailPrice(double stopLossTrailPrice) {
		this.stopLossTrailPrice = stopLossTrailPrice;
	}

	public String getResponseReason() {
		// Returns the stored reason only when SharedMethods.isNullOrEmptyString returns false for
		// it. In every other case the result is the empty string, so callers can concatenate or
		// compare without checking first.
		if (!SharedMethods.isNullOrEmptyString(responseReason)) {
			return responseReason;
		}
		return "";
	}

	/**
	 * Stores null or empty text as given; the getter does the substitution on read.
	 */
	public void setResponseReason(String responseReason) {
		this.responseReason = responseReason;
	}

	public Long getCreateDateLg() {
		// Returns 0 for an unset value. The int 0 and the Long promote to a long that is boxed
		// again, and createDateLg is only unboxed on the branch where it is known not to be null.
		return (createDateLg == null) ? 0 : createDateLg;
	}

	/**
	 * Accepts null, which sends the getter back to its zero fallback.
	 */
	public void setCreateDateLg(Long createDateLg) {
		this.createDateLg = createDateLg;
	}

	public String getOriginalParentOrdId() {
		return originalParentOrdId;
	}

	public void setOriginalParentOrdId(String originalParentOrdId) {
		this.originalParentOrdId = originalParentOrdId;
	}

	public AlgoCondition getAlgoCondition() {
		return algoCondition;
	}

	public void setAlgoCondition(AlgoCondition algoCondition) {
		this.algoCondition = algoCondition;
	}

	public boolean isBasketOrder() {
		return isBasketOrder;
	}

	public void setIsBasketOrder(boolean isBasketOrder) {
		this.isBasketOrder = isBasketOrder;
	}

	public String getBasketName() {
		return basketName;
	}

	public void setBasketName(String basketName) {
		this.basketName = basketName;
	}

	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public double getTriggerPrice() {
		return triggerPrice;
	}

	public void setTriggerPrice(double triggerPrice) {
		this.triggerPrice = triggerPrice;
	}

	public String getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}

	public int getBasketAction() {
		return basketAction;
	}

	public void setBasketAction(int basketAction) {
		this.basketAction = basketAction;
	}

	public int getOrderAction() {
		return orderAction;
	}

	public void setOrderAction(int orderAction) {
		this.orderAction = orderAction;
	}

	public int getOrderKind() {
		return orderKind;
	}

	public void setOrderKind(int orderKind) {
		this.orderKind = orderKind;
	}

	public double getOriginalOrderQuantity() {
		return originalOrderQuantity;
	}

	public void setOriginalOrderQuantity(double originalOrderQuantity) {
		this.originalOrderQuantity = originalOrderQuantity;
	}

	public double getOrderBuyingPower() {
		return orderBuyingPower;
	}

	/**
	 * Storing -1 makes the value indistinguishable from one that was never set.
	 */
	public void setOrderBuyingPower(double orderBuyingPower) {
		this.orderBuyingPower = orderBuyingPower;
	}

	public String getRemoteOrderID() {
		return remoteOrderID;
	}

	public void setRemoteOrderID(String remoteOrderID) {
		this.remoteOrderID = remoteOrderID;
	}

	public double getRealizeProfitAndLoss() {
		return realizeProfitAndLoss;
	}

	/**
	 * Profit and loss figures are stored as given; none is derived from prices or quantities here.
	 * Realised, unrealised, gross value, yield and gain or loss can disagree if a caller updates
	 * only some of them.
	 */
	public void setRealizeProfitAndLoss(double realizeProfitAndLoss) {
		this.realizeProfitAndLoss = realizeProfitAndLoss;
	}

	public double getUnrealizedProfitAndLoss() {
		return unrealizedProfitAndLoss;
	}

	public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
		this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
	}

	public double getTotalGrossValue() {
		return totalGrossValue;
	}

	public void setTotalGrossValue(double totalGrossValue) {
		this.totalGrossValue = totalGrossValue;
	}

	public double getYield() {
		return yield;
	}

	/**
	 * Kept alongside the other figures with no check of range or sign.
	 */
	public void setYield(double yield) {
		this.yield = yield;
	}

	public double getGainOrLoss() {
		return gainOrLoss;
	}

	/**
	 * A plain setter with no link to the realised or unrealised figures above.
	 */
	public void setGainOrLoss(double gainOrLoss) {
		this.gainOrLoss = gainOrLoss;
	}

}
