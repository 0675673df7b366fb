/*
 * Holds one set of position figures as a mutable bean that extends CommonObject. Each private
 * field is written by a plain setter and read back by a plain getter, with no computed values,
 * validation or checks between fields. Callers fill a record field by field in any order. A field
 * that is never set reads as null for strings and zero for numbers. The three tPlus fields are the
 * only ones reachable through two differently spelled accessor pairs, so a write through either
 * spelling lands in the same field.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * this class is used to map portfolio data
 */
public class PortfolioRecord extends CommonObject{


	/**
	 * None of these fields has an initializer, so a new record starts with every String as null
	 * and every numeric field at zero until a setter writes it.
	 */
	private String portfolioNo; 
	private String exchange;
	private String symbol;
	private String symbolDetails;
	private String baseSymbol;
	/**
	 * Stored as a long like most quantity fields here, so only whole units can be held; a value
	 * such as 10.5 has to be rounded by the caller before it can be set.
	 */
	private long quantity; 
	private long pendingBuy;
	private long pledged;
	private long pendingSell;
	/**
	 * averageCost and averagePrice are stored independently, and nothing here computes one from
	 * the other or from quantity, so they can disagree if the caller sets them from different
	 * sources.
	 */
	private double averageCost;
	private double averagePrice;
	private double marginDue;
	private double dayMarginDue;
	/**
	 * These counters are int, not long, so they hold at most Integer.MAX_VALUE, and the class
	 * accepts negative counts as given.
	 */
	private int openBuyCount;
	private int openSellCount;
	/**
	 * The percentage fields are stored exactly as passed, and the class fixes no scale, so whether
	 * 25.0 or 0.25 means a quarter is up to the code that fills and reads the record.
	 */
	private double marginBuyPercentage;
	private double dayMarginBuyPercentage;
	private double marginCallPercentage;
	private double dayMarginCallPercentage;
	private long netDayHoldings;
	private long marginHoldings;
	private long dayMarginHoldings;
	
	/**
	 * Kept as a raw int code; this class defines no constants or checks for its allowed values.
	 */
	private int instrumentType;
	private String bookKeeper;

	/**
	 * Each of these three fields has two accessor pairs (setTPlus…/getTPlus… and
	 * settPlus…/gettPlus…), and both pairs read and write this same storage.
	 */
	private long tPlusDayNetHolding;
	private long tPlusPendingStock;
	private long tPlusDaySellPending;

	/**
	 * Plain string with no format check; it is a separate field from cashAccountCurrency, and
	 * nothing here keeps the two equal.
	 */
	private String currency;
	private double openingBalance;
	private double accruedInterest;
	/**
	 * availableQuantity is not derived from quantity, pledged or pending figures; with quantity
	 * 100 and pendingSell 30, it still reads 0 unless a caller sets it to 70 or some other value.
	 */
	private long availableQuantity;	
	/**
	 * The absolute and percentage gain fields are independent. Setting gainLoss to 50 leaves
	 * pctGainLoss unchanged, so callers must set both.
	 */
	private double gainLoss;		
	private double pctGainLoss;		
	private double gainLossForToday;		
	private double pctGainLossForToday;

	private long soldQuantity;
	private double averageSoldPrice;
	private String symbolCode;
	
	/**
	 * These fields are Strings, so transactionDate is kept as raw text with no parsing, and its
	 * format is whatever the caller supplies.
	 */
	private String orderNumber;
	private String transactionType;
	private String transactionDate;
	private String description;
	/**
	 * The receiving counters for T1 to T3 are declared here, while T0 is declared further down and
	 * the sending counters exist only for T1 to T3; each is an independent long.
	 */
	private long securitiesReceivingT1;
	private long securitiesReceivingT2;
	private long securitiesReceivingT3;
	private long mortgageQuantity;
	private long blockedQuantity;
	private long ownedHoldingQuantity;
	
	/**
	 * Cost, valuation and gain figures are stored as given, with no arithmetic linking costBasis,
	 * valuation and unrealizedGainLoss.
	 */
	private double costBasis;
	private double valuation;
	private double unrealizedGainLoss;
	private double percentageUnrealizedGainLoss;
	private double percentageHoldings;
	private long receivableStock;
	private long dividendStock;
	private double dividendMoney;
	private double buyPrice;
	private double sellPrice;
	private double sellValue;
	private double brokerageFee;
	private double realizedValue;
	private double realizedGainLoss;
	private double percentageRealizedGainLoss;
	/**
	 * Declared apart from the other receiving counters but works the same way, starting at zero
	 * until setSecuritiesReceivingT0 is called.
	 */
	private long securitiesReceivingT0;



