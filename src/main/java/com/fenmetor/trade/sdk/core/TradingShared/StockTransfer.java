/*
 * Holds the fields of one stock transfer as mutable state: quantities and prices, account,
 * portfolio and member identifiers for buyer and seller, loan and mortgage paid amounts, blocked
 * and released quantities, fees, status and free text. Every accessor pair stores and returns its
 * value unchanged, except setPendingRequestId, which replaces null with "0". Most numeric fields
 * start at -1 and most strings at null, so any value left unset reads back as -1 or null.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class StockTransfer extends CommonObject {

	/**
	 * quantity starts at -1, not 0, so an unset quantity reads as -1. Code that sums or compares
	 * quantities has to allow for that value.
	 */
	private long quantity = -1;
	private double portfolioAvgPrice = -1.0;
	/**
	 * stockTransactionType and instrumentType are bare ints with no range check. Their setters
	 * store any value, and both read -1 before being set.
	 */
	private int stockTransactionType = -1;
    private int instrumentType = -1;
	private String portfolioId = null;

	private String userId = null;
	private String exchange = null;
	private String symbol = null;
	private String symbolShortDesc = null;
	/**
	 * pendingRequestId starts as the string "0" rather than null, and setPendingRequestId keeps it
	 * non-null, so getPendingRequestId never returns null.
	 */
	private String pendingRequestId = "0";
	private String securityAccountNumber = null;
	private String sourceMubasherNumber = null;
	private String institutionId = null;
	/**
	 * transactionFee is the one numeric field here that starts at 0.0 rather than -1. An unset fee
	 * therefore reads as zero and cannot be told apart from a fee set to zero.
	 */
	private double transactionFee = 0.0D;
	private String toSecurityAcctID = null;

	private String sessionID = null;
	private String referenceId = null;
	private String transactionDate = null;
	private String omsBackwardCompatible = null;
	
	private String notes	= null;
	private String beneficiaryPortfolioNo = null;
	                 
	/**
	 * mortgageQuantity is a long like quantity and starts at -1; loanContractNumber starts as
	 * null.
	 */
	private long mortgageQuantity = -1;
	private String loanContractNumber = null;
                     
	/**
	 * These five paid amounts are independent doubles, each starting at -1. No accessor checks
	 * that the principal and interest parts add up to thePaidAmount. For example, setting
	 * thePaidAmount to 100 leaves the four parts at -1 until each is set.
	 */
	private double thePaidAmount = -1;
	private double induePrincipalPaidAmount = -1;
	private double overduePrincipalPaidAmount = -1;
	private double indueInterestPaidAmount = -1;
	private double overdueInterestPaidAmount = -1;

    /**
     * releasedQuantity and blockedReleasedQuantity are doubles, while quantity, mortgageQuantity
     * and blockedQuantity are longs. Copying from these into a long field needs a cast, which
     * drops any fractional part.
     */
    private double releasedQuantity = -1;
    private double blockedReleasedQuantity = -1;

	private double triggerPrice = -1.0;
	private long blockedQuantity = -1;
	/**
	 * newTriggerFlag is held as a double starting at -1.0, next to triggerPrice, and its setter
	 * stores any value.
	 */
	private double newTriggerFlag = -1.0;
	private String messageData = null;
    private String narration = null;
    private String sellerAcctNumber = null;
    private String portfolioNo = null;
    private String exchangeAccountNumber = null;
    private String movementType = null;
    private String sellerMemberCode = null;
    private String sellerNin = null;
    private String buyerNIN = null;
    private String buyerMemberCode = null;
    private String channel = null;
    private String exchangeFee = null;
    private String sendToExchange = null;
    private String buyerAcctNumber = null;
	private String custodianId = null;
    /**
     * isInternalTransfer, txn_category and depositBlockStatus are ints starting at -1, not
     * booleans. Their accessors store and return the number as given.
     */
    private int isInternalTransfer = -1;
    private int txn_category = -1;
    private int uMessageRequestID = -1;
    private int depositBlockStatus = -1;
    private String powerofAttorney = null;
    private String omnibusBankAcctId = null;
	private String status = null;
	private String nostroAccount = null;
	private String deliveryOption=null;

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getNostroAccount() {
        return nostroAccount;
    }

    public void setNostroAccount(String nostroAccount) {
        this.nostroAccount = nostroAccount;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public int getDepositBlockStatus() {
        return depositBlockStatus;
    }

    public void setDepositBlockStatus(int depositBlockStatus) {
        this.depositBlockStatus = depositBlockStatus;
    }

    /**
     * The buyer account number, nin and member code each have their own accessor pair, separate
     * from the seller-side ones. Setting one side leaves the other side null.
     */
    public void setBuyerAcctNumber(String buyerAcctNumber) {
        this.buyerAcctNumber = buyerAcctNumber;
    }

    public String getBuyerAcctNumber() {
        return buyerAcctNumber;
    }

    public int getTxn_category() {
        return txn_category;
    }

    public void setTxn_category(int txn_category) {
        this.txn_category = txn_category;
    }
	
    /**
     * sendToExchange is a String rather than a boolean, and whatever text is set is returned
     * unchanged.
     */
    public void setSendToExchange(String sendToExchange) {
        this.sendToExchange = sendToExchange;
    }

    public String getSendToExchange() {
        return sendToExchange;
    }

    /**
     * exchangeFee is held as a String, unlike the double transactionFee, so it is neither parsed
     * nor checked here.
     */
    public void setExchangeFee(String exchangeFee) {
        this.exchangeFee = exchangeFee;
    }

    public String getExchangeFee() {
        return exchangeFee;
    }
	
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
	
    public void setBuyerMemberCode(String buyerMemberCode) {
        this.buyerMemberCode = buyerMemberCode;
    }

    public String getBuyerMemberCode() {
        return buyerMemberCode;
    }
	
    public void setBuyerNIN(String buyerNIN) {
        this.buyerNIN = buyerNIN;
    }

    public String getBuyerNIN() {
        return buyerNIN;
    }
	
    public void setSellerNin(String sellerNin) {
        this.sellerNin = sellerNin;
    }

    public String getSellerNin() {
        return sellerNin;
    }
	
    public void setSellerMemberCode(String sellerMemberCode) {
        this.sellerMemberCode = sellerMemberCode;
    }

    public String getSellerMemberCode() {
        return sellerMemberCode;
    }
	
    public void setMovementType(String movementType) {
        this.movementType = movementType;
    }

    public String getMovementType() {
        return movementType;
    }

    public void setExchangeAccountNumber(String exchangeAccountNumber) {
        this.exchangeAccountNumber = exchangeAccountNumber;
    }

    public String getExchangeAccountNumber() {
        return exchangeAccountNumber;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }
	
	public void setSellerAcctNumber(String sellerAcctNumber) {
        this.sellerAcctNumber = sellerAcctNumber;
    }

    public String getSellerAcctNumber() {
        return sellerAcctNumber;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getNarration() {
        return narration;
    }
	
	public String getMessageData() {
		return messageData;
	}

	public void setMessageData(String messageData) {
		this.messageData = messageData;
	}


	public String getOmsBackwardCompatible() {
		return omsBackwardCompatible;
	}


	public void setOmsBackwardCompatible(String omsBackwardCompatible) {
		this.omsBackwardCompatible = omsBackwardCompatible;
	}


	public String getReferenceId() {
		return referenceId;
	}


	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}


	public String getTransactionDate() {
		return transactionDate;
	}


	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}


	public String getSessionID() {
		return sessionID;
	}


	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}


	public String getExchange() {
		return exchange;
	}


	public void setExchange(String exchange) {
		this.exchange = exchange;
	}


	public String getInstitutionId() {
		return institutionId;
	}


	public void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}


	public String getPendingRequestId() {
		return pendingRequestId;
	}


	/**
	 * Maps null to "0" so the field keeps its non-null default, and stores any non-null value as
	 * given, even one that is not numeric. For example, setPendingRequestId(null) followed by
	 * getPendingRequestId() returns "0".
	 */
	public void setPendingRequestId(String pendingRequestId) {
		if(pendingRequestId != null ){
			this.pendingRequestId = pendingRequestId;
		}
		else{
			this.pendingRequestId = "0";
		}
		
	}


	public double getPortfolioAvgPrice() {
		return portfolioAvgPrice;
	}


	/**
	 * Stores the price as given. If this setter is never called, getPortfolioAvgPrice returns the
	 * starting value of -1.0.
	 */
	public void setPortfolioAvgPrice(double portfolioAvgPrice) {
		this.portfolioAvgPrice = portfolioAvgPrice;
	}


	public String getPortfolioId() {
		return portfolioId;
	}


	public void setPortfolioId(String portfolioId) {
		this.portfolioId = portfolioId;
	}


	public long getQuantity() {
		return quantity;
	}


	/**
	 * There is no sign check, so a negative quantity is stored as given.
	 */
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}


	public String getSecurityAccountNumber() {
		return securityAccountNumber;
	}


	public void setSecurityAccountNumber(String securityAccountNumber) {
		this.securityAccountNumber = securityAccountNumber;
	}


	public int getStockTransactionType() {
		return stockTransactionType;
	}


	public void setStockTransactionType(int stockTransactionType) {
		this.stockTransactionType = stockTransactionType;
	}


	public String getSymbol() {
		return symbol;
	}


	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}


	public String getToSecurityAcctID() {
		return toSecurityAcctID;
	}


	public void setToSecurityAcctID(String toSecurityAcctID) {
		this.toSecurityAcctID = toSecurityAcctID;
	}


	public double getTransactionFee() {
		return transactionFee;
	}


	/**
	 * Overwrites the 0.0 starting value, and a negative fee is not rejected.
	 */
	public void setTransactionFee(double transactionFee) {
		this.transactionFee = transactionFee;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNotes() {
		return notes;
	}


	public void setNotes(String notes) {
		this.notes = notes;
	}


	public double getNewTriggerFlag() {
		return newTriggerFlag;
	}


	public void setNewTriggerFlag(double newTriggerFlag) {
		this.newTriggerFlag = newTriggerFlag;
	}

	public String getBeneficiaryPortfolioNo() {
		return beneficiaryPortfolioNo;
	}


	public void setBeneficiaryPortfolioNo(String beneficiaryPortfolioNo) {
		this.beneficiaryPortfolioNo = beneficiaryPortfolioNo;
	}


	public long getMortgageQuantity() {
		return mortgageQuantity;
	}


	public void setMortgageQuantity(long mortgageQuantity) {
		this.mortgageQuantity = mortgageQuantity;
	}


	public String getLoanContractNumber() {
		return loanContractNumber;
	}


	public void setLoanContractNumber(String loanContractNumber) {
		this.loanContractNumber = loanContractNumber;
	}


	public double getThePaidAmount() {
		return thePaidAmount;
	}


	public void setThePaidAmount(double thePaidAmount) {
		this.thePaidAmount = thePaidAmount;
	}


	public double getInduePrincipalPaidAmount() {
		return induePrincipalPaidAmount;
	}


	public void setInduePrincipalPaidAmount(double induePrincipalPaidAmount) {
		this.induePrincipalPaidAmount = induePrincipalPaidAmount;
	}


	public double getOverduePrincipalPaidAmount() {
		return overduePrincipalPaidAmount;
	}


	public void setOverduePrincipalPaidAmount(double overduePrincipalPaidAmount) {
		this.overduePrincipalPaidAmount = overduePrincipalPaidAmount;
	}


	public double getIndueInterestPaidAmount() {
		return indueInterestPaidAmount;
	}


	public void setIndueInterestPaidAmount(double indueInterestPaidAmount) {
		this.indueInterestPaidAmount = indueInterestPaidAmount;
	}


	public double getOverdueInterestPaidAmount() {
		return overdueInterestPaidAmount;
	}


	public void setOverdueInterestPaidAmount(double overdueInterestPaidAmount) {
		this.overdueInterestPaidAmount = overdueInterestPaidAmount;
	}

    public double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(double releasedQuantity) {
        this.releasedQuantity = releasedQuantity;
    }

    public double getBlockedReleasedQuantity() {
        return blockedReleasedQuantity;
    }

    public void setBlockedReleasedQuantity(double blockedReleasedQuantity) {
        this.blockedReleasedQuantity = blockedReleasedQuantity;
    }

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }


	public long getBlockedQuantity() {
		return blockedQuantity;
	}


	/**
	 * blockedQuantity is a long. blockedReleasedQuantity has its own double accessor pair, and
	 * this setter does not update it.
	 */
	public void setBlockedQuantity(long blockedQuantity) {
		this.blockedQuantity = blockedQuantity;
	}

	public String getCustodianId() {
		return custodianId;
	}

	public void setCustodianId(String custodianId) {
		this.custodianId = custodianId;
	}


    /**
     * The accessor pair is named internalTransfer while the field is isInternalTransfer. Code that
     * finds properties by getter and setter names sees an int property called internalTransfer,
     * not a boolean flag.
     */
    public int getInternalTransfer() {
        return isInternalTransfer;
    }

    public void setInternalTransfer(int internalTransfer) {
        isInternalTransfer = internalTransfer;
    }

	public String getPowerofAttorney() {
		return powerofAttorney;
	}

	public void setPowerofAttorney(String powerofAttorney) {
		this.powerofAttorney = powerofAttorney;
	}

	public String getOmnibusBankAcctId() {
		return omnibusBankAcctId;
	}

	public void setOmnibusBankAcctId(String omnibusBankAcctId) {
		this.omnibusBankAcctId = omnibusBankAcctId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status is free text, and the setter enforces no fixed set of values; it stays null until
	 * set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
