/*
 * Holds a wide set of figures as mutable bean properties: String identifiers and descriptions,
 * long share counts, int codes and counters, and double amounts, prices and percentages. Values
 * are set and read back unchanged through plain accessors. No method computes, converts or
 * cross-checks anything, so totals, averages and gain/loss figures are only what a caller stored,
 * and unset fields read as 0, 0.0 or null. Several fields look alike but are stored apart, such as
 * quantity and lQuantity or the two TPlusDayNetHolding spellings, so the writer and the reader
 * must use the same accessor.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PortfolioRecord extends TransferObject {

    private String accountID;
    /**
     * Amounts like this are doubles, so binary rounding applies: storing 0.1 + 0.2 reads back as
     * 0.30000000000000004, and summing many records can drift unless the caller rounds.
     */
    private double accruedInterest;
    private double accumulatedAvarageCost;
    private double accumulatedInterest;
    /**
     * Share counts such as this use long, so a value like 3,000,000,000, which overflows int,
     * fits; negative counts are not rejected.
     */
    private long availableForSell;
    /**
     * Stored separately from availableForSell, quantity and ownedHoldingQuantity; nothing derives
     * one from another, so they can disagree if set that way.
     */
    private long availableQuantity;
    /**
     * averageCost, averagePrice, accumulatedAvarageCost and the three weightedAvg fields are
     * separate values; none is computed from quantity and totalCost here.
     */
    private double averageCost;
    private double averagePrice;
    private double averageSoldPrice;
    /**
     * Independent of pledged and mortgageQuantity; the bean does not subtract or compare them.
     */
    private long balancedPledgedQuantity;
    private String baseSymbol;
    /**
     * A double kept beside the long blockedQuantity; the two are not linked, so one can change
     * without the other.
     */
    private double blockedNominalValue;
    private long blockedQuantity;
    private String bookKeeper;
    /**
     * A fee amount stored as a double with no sign rule; a negative fee is accepted.
     */
    private double brokerageFee;
    /**
     * buyPrice and sellPrice sit beside averagePrice and averageSoldPrice as unrelated doubles; a
     * record can hold a buy price with no matching average.
     */
    private double buyPrice;
    /**
     * Kept apart from currency; no conversion or equality check happens, so a record may carry two
     * different codes.
     */
    private String cashAccountCurrency;
    private double costBasis;
    private String currency;
    /**
     * An int code with no range check; it defaults to 0 when never set.
     */
    private int custodianId;
    /**
     * Day averages are separate from averagePrice; nothing folds day trades into the overall
     * average here.
     */
    private double dayBuyAveragePrice;
    /**
     * Percentages are bare doubles and the bean fixes no scale, so a writer sending 5 and a reader
     * expecting 0.05 would misread by a factor of 100.
     */
    private double dayMarginBuyPercentage;
    private double dayMarginCallPercentage;
    /**
     * dayMarginDue and marginDue are independent doubles; neither is computed from the margin
     * percentages or holdings in this record.
     */
    private double dayMarginDue;
    private long dayMarginHoldings;
    /**
     * Any int is accepted; the bean does not map levels to actions.
     */
    private int dayMarginNotificationLevel;
    private double daySellAveragePrice;
    private long daySellPending;
    /**
     * A money amount kept next to the long dividendStock count; neither is derived from the other.
     */
    private double dividendMoney;
    private long dividendStock;
    private String exchange;
    /**
     * Stored as given; nothing recomputes it from marketPrice, averageCost and quantity, and
     * gainLossForToday, mtmGainLoss, realizedGainLoss and unrealizedGainLoss are each separate
     * fields.
     */
    private double gainLoss;
    private double gainLossForToday;
    private int holdingDue;
    /**
     * Coded as an int, defaulting to 0; instrumentType likewise, and the bean interprets neither.
     */
    private int holdingType;
    private int instrumentType;
    /**
     * Declared double, whereas shortPosition is long, so only this side can hold a fractional
     * value.
     */
    private double longPosition;
    /**
     * Defaults to 0, so a caller that divides a long quantity by lotSize on a record whose lot
     * size was never set gets an ArithmeticException from integer division by zero.
     */
    private int lotSize;
    /**
     * Kept separately from pendingBuy; the accessors getlPendingBuy and setlPendingBuy keep the
     * lowercase l, so the two pending-buy values are read and written through different methods.
     */
    private long lPendingBuy;
    private long lPendingSell;
    /**
     * Held apart from quantity; writing one leaves the other unchanged.
     */
    private long lQuantity;
    private double marginBuyPercentage;
    private double marginCallPercentage;
    private double marginDue;
    private long marginHoldings;
    /**
     * Changing it does not update totalMarketValue or any gain figure; they are separate fields.
     */
    private double marketPrice;
    /**
     * Kept next to mortgageQuantity as a separate count; nothing sums or compares them.
     */
    private long mortageSellPending;
    private long mortgageQuantity;
    private double mtmGainLoss;
    /**
     * A long count kept apart from dayMarginHoldings and marginHoldings; the bean never nets them.
     */
    private long netDayHoldings;
    private double netPosition;
    private double nominalValue;
    /**
     * An int counter, as is openSellCount, so counts above 2,147,483,647 would not fit, unlike the
     * long quantity fields.
     */
    private int openBuyCount;
    private double openingBalance;
    private int openSellCount;
    private String orderNumber;
    /**
     * Declared double while most other quantities are long, so it can carry fractions; casting it
     * into a long truncates toward zero, for example 12.7 becomes 12.
     */
    private double outstandBuyQuantity;
    private double outstandSellQuantity;
    private long ownedHoldingQuantity;
    /**
     * Kept beside nominalValue and blockedNominalValue with no calculation between them.
     */
    private double parValue;
    private long payableHolding;
    /**
     * pctGainLoss and pctGainLossForToday are kept apart from percentageRealizedGainLoss and
     * percentageUnrealizedGainLoss; the bean sets no relation among the four.
     */
    private double pctGainLoss;
    private double pctGainLossForToday;
    private long pendingBuy;
    private long pendingHoldings;
    private long pendingSell;
    /**
     * One of several pending counts, with pendingBuy, pendingSell, pendingHoldings and
     * pendingSubscriptionQty; each is a standalone long.
     */
    private long pendingSettle;
    private long pendingSubscriptionQty;
    /**
     * A percentage with no fixed scale, as with dayMarginBuyPercentage.
     */
    private double percentageHoldings;
    private double percentageRealizedGainLoss;
    private double percentageUnrealizedGainLoss;
    private long pledged;
    private String portfolioName;
    /**
     * An identifier string separate from portfolioName; the bean does not look one up from the
     * other.
     */
    private String portfolioNo;
    private double portfolioPossitionAmount;
    /**
     * Main share count; like lQuantity and ownedHoldingQuantity it is a long, and readers must not
     * assume it matches the others.
     */
    private long quantity;
    private double realizedGainLoss;
    private double realizedValue;
    private long receivableStock;
    /**
     * Free-text account number alongside accountID; the bean neither validates its format nor
     * matches it to accountID.
     */
    private String samAccountNumber;
    /**
     * The four receiving fields run from T0 to T3 while the sending fields start at T1; each is a
     * separate long and nothing adds them up.
     */
    private long securitiesReceivingT0;
    private long securitiesReceivingT1;
    private long securitiesReceivingT2;
    private long securitiesReceivingT3;
    private long securitiesSendingT1;
    private long securitiesSendingT2;
    private long securitiesSendingT3;
    private double sellPrice;
    private double sellValue;
    /**
     * A long, unlike the double longPosition; a fractional short amount cannot be stored here.
     */
    private long shortPosition;
    private long soldQuantity;
    /**
     * Defaults to 0.0 when never set, which a reader cannot tell apart from a stored zero.
     */
    private double strikePrice;
    private long subscribedQty;
    /**
     * symbol, symbolCode, baseSymbol and the description fields are independent Strings that
     * default to null, so readers must handle null when a field was never set.
     */
    private String symbol;
    private String symbolCode;
    private String symbolDetails;
    private String symbolShortDescAR;
    private String symbolShortDescEN;
    /**
     * Stored, not computed; the bean never multiplies quantity by a cost field to fill it.
     */
    private double totalCost;
    /**
     * Holds whatever was set: with quantity 100 and marketPrice 12.5 it still reads 0.0 until
     * setTotalMarketValue is called.
     */
    private double totalMarketValue;
    private double totalRealizedProfitLoss;
    private double totalUnrealizedProfitLoss;
    /**
     * Differs from tPlusDayNetHolding only in the case of its first letter, and both are real
     * fields; under JavaBeans decapitalization a name starting with two capitals keeps its case,
     * so TPlusDayNetHolding and tPlusDayNetHolding remain two distinct properties.
     */
    private long TPlusDayNetHolding;
    private long tPlusDayNetHolding;
    /**
     * Separate from daySellPending and pendingSell; none is derived from another.
     */
    private long TPlusDaySellPending;
    private long TPlusPendingStock;
    /**
     * Held as free text; no set of allowed values is checked.
     */
    private String transactionType;
    private double turkeyOpenPosition;
    /**
     * unrealizedGainLoss, unrealizedProfitAndLoss and totalUnrealizedProfitLoss are three
     * independent doubles; setting one leaves the others as they were.
     */
    private double unrealizedGainLoss;
    private double unrealizedProfitAndLoss;
    private double weightedAvgCost;
    private double weightedAvgNetPrice;
    private double weightedAvgPrice;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public double getAccruedInterest() {
        return accruedInterest;
    }

    public void setAccruedInterest(double accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public double getAccumulatedAvarageCost() {
        return accumulatedAvarageCost;
    }

    public void setAccumulatedAvarageCost(double accumulatedAvarageCost) {
        this.accumulatedAvarageCost = accumulatedAvarageCost;
    }

    public double getAccumulatedInterest() {
        return accumulatedInterest;
    }

    public void setAccumulatedInterest(double accumulatedInterest) {
        this.accumulatedInterest = accumulatedInterest;
    }

    public long getAvailableForSell() {
        return availableForSell;
    }

    public void setAvailableForSell(long availableForSell) {
        this.availableForSell = availableForSell;
    }

    public long getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(long availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    /**
     * Returns the average exactly as it was set, not one derived from totalCost and quantity, so
     * it is 0.0 on a record where only those two were filled.
     */
    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public double getAverageSoldPrice() {
        return averageSoldPrice;
    }

    public void setAverageSoldPrice(double averageSoldPrice) {
        this.averageSoldPrice = averageSoldPrice;
    }

    public long getBalancedPledgedQuantity() {
        return balancedPledgedQuantity;
    }

    public void setBalancedPledgedQuantity(long balancedPledgedQuantity) {
        this.balancedPledgedQuantity = balancedPledgedQuantity;
    }

    public String getBaseSymbol() {
        return baseSymbol;
    }

    public void setBaseSymbol(String baseSymbol) {
        this.baseSymbol = baseSymbol;
    }

    public double getBlockedNominalValue() {
        return blockedNominalValue;
    }

    public void setBlockedNominalValue(double blockedNominalValue) {
        this.blockedNominalValue = blockedNominalValue;
    }

    public long getBlockedQuantity() {
        return blockedQuantity;
    }

    public void setBlockedQuantity(long blockedQuantity) {
        this.blockedQuantity = blockedQuantity;
    }

    public String getBookKeeper() {
        return bookKeeper;
    }

    public void setBookKeeper(String bookKeeper) {
        this.bookKeeper = bookKeeper;
    }

    public double getBrokerageFee() {
        return brokerageFee;
    }

    public void setBrokerageFee(double brokerageFee) {
        this.brokerageFee = brokerageFee;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getCashAccountCurrency() {
        return cashAccountCurrency;
    }

    public void setCashAccountCurrency(String cashAccountCurrency) {
        this.cashAccountCurrency = cashAccountCurrency;
    }

    public double getCostBasis() {
        return costBasis;
    }

    public void setCostBasis(double costBasis) {
        this.costBasis = costBasis;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCustodianId() {
        return custodianId;
    }

    public void setCustodianId(int custodianId) {
        this.custodianId = custodianId;
    }

    public double getDayBuyAveragePrice() {
        return dayBuyAveragePrice;
    }

    public void setDayBuyAveragePrice(double dayBuyAveragePrice) {
        this.dayBuyAveragePrice = dayBuyAveragePrice;
    }

    public double getDayMarginBuyPercentage() {
        return dayMarginBuyPercentage;
    }

    public void setDayMarginBuyPercentage(double dayMarginBuyPercentage) {
        this.dayMarginBuyPercentage = dayMarginBuyPercentage;
    }

    public double getDayMarginCallPercentage() {
        return dayMarginCallPercentage;
    }

    public void setDayMarginCallPercentage(double dayMarginCallPercentage) {
        this.dayMarginCallPercentage = dayMarginCallPercentage;
    }

    public double getDayMarginDue() {
        return dayMarginDue;
    }

    public void setDayMarginDue(double dayMarginDue) {
        this.dayMarginDue = dayMarginDue;
    }

    public long getDayMarginHoldings() {
        return dayMarginHoldings;
    }

    public void setDayMarginHoldings(long dayMarginHoldings) {
        this.dayMarginHoldings = dayMarginHoldings;
    }

    public int getDayMarginNotificationLevel() {
        return dayMarginNotificationLevel;
    }

    public void setDayMarginNotificationLevel(int dayMarginNotificationLevel) {
        this.dayMarginNotificationLevel = dayMarginNotificationLevel;
    }

    public double getDaySellAveragePrice() {
        return daySellAveragePrice;
    }

    public void setDaySellAveragePrice(double daySellAveragePrice) {
        this.daySellAveragePrice = daySellAveragePrice;
    }

    public long getDaySellPending() {
        return daySellPending;
    }

    public void setDaySellPending(long daySellPending) {
        this.daySellPending = daySellPending;
    }

    public double getDividendMoney() {
        return dividendMoney;
    }

    public void setDividendMoney(double dividendMoney) {
        this.dividendMoney = dividendMoney;
    }

    public long getDividendStock() {
        return dividendStock;
    }

    public void setDividendStock(long dividendStock) {
        this.dividendStock = dividendStock;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getGainLoss() {
        return gainLoss;
    }

    public void setGainLoss(double gainLoss) {
        this.gainLoss = gainLoss;
    }

    public double getGainLossForToday() {
        return gainLossForToday;
    }

    public void setGainLossForToday(double gainLossForToday) {
        this.gainLossForToday = gainLossForToday;
    }

    public int getHoldingDue() {
        return holdingDue;
    }

    public void setHoldingDue(int holdingDue) {
        this.holdingDue = holdingDue;
    }

    public int getHoldingType() {
        return holdingType;
    }

    public void setHoldingType(int holdingType) {
        this.holdingType = holdingType;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public double getLongPosition() {
        return longPosition;
    }

    public void setLongPosition(double longPosition) {
        this.longPosition = longPosition;
    }

    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    /**
     * The lowercase l after get and set matches the field name lPendingBuy; renaming these methods
     * would change the property name seen by tools that go by JavaBeans accessors.
     */
    public long getlPendingBuy() {
        return lPendingBuy;
    }

    public void setlPendingBuy(long lPendingBuy) {
        this.lPendingBuy = lPendingBuy;
    }

    public long getlPendingSell() {
        return lPendingSell;
    }

    public void setlPendingSell(long lPendingSell) {
        this.lPendingSell = lPendingSell;
    }

    /**
     * Returns lQuantity, not quantity; getQuantity reads the other count.
     */
    public long getlQuantity() {
        return lQuantity;
    }

    public void setlQuantity(long lQuantity) {
        this.lQuantity = lQuantity;
    }

    public double getMarginBuyPercentage() {
        return marginBuyPercentage;
    }

    public void setMarginBuyPercentage(double marginBuyPercentage) {
        this.marginBuyPercentage = marginBuyPercentage;
    }

    public double getMarginCallPercentage() {
        return marginCallPercentage;
    }

    public void setMarginCallPercentage(double marginCallPercentage) {
        this.marginCallPercentage = marginCallPercentage;
    }

    public double getMarginDue() {
        return marginDue;
    }

    public void setMarginDue(double marginDue) {
        this.marginDue = marginDue;
    }

    public long getMarginHoldings() {
        return marginHoldings;
    }

    public void setMarginHoldings(long marginHoldings) {
        this.marginHoldings = marginHoldings;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public long getMortageSellPending() {
        return mortageSellPending;
    }

    public void setMortageSellPending(long mortageSellPending) {
        this.mortageSellPending = mortageSellPending;
    }

    public long getMortgageQuantity() {
        return mortgageQuantity;
    }

    public void setMortgageQuantity(long mortgageQuantity) {
        this.mortgageQuantity = mortgageQuantity;
    }

    public double getMtmGainLoss() {
        return mtmGainLoss;
    }

    public void setMtmGainLoss(double mtmGainLoss) {
        this.mtmGainLoss = mtmGainLoss;
    }

    public long getNetDayHoldings() {
        return netDayHoldings;
    }

    public void setNetDayHoldings(long netDayHoldings) {
        this.netDayHoldings = netDayHoldings;
    }

    public double getNetPosition() {
        return netPosition;
    }

    public void setNetPosition(double netPosition) {
        this.netPosition = netPosition;
    }

    public double getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public int getOpenBuyCount() {
        return openBuyCount;
    }

    public void setOpenBuyCount(int openBuyCount) {
        this.openBuyCount = openBuyCount;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public int getOpenSellCount() {
        return openSellCount;
    }

    public void setOpenSellCount(int openSellCount) {
        this.openSellCount = openSellCount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getOutstandBuyQuantity() {
        return outstandBuyQuantity;
    }

    public void setOutstandBuyQuantity(double outstandBuyQuantity) {
        this.outstandBuyQuantity = outstandBuyQuantity;
    }

    public double getOutstandSellQuantity() {
        return outstandSellQuantity;
    }

    public void setOutstandSellQuantity(double outstandSellQuantity) {
        this.outstandSellQuantity = outstandSellQuantity;
    }

    public long getOwnedHoldingQuantity() {
        return ownedHoldingQuantity;
    }

    public void setOwnedHoldingQuantity(long ownedHoldingQuantity) {
        this.ownedHoldingQuantity = ownedHoldingQuantity;
    }

    public double getParValue() {
        return parValue;
    }

    public void setParValue(double parValue) {
        this.parValue = parValue;
    }

    public long getPayableHolding() {
        return payableHolding;
    }

    /**
     * Any long is stored, and payableHolding changes without receivableStock or the securities
     * receiving fields changing.
     */
    public void setPayableHolding(long payableHolding) {
        this.payableHolding = payableHolding;
    }

    public double getPctGainLoss() {
        return pctGainLoss;
    }

    public void setPctGainLoss(double pctGainLoss) {
        this.pctGainLoss = pctGainLoss;
    }

    public double getPctGainLossForToday() {
        return pctGainLossForToday;
    }

    public void setPctGainLossForToday(double pctGainLossForToday) {
        this.pctGainLossForToday = pctGainLossForToday;
    }

    public long getPendingBuy() {
        return pendingBuy;
    }

    public void setPendingBuy(long pendingBuy) {
        this.pendingBuy = pendingBuy;
    }

    public long getPendingHoldings() {
        return pendingHoldings;
    }

    public void setPendingHoldings(long pendingHoldings) {
        this.pendingHoldings = pendingHoldings;
    }

    public long getPendingSell() {
        return pendingSell;
    }

    public void setPendingSell(long pendingSell) {
        this.pendingSell = pendingSell;
    }

    public long getPendingSettle() {
        return pendingSettle;
    }

    public void setPendingSettle(long pendingSettle) {
        this.pendingSettle = pendingSettle;
    }

    public long getPendingSubscriptionQty() {
        return pendingSubscriptionQty;
    }

    public void setPendingSubscriptionQty(long pendingSubscriptionQty) {
        this.pendingSubscriptionQty = pendingSubscriptionQty;
    }

    public double getPercentageHoldings() {
        return percentageHoldings;
    }

    public void setPercentageHoldings(double percentageHoldings) {
        this.percentageHoldings = percentageHoldings;
    }

    public double getPercentageRealizedGainLoss() {
        return percentageRealizedGainLoss;
    }

    public void setPercentageRealizedGainLoss(double percentageRealizedGainLoss) {
        this.percentageRealizedGainLoss = percentageRealizedGainLoss;
    }

    public double getPercentageUnrealizedGainLoss() {
        return percentageUnrealizedGainLoss;
    }

    public void setPercentageUnrealizedGainLoss(double percentageUnrealizedGainLoss) {
        this.percentageUnrealizedGainLoss = percentageUnrealizedGainLoss;
    }

    public long getPledged() {
        return pledged;
    }

    public void setPledged(long pledged) {
        this.pledged = pledged;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public double getPortfolioPossitionAmount() {
        return portfolioPossitionAmount;
    }

    public void setPortfolioPossitionAmount(double portfolioPossitionAmount) {
        this.portfolioPossitionAmount = portfolioPossitionAmount;
    }

    public long getQuantity() {
        return quantity;
    }

    /**
     * Accepts any long, including negatives, and does not adjust availableQuantity,
     * availableForSell or any total.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getRealizedGainLoss() {
        return realizedGainLoss;
    }

    public void setRealizedGainLoss(double realizedGainLoss) {
        this.realizedGainLoss = realizedGainLoss;
    }

    public double getRealizedValue() {
        return realizedValue;
    }

    public void setRealizedValue(double realizedValue) {
        this.realizedValue = realizedValue;
    }

    public long getReceivableStock() {
        return receivableStock;
    }

    public void setReceivableStock(long receivableStock) {
        this.receivableStock = receivableStock;
    }

    public String getSamAccountNumber() {
        return samAccountNumber;
    }

    public void setSamAccountNumber(String samAccountNumber) {
        this.samAccountNumber = samAccountNumber;
    }

    public long getSecuritiesReceivingT0() {
        return securitiesReceivingT0;
    }

    public void setSecuritiesReceivingT0(long securitiesReceivingT0) {
        this.securitiesReceivingT0 = securitiesReceivingT0;
    }

    public long getSecuritiesReceivingT1() {
        return securitiesReceivingT1;
    }

    public void setSecuritiesReceivingT1(long securitiesReceivingT1) {
        this.securitiesReceivingT1 = securitiesReceivingT1;
    }

    public long getSecuritiesReceivingT2() {
        return securitiesReceivingT2;
    }

    public void setSecuritiesReceivingT2(long securitiesReceivingT2) {
        this.securitiesReceivingT2 = securitiesReceivingT2;
    }

    public long getSecuritiesReceivingT3() {
        return securitiesReceivingT3;
    }

    public void setSecuritiesReceivingT3(long securitiesReceivingT3) {
        this.securitiesReceivingT3 = securitiesReceivingT3;
    }

    public long getSecuritiesSendingT1() {
        return securitiesSendingT1;
    }

    public void setSecuritiesSendingT1(long securitiesSendingT1) {
        this.securitiesSendingT1 = securitiesSendingT1;
    }

    public long getSecuritiesSendingT2() {
        return securitiesSendingT2;
    }

    public void setSecuritiesSendingT2(long securitiesSendingT2) {
        this.securitiesSendingT2 = securitiesSendingT2;
    }

    public long getSecuritiesSendingT3() {
        return securitiesSendingT3;
    }

    public void setSecuritiesSendingT3(long securitiesSendingT3) {
        this.securitiesSendingT3 = securitiesSendingT3;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getSellValue() {
        return sellValue;
    }

    public void setSellValue(double sellValue) {
        this.sellValue = sellValue;
    }

    public long getShortPosition() {
        return shortPosition;
    }

    public void setShortPosition(long shortPosition) {
        this.shortPosition = shortPosition;
    }

    public long getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(long soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public long getSubscribedQty() {
        return subscribedQty;
    }

    public void setSubscribedQty(long subscribedQty) {
        this.subscribedQty = subscribedQty;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolCode() {
        return symbolCode;
    }

    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    public String getSymbolDetails() {
        return symbolDetails;
    }

    public void setSymbolDetails(String symbolDetails) {
        this.symbolDetails = symbolDetails;
    }

    public String getSymbolShortDescAR() {
        return symbolShortDescAR;
    }

    public void setSymbolShortDescAR(String symbolShortDescAR) {
        this.symbolShortDescAR = symbolShortDescAR;
    }

    public String getSymbolShortDescEN() {
        return symbolShortDescEN;
    }

    public void setSymbolShortDescEN(String symbolShortDescEN) {
        this.symbolShortDescEN = symbolShortDescEN;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(double totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public double getTotalRealizedProfitLoss() {
        return totalRealizedProfitLoss;
    }

    public void setTotalRealizedProfitLoss(double totalRealizedProfitLoss) {
        this.totalRealizedProfitLoss = totalRealizedProfitLoss;
    }

    public double getTotalUnrealizedProfitLoss() {
        return totalUnrealizedProfitLoss;
    }

    public void setTotalUnrealizedProfitLoss(double totalUnrealizedProfitLoss) {
        this.totalUnrealizedProfitLoss = totalUnrealizedProfitLoss;
    }

    /**
     * Reads TPlusDayNetHolding, while gettPlusDayNetHolding below reads the other field; a writer
     * using one setter and a reader using the other getter sees the other field, which is 0 if
     * never set.
     */
    public long getTPlusDayNetHolding() {
        return TPlusDayNetHolding;
    }

    public void setTPlusDayNetHolding(long TPlusDayNetHolding) {
        this.TPlusDayNetHolding = TPlusDayNetHolding;
    }

    /**
     * The lowercase t after get ties this accessor to tPlusDayNetHolding rather than
     * TPlusDayNetHolding.
     */
    public long gettPlusDayNetHolding() {
        return tPlusDayNetHolding;
    }

    public void settPlusDayNetHolding(long tPlusDayNetHolding) {
        this.tPlusDayNetHolding = tPlusDayNetHolding;
    }

    public long getTPlusDaySellPending() {
        return TPlusDaySellPending;
    }

    public void setTPlusDaySellPending(long TPlusDaySellPending) {
        this.TPlusDaySellPending = TPlusDaySellPending;
    }

    public long getTPlusPendingStock() {
        return TPlusPendingStock;
    }

    public void setTPlusPendingStock(long TPlusPendingStock) {
        this.TPlusPendingStock = TPlusPendingStock;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public double getTurkeyOpenPosition() {
        return turkeyOpenPosition;
    }

    public void setTurkeyOpenPosition(double turkeyOpenPosition) {
        this.turkeyOpenPosition = turkeyOpenPosition;
    }

    public double getUnrealizedGainLoss() {
        return unrealizedGainLoss;
    }

    public void setUnrealizedGainLoss(double unrealizedGainLoss) {
        this.unrealizedGainLoss = unrealizedGainLoss;
    }

    public double getUnrealizedProfitAndLoss() {
        return unrealizedProfitAndLoss;
    }

    public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
        this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
    }

    public double getWeightedAvgCost() {
        return weightedAvgCost;
    }

    public void setWeightedAvgCost(double weightedAvgCost) {
        this.weightedAvgCost = weightedAvgCost;
    }

    public double getWeightedAvgNetPrice() {
        return weightedAvgNetPrice;
    }

    public void setWeightedAvgNetPrice(double weightedAvgNetPrice) {
        this.weightedAvgNetPrice = weightedAvgNetPrice;
    }

    public double getWeightedAvgPrice() {
        return weightedAvgPrice;
    }

    /**
     * Like the other average setters, it overwrites the stored value with no check, so NaN or
     * infinity is kept as given.
     */
    public void setWeightedAvgPrice(double weightedAvgPrice) {
        this.weightedAvgPrice = weightedAvgPrice;
    }
}