	/**
	 * Kept separately from pledged, and neither setter updates the other.
	 */
	private long balancedPledgedQuantity;
	private double accumulatedInterest;
	private double accumulatedAvarageCost;
	/**
	 * Another raw int code with no constants or range check in this class.
	 */
	private int holdingType;
	private long securitiesSendingT3;
	private long mortageSellPending;
	private long availableForSell;
	private String portfolioName;
	private String accountID;	
	private String samAccountNumber;
	/**
	 * The identifier spelling is part of the public accessor names getPortfolioPossitionAmount and
	 * setPortfolioPossitionAmount, so renaming the field alone does not change the API.
	 */
	private double portfolioPossitionAmount;
	private double totalUnrealizedProfitLoss;
	private double totalRealizedProfitLoss;
	/**
	 * Unlike the other quantity fields these two are double, so their getters return fractional
	 * values and callers comparing them with the long quantities must convert.
	 */
	private double outstandSellQuantity;
	private double outstandBuyQuantity;
	private double marketPrice;
	private double totalCost;
	private double totalMarketValue;	
	/**
	 * The two short descriptions are set separately, and a record may have one filled and the
	 * other null.
	 */
	private String symbolShortDescEN;
	private String symbolShortDescAR;
	/**
	 * Unrealized results appear in three fields (unrealizedGainLoss, totalUnrealizedProfitLoss and
	 * this one) that the class never syncs. A reader must know which one the filling code
	 * populated.
	 */
	private double unrealizedProfitAndLoss;
	private long securitiesSendingT2;
	private long securitiesSendingT1;	
	private double nominalValue;	
	private double blockedNominalValue;
	private double weightedAvgNetPrice;
	private double weightedAvgCost;
	private double weightedAvgPrice;
	private String cashAccountCurrency;
	private long daySellPending;
	/**
	 * shortPosition is a long while longPosition is a double, so the two sides of a position are
	 * held in different numeric types.
	 */
	private long shortPosition;
	private int dayMarginNotificationLevel;
	/**
	 * Defaults to 0 if never set, so any caller that divides by lotSize has to handle the zero
	 * case itself.
	 */
	private int lotSize;
	private double longPosition;
	private double turkeyOpenPosition;
	private double mtmGainLoss; 
	private double netPosition;
	private int holdingDue;
	private int custodianId;
	private double parValue;
	private String marketCode;
	private long pendingHoldings;

	/**
	 * These l-prefixed fields are separate storage from quantity, pendingSell and pendingBuy and
	 * are reached only through getl…/setl… accessors.
	 */
	private long lQuantity;
	private long lPendingSell;
	private long lPendingBuy;
	private long pendingSettle ;
	private long payableHolding;
	/**
	 * The day buy and sell averages are stored as given and are not recomputed from the executed
	 * quantities below.
	 */
	private double dayBuyAveragePrice;
	private double daySellAveragePrice;
	private long dayBuyExecutedOrderQuantity;
	private long dayBuyPendingOrderQuantity;
	private long daySellExecutedOrderQuantity;
	private long daySellPendingOrderQuantity;
	/**
	 * These explicit initializers give the same values Java would assign by default, so removing
	 * them would not change a new record.
	 */
	private double strikePrice=0.0;
    private long pendingSubscriptionQty=0;
    private long subscribedQty=0;

	

