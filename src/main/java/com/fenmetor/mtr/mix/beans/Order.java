/*
 * Holds one order and its execution state as a flat set of fields, which MIXObject turns into a
 * single JSON object with one key per field name. Primitive fields are always written, as 0 or the
 * zero character when unset. String, Long, List and nested-bean fields are left out when null, so
 * only those can signal absence. Nested AlgoCondition, DeskOrder and ConditionalBehaviour values
 * are decoded by their declared types and carry no "@type"; only the Order itself gets
 * "@type":"Order" in the data array. Getters and setters store and return references without
 * copying.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.List;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Order extends TransferObject {

    /**
     * Written as a JSON number, like every double here. The GSON builder lets NaN and infinities
     * through rather than rejecting them.
     */
    private double accruedInterestAmount;
    /**
     * A nested bean of this package. Its own declared fields are written as a sub-object, and when
     * it is null the key is left out.
     */
    private AlgoCondition algoCondition;
    private String algoOrderRef;
    /**
     * A char field is written as a one-character JSON string. On read, GSON needs exactly one
     * character there and throws otherwise, and setMIXString does not catch that exception.
     */
    private char amountUnitType;
    private double averagePrice;
    private List<ConditionalBehaviour> behaviourList;
    private double bestPrice;
    private String bookKeeperID;
    private String brokerClient;
    private String brokerID;
    private int channel;
    /**
     * MIXHeader also has a clientIP key. The two are separate values, one inside the header object
     * and one inside this bean's object.
     */
    private String clientIP;
    /**
     * clOrdID and origClOrdID are separate keys, and this bean does not link or compare them.
     */
    private String clOrdID;
    private double commission;
    private String contraBrokerId;
    private String counterPartyId;
    private String createdDate;
    /**
     * The only numeric field here that can be absent: a null Long drops its key, while the
     * primitive longs always write a number. createdDate beside it is free text and is not derived
     * from this value.
     */
    private Long createdDateLg;
    /**
     * Longs are written as exact digits. A peer that parses JSON numbers as doubles loses
     * precision above 9007199254740992; for example, 9007199254740993 would read back as
     * 9007199254740992 there. GSON itself reads the value into a long exactly.
     */
    private long crossOrderID;
    private long crossOrderRef;
    /**
     * The cum* fields are stored as given. Nothing in this bean adds each fill into them; each
     * holds whatever was last set or received.
     */
    private double cumCommission;
    private double cumOrderNetValue;
    private double cumOrderValue;
    private long cumulativeQty;
    private double cumVatAmount;
    private String currency;
    /**
     * The getter is named isDayOrder, but the wire key comes from the field, so it is "dayOrder"
     * whatever the accessors are called.
     */
    private int dayOrder;
    private long dealerID;
    /**
     * DeskOrder declares no fields, so a set DeskOrder is written as an object holding only what
     * TransferObject declares. A null value leaves the key out.
     */
    private DeskOrder deskOrder;
    private String deskOrderRef;
    private String employeeId;
    /**
     * The field name starts with capitals, so its JSON key is exactly "ESISOrdNumber". A sender
     * that writes another case sets nothing, because keys match exactly.
     */
    private long ESISOrdNumber;
    private int execTransType;
    private char execType;
    private String executionBrokerID;
    private String executionID;
    /**
     * expireTime, settlementDate and transactionTime are Strings stored without parsing, so no
     * format or time zone is enforced here.
     */
    private String expireTime;
    /**
     * filledQuantity, cumulativeQty, leavesQty and lastShares are independent fields. No setter
     * keeps them consistent with orderQty or with each other.
     */
    private long filledQuantity;
    private double gainOrLoss;
    private String gftInstrumentId;
    private int handlingInstruments;
    private String instId;
    private char internalOrdStatus;
    private double issueSettlingRate;
    private double lastPrice;
    private long lastShares;
    private long lastUpdatedTime;
    private long leavesQty;
    private int manualRequestStatus;
    /**
     * marketCode and securityExchange are separate Strings; this bean does not derive one from the
     * other.
     */
    private String marketCode;
    private String masterOrderRef;
    private String maturityDay;
    private String maturityMonthYear;
    private long maxFloor;
    private double maximumPrice;
    /**
     * maxShow is an int while maxFloor is a long. A number above 2147483647 arriving for maxShow
     * makes GSON throw during setMIXString instead of truncating it.
     */
    private int maxShow;
    private String messageID;
    private long minimumQty;
    private long mubasherOrderNumber;
    private int mubasherSecurityType;
    private int orderAction;
    private double orderAvgCost;
    private double orderBuyingPower;
    private String orderCancelStatus;
    private int orderCategory;
    private String orderID;
    private int orderKind;
    private int orderMode;
    /**
     * orderNetAmount, orderNetAssetValue, orderNetValue and orderNominalValue are four separate
     * doubles. None is computed from price and quantity here, so each reads 0.0 until set or
     * received.
     */
    private double orderNetAmount;
    private double orderNetAssetValue;
    private double orderNetValue;
    private double orderNominalValue;
    private double orderPlacementFee;
    private long orderQty;
    private String orderSymbolCode;
    private String ordGroup;
    private int ordRejectReason;
    private char ordStatus;
    private char ordType;
    private double ordValue;
    private String origClOrdID;
    /**
     * Unlike orderQty, which is a long, this quantity is a double. It is written with a decimal
     * point, so 100 goes out as 100.0.
     */
    private double originalOrderQuantity;
    private String originalPTOrderID;
    private String ownerId;
    private double percentageAmount;
    /**
     * This bean uses the key portfolioNo, while InquiryObject uses portfolioID and
     * EditPortfolioAliasRequest uses portfolioNumber. Values must be copied across by name; they
     * are not shared.
     */
    private String portfolioNo;
    /**
     * price, stopPrice, triggerPrice, bestPrice and lastPrice are plain doubles, so decimal prices
     * carry binary rounding. GSON writes the shortest form that reads back to the same double, so
     * 10.1 goes out as 10.1 and not as a long expansion.
     */
    private double price;
    private String productCode;
    private String productName;
    private int putOrCall;
    private double realizeProfitAndLoss;
    private String remoteOrderID;
    private String responseReason;
    private int rightsAwarenessStatus;
    private String routingAccount;
    private String securityExchange;
    private long securityID;
    private String securityType;
    private long sequenceNumber;
    private String settleCurrency;
    private String settlementDate;
    private int settlementType;
    private int shortSell;
    /**
     * side is an int code and sideDescription free text, and the bean does not keep the two in
     * step.
     */
    private int side;
    private String sideDescription;
    private double stopLossTrailPrice;
    private double stopPrice;
    private int stopPxType;
    private double strikePrice;
    /**
     * A String, so a numeric-looking code such as "0101" keeps its leading zero, which a number
     * field would drop.
     */
    private String symbol;
    private String symbolShortDesc1;
    private double takeProfit;
    private String text;
    /**
     * timeInForce and settlementType are int codes whose values are not listed in this bean; 0 is
     * sent when unset.
     */
    private int timeInForce;
    private double totalGrossValue;
    private String transactionTime;
    private double triggerPrice;
    private String triggerType;
    private String twOrderID;
    private double units;
    private double unrealizedProfitAndLoss;
    /**
     * MIXHeader also has a userID. This one is a separate key inside the order's object and is not
     * filled from the header here.
     */
    private String userID;
    /**
     * Neither VAT field is derived from the other or from ordValue. For example, setting
     * vatPercentage to 15 leaves vatAmount at 0.0 until it is set too.
     */
    private double vatAmount;
    private double vatPercentage;
    private double yield;

    public double getAccruedInterestAmount() {
        return accruedInterestAmount;
    }

    public void setAccruedInterestAmount(double accruedInterestAmount) {
        this.accruedInterestAmount = accruedInterestAmount;
    }

    public AlgoCondition getAlgoCondition() {
        return algoCondition;
    }

    /**
     * Stores the reference, so changes made to the AlgoCondition after this call show up when the
     * order is next written.
     */
    public void setAlgoCondition(AlgoCondition algoCondition) {
        this.algoCondition = algoCondition;
    }

    public String getAlgoOrderRef() {
        return algoOrderRef;
    }

    public void setAlgoOrderRef(String algoOrderRef) {
        this.algoOrderRef = algoOrderRef;
    }

    public char getAmountUnitType() {
        return amountUnitType;
    }

    public void setAmountUnitType(char amountUnitType) {
        this.amountUnitType = amountUnitType;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    /**
     * Returns the stored list itself, or null when none was set or received. Adding to the
     * returned list changes what the next getMIXString writes.
     */
    public List<ConditionalBehaviour> getBehaviourList() {
        return behaviourList;
    }

    /**
     * Keeps the caller's list without copying; passing null removes the key from the JSON.
     */
    public void setBehaviourList(List<ConditionalBehaviour> behaviourList) {
        this.behaviourList = behaviourList;
    }

    public double getBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(double bestPrice) {
        this.bestPrice = bestPrice;
    }

    public String getBookKeeperID() {
        return bookKeeperID;
    }

    public void setBookKeeperID(String bookKeeperID) {
        this.bookKeeperID = bookKeeperID;
    }

    public String getBrokerClient() {
        return brokerClient;
    }

    public void setBrokerClient(String brokerClient) {
        this.brokerClient = brokerClient;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String clOrdID) {
        this.clOrdID = clOrdID;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getContraBrokerId() {
        return contraBrokerId;
    }

    public void setContraBrokerId(String contraBrokerId) {
        this.contraBrokerId = contraBrokerId;
    }

    public String getCounterPartyId() {
        return counterPartyId;
    }

    public void setCounterPartyId(String counterPartyId) {
        this.counterPartyId = counterPartyId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * May return null, because the field is a boxed Long. Unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getCreatedDateLg() {
        return createdDateLg;
    }

    public void setCreatedDateLg(Long createdDateLg) {
        this.createdDateLg = createdDateLg;
    }

    public long getCrossOrderID() {
        return crossOrderID;
    }

    public void setCrossOrderID(long crossOrderID) {
        this.crossOrderID = crossOrderID;
    }

    public long getCrossOrderRef() {
        return crossOrderRef;
    }

    public void setCrossOrderRef(long crossOrderRef) {
        this.crossOrderRef = crossOrderRef;
    }

    public double getCumCommission() {
        return cumCommission;
    }

    public void setCumCommission(double cumCommission) {
        this.cumCommission = cumCommission;
    }

    public double getCumOrderNetValue() {
        return cumOrderNetValue;
    }

    public void setCumOrderNetValue(double cumOrderNetValue) {
        this.cumOrderNetValue = cumOrderNetValue;
    }

    public double getCumOrderValue() {
        return cumOrderValue;
    }

    public void setCumOrderValue(double cumOrderValue) {
        this.cumOrderValue = cumOrderValue;
    }

    public long getCumulativeQty() {
        return cumulativeQty;
    }

    public void setCumulativeQty(long cumulativeQty) {
        this.cumulativeQty = cumulativeQty;
    }

    public double getCumVatAmount() {
        return cumVatAmount;
    }

    public void setCumVatAmount(double cumVatAmount) {
        this.cumVatAmount = cumVatAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the int as stored, not a boolean; any value, not only 0 and 1, passes through.
     */
    public int isDayOrder() {
        return dayOrder;
    }

    public void setDayOrder(int dayOrder) {
        this.dayOrder = dayOrder;
    }

    public long getDealerID() {
        return dealerID;
    }

    public void setDealerID(long dealerID) {
        this.dealerID = dealerID;
    }

    public DeskOrder getDeskOrder() {
        return deskOrder;
    }

    /**
     * Stores the reference; passing null drops the deskOrder key from the JSON.
     */
    public void setDeskOrder(DeskOrder deskOrder) {
        this.deskOrder = deskOrder;
    }

    public String getDeskOrderRef() {
        return deskOrderRef;
    }

    public void setDeskOrderRef(String deskOrderRef) {
        this.deskOrderRef = deskOrderRef;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public long getESISOrdNumber() {
        return ESISOrdNumber;
    }

    public void setESISOrdNumber(long ESISOrdNumber) {
        this.ESISOrdNumber = ESISOrdNumber;
    }

    public int getExecTransType() {
        return execTransType;
    }

    public void setExecTransType(int execTransType) {
        this.execTransType = execTransType;
    }

    public char getExecType() {
        return execType;
    }

    public void setExecType(char execType) {
        this.execType = execType;
    }

    public String getExecutionBrokerID() {
        return executionBrokerID;
    }

    public void setExecutionBrokerID(String executionBrokerID) {
        this.executionBrokerID = executionBrokerID;
    }

    public String getExecutionID() {
        return executionID;
    }

    public void setExecutionID(String executionID) {
        this.executionID = executionID;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getFilledQuantity() {
        return filledQuantity;
    }

    /**
     * Accepts any long, with no check against orderQty, so a fill larger than the order is kept as
     * given.
     */
    public void setFilledQuantity(long filledQuantity) {
        this.filledQuantity = filledQuantity;
    }

    public double getGainOrLoss() {
        return gainOrLoss;
    }

    public void setGainOrLoss(double gainOrLoss) {
        this.gainOrLoss = gainOrLoss;
    }

    public String getGftInstrumentId() {
        return gftInstrumentId;
    }

    public void setGftInstrumentId(String gftInstrumentId) {
        this.gftInstrumentId = gftInstrumentId;
    }

    public int getHandlingInstruments() {
        return handlingInstruments;
    }

    public void setHandlingInstruments(int handlingInstruments) {
        this.handlingInstruments = handlingInstruments;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public char getInternalOrdStatus() {
        return internalOrdStatus;
    }

    public void setInternalOrdStatus(char internalOrdStatus) {
        this.internalOrdStatus = internalOrdStatus;
    }

    public double getIssueSettlingRate() {
        return issueSettlingRate;
    }

    public void setIssueSettlingRate(double issueSettlingRate) {
        this.issueSettlingRate = issueSettlingRate;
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

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public long getLeavesQty() {
        return leavesQty;
    }

    public void setLeavesQty(long leavesQty) {
        this.leavesQty = leavesQty;
    }

    public int getManualRequestStatus() {
        return manualRequestStatus;
    }

    public void setManualRequestStatus(int manualRequestStatus) {
        this.manualRequestStatus = manualRequestStatus;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMasterOrderRef() {
        return masterOrderRef;
    }

    public void setMasterOrderRef(String masterOrderRef) {
        this.masterOrderRef = masterOrderRef;
    }

    public String getMaturityDay() {
        return maturityDay;
    }

    public void setMaturityDay(String maturityDay) {
        this.maturityDay = maturityDay;
    }

    public String getMaturityMonthYear() {
        return maturityMonthYear;
    }

    public void setMaturityMonthYear(String maturityMonthYear) {
        this.maturityMonthYear = maturityMonthYear;
    }

    public long getMaxFloor() {
        return maxFloor;
    }

    public void setMaxFloor(long maxFloor) {
        this.maxFloor = maxFloor;
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public void setMaximumPrice(double maximumPrice) {
        this.maximumPrice = maximumPrice;
    }

    public int getMaxShow() {
        return maxShow;
    }

    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public long getMinimumQty() {
        return minimumQty;
    }

    public void setMinimumQty(long minimumQty) {
        this.minimumQty = minimumQty;
    }

    public long getMubasherOrderNumber() {
        return mubasherOrderNumber;
    }

    public void setMubasherOrderNumber(long mubasherOrderNumber) {
        this.mubasherOrderNumber = mubasherOrderNumber;
    }

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public int getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(int orderAction) {
        this.orderAction = orderAction;
    }

    public double getOrderAvgCost() {
        return orderAvgCost;
    }

    public void setOrderAvgCost(double orderAvgCost) {
        this.orderAvgCost = orderAvgCost;
    }

    public double getOrderBuyingPower() {
        return orderBuyingPower;
    }

    public void setOrderBuyingPower(double orderBuyingPower) {
        this.orderBuyingPower = orderBuyingPower;
    }

    public String getOrderCancelStatus() {
        return orderCancelStatus;
    }

    public void setOrderCancelStatus(String orderCancelStatus) {
        this.orderCancelStatus = orderCancelStatus;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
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

    public double getOrderNetValue() {
        return orderNetValue;
    }

    public void setOrderNetValue(double orderNetValue) {
        this.orderNetValue = orderNetValue;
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

    public long getOrderQty() {
        return orderQty;
    }

    /**
     * Accepts any long, including 0 or negative values, with no check against filledQuantity or
     * leavesQty.
     */
    public void setOrderQty(long orderQty) {
        this.orderQty = orderQty;
    }

    public String getOrderSymbolCode() {
        return orderSymbolCode;
    }

    public void setOrderSymbolCode(String orderSymbolCode) {
        this.orderSymbolCode = orderSymbolCode;
    }

    public String getOrdGroup() {
        return ordGroup;
    }

    public void setOrdGroup(String ordGroup) {
        this.ordGroup = ordGroup;
    }

    public int getOrdRejectReason() {
        return ordRejectReason;
    }

    public void setOrdRejectReason(int ordRejectReason) {
        this.ordRejectReason = ordRejectReason;
    }

    public char getOrdStatus() {
        return ordStatus;
    }

    public void setOrdStatus(char ordStatus) {
        this.ordStatus = ordStatus;
    }

    public char getOrdType() {
        return ordType;
    }

    public void setOrdType(char ordType) {
        this.ordType = ordType;
    }

    public double getOrdValue() {
        return ordValue;
    }

    public void setOrdValue(double ordValue) {
        this.ordValue = ordValue;
    }

    public String getOrigClOrdID() {
        return origClOrdID;
    }

    public void setOrigClOrdID(String origClOrdID) {
        this.origClOrdID = origClOrdID;
    }

    public double getOriginalOrderQuantity() {
        return originalOrderQuantity;
    }

    public void setOriginalOrderQuantity(double originalOrderQuantity) {
        this.originalOrderQuantity = originalOrderQuantity;
    }

    public String getOriginalPTOrderID() {
        return originalPTOrderID;
    }

    public void setOriginalPTOrderID(String originalPTOrderID) {
        this.originalPTOrderID = originalPTOrderID;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public double getPercentageAmount() {
        return percentageAmount;
    }

    public void setPercentageAmount(double percentageAmount) {
        this.percentageAmount = percentageAmount;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Accepts negative values and NaN unchecked. A NaN is written as the bare token NaN, which is
     * not standard JSON, so strict readers on the other side may reject the line.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPutOrCall() {
        return putOrCall;
    }

    public void setPutOrCall(int putOrCall) {
        this.putOrCall = putOrCall;
    }

    public double getRealizeProfitAndLoss() {
        return realizeProfitAndLoss;
    }

    public void setRealizeProfitAndLoss(double realizeProfitAndLoss) {
        this.realizeProfitAndLoss = realizeProfitAndLoss;
    }

    public String getRemoteOrderID() {
        return remoteOrderID;
    }

    public void setRemoteOrderID(String remoteOrderID) {
        this.remoteOrderID = remoteOrderID;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public int getRightsAwarenessStatus() {
        return rightsAwarenessStatus;
    }

    public void setRightsAwarenessStatus(int rightsAwarenessStatus) {
        this.rightsAwarenessStatus = rightsAwarenessStatus;
    }

    public String getRoutingAccount() {
        return routingAccount;
    }

    public void setRoutingAccount(String routingAccount) {
        this.routingAccount = routingAccount;
    }

    public String getSecurityExchange() {
        return securityExchange;
    }

    public void setSecurityExchange(String securityExchange) {
        this.securityExchange = securityExchange;
    }

    public long getSecurityID() {
        return securityID;
    }

    public void setSecurityID(long securityID) {
        this.securityID = securityID;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSettleCurrency() {
        return settleCurrency;
    }

    public void setSettleCurrency(String settleCurrency) {
        this.settleCurrency = settleCurrency;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public int getShortSell() {
        return shortSell;
    }

    public void setShortSell(int shortSell) {
        this.shortSell = shortSell;
    }

    public int getSide() {
        return side;
    }

    /**
     * Any int is stored; nothing here limits side to a set of known codes.
     */
    public void setSide(int side) {
        this.side = side;
    }

    public String getSideDescription() {
        return sideDescription;
    }

    public void setSideDescription(String sideDescription) {
        this.sideDescription = sideDescription;
    }

    public double getStopLossTrailPrice() {
        return stopLossTrailPrice;
    }

    public void setStopLossTrailPrice(double stopLossTrailPrice) {
        this.stopLossTrailPrice = stopLossTrailPrice;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public int getStopPxType() {
        return stopPxType;
    }

    public void setStopPxType(int stopPxType) {
        this.stopPxType = stopPxType;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolShortDesc1() {
        return symbolShortDesc1;
    }

    public void setSymbolShortDesc1(String symbolShortDesc1) {
        this.symbolShortDesc1 = symbolShortDesc1;
    }

    public double getTakeProfit() {
        return takeProfit;
    }

    public void setTakeProfit(double takeProfit) {
        this.takeProfit = takeProfit;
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

    public double getTotalGrossValue() {
        return totalGrossValue;
    }

    public void setTotalGrossValue(double totalGrossValue) {
        this.totalGrossValue = totalGrossValue;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getTwOrderID() {
        return twOrderID;
    }

    public void setTwOrderID(String twOrderID) {
        this.twOrderID = twOrderID;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public double getUnrealizedProfitAndLoss() {
        return unrealizedProfitAndLoss;
    }

    public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
        this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public double getVatPercentage() {
        return vatPercentage;
    }

    public void setVatPercentage(double vatPercentage) {
        this.vatPercentage = vatPercentage;
    }

    /**
     * Returns the stored double; there is no accrual or price-based calculation behind it in this
     * bean.
     */
    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }
}
