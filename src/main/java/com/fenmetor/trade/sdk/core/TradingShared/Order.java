package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.mtr.mix.beans.ConditionalBehaviour;
import com.fenmetor.mtr.mix.beans.DeskOrder;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.Condition;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Order.
 */
public class Order extends CommonObject
{

	/** The cl ord id. */
	private String clOrdID = null;

	/** The commission. */
	private double commission = 0;

	/** The cumulative qty. */
	private long cumulativeQty = -1;

	/** The currency. */
	private String currency = null;

	/** The execution id. */
	private String executionID = null;

	/** The exec trans type. */
	private int execTransType = -1;

	/** The handling instruments. */
	private int handlingInstruments = -1;

	/** The last price. */
	private double lastPrice = 0;

	/** The last shares. */
	private long lastShares = 0;

	/** The order id. */
	private String orderID = null;

	/** The order qty. */
	private long orderQty = 0;

	/** The ord status. */
	private char ordStatus = 'X';

	/** The ord type. */
	private char ordType = 0;

	/** The orig cl ord id. */
	private String origClOrdID = null;

	/** The price. */
	private double price = 0;

	/** The security id. */
	private long securityID = -1;

	/** The side. */
	private int side = -1;

	/** The symbol. */
	private String symbol = null;

	/** The text. */
	private String text = null;

	/** The time in force. */
	private int timeInForce = -1;

	/** The transaction time. */
	private String transactionTime = null;

	/**
	 * -1 marks unset for this and the other int and long code fields initialised to -1.
	 */
	private int settlementType = -1;

	private double stopPrice = 0;

	/** The ord reject reason. */
	private int ordRejectReason = -1;

	/** The minimum qty. */
	private long minimumQty = 0;

	/** The max floor. */
	private long maxFloor = 0;

	/** The expire time. */
	private String expireTime = null;

	private String expiredatapattern = null;

	/** The exec type. */
	private char execType = 'X';

	/** The leaves qty. */
	private long leavesQty = -1;

	/** The accrued interest amount. */
	private double accruedInterestAmount = 0;

	/** The security type. */
	private String securityType;

	/** The maturity month year. */
	private String maturityMonthYear;

	/** The put or call. */
	private int putOrCall = -1;

	/** The strike price. */
	private double strikePrice = 0f;

	/** The maturity day. */
	private String maturityDay = null;

	/** The security exchange. */
	private String securityExchange = null;

	/** The portfolio no. */
	private String portfolioNo = null;

	/** The channel. */
	private int channel = -1;

	/** The user id. */
	private String userID = "";

	/** The dealer id. */
	private long dealerID = -1;

	/** The created date. */
	private String createdDate = null;

	/** The manual request status. */
	private int manualRequestStatus = -1;

	/** The ord value. */
	private double ordValue = 0;

	/** The tw order id. */
	private String twOrderID = null;

	private double maximumPrice = 0;

	/**
	 * Starts as an empty string rather than null, unlike most String fields here.
	 */
	private String brokerID = "";

	private long sequenceNumber = -1;

	/** The average price. */
	private double averagePrice = 0;

	private String routingAccount = null;

	private int isDayOrder = -1;

	private String bookKeeperID = null;

	private long crossOrderID = -1;

	private long crossOrderRef = -1;

	private String marketCode = null;

	private long mubasherOrderNumber = -1;

	private long eSISOrdNumber = -1;

	private int mubasherSecurityType = -1;

	private String messageID = null;

	private long filledQuantity = -1;

	/** The issue settling rate. */
	private double issueSettlingRate = -1;

	private String clientIP = null;

	private double stopLossTrailPrice = 0;

	private double bestPrice = 0;

	private String employeeId = null;

	private String executionBrokerID = null;
	
	private String settleCurrency = null;
	
	private String instId = null;

	/** Executed order value per instruction */
	private double cumOrderValue = -1;

	/** Executed order value per instruction */
	private double cumOrderNetValue = -1;

	private double orderNetValue = 0;
	
	private double cumCommission = 0;

	/** Executed order average purchase cost per instruction */
	private double orderAvgCost = 0;
	
	private String brokerClient = null;

	private String contraBrokerId = null;

	private String ownerId = null;

	private int maxShow = 0;

	private double takeProfit = 0;

	private long lastUpdatedTime = 0;
	
	private int stopPxType = -1;

	/**
	 * Defaults to 1 rather than the -1 used for unset codes, so a new order already carries a
	 * category.
	 */
	private int orderCategory = 1;

	private String ordGroup = null;

	/**
	 * Fully qualified because the mix bean type is stored directly on the order.
	 */
	private com.fenmetor.mtr.mix.beans.AlgoCondition algoCondition = null;

	private DeskOrder deskOrder = null;

	/**
	 * 'X' marks unset for this and the other char status fields initialised to 'X'.
	 */
	private char internalOrdStatus = 'X';

	private String deskOrderRef = null;

	private String origDeskOrderRef = null;

	private String algoOrderRef = null;
	
	private String masterOrderRef = null;

	private String gftInstrumentId = null;
	
	private String orderSymbolCode ;
	
	private String productCode = null;

	private String productName = null;

	private char amountUnitType = 'X';

	private double orderNominalValue = 0;

	private double orderPlacementFee = 0;

	private double orderNetAmount = 0;

	private double units = 0;

	private double percentageAmount = 0;

	private double orderNetAssetValue = 0;

	private int isShortSell = -1;
	
	private String counterPartyId = null;

	private String customerID;
	
	private int senderSubOrigChannel = -1;
	
	private String orderSessionId = null;
	
	private String orderCancellationType = null;

	private String orderTicketId = null;