	/**
	 * Every setter in this class is a direct assignment with no null or range check, so a negative
	 * quantity or a null symbol is stored as is.
	 */
	public void setPortfolioNo(String portfolioNo) {
		this.portfolioNo = portfolioNo;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public void setSymbolDetails(String symbolDetails) {
		this.symbolDetails = symbolDetails;
	}
	public void setBaseSymbol(String baseSymbol) {
		this.baseSymbol = baseSymbol;
	}
	/**
	 * Overwrites the previous quantity outright; nothing here adds to it or adjusts pending or
	 * available figures.
	 */
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	public void setPendingBuy(long pendingBuy) {
		this.pendingBuy = pendingBuy;

	}
	public void setPledged(long pledged) {
		this.pledged = pledged;
	}
	public void setPendingSell(long pendingSell) {
		this.pendingSell = pendingSell;
	}
	public void setAverageCost(double averageCost) {
		this.averageCost = averageCost;
	}
	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}
	public void setMarginDue(double marginDue) {
		this.marginDue = marginDue;
	}
	public void setDayMarginDue(double dayMarginDue) {
		this.dayMarginDue = dayMarginDue;
	}
	public void setOpenBuyCount(int openBuyCount) {
		this.openBuyCount = openBuyCount;
	}
	public void setOpenSellCount(int openSellCount) {
		this.openSellCount = openSellCount;
	}
	public void setMarginBuyPercentage(double marginBuyPercentage) {
		this.marginBuyPercentage = marginBuyPercentage;
	}
	public void setDayMarginBuyPercentage(double dayMarginBuyPercentage) {
		this.dayMarginBuyPercentage = dayMarginBuyPercentage;
	}
	public void setMarginCallPercentage(double marginCallPercentage) {
		this.marginCallPercentage = marginCallPercentage;
	}
	public void setDayMarginCallPercentage(double dayMarginCallPercentage) {
		this.dayMarginCallPercentage = dayMarginCallPercentage;
	}
	public void setNetDayHoldings(long netDayHoldings) {
		this.netDayHoldings = netDayHoldings;
	}
	public void setMarginHoldings(long marginHoldings) {
		this.marginHoldings = marginHoldings;
	}
	public void setDayMarginHoldings(long dayMarginHoldings) {
		this.dayMarginHoldings = dayMarginHoldings;
	}
	public void setInstrumentType(int instrumentType) {
		this.instrumentType = instrumentType;
	}
	public void setBookKeeper(String bookKeeper) {
		this.bookKeeper = bookKeeper;
	}
	/**
	 * Writes the same field as settPlusDayNetHolding. If a caller sets 40 here and then 25 through
	 * settPlusDayNetHolding, both getters return 25, because the last write wins.
	 */
	public void setTPlusDayNetHolding(long TPlusDayNetHolding) {
		this.tPlusDayNetHolding = TPlusDayNetHolding;
	}
	/**
	 * Shares storage with settPlusPendingStock, so either spelling replaces the value written by
	 * the other.
	 */
	public void setTPlusPendingStock(long TPlusPendingStock) {
		this.tPlusPendingStock = TPlusPendingStock;
	}
	/**
	 * Shares storage with settPlusDaySellPending, so either spelling replaces the value written by
	 * the other.
	 */
	public void setTPlusDaySellPending(long TPlusDaySellPending) {
		this.tPlusDaySellPending = TPlusDaySellPending;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setOpeningBalance(double openingBalance) {
		this.openingBalance = openingBalance;
	}
	public void setAccruedInterest(double accruedInterest) {
		this.accruedInterest = accruedInterest;
	}
	/**
	 * Does not check the value against quantity, so an available amount larger than the held
	 * quantity is accepted.
	 */
	public void setAvailableQuantity(long availableQuantity) {
		this.availableQuantity = availableQuantity;
	}
	public void setGainLoss(double gainLoss) {
		this.gainLoss = gainLoss;
	}
	public void setPctGainLoss(double pctGainLoss) {
		this.pctGainLoss = pctGainLoss;
	}
	public void setGainLossForToday(double gainLossForToday) {
		this.gainLossForToday = gainLossForToday;
	}
	public void setPctGainLossForToday(double pctGainLossForToday) {
		this.pctGainLossForToday = pctGainLossForToday;
	}
	public void setSoldQuantity(long soldQuantity) {
		this.soldQuantity = soldQuantity;
	}
	public void setAverageSoldPrice(double averageSoldPrice) {
		this.averageSoldPrice = averageSoldPrice;
	}
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}
	//Getter Methods
	public String getPortfolioNo() {
		return portfolioNo;
	}
	public String getExchange() {
		return exchange;
	}
	public String getSymbol() {
		return symbol;
	}
	public String getSymbolDetails() {
		return symbolDetails;
	}
	public String getBaseSymbol() {
		return baseSymbol;
	}
	/**
	 * Returns the stored count without adding pending or receivable amounts.
	 */
	public long getQuantity() {
		return quantity;
	}
	public long getPendingBuy() {
		return pendingBuy;
	}
	public long getPledged() {
		return pledged;
	}
	public long getPendingSell() {
		return pendingSell;
	}
	public double getAverageCost() {
		return averageCost;
	}
	public double getAveragePrice() {
		return averagePrice;
	}
	public double getMarginDue() {
		return marginDue;
	}
	public double getDayMarginDue() {
		return dayMarginDue;
	}
	public int getOpenBuyCount() {
		return openBuyCount;
	}
	public int getOpenSellCount() {
		return openSellCount;
	}
	public double getMarginBuyPercentage() {
		return marginBuyPercentage;
	}
	public double getDayMarginBuyPercentage() {
		return dayMarginBuyPercentage;
	}
	public double getMarginCallPercentage() {
		return marginCallPercentage;
	}
	public double getDayMarginCallPercentage() {
		return dayMarginCallPercentage;
	}
	public long getNetDayHoldings() {
		return netDayHoldings;
	}
	public long getMarginHoldings() {
		return marginHoldings;
	}
	public long getDayMarginHoldings() {
		return dayMarginHoldings;
	}
	public int getInstrumentType() {
		return instrumentType;
	}
	public String getBookKeeper() {
		return bookKeeper;
	}
	/**
	 * Returns the same field as gettPlusDayNetHolding, so the two getters cannot differ.
	 */
	public long getTPlusDayNetHolding() {
		return tPlusDayNetHolding;
	}
	public long getTPlusPendingStock() {
		return tPlusPendingStock;
	}
	public long getTPlusDaySellPending() {
		return tPlusDaySellPending;
	}
	public String getCurrency() {
		return currency;
	}
	public double getOpeningBalance() {
		return openingBalance;
	}
	public double getAccruedInterest() {
		return accruedInterest;
	}
	public long getAvailableQuantity() {
		return availableQuantity;
	}
	public double getGainLoss() {
		return gainLoss;
	}
	public double getPctGainLoss() {
		return pctGainLoss;
	}
	public double getGainLossForToday() {
		return gainLossForToday;
	}
	public double getPctGainLossForToday() {
		return pctGainLossForToday;
	}
	public long getSoldQuantity() {
		return soldQuantity;
	}
	public double getAverageSoldPrice() {
		return averageSoldPrice;
	}
	public String getSymbolCode() {
		return symbolCode;
	}
	/**
	 * The lower-case-t accessors below duplicate the upper-case ones above for the three tPlus
	 * fields, and either pair can be used.
	 */
	public long gettPlusDayNetHolding() {
		return tPlusDayNetHolding;
	}
	public void settPlusDayNetHolding(long tPlusDayNetHolding) {
		this.tPlusDayNetHolding = tPlusDayNetHolding;
	}
	public long gettPlusPendingStock() {
		return tPlusPendingStock;
	}
	public void settPlusPendingStock(long tPlusPendingStock) {
		this.tPlusPendingStock = tPlusPendingStock;
	}
	public long gettPlusDaySellPending() {
		return tPlusDaySellPending;
	}
	public void settPlusDaySellPending(long tPlusDaySellPending) {
		this.tPlusDaySellPending = tPlusDaySellPending;
	}

	
	 /**
	  * These one-line accessors behave like the multi-line ones: a plain read or write of the
	  * matching field.
	  */
	 public String getOrderNumber() { return orderNumber; }
	 
