/*
 * Holds a buying-power result: cash, margin, coverage and risk figures plus the portfolio,
 * contract and symbol they refer to. Fields are plain mutable state filled through setters.
 * Nothing is computed here except getSymbolKey, which builds a key from symbol and exchange on
 * each call. The two-argument constructor sets the inherited group and request type; the
 * no-argument one leaves them untouched.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.trade.sdk.core.SharedMethods;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BuyingPowerResponse extends CommonObject {

    /**
     * The amounts in this block are doubles that default to 0.0, so an unset figure reads as zero
     * rather than as missing, and callers can't tell unset from a true zero.
     */
    private double actualReleaseAmount;
    private double advancedReceivableAmount;
    private double blockAmount;
    private double buyingPower;
    /**
     * String identifiers default to null until set, and nothing here checks their format.
     */
    private String cashAccountId;
    private double cashOnHand;
    private double cashWithdrawal;
    private double clRate;
    private double concentrationRatio;
    /**
     * Contract date and number are kept as raw strings with no parsing, so any date format the
     * connection supplies passes through unchanged.
     */
    private String contractDate;
    private String contractNo;
    private String contractStatus;
    private double contribution;
    /**
     * Coverage level is an int code while coverage ratio below is a double, so a fresh object
     * reads 0 and 0.0.
     */
    private int coverageLevel;
    private double coverageRatio;
    private String currency;
    private double currentCoverage;
    private String customerID;
    private double dealRate;
    /**
     * Exchange feeds getSymbolKey twice, so changing it after a key has been read makes later keys
     * differ from the earlier one.
     */
    private String exchange;
    private double groupBuyingPower;
    private String institutionId;
    /**
     * Instrument type, side, symbol marginability and window type are int codes; their meanings
     * come with the connection and are not checked here.
     */
    private int instrumentType;
    private double loanPrice;
    private double marginableportFolioVal;
    private double marginAmount;
    /**
     * The four fixed-percentage margin fields are independent doubles, and nothing ties them to
     * marginAmount or to each other.
     */
    private double marginFiftyPrcnt;
    private double marginHundrdPrcnt;
    private double marginSeventyFivePrcnt;
    private double marginZeroPrcnt;
    /**
     * Maturity date is a raw string like contract date, so comparing two dates as strings orders
     * them correctly only if their format sorts lexically.
     */
    private String maturityDate;
    /**
     * This limit is held alongside marginAmount, and nothing in this class compares the two or
     * caps one by the other.
     */
    private double maxMarginLimit;
    private double netCashFlow;
    private double pendingOrderValue;
    private String portfolioId;
    private String portfolioNo;
    private double price;
    /**
     * Kept separate from buyingPower and groupBuyingPower; none of the three is computed from
     * another here.
     */
    private double projectedBuyingPower;
    /**
     * Quantity is a long, so counts above Integer.MAX_VALUE (2147483647) fit, but code that casts
     * it to int can lose the high bits.
     */
    private long quantity;
    /**
     * The field and its accessors keep the lowercase r after get and set, so bean-style or
     * reflective mapping sees the name exactly as written.
     */
    private double rAPVWithBuyPending;
    /**
     * The request ID is a string, so it can carry any token the request used; it is null until
     * set.
     */
    private String requestId;
    private double requiredDeposit;
    private double requiredSell;
    private double riskAdjustedPortfolioValue;
    /**
     * Risk status is free text rather than a code, so any comparison must match the exact string
     * the connection sends.
     */
    private String riskStatus;
    private int side;
    /**
     * Symbol and exchange together feed getSymbolKey, so setting only one leaves the key built
     * with a null partner.
     */
    private String symbol;
    private int symbolMarginability;
    /**
     * Stored as given; it is not derived from the margin or buying-power fields.
     */
    private double totalUtilization;
    /**
     * Type is a double, unlike the int codes nearby, so a whole number stored here reads back as,
     * for example, 2.0, and == comparisons hold only for exact values.
     */
    private double type;
    private double unsettledCash;
    /**
     * Stored as given, with no check that it is one of the codes the connection uses.
     */
    private int windowType;

    public BuyingPowerResponse() {
    }

    /**
     * Used where the response is tied to a request; it sets only group and requestType and leaves
     * every field of this class at its default.
     */
    public BuyingPowerResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }

    /** The key of the symbol the buying power is for (the exchange stands for the contributor). */
    public String getSymbolKey() {
        // The key is computed on each call rather than stored, so it always reflects the current
        // symbol and exchange; if either is unset, null is passed on to SharedMethods.
        return SharedMethods.getSymbolKey(symbol, exchange, exchange);
    }

    public double getActualReleaseAmount() {
        return actualReleaseAmount;
    }

    public void setActualReleaseAmount(double actualReleaseAmount) {
        this.actualReleaseAmount = actualReleaseAmount;
    }

    public double getAdvancedReceivableAmount() {
        return advancedReceivableAmount;
    }

    public void setAdvancedReceivableAmount(double advancedReceivableAmount) {
        this.advancedReceivableAmount = advancedReceivableAmount;
    }

    public double getBlockAmount() {
        return blockAmount;
    }

    public void setBlockAmount(double blockAmount) {
        this.blockAmount = blockAmount;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    /**
     * Plain assignment with no range check, so a negative buying power is stored as given.
     */
    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public String getCashAccountId() {
        return cashAccountId;
    }

    public void setCashAccountId(String cashAccountId) {
        this.cashAccountId = cashAccountId;
    }

    public double getCashOnHand() {
        return cashOnHand;
    }

    public void setCashOnHand(double cashOnHand) {
        this.cashOnHand = cashOnHand;
    }

    public double getCashWithdrawal() {
        return cashWithdrawal;
    }

    public void setCashWithdrawal(double cashWithdrawal) {
        this.cashWithdrawal = cashWithdrawal;
    }

    public double getClRate() {
        return clRate;
    }

    public void setClRate(double clRate) {
        this.clRate = clRate;
    }

    public double getConcentrationRatio() {
        return concentrationRatio;
    }

    public void setConcentrationRatio(double concentrationRatio) {
        this.concentrationRatio = concentrationRatio;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public double getContribution() {
        return contribution;
    }

    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    public int getCoverageLevel() {
        return coverageLevel;
    }

    public void setCoverageLevel(int coverageLevel) {
        this.coverageLevel = coverageLevel;
    }

    public double getCoverageRatio() {
        return coverageRatio;
    }

    public void setCoverageRatio(double coverageRatio) {
        this.coverageRatio = coverageRatio;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getCurrentCoverage() {
        return currentCoverage;
    }

    public void setCurrentCoverage(double currentCoverage) {
        this.currentCoverage = currentCoverage;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public double getDealRate() {
        return dealRate;
    }

    public void setDealRate(double dealRate) {
        this.dealRate = dealRate;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        // Changes the key getSymbolKey returns from now on; keys read earlier, for example ones
        // already used as map keys, are not updated.
        this.exchange = exchange;
    }

    public double getGroupBuyingPower() {
        return groupBuyingPower;
    }

    public void setGroupBuyingPower(double groupBuyingPower) {
        this.groupBuyingPower = groupBuyingPower;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public double getLoanPrice() {
        return loanPrice;
    }

    public void setLoanPrice(double loanPrice) {
        this.loanPrice = loanPrice;
    }

    public double getMarginableportFolioVal() {
        return marginableportFolioVal;
    }

    public void setMarginableportFolioVal(double marginableportFolioVal) {
        this.marginableportFolioVal = marginableportFolioVal;
    }

    public double getMarginAmount() {
        return marginAmount;
    }

    public void setMarginAmount(double marginAmount) {
        this.marginAmount = marginAmount;
    }

    public double getMarginFiftyPrcnt() {
        return marginFiftyPrcnt;
    }

    public void setMarginFiftyPrcnt(double marginFiftyPrcnt) {
        this.marginFiftyPrcnt = marginFiftyPrcnt;
    }

    public double getMarginHundrdPrcnt() {
        return marginHundrdPrcnt;
    }

    public void setMarginHundrdPrcnt(double marginHundrdPrcnt) {
        this.marginHundrdPrcnt = marginHundrdPrcnt;
    }

    public double getMarginSeventyFivePrcnt() {
        return marginSeventyFivePrcnt;
    }

    public void setMarginSeventyFivePrcnt(double marginSeventyFivePrcnt) {
        this.marginSeventyFivePrcnt = marginSeventyFivePrcnt;
    }

    public double getMarginZeroPrcnt() {
        return marginZeroPrcnt;
    }

    public void setMarginZeroPrcnt(double marginZeroPrcnt) {
        this.marginZeroPrcnt = marginZeroPrcnt;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public double getMaxMarginLimit() {
        return maxMarginLimit;
    }

    public void setMaxMarginLimit(double maxMarginLimit) {
        this.maxMarginLimit = maxMarginLimit;
    }

    public double getNetCashFlow() {
        return netCashFlow;
    }

    public void setNetCashFlow(double netCashFlow) {
        this.netCashFlow = netCashFlow;
    }

    public double getPendingOrderValue() {
        return pendingOrderValue;
    }

    public void setPendingOrderValue(double pendingOrderValue) {
        this.pendingOrderValue = pendingOrderValue;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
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

    public void setPrice(double price) {
        this.price = price;
    }

    public double getProjectedBuyingPower() {
        return projectedBuyingPower;
    }

    public void setProjectedBuyingPower(double projectedBuyingPower) {
        this.projectedBuyingPower = projectedBuyingPower;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getrAPVWithBuyPending() {
        return rAPVWithBuyPending;
    }

    public void setrAPVWithBuyPending(double rAPVWithBuyPending) {
        this.rAPVWithBuyPending = rAPVWithBuyPending;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public double getRequiredDeposit() {
        return requiredDeposit;
    }

    public void setRequiredDeposit(double requiredDeposit) {
        this.requiredDeposit = requiredDeposit;
    }

    public double getRequiredSell() {
        return requiredSell;
    }

    public void setRequiredSell(double requiredSell) {
        this.requiredSell = requiredSell;
    }

    public double getRiskAdjustedPortfolioValue() {
        return riskAdjustedPortfolioValue;
    }

    public void setRiskAdjustedPortfolioValue(double riskAdjustedPortfolioValue) {
        this.riskAdjustedPortfolioValue = riskAdjustedPortfolioValue;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        // Like setExchange, this changes the key that getSymbolKey builds on its next call.
        this.symbol = symbol;
    }

    public int getSymbolMarginability() {
        return symbolMarginability;
    }

    public void setSymbolMarginability(int symbolMarginability) {
        this.symbolMarginability = symbolMarginability;
    }

    public double getTotalUtilization() {
        return totalUtilization;
    }

    public void setTotalUtilization(double totalUtilization) {
        this.totalUtilization = totalUtilization;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        // Accepts fractional values too; nothing rounds or checks them.
        this.type = type;
    }

    public double getUnsettledCash() {
        return unsettledCash;
    }

    public void setUnsettledCash(double unsettledCash) {
        this.unsettledCash = unsettledCash;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }
}