	private String orderApprovedBy = null;
	
	private String adjustmentType = null;
		
	private String settledBy = null;
	
	/** current pending cash id */
	private String pendingCashID = null;
	
	private String approvalLevel = null;
	
	private String omsBackwardCompatible = null;

	private String responseStatus = null;

	private String responseReason = null;

	private List<String> childOrderIDList = null;

	private int isOrderFromGlobalDealer = -1;

	private String customerContactReference = null;

	private int isApprovalRequred = -1;

	/**
	 * Holds mix bean behaviours built by processBehaviourList, not the SDK-side objects handed to
	 * setBehaviourList.
	 */
	private List<ConditionalBehaviour> behaviourList = null;
	/**
	 * Numeric counterpart of a date value; -1 marks unset. The setter takes and the getter returns
	 * a boxed Long.
	 */
	private long createdDateLg = -1;
	private long transactionTimeLg = -1;
	private long expireTimeLg = -1;

	private String createdBy = null;

	private int customerRequestChannel = -1;
	
	private int accountType = -1;

	/** The message type. */
	private String messageType = null;

	/** The sender sub id. */
	private String senderSubId = null;
	
	private String advanceCrossType = null;
	
	private String advertisementId = null;
	
	private String advertisementReferenceId = null;
	
	private String advertisementSide = null;
	
	/**
	 * An int quantity that is separate from the long orderQty field.
	 */
	private int quantity = -1;

	private String crossId = null;
	
	private String oriCrossId = null;
	
	private String secondaryClientOrdId = null;
			
	private int numberOfSides = -1;
	
	private String institutionServiceID = null;
	
	
	
	/** userOrderReference set by the trader */
	private String userOrderReference = null;
	
	private String contractNo = null;
	
	private int orderKind = -1;
	
	private String contactNo = null;

	private char board = 'X';
	
	private String placedFirmId = null;

	private String placedTraderId = null;

	private String contraFirmId = null;

	private String contraTraderId = null;
	
	private String contraCustodyAccount = null;

	private char contraAccountType = 'X';
	
	private int noOfParties = -1;

	private int contraSide = -1;
	
	private int crossPrioritisation = -1;
	
	/**
	 * Defaults to "EN"; it is never null unless a caller sets null.
	 */
	private String language = "EN";
	
	private String remoteOrderID = null;
	
	private String remoteOriginalOrderID = null;
	
	/** The current user's login name. */
	private String loginName = null;
	
	private double priceWithCommission = 0;
	
	private String securityAcctNo = null;
	
	private char subAccount = 'X';
	
	private String sideDescription = null;
	
	private String orderCancelStatus = null;
	
	private double netSettle = 0;
	
	private double cumOrderNetSettle = 0;
	
	private int orderAction = -1;
	
	private String clientOderReference = null;
	
	private String placedCustodyAccount = null;
	
	private String externelSettlementType = null;

	private String senderCompID = null;
	
	private String targetCompID = null;
	
	private String targetSubID = null;
	
	private String deliverToCompID = null;
	
	private int conditionType = -1;
	
	private String triggerType = null;
	
	private String triggerAction = null;

	private double triggerPrice = 0;

	private String triggerPriceType = null;

	private String triggerPriceDetection = null;
	
	private String contraPortfolioAccount = null;
	
	private int exchangeSupportType = -1;

	private String originalPTOrderID = null;

	private char PTOrderStatus = 'X';

	private String portfolioExternRef = null;
	
	private String contraPortfolioExternRef = null;
	
	private String duplicatedExecution = null;
	
	private String signedUpLocation = null;

	private String originalUserID = null; 
	
	private String picNumber = null;
	private String investerAccountNo = null;

	private String contractDate = null;

	private String symbolShortDesc1 = null;

	private String symbolShortDesc2 = null;

	private double actualReleaseAmount = 0;
	
	private String pOAID = null;
	
	private String customerExRefNo = null;
	
	private int orderMode = -1;
	
	private int exec_broker_id = -1;
	
	private int custodianInstId = -1;
	
	private String bondTradeDate = null;
	
	private String bondValueDate = null;
		
	private char positionEffect = 'X';
	
	private double adjustedCommission = -1;

	private double brokerCommission = -1;
	// Rate: Murabha, Reverse Murabaha, Wa'ad ( Price - issue clearing rate)
	private int swapTag = -1;
	private double issueStlRate = 0;
	
	private String baseExchange = null;
	
	private int markedForDelivery = -1;
	
	private int isDelayedPriceFeed = -1;

	private String currentTradeDate = null;

	private String confirmOfflineOrder;
	
		
	private String lastUpdatedDateTime = null;
	// currentTime, holidayDate, IsHolidayHour, clientType, productCode, branchID   
	private int isExchangeHoliday = -1;
	
	private String signature = null;
	
    // common api order history response
	private String customerName = null;
	
	private String customerArabicName = null;

	/** total net buy amount of exchange */
	private double totalOrderNetValue = -1;
	
	/** symbol qty held */
	private long symbolHoldingsQty = -1;
	
	/** symbol block qty */
	private double symbolHoldingsBlockQty = -1;
	
	/** symbol short holdings qty */
	private long symbolShortHoldings = -1;
	
	/** symbol holdings value = symbol qty held * symbol avg cost */
	private double symbolNominalValue = -1;

	/** symbol qty held - buy pending order qty */
	private long symbolHoldingBuyPending = -1;
	
	/** symbol qty held - sell pending order qty */
	private long symbolHoldingSellPending = -1;
	
	/** symbol qty held - buy pending order qty + trade qty*/
	private long symbolHoldingOpenBuy = -1;
	