	 public void setOrderNumber(String orderNumber) { this.orderNumber =
	 orderNumber; }
	 
	 public String getTransactionType() { return transactionType; }
	 
	 public void setTransactionType(String transactionType) {
	 this.transactionType = transactionType; }
	 
	 /**
	  * Returns the stored text unchanged; no date conversion happens here.
	  */
	 public String getTransactionDate() { return transactionDate; }
	 
	 public void setTransactionDate(String transactionDate) {
	 this.transactionDate = transactionDate; }
	 
	 public String getDescription() { return description; }
	 
	 public void setDescription(String description) { this.description =
	 description; }
	 
	 
	/**
	 * The receiving counters are independent of one another; setting T1 does not shift a value
	 * into T2 or T3.
	 */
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
	/**
	 * mortgageQuantity and mortageSellPending are separate fields, and the spelling mortage is
	 * part of the public accessor names.
	 */
	public long getMortgageQuantity() {
		return mortgageQuantity;
	}
	public void setMortgageQuantity(long mortgageQuantity) {
		this.mortgageQuantity = mortgageQuantity;
	}
	public long getBlockedQuantity() {
		return blockedQuantity;
	}
	public void setBlockedQuantity(long blockedQuantity) {
		this.blockedQuantity = blockedQuantity;
	}
	/**
	 * Not computed from quantity, pledged or blocked figures; it holds only what a caller last
	 * set.
	 */
	public long getOwnedHoldingQuantity() {
		return ownedHoldingQuantity;
	}
	public void setOwnedHoldingQuantity(long ownedHoldingQuantity) {
		this.ownedHoldingQuantity = ownedHoldingQuantity;
	}
	/**
	 * @return the costBasis
	 */
	public double getCostBasis() {
		return costBasis;
	}
	/**
	 * @param costBasis the costBasis to set
	 */
	public void setCostBasis(double costBasis) {
		this.costBasis = costBasis;
	}
	/**
	 * @return the valuation
	 */
	public double getValuation() {
		return valuation;
	}
	/**
	 * @param valuation the valuation to set
	 */
	public void setValuation(double valuation) {
		this.valuation = valuation;
	}
	/**
	 * @return the unrealizedGainLoss
	 */
	public double getUnrealizedGainLoss() {
		return unrealizedGainLoss;
	}
	/**
	 * @param unrealizedGainLoss the unrealizedGainLoss to set
	 */
	public void setUnrealizedGainLoss(double unrealizedGainLoss) {
		this.unrealizedGainLoss = unrealizedGainLoss;
	}
	/**
	 * @return the percentageUnrealizedGainLoss
	 */
	public double getPercentageUnrealizedGainLoss() {
		return percentageUnrealizedGainLoss;
	}
	/**
	 * @param percentageUnrealizedGainLoss the percentageUnrealizedGainLoss to set
	 */
	public void setPercentageUnrealizedGainLoss(double percentageUnrealizedGainLoss) {
		this.percentageUnrealizedGainLoss = percentageUnrealizedGainLoss;
	}
	/**
	 * @return the percentageHoldings
	 */
	public double getPercentageHoldings() {
		return percentageHoldings;
	}
	/**
	 * @param percentageHoldings the percentageHoldings to set
	 */
	public void setPercentageHoldings(double percentageHoldings) {
		this.percentageHoldings = percentageHoldings;
	}
	/**
	 * @return the receivableStock
	 */
	public long getReceivableStock() {
		return receivableStock;
	}
	/**
	 * @param receivableStock the receivableStock to set
	 */
	public void setReceivableStock(long receivableStock) {
		this.receivableStock = receivableStock;
	}
	/**
	 * @return the dividendStock
	 */
	public long getDividendStock() {
		return dividendStock;
	}
	/**
	 * @param dividendStock the dividendStock to set
	 */
	public void setDividendStock(long dividendStock) {
		this.dividendStock = dividendStock;
	}
	/**
	 * @return the dividendMoney
	 */
	public double getDividendMoney() {
		return dividendMoney;
	}
	/**
	 * @param dividendMoney the dividendMoney to set
	 */
	public void setDividendMoney(double dividendMoney) {
		this.dividendMoney = dividendMoney;
	}
	/**
	 * @return the buyPrice
	 */
	public double getBuyPrice() {
		return buyPrice;
	}
	/**
	 * @param buyPrice the buyPrice to set
	 */
	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}
	/**
	 * @return the sellPrice
	 */
	public double getSellPrice() {
		return sellPrice;
	}
	/**
	 * @param sellPrice the sellPrice to set
	 */
	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}
	/**
	 * @return the sellValue
	 */
	public double getSellValue() {
		return sellValue;
	}
	/**
	 * @param sellValue the sellValue to set
	 */
	public void setSellValue(double sellValue) {
		this.sellValue = sellValue;
	}
	/**
	 * @return the brokerageFee
	 */
	public double getBrokerageFee() {
		return brokerageFee;
	}
	/**
	 * @param brokerageFee the brokerageFee to set
	 */
	public void setBrokerageFee(double brokerageFee) {
		this.brokerageFee = brokerageFee;
	}
	/**
	 * @return the realizedValue
	 */
	public double getRealizedValue() {
		return realizedValue;
	}
	/**
	 * @param realizedValue the realizedValue to set
	 */
	public void setRealizedValue(double realizedValue) {
		this.realizedValue = realizedValue;
	}
	/**
	 * @return the realizedGainLoss
	 */
	public double getRealizedGainLoss() {
		return realizedGainLoss;
	}
	/**
	 * @param realizedGainLoss the realizedGainLoss to set
	 */
	public void setRealizedGainLoss(double realizedGainLoss) {
		this.realizedGainLoss = realizedGainLoss;
	}
	/**
	 * @return the percentageRealizedGainLoss
	 */
	public double getPercentageRealizedGainLoss() {
		return percentageRealizedGainLoss;
	}
	/**
	 * @param percentageRealizedGainLoss the percentageRealizedGainLoss to set
	 */
	public void setPercentageRealizedGainLoss(double percentageRealizedGainLoss) {
		this.percentageRealizedGainLoss = percentageRealizedGainLoss;
	}
	/**
	 * Pairs with the T1 to T3 receiving accessors above and, like them, starts at zero.
	 */
	public long getSecuritiesReceivingT0() {
		return securitiesReceivingT0;
	}
	public void setSecuritiesReceivingT0(long securitiesReceivingT0) {
		this.securitiesReceivingT0 = securitiesReceivingT0;
	}
	public long getBalancedPledgedQuantity() {
		return balancedPledgedQuantity;
	}
	public void setBalancedPledgedQuantity(long balancedPledgedQuantity) {
		this.balancedPledgedQuantity = balancedPledgedQuantity;
	}
	public double getAccumulatedInterest() {
		return accumulatedInterest;
	}
	public void setAccumulatedInterest(double accumulatedInterest) {
		this.accumulatedInterest = accumulatedInterest;
	}
	/**
	 * The spelling Avarage is part of the accessor names. This value is independent of averageCost
	 * and weightedAvgCost.
	 */
	public double getAccumulatedAvarageCost() {
		return accumulatedAvarageCost;
	}
	public void setAccumulatedAvarageCost(double accumulatedAvarageCost) {
		this.accumulatedAvarageCost = accumulatedAvarageCost;
	}
	public int getHoldingType() {
		return holdingType;
	}
	public void setHoldingType(int holdingType) {
		this.holdingType = holdingType;
	}
	
	
	
	/**
	 * Highest of the sending counters; there is no T0 sending field in this class.
	 */
	public long getSecuritiesSendingT3() {
		return securitiesSendingT3;
	}
	public void setSecuritiesSendingT3(long securitiesSendingT3) {
		this.securitiesSendingT3 = securitiesSendingT3;
	}
	public long getMortageSellPending() {
		return mortageSellPending;
	}
	public void setMortageSellPending(long mortageSellPending) {
		this.mortageSellPending = mortageSellPending;
	}
	/**
	 * Separate from availableQuantity, and neither setter updates the other, so the two can hold
	 * different numbers.
	 */
	public long getAvailableForSell() {
		return availableForSell;
	}
	public void setAvailableForSell(long availableForSell) {
		this.availableForSell = availableForSell;
	}
	public String getPortfolioName() {
		return portfolioName;
	}
	public void setPortfolioName(String portfolioName) {
		this.portfolioName = portfolioName;
	}
	/**
	 * Both account identifiers are free-form strings with no check that they match each other or
	 * the portfolio number.
	 */
	public String getAccountID() {
		return accountID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	
	public String getSamAccountNumber() {
		return samAccountNumber;
	}
	public void setSamAccountNumber(String samAccountNumber) {
		this.samAccountNumber = samAccountNumber;
	}
	/**
	 * The field name is used exactly as it stands in both accessors.
	 */
	public double getPortfolioPossitionAmount() {
		return portfolioPossitionAmount;
	}
	public void setPortfolioPossitionAmount(double portfolioPossitionAmount) {
		this.portfolioPossitionAmount = portfolioPossitionAmount;
	}
	/**
	 * @return the totalUnrealizedProfitLoss
	 */
	public double getTotalUnrealizedProfitLoss() {
		return totalUnrealizedProfitLoss;
	}
	/**
	 * @param totalUnrealizedProfitLoss the totalUnrealizedProfitLoss to set
	 */
	public void setTotalUnrealizedProfitLoss(double totalUnrealizedProfitLoss) {
		this.totalUnrealizedProfitLoss = totalUnrealizedProfitLoss;
	}
	/**
	 * @return the totalRealizedProfitLoss
	 */
	public double getTotalRealizedProfitLoss() {
		return totalRealizedProfitLoss;
	}
	/**
	 * @param totalRealizedProfitLoss the totalRealizedProfitLoss to set
	 */
	public void setTotalRealizedProfitLoss(double totalRealizedProfitLoss) {
		this.totalRealizedProfitLoss = totalRealizedProfitLoss;
	}
	/**
	 * @return the outstandSellQuantity
	 */
	public double getOutstandSellQuantity() {
		// Returns a double, unlike the long pendingSell and pendingBuy figures.
		return outstandSellQuantity;
	}
	/**
	 * @param outstandSellQuantity the outstandSellQuantity to set
	 */
	public void setOutstandSellQuantity(double outstandSellQuantity) {
		this.outstandSellQuantity = outstandSellQuantity;
	}
	/**
	 * @return the outstandBuyQuantity
	 */
	public double getOutstandBuyQuantity() {
		return outstandBuyQuantity;
	}
	/**
	 * @param outstandBuyQuantity the outstandBuyQuantity to set
	 */
	public void setOutstandBuyQuantity(double outstandBuyQuantity) {
		this.outstandBuyQuantity = outstandBuyQuantity;
	}
	/**
	 * @return the marketPrice
	 */
	public double getMarketPrice() {
		return marketPrice;
	}
	/**
	 * @param marketPrice the marketPrice to set
	 */
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	/**
	 * @return the totalCost
	 */
	public double getTotalCost() {
		return totalCost;
	}
	/**
	 * @param totalCost the totalCost to set
	 */
	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}
	/**
	 * @return the totalMarketValue
	 */
	public double getTotalMarketValue() {
		return totalMarketValue;
	}
	/**
	 * @param totalMarketValue the totalMarketValue to set
	 */
	public void setTotalMarketValue(double totalMarketValue) {
		this.totalMarketValue = totalMarketValue;
	}
	/**
	 * @return the symbolShortDescEN
	 */
	public String getSymbolShortDescEN() {
		return symbolShortDescEN;
	}
	/**
	 * @param symbolShortDescEN the symbolShortDescEN to set
	 */
	public void setSymbolShortDescEN(String symbolShortDescEN) {
		this.symbolShortDescEN = symbolShortDescEN;
	}
	/**
	 * @return the symbolShortDescAR
	 */
	public String getSymbolShortDescAR() {
		return symbolShortDescAR;
	}
	/**
	 * @param symbolShortDescAR the symbolShortDescAR to set
	 */
	public void setSymbolShortDescAR(String symbolShortDescAR) {
		this.symbolShortDescAR = symbolShortDescAR;
	}
	/**
	 * @return the unrealizedProfitAndLoss
	 */
	public double getUnrealizedProfitAndLoss() {
		return unrealizedProfitAndLoss;
	}
	/**
	 * @param unrealizedProfitAndLoss the unrealizedProfitAndLoss to set
	 */
	public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
		this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
	}
	/**
	 * @return the securitiesSendingT2
	 */
	public long getSecuritiesSendingT2() {
		return securitiesSendingT2;
	}
	/**
	 * @param securitiesSendingT2 the securitiesSendingT2 to set
	 */
	public void setSecuritiesSendingT2(long securitiesSendingT2) {
		this.securitiesSendingT2 = securitiesSendingT2;
	}
	/**
	 * @return the securitiesSendingT1
	 */
	public long getSecuritiesSendingT1() {
		return securitiesSendingT1;
	}
	/**
	 * @param securitiesSendingT1 the securitiesSendingT1 to set
	 */
	public void setSecuritiesSendingT1(long securitiesSendingT1) {
		this.securitiesSendingT1 = securitiesSendingT1;
	}
	/**
	 * @return the nominalValue
	 */
	public double getNominalValue() {
		return nominalValue;
	}
	/**
	 * @param nominalValue the nominalValue to set
	 */
	public void setNominalValue(double nominalValue) {
		this.nominalValue = nominalValue;
	}
	
	/**
	 * blockedNominalValue is stored separately from nominalValue and is not checked against it.
	 */
	public double getBlockedNominalValue() {
		return blockedNominalValue;
	}

	public void setBlockedNominalValue(double blockedNominalValue) {
		this.blockedNominalValue = blockedNominalValue;
	}

	/**
	 * This and the two weighted averages below are stored as given, with no weighting computed in
	 * this class.
	 */
	public double getWeightedAvgNetPrice() {
		return weightedAvgNetPrice;
	}
	public void setWeightedAvgNetPrice(double weightedAvgNetPrice) {
		this.weightedAvgNetPrice = weightedAvgNetPrice;
	}
	
	
	/**
	 * @return the weightedAvgCost
	 */
	public double getWeightedAvgCost() {
		return weightedAvgCost;
	}
	/**
	 * @param weightedAvgCost the weightedAvgCost to set
	 */
	public void setWeightedAvgCost(double weightedAvgCost) {
		this.weightedAvgCost = weightedAvgCost;
	}
	/**
	 * @return the weightedAvgPrice
	 */
	public double getWeightedAvgPrice() {
		return weightedAvgPrice;
	}
	/**
	 * @param weightedAvgPrice the weightedAvgPrice to set
	 */
	public void setWeightedAvgPrice(double weightedAvgPrice) {
		this.weightedAvgPrice = weightedAvgPrice;
	}

	/**
	 * Kept apart from currency, so a record can carry two different currency codes.
	 */
	public String getCashAccountCurrency() {
		return cashAccountCurrency;
	}
	public void setCashAccountCurrency(String cashAccountCurrency) {
		this.cashAccountCurrency = cashAccountCurrency;
	}

	/**
	 * @return the daySellPending
	 */
	public long getDaySellPending() {
		return daySellPending;
	}
	/**
	 * @param daySellPending the daySellPending to set
	 */
	public void setDaySellPending(long daySellPending) {
		this.daySellPending = daySellPending;
	}
	/**
	 * @return the shortPosition
	 */
	public long getShortPosition() {
		return shortPosition;
	}
	/**
	 * @param shortPosition the shortPosition to set
	 */
	public void setShortPosition(long shortPosition) {
		this.shortPosition = shortPosition;
	}
	/**
	 * @return the dayMarginNotificationLevel
	 */
	public int getDayMarginNotificationLevel() {
		return dayMarginNotificationLevel;
	}
	/**
	 * @param dayMarginNotificationLevel the dayMarginNotificationLevel to set
	 */
	public void setDayMarginNotificationLevel(int dayMarginNotificationLevel) {
		this.dayMarginNotificationLevel = dayMarginNotificationLevel;
	}

	/**
	 * @return the lotSize
	 */
	public int getLotSize() {
		return lotSize;
	}
	/**
	 * @param lotSize the lotSize to set
	 */
	public void setLotSize(int lotSize) {
		this.lotSize = lotSize;
	}
	/**
	 * @return the longPosition
	 */
	public double getLongPosition() {
		return longPosition;
	}
	/**
	 * @param longPosition the longPosition to set
	 */
	public void setLongPosition(double longPosition) {
		this.longPosition = longPosition;
	}
	/**
	 * @return the turkeyOpenPosition
	 */
	public double getTurkeyOpenPosition() {
		return turkeyOpenPosition;
	}
	/**
	 * @param turkeyOpenPosition the turkeyOpenPosition to set
	 */
	public void setTurkeyOpenPosition(double turkeyOpenPosition) {
		this.turkeyOpenPosition = turkeyOpenPosition;
	}
	/**
	 * Stored like the other gain fields, with no link to marketPrice or cost.
	 */
	public double getMtmGainLoss() {
		return mtmGainLoss;
	}
	public void setMtmGainLoss(double mtmGainLoss) {
		this.mtmGainLoss = mtmGainLoss;
	}
	/**
	 * @return the netPosition
	 */
	public double getNetPosition() {
		return netPosition;
	}
	/**
	 * @param netPosition the netPosition to set
	 */
	public void setNetPosition(double netPosition) {
		this.netPosition = netPosition;
	}
	/**
	 * @return the holdingDue
	 */
	public int getHoldingDue() {
		return holdingDue;
	}
	/**
	 * @param holdingDue the holdingDue to set
	 */
	public void setHoldingDue(int holdingDue) {
		this.holdingDue = holdingDue;
	}
	/**
	 * @return the custodianId
	 */
	public int getCustodianId() {
		return custodianId;
	}
	/**
	 * @param custodianId the custodianId to set
	 */
	public void setCustodianId(int custodianId) {
		this.custodianId = custodianId;
	}
	/**
	 * @return the parValue
	 */
	public double getParValue() {
		return parValue;
	}
	/**
	 * @param parValue the parValue to set
	 */
	public void setParValue(double parValue) {
		this.parValue = parValue;
	}
	/**
	 * marketCode is a separate string from exchange, and neither setter fills the other.
	 */
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	/**
	 * @return the pendingHoldings
	 */
	public long getPendingHoldings() {
		return pendingHoldings;
	}
	/**
	 * @param pendingHoldings the pendingHoldings to set
	 */
	public void setPendingHoldings(long pendingHoldings) {
		this.pendingHoldings = pendingHoldings;
	}
	/**
	 * The accessor names keep the lower-case l straight after get and set, matching the field
	 * names exactly.
	 */
	public long getlQuantity() {
		return lQuantity;
	}
	public void setlQuantity(long lQuantity) {
		this.lQuantity = lQuantity;
	}
	public long getlPendingSell() {
		return lPendingSell;
	}
	public void setlPendingSell(long lPendingSell) {
		this.lPendingSell = lPendingSell;
	}
	public long getlPendingBuy() {
		return lPendingBuy;
	}
	public void setlPendingBuy(long lPendingBuy) {
		this.lPendingBuy = lPendingBuy;
	}
	/**
	 * pendingSettle and payableHolding are plain longs set independently of the quantity fields
	 * above.
	 */
	public long getPendingSettle() {
		return pendingSettle;
	}
	public void setPendingSettle(long pendingSettle) {
		this.pendingSettle = pendingSettle;
	}
	public long getPayableHolding() {
		return payableHolding;
	}
	public void setPayableHolding(long payableHolding) {
		this.payableHolding = payableHolding;
	}
	public double getDayBuyAveragePrice() {
		return dayBuyAveragePrice;
	}
	public void setDayBuyAveragePrice(double dayBuyAveragePrice) {
		this.dayBuyAveragePrice = dayBuyAveragePrice;
	}
	public double getDaySellAveragePrice() {
		return daySellAveragePrice;
	}
	public void setDaySellAveragePrice(double daySellAveragePrice) {
		this.daySellAveragePrice = daySellAveragePrice;
	}
	/**
	 * Executed and pending day quantities for each side are four independent fields, and their
	 * sums are not stored or checked.
	 */
	public long getDayBuyExecutedOrderQuantity() {
		return dayBuyExecutedOrderQuantity;
	}
	public void setDayBuyExecutedOrderQuantity(long dayBuyExecutedOrderQuantity) {
		this.dayBuyExecutedOrderQuantity = dayBuyExecutedOrderQuantity;
	}
	public long getDayBuyPendingOrderQuantity() {
		return dayBuyPendingOrderQuantity;
	}
	public void setDayBuyPendingOrderQuantity(long dayBuyPendingOrderQuantity) {
		this.dayBuyPendingOrderQuantity = dayBuyPendingOrderQuantity;
	}
	public long getDaySellExecutedOrderQuantity() {
		return daySellExecutedOrderQuantity;
	}
	public void setDaySellExecutedOrderQuantity(long daySellExecutedOrderQuantity) {
		this.daySellExecutedOrderQuantity = daySellExecutedOrderQuantity;
	}
	public long getDaySellPendingOrderQuantity() {
		return daySellPendingOrderQuantity;
	}
	public void setDaySellPendingOrderQuantity(long daySellPendingOrderQuantity) {
		this.daySellPendingOrderQuantity = daySellPendingOrderQuantity;
	}
	/**
	 * @return the strikePrice
	 */
	public double getStrikePrice() {
		return strikePrice;
	}
	/**
	 * @param strikePrice the strikePrice to set
	 */
	public void setStrikePrice(double strikePrice) {
		this.strikePrice = strikePrice;
	}
	/**
	 * The subscription counters start at 0 through their initializers and change only through
	 * their setters.
	 */
	public long getPendingSubscriptionQty() {
		return pendingSubscriptionQty;
	}
	public void setPendingSubscriptionQty(long pendingSubscriptionQty) {
		this.pendingSubscriptionQty = pendingSubscriptionQty;
	}
	public long getSubscribedQty() {
		return subscribedQty;
	}
	/**
	 * Last accessor in the class; like the others, it replaces the stored value without checking
	 * it.
	 */
	public void setSubscribedQty(long subscribedQty) {
		this.subscribedQty = subscribedQty;
	}
	

}