	/** symbol qty held - sell pending order qty - trade qty*/
	private long symbolHoldingOpenSell = -1;

	/** avg cost of exchange */
	private double symbolHoldingAvgCost = -1;
	
	/** avg price of exchange */
	private double symbolHoldingAvgPrice = -1;
	
	/** WANC: price for cost based order */
	private double symbolHoldingWANC = -1;
	
	/** order buying power - only for buy orders; */
	private double orderBuyingPower = -1;

	private String orderRequestKey = null;
	
	private String orderUserLoggingId = null;
	
	private String murahabahRequestId = null;
	
	private String dealerExtension = null;
	
	private String orderCreatedBy = null;
	
	private String orderUpdatedBy = null;
	
	private String orderUpdatedDate = null;
	
	/**Order BP*/
	private double orderCurrentBP = -1;
	
	private double orderProjectedBP = -1;
	
	private int wfaType = -1;
	
	private String wfaReason = null;
	
	private String wfaApproveRejectReason = null;
	
	private String execBrokerSid = null;
	
	private char cxlRejResponseTo = 'X';

	private double dealerMaxOrderLimit = 0;
	
	private double originalOrderPrice = 0;
	
	private double originalOrderQuantity = 0;
	
	private int internalMatchStatus = 0;
	
	private int folPriceType = 0;
	
	private int folMinOrderQty = 0;

	private int folExecInterval = 0;
	
	private int folAlgoOrderStatus = 0;

	private long folMasterOrderId = 0;
	
	private int orderInstructionMode = -1;

	private String lastUpdatedTimeSt = null;
		
	private int tplusOneRequestStatus = 0;
	
	private String tplusOneResponseText = null;
	
	private int marginEnableType = 0;
	
	/** bypass BP check for all order types except buy & add order. */
	private int bypassBuyingPower = -1;
	
	/** Manage short selling */
	private int allowShortSelling = -1;
	
	private int masterBasketOrdRef = -1;
	
	private int basketOrdRef = -1;
	
	private int initialMasterBkOrdRef = -1;
	
	private String murabahaContractNo = null;
	
	private double lastCommission = 0;

	/** manage order activation */
	private int deactivateFlag = -1;
	private String deactiveClOrdID = null;
	
	private String remark;

	private double gainOrLoss = -1;
	
	private double yield = -1;

	private String multiNinBatchId = null;
	
	private String clientBasketId = null;

	/** manage order expire at End of the day */
	private int deskExpireAtEod = -1;

	private int offlineDirectExecute = -1;
	/** manage order local schedule */
	
	private int isTimeTriggerOrder = -1;
	private String triggerTime = null;
	
	private String portfolioName = null;
	
	private int rightsAwarenessStatus = 0;

	private int executionCount = 0;

	private String settlementDate;

	private String investorNo;

	private String subUserID=null;
	private String subLoginName=null;
	private String shortDesc;

	/**
	 * This is used to identify if the order is selected or not
	 */
	private boolean isSelected;


	/**
	 * This is used to identify if the order is present in a basket or not
	 */
	private String basketName = "";

	/**
	 * This is used to identify if the order is fully validated or not
	 */
	private boolean isValidated = false;

	/**
	 * This is used to identify if the order is valid or not
	 */
	private boolean isValid = false;
	
	/**
	 * Default Constructor.
	 */
	public Order()
	{

	}

	/**
	 * Instantiates a new order.
	 *
	 * @param group   the group
	 * @param reqType the req type
	 * @param broker  the path
	 */
	public Order(int group, int reqType, byte broker)
	{

		// Fields group, requestType and path are inherited from CommonObject and are set only
		// here; the no-argument constructor leaves them at CommonObject's defaults.
		super();
		this.group = group;
		this.requestType = reqType;
		// The byte broker argument is stored in the inherited path field.
		this.path = broker;
		
	}

	/**
	 * @param clOrdID the clOrdID to set
	 */
	public void setClOrdID(String clOrdID)
	{
		this.clOrdID = clOrdID;
	}

	/**
	 * @param commission the commission to set
	 */
	public void setCommission(double commission)
	{
		this.commission = commission;
	}

	/**
	 * @param cumulativeQty the cumulativeQty to set
	 */
	public void setCumulativeQty(long cumulativeQty)
	{
		this.cumulativeQty = cumulativeQty;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	/**
	 * @param executionID the executionID to set
	 */
	public void setExecutionID(String executionID)
	{
		this.executionID = executionID;
	}

	/**
	 * @param transType the execTransType to set
	 */
	public void setExecTransType(int transType)
	{
		this.execTransType = transType;
	}

	/**
	 * @param handlingInstruments the handlingInstruments to set
	 */
	public void setHandlingInstruments(int handlingInstruments)
	{
		this.handlingInstruments = handlingInstruments;
	}

	/**
	 * @param lastPrice the lastPrice to set
	 */
	public void setLastPrice(double lastPrice)
	{
		this.lastPrice = lastPrice;
	}

	/**
	 * @param lastShares the lastShares to set
	 */
	public void setLastShares(long lastShares)
	{
		this.lastShares = lastShares;
	}

	/**
	 * @param orderID the orderID to set
	 */
	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}

	/**
	 * @param orderQty the orderQty to set
	 */
	public void setOrderQty(long orderQty)
	{
		this.orderQty = orderQty;
	}

	/**
	 * @param ordStatus the ordStatus to set
	 */
	public void setOrdStatus(char ordStatus)
	{
		this.ordStatus = ordStatus;
	}

	/**
	 * @param ordType the ordType to set
	 */
	public void setOrdType(char ordType)
	{
		this.ordType = ordType;
	}

	/**
	 * @param origClOrdID the origClOrdID to set
	 */
	public void setOrigClOrdID(String origClOrdID)
	{
		this.origClOrdID = origClOrdID;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(double price)
	{
		this.price = price;
	}

	/**
	 * @param securityID the securityID to set
	 */
	public void setSecurityID(long securityID)
	{
		this.securityID = securityID;
	}

	/**
	 * @param side the side to set
	 */
	public void setSide(int side)
	{
		this.side = side;
	}

	/**
	 * @param symbol the symbol to set
	 */
	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @param timeInForce the timeInForce to set
	 */
	public void setTimeInForce(int timeInForce)
	{
		this.timeInForce = timeInForce;
	}

	/**
	 * @param transactionTime the transactionTime to set
	 */
	public void setTransactionTime(String transactionTime)
	{
		this.transactionTime = transactionTime;
	}

	/**
	 * @param settlementType the settlementType to set
	 */
	public void setSettlementType(int settlementType)
	{
		this.settlementType = settlementType;
	}

	/**
	 * @param stopPrice the stopPrice to set
	 */
	public void setStopPrice(double stopPrice)
	{
		this.stopPrice = stopPrice;
	}

	/**
	 * @param ordRejectReason the ordRejectReason to set
	 */
	public void setOrdRejectReason(int ordRejectReason)
	{
		this.ordRejectReason = ordRejectReason;
	}

	/**
	 * @param minimumQty the minimumQty to set
	 */
	public void setMinimumQty(long minimumQty)
	{
		this.minimumQty = minimumQty;
	}

	/**
	 * @param maxFloor the maxFloor to set
	 */
	public void setMaxFloor(long maxFloor)
	{
		this.maxFloor = maxFloor;
	}

	/**
	 * @param expireTime the expireTime to set
	 */
	public void setExpireTime(String expireTime)
	{
		this.expireTime = expireTime;
	}

	/**
	 * @param execType the execType to set
	 */
	public void setExecType(char execType)
	{
		this.execType = execType;
	}

	/**
	 * @param leavesQty the leavesQty to set
	 */
	public void setLeavesQty(long leavesQty)
	{
		this.leavesQty = leavesQty;
	}

	/**
	 * @param accruedInterestAmount the accruedInterestAmount to set
	 */
	public void setAccruedInterestAmount(double accruedInterestAmount)
	{
		this.accruedInterestAmount = accruedInterestAmount;
	}

	/**
	 * @param securityType the securityType to set
	 */
	public void setSecurityType(String securityType)
	{
		this.securityType = securityType;
	}

	/**
	 * @param maturityMonthYear the maturityMonthYear to set
	 */
	public void setMaturityMonthYear(String maturityMonthYear)
	{
		this.maturityMonthYear = maturityMonthYear;
	}

	/**
	 * @param putOrCall the putOrCall to set
	 */
	public void setPutOrCall(int putOrCall)
	{
		this.putOrCall = putOrCall;
	}

	/**
	 * @param strikePrice the strikePrice to set
	 */
	public void setStrikePrice(double strikePrice)
	{
		this.strikePrice = strikePrice;
	}

	/**
	 * @param maturityDay the maturityDay to set
	 */
	public void setMaturityDay(String maturityDay)
	{
		this.maturityDay = maturityDay;
	}

	/**
	 * @param securityExchange the securityExchange to set
	 */
	public void setSecurityExchange(String securityExchange)
	{
		this.securityExchange = securityExchange;
	}

	/**
	 * @param portfolioNo the portfolioNo to set
	 */
	public void setPortfolioNo(String portfolioNo)
	{
		this.portfolioNo = portfolioNo;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	/**
	 * @param dealerID the dealerID to set
	 */
	public void setDealerID(long dealerID)
	{
		this.dealerID = dealerID;
	}

	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}

	/**
	 * @param manualRequestStatus the manualRequestStatus to set
	 */
	public void setManualRequestStatus(int manualRequestStatus)
	{
		this.manualRequestStatus = manualRequestStatus;
	}

	/**
	 * @param ordValue the ordValue to set
	 */
	public void setOrdValue(double ordValue)
	{
		this.ordValue = ordValue;
	}

	/**
	 * @param twOrderID the twOrderID to set
	 */
	public void setTwOrderID(String twOrderID)
	{
		this.twOrderID = twOrderID;
	}

	/**
	 * @param maximumPrice the maximumPrice to set
	 */
	public void setMaximumPrice(double maximumPrice)
	{
		this.maximumPrice = maximumPrice;
	}

	/**
	 * @param brokerID the brokerID to set
	 */
	public void setBrokerID(String brokerID)
	{
		this.brokerID = brokerID;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @param averagePrice the averagePrice to set
	 */
	public void setAveragePrice(double averagePrice)
	{
		this.averagePrice = averagePrice;
	}

	/**
	 * @param routingAccount the routingAccount to set
	 */
	public void setRoutingAccount(String routingAccount)
	{
		this.routingAccount = routingAccount;
	}

	/**
	 * @param dayOrder the isDayOrder to set
	 */
	public void setDayOrder(int dayOrder)
	{
		// Stores into isDayOrder; -1 means unset.
		this.isDayOrder = dayOrder;
	}

	/**
	 * @param bookKeeperID the bookKeeperID to set
	 */
	public void setBookKeeperID(String bookKeeperID)
	{
		this.bookKeeperID = bookKeeperID;
	}

	/**
	 * @param crossOrderID the crossOrderID to set
	 */
	public void setCrossOrderID(long crossOrderID)
	{
		this.crossOrderID = crossOrderID;
	}

	/**
	 * @param crossOrderRef the crossOrderRef to set
	 */
	public void setCrossOrderRef(long crossOrderRef)
	{
		this.crossOrderRef = crossOrderRef;
	}

	/**
	 * @param marketCode the marketCode to set
	 */
	public void setMarketCode(String marketCode)
	{
		this.marketCode = marketCode;
	}

	/**
	 * @param mubasherOrderNumber the mubasherOrderNumber to set
	 */
	public void setMubasherOrderNumber(long mubasherOrderNumber)
	{
		this.mubasherOrderNumber = mubasherOrderNumber;
	}

	/**
	 * @param eSISOrdNumber the eSISOrdNumber to set
	 */
	public void seteSISOrdNumber(long eSISOrdNumber)
	{
		this.eSISOrdNumber = eSISOrdNumber;
	}

	/**
	 * @param mubasherSecurityType the mubasherSecurityType to set
	 */
	public void setMubasherSecurityType(int mubasherSecurityType)
	{
		this.mubasherSecurityType = mubasherSecurityType;
	}

	/**
	 * @param messageID the messageID to set
	 */
	public void setMessageID(String messageID)
	{
		this.messageID = messageID;
	}

	/**
	 * @param filledQuantity the filledQuantity to set
	 */
	public void setFilledQuantity(long filledQuantity)
	{
		this.filledQuantity = filledQuantity;
	}

	/**
	 * @param issueSettlingRate the issueSettlingRate to set
	 */
	public void setIssueSettlingRate(double issueSettlingRate)
	{
		this.issueSettlingRate = issueSettlingRate;
	}

	/**
	 * @param clientIP the clientIP to set
	 */
	public void setClientIP(String clientIP)
	{
		this.clientIP = clientIP;
	}

	/**
	 * @param stopLossTrailPrice the stopLossTrailPrice to set
	 */
	public void setStopLossTrailPrice(double stopLossTrailPrice)
	{
		this.stopLossTrailPrice = stopLossTrailPrice;
	}

	/**
	 * @param bestPrice the bestPrice to set
	 */
	public void setBestPrice(double bestPrice)
	{
		this.bestPrice = bestPrice;
	}

	/**
	 * @param employeeId the employeeId to set
	 */
	public void setEmployeeId(String employeeId)
	{
		this.employeeId = employeeId;
	}

	/**
	 * @param executionBrokerID the executionBrokerID to set
	 */
	public void setExecutionBrokerID(String executionBrokerID)
	{
		this.executionBrokerID = executionBrokerID;
	}

	/**
	 * @param settleCurrency the settleCurrency to set
	 */
	public void setSettleCurrency(String settleCurrency)
	{
		this.settleCurrency = settleCurrency;
	}
	
	/**
	 * @param instId the instId to set
	 */
	public void setInstId(String instId)
	{
		this.instId = instId;
	}

	/**
	 * @param cumCommission the cumulative commission to set
	 */
	public void setCumCommission(double cumCommission)
	{
		this.cumCommission = cumCommission;
	}

	/**
	 * @param val cumulative executed order value per instruction
	 */
	public void setCumOrderValue(double val)
	{
		this.cumOrderValue = val;
	}

	/**
	 * @param val cumulative executed net order value per instruction
	 */
	public void setCumOrderNetValue(double val)
	{
		this.cumOrderNetValue = val;
	}

	/**
	 * @param val executed net order value per instruction
	 */
	public void setOrderNetValue(double val)
	{
		this.orderNetValue = val;
	}

	/**
	 * @param val executed order average purchase cost per instruction
	 */
	public void setOrderAvgCost(double val)
	{
		this.orderAvgCost = val;
	}
	
	
	/**
	 * @param brokerClient the brokerClient to set
	 */
	public void setBrokerClient(String brokerClient)
	{
		this.brokerClient = brokerClient;
	}

	/**
	 * Plain setter with no validation; null is stored as given.
	 */
	public void setContraBrokerId(String contraBrokerId)
	{
		this.contraBrokerId = contraBrokerId;
	}

	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	public void setMaxShow(int maxShow)
	{
		this.maxShow = maxShow;
	}

	public void setTakeProfit(double takeProfit)
	{
		this.takeProfit = takeProfit;
	}
	
	public void setLastUpdatedTime(long lastUpdatedTime)
	{
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public void setStopPxType(int stopPxType)
	{
		this.stopPxType = stopPxType;
	}

	public void setOrderCategory(int orderCategory)
	{
		this.orderCategory = orderCategory;
	}

	public void setOrdGroup(String ordGroup)
	{
		this.ordGroup = ordGroup;
	}
	
	public void setAlgoCondition(com.fenmetor.mtr.mix.beans.AlgoCondition algoCondition)
	{
		this.algoCondition = algoCondition;
	}
			
	public void setDeskOrder(DeskOrder deskOrder)
	{
		this.deskOrder = deskOrder;
	}

	public void setInternalOrdStatus(char internalOrdStatus)
	{
		this.internalOrdStatus = internalOrdStatus;
	}

	public void setDeskOrderRef(String deskOrderRef)
	{
		this.deskOrderRef = deskOrderRef;
	}
	public void setOrigDeskOrderRef(String origDeskOrderRef)
	{
		this.origDeskOrderRef = origDeskOrderRef;
	}
	public void setAlgoOrderRef(String algoOrderRef)
	{
		this.algoOrderRef = algoOrderRef;
	}

	
	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}
	
	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setAmountUnitType(char amountUnitType) 
	{
		this.amountUnitType = amountUnitType;
	}

	public void setOrderNominalValue(double orderNominalValue) 
	{
		this.orderNominalValue = orderNominalValue;
	}

	public void setOrderPlacementFee(double orderPlacementFee) 
	{
		this.orderPlacementFee = orderPlacementFee;
	}

	public void setOrderNetAmount(double orderNetAmount) 
	{
		this.orderNetAmount = orderNetAmount;
	}

	public void setUnits(double units) 
	{
		this.units = units;
	}

	public void setPercentageAmount(double percentageAmount) 
	{
		this.percentageAmount = percentageAmount;
	}
	
	public void setOrderNetAssetValue(double orderNetAssetValue) 
	{
		this.orderNetAssetValue = orderNetAssetValue;
	}

	/**
	 * Stores into isShortSell; the int flag keeps -1 as unset.
	 */
	public void setShortSell(int shortSell) 
	{
	this.isShortSell= shortSell;
	}

	public void setCounterPartyId(String counterPartyId) 
	{
		this.counterPartyId= counterPartyId;
	}
	public void setMasterOrderRef(String masterOrderRef) 
	{
		this.masterOrderRef= masterOrderRef;
	}

	public void setGftInstrumentId(String instrumentId) 
	{
	this.gftInstrumentId=instrumentId;
	}
	
	public void setOrderSymbolCode(String symbolCode)
	{
	this.orderSymbolCode=symbolCode;
	}

	/**
	 * Accepts SDK-side conditional behaviours but stores them as mix bean ConditionalBehaviour
	 * objects, so getBehaviourList returns a different element type from what was passed in.
	 */
	public void setBehaviourList(List<com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour> behaviourList)
	{
		try
		{
			// Conversion runs inside a try block so any exception is logged and swallowed; callers
			// get no signal that the stored list may be partial.
			processBehaviourList(behaviourList);
		}
		catch(Exception e)
		{
			// The exception is only logged; this.behaviourList keeps whatever processBehaviourList
			// had built before the failure, which may be an empty list.
			TradeSDKLogger.error(Order.class,"Error---",e);
		}
	}

	/**
	 * Converts the SDK conditional behaviours into mix bean behaviours.
	 */
	public void processBehaviourList( List<com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour> behaviourList)
	{
			// Always replaces the stored list with a fresh empty one, even when the argument is
			// null, so a null input clears earlier behaviours and leaves an empty list instead of
			// null.
			this.behaviourList  = new ArrayList<ConditionalBehaviour>();
		// A null argument is accepted and yields an empty list; it never throws on null.
		if(behaviourList != null)
		{
			// Output order matches input order: the behaviour at index x becomes entry x of the
			// stored list.
			for(int x=0;x<behaviourList.size();x++)
			{
				ConditionalBehaviour comBehaviourObj = new ConditionalBehaviour();
				comBehaviourObj.setExpireTime(behaviourList.get(x).getExpireTime());
				comBehaviourObj.setConditionStatus(behaviourList.get(x).getConditionStatus());
				comBehaviourObj.setConditionStartTime(behaviourList.get(x).getConditionStartTime());
				comBehaviourObj.setConditionCategory(behaviourList.get(x).getConditionCategory());
				comBehaviourObj.setConditionType(behaviourList.get(x).getConditionType());

				// A behaviour whose getConditions() returns null would throw NullPointerException
				// here; when called through setBehaviourList that is caught and logged, leaving
				// the stored list holding only the behaviours converted so far.
				for(Condition mixConditionObj:behaviourList.get(x).getConditions())
				{
					com.fenmetor.mtr.mix.beans.Condition comConditionObj = new com.fenmetor.mtr.mix.beans.Condition();
					comConditionObj.setConditionParameter(mixConditionObj.getConditionParameter());
					comConditionObj.setOperator(mixConditionObj.getOperator());
					comConditionObj.setConditionValue(mixConditionObj.getConditionValue());
					comConditionObj.setConditionCode(mixConditionObj.getConditionCode());
					// The SDK condition's type is copied into the mix bean's condition field, not
					// into a field named condition type.
					comConditionObj.setCondition(mixConditionObj.getConditionType());
					comConditionObj.setExpireDate(mixConditionObj.getExpireDate());

					// The mix bean behaviour is new, so its condition list may start as null; the
					// first condition creates the list and later ones append to it.
					if(comBehaviourObj.getConditions() == null)
					{
						ArrayList<com.fenmetor.mtr.mix.beans.Condition> list = new ArrayList<com.fenmetor.mtr.mix.beans.Condition>();
						list.add(comConditionObj);
						comBehaviourObj.setConditions(list);
					}
					else
					{
						comBehaviourObj.getConditions().add(comConditionObj);
					}
				}

				// Each behaviour is added after all its conditions are attached, so a failure
				// midway through a behaviour's conditions leaves that behaviour out of the stored
				// list.
				this.behaviourList.add(comBehaviourObj);
			}
		}
	}
	/**
	 * @return the clOrdID
	 */
	public String getClOrdID()
	{
		return clOrdID;
	}

	/**
	 * @return the commission
	 */
	public double getCommission()
	{
		return commission;
	}

	/**
	 * @return the cumulativeQty
	 */
	public long getCumulativeQty()
	{
		return cumulativeQty;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency()
	{
		return currency;
	}

	/**
	 * @return the executionID
	 */
	public String getExecutionID()
	{
		return executionID;
	}

	/**
	 * @return the execTransType
	 */
	public int getExecTransType()
	{
		return execTransType;
	}

	/**
	 * @return the handlingInstruments
	 */
	public int getHandlingInstruments()
	{
		return handlingInstruments;
	}

	/**
	 * @return the lastPrice
	 */
	public double getLastPrice()
	{
		return lastPrice;
	}

	/**
	 * @return the lastShares
	 */
	public long getLastShares()
	{
		return lastShares;
	}


	/**
	 * @return the orderID
	 */
	public String getOrderID()
	{
		return orderID;
	}

	/**
	 * @return the orderQty
	 */
	public long getOrderQty()
	{
		return orderQty;
	}

	/**
	 * @return the ordStatus
	 */
	public char getOrdStatus()
	{
		return ordStatus;
	}

	/**
	 * @return the ordType
	 */
	public char getOrdType()
	{
		return ordType;
	}

	/**
	 * @return the origClOrdID
	 */
	public String getOrigClOrdID()
	{
		return origClOrdID;
	}

	/**
	 * @return the price
	 */
	public double getPrice()
	{
		return price;
	}

	/**
	 * @return the securityID
	 */
	public long getSecurityID()
	{
		return securityID;
	}

	/**
	 * @return the side
	 */
	public int getSide()
	{
		return side;
	}

	/**
	 * @return the symbol
	 */
	public String getSymbol()
	{
		return symbol;
	}

	/**
	 * @return the text
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * @return the timeInForce
	 */
	public int getTimeInForce()
	{
		return timeInForce;
	}

	/**
	 * @return the transactionTime
	 */
	public String getTransactionTime()
	{
		return transactionTime;
	}

	/**
	 * @return the settlementType
	 */
	public int getSettlementType()
	{
		return settlementType;
	}

	/**
	 * @return the stopPrice
	 */
	public double getStopPrice()
	{
		return stopPrice;
	}

	/**
	 * @return the ordRejectReason
	 */
	public int getOrdRejectReason()
	{
		return ordRejectReason;
	}

	/**
	 * @return the minimumQty
	 */
	public long getMinimumQty()
	{
		return minimumQty;
	}

	/**
	 * @return the maxFloor
	 */
	public long getMaxFloor()
	{
		return maxFloor;
	}

	/**
	 * @return the expireTime
	 */
	public String getExpireTime()
	{
		return expireTime;
	}

	/**
	 * @return the execType
	 */
	public char getExecType()
	{
		return execType;
	}

	/**
	 * @return the leavesQty
	 */
	public long getLeavesQty()
	{
		return leavesQty;
	}

	/**
	 * @return the accruedInterestAmount
	 */
	public double getAccruedInterestAmount()
	{
		return accruedInterestAmount;
	}

	/**
	 * @return the securityType
	 */
	public String getSecurityType()
	{
		return securityType;
	}

	/**
	 * @return the maturityMonthYear
	 */
	public String getMaturityMonthYear()
	{
		return maturityMonthYear;
	}

	/**
	 * @return the putOrCall
	 */
	public int getPutOrCall()
	{
		return putOrCall;
	}
	
	/**
	 * @return the strikePrice
	 */
	public double getStrikePrice()
	{
		return strikePrice;
	}

	/**
	 * @return the maturityDay
	 */
	public String getMaturityDay()
	{
		return maturityDay;
	}

	/**
	 * @return the securityExchange
	 */
	public String getSecurityExchange()
	{
		return securityExchange;
	}

	/**
	 * @return the portfolioNo
	 */
	public String getPortfolioNo()
	{
		return portfolioNo;
	}

	/**
	 * @return the channel
	 */
	public int getChannel()
	{
		return channel;
	}

	/**
	 * @return the userID
	 */
	public String getUserID()
	{
		return userID;
	}

	/**
	 * @return the dealerID
	 */
	public long getDealerID()
	{
		return dealerID;
	}

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate()
	{
		return createdDate;
	}

	/**
	 * @return the manualRequestStatus
	 */

	public int getManualRequestStatus()
	{
		return manualRequestStatus;
	}

	/**
	 * @return the ordValue
	 */
	public double getOrdValue()
	{
		return ordValue;
	}

	/**
	 * @return the twOrderID
	 */
	public String getTwOrderID()
	{
		return twOrderID;
	}

	public double getMaximumPrice()
	{
		return maximumPrice;
	}

	public String getBrokerID()
	{
		return brokerID;
	}

	public long getSequenceNumber()
	{
		return sequenceNumber;
	}

	/**
	 * @return the averagePrice
	 */
	public double getAveragePrice()
	{
		return averagePrice;
	}

	/**
	 * @return the routingAccount
	 */
	public String getRoutingAccount()
	{
		return routingAccount;
	}

	/**
	 * @return the isDayOrder
	 */
	public int getDayOrder()
	{
		return isDayOrder;
	}

	/**
	 * @return the bookKeeperID
	 */
	public String getBookKeeperID()
	{
		return bookKeeperID;
	}

	/**
	 * @return the crossOrderID
	 */
	public long getCrossOrderID()
	{
		return crossOrderID;
	}

	/**
	 * @return the crossOrderRef
	 */
	public long getCrossOrderRef()
	{
		return crossOrderRef;
	}

	/**
	 * @return the marketCode
	 */
	public String getMarketCode()
	{
		return marketCode;
	}

	/**
	 * @return the mubasherOrderNumber
	 */
	public long getMubasherOrderNumber()
	{
		return mubasherOrderNumber;
	}

	/**
	 * @return the eSISOrdNumber
	 */
	public long geteSISOrdNumber()
	{
		return eSISOrdNumber;
	}

	/**
	 * @return the mubasherSecurityType
	 */
	public int getMubasherSecurityType()
	{
		return mubasherSecurityType;
	}

	/**
	 * @return the messageID
	 */
	public String getMessageID()
	{
		return messageID;
	}

	/**
	 * @return the filledQuantity
	 */
	public long getFilledQuantity()
	{
		return filledQuantity;
	}

	/**
	 * @return the issueSettlingRate
	 */
	public double getIssueSettlingRate()
	{
		return issueSettlingRate;
	}

	/**
	 * @return the clientIP
	 */
	public String getClientIP()
	{
		return clientIP;
	}

	/**
	 * @return the stopLossTrailPrice
	 */
	public double getStopLossTrailPrice()
	{
		return stopLossTrailPrice;
	}

	/**
	 * @return the bestPrice
	 */
	public double getBestPrice()
	{
		return bestPrice;
	}

	/**
	 * @return the employeeId
	 */
	public String getEmployeeId()
	{
		return employeeId;
	}

	/**
	 * @return the executionBrokerID
	 */
	public String getExecutionBrokerID()
	{
		return executionBrokerID;
	}

	/**
	 * @return the settleCurrency
	 */
	public String getSettleCurrency()
	{
		return settleCurrency;
	}

	/**
	 * @return the instId
	 */
	public String getInstId()
	{
		return instId;
	}

	/**
	 * @return cumulative commission
	 */
	public double getCumCommission()
	{
		return cumCommission;
	}

	/**
	 * @return cumulative executed order value per instruction
	 */
	public double getCumOrderValue()
	{
		return cumOrderValue;
	}

	/**
	 * @return cumulative executed net order value per instruction
	 */
	public double getCumOrderNetValue()
	{
		return cumOrderNetValue;
	}

	/**
	 * @return executed net order value per instruction
	 */
	public double getOrderNetValue()
	{
		return orderNetValue;
	}

	/**
	 * @return executed order average purchase cost per instruction
	 */
	public double getOrderAvgCost()
	{
		return orderAvgCost;
	}


	/**
	 * @return the brokerClient
	 */
	public String getBrokerClient()
	{
		return brokerClient;
	}
	public String getContraBrokerId()
	{
		return contraBrokerId;
	}

	public String getOwnerId()
	{
		return ownerId;
	}

	public int getMaxShow()
	{
		return maxShow;
	}

	public double getTakeProfit()
	{
		return takeProfit;
	}
	
	public long getLastUpdatedTime()
	{
		return lastUpdatedTime;
	}

	public int getStopPxType()
	{
		return stopPxType;
	}

	public int getOrderCategory()
	{
		return orderCategory;
	}
	
	public String getOrdGroup()
	{
		return ordGroup;
	}
	public com.fenmetor.mtr.mix.beans.AlgoCondition getAlgoCondition()
	{
		return algoCondition;
	}
	
	public DeskOrder getDeskOrder()
	{
		return deskOrder;
	}

	public char getInternalOrdStatus()
	{
		return internalOrdStatus;
	}
	
	public String getDeskOrderRef()
	{
		return deskOrderRef;
	}
	public String getOrigDeskOrderRef()
	{
		return origDeskOrderRef;
	}
	public String getAlgoOrderRef()
	{
		return algoOrderRef;
	}

	
	public String getProductCode()
	{
		return productCode;
	}

	public String getProductName()
	{
		return productName;
	}

	public char getAmountUnitType()
	{
		return amountUnitType;
	}

	public double getOrderNominalValue()
	{
		return orderNominalValue;
	}

	public double getOrderPlacementFee()
	{
		return orderPlacementFee;
	}
		
	public double getOrderNetAmount()
	{
		return orderNetAmount;
	}

	public double getUnits()
	{
		return units;
	}
	
	public double getPercentageAmount()
	{
		return percentageAmount;
	}
		
	public double getOrderNetAssetValue()
	{
		return orderNetAssetValue;
	}

	/**
	 * Returns the isShortSell flag; -1 means it was never set.
	 */
	public int getShortSell()
	{
		return isShortSell;
	}

	public String getCounterPartyId()
	{
		return counterPartyId;
	}

	public String getMasterOrderRef()
	{
		return masterOrderRef;
	}

	public String getGftInstrumentId() 
	{
		return gftInstrumentId;
	}
	
	public String getOrderSymbolCode() 
	{
		return orderSymbolCode;
	}
	
	/**
	 * Returns the stored list itself, so callers' changes to it alter this order's behaviours; it
	 * is null until a behaviour list has been set.
	 */
	public List<ConditionalBehaviour> getBehaviourList()
	{
		return behaviourList;
	}

	/**
	 * @return the rightsAwarenessStatus
	 */
	public int getRightsAwarenessStatus() {
		return rightsAwarenessStatus;
	}

	/**
	 * @param rightsAwarenessStatus the rightsAwarenessStatus to set
	 */
	public void setRightsAwarenessStatus(int rightsAwarenessStatus) {
		this.rightsAwarenessStatus = rightsAwarenessStatus;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * Defaults to false because the field is a primitive boolean.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
	/**
	 * @return the basketName
	 */
	public String getBasketName() {
		return basketName;
	}

	/**
	 * @param basketName
	 *            the basketName to set
	 */
	public void setBasketName(String basketName) {
		this.basketName = basketName;
	}

	/**
	 * @return the isValidated
	 */
	public boolean isValidated() {
		return isValidated;
	}

	/**
	 * @param isValidated
	 *            the isValidated to set
	 */
	public void setValidated(boolean isValidated) {
		this.isValidated = isValidated;
	}

	/**
	 * @return the isValid
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * @param isValid
	 *            the isValid to set
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public int getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
	/**
	 * The field is a primitive long, so this boxes it to Long and never returns null; -1 means no
	 * value has been set.
	 */
	public Long getCreatedDateLg() {
		return createdDateLg;
	}

	/**
	 * A null argument is unboxed into the primitive field and throws NullPointerException.
	 */
	public void setCreatedDateLg(Long createDateLg) {
		this.createdDateLg = createDateLg;
	}


}
