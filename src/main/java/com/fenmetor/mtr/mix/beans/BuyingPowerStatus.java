package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BuyingPowerStatus extends TransferObject {

    private Object actualReleaseAmount;
    private Object advancedReceivableAmount;
    private Object blockAmount;
    private double buyingPower;
    private Object cashAccountId;
    private Object cashOnHand;
    private Object cashWithdrawal;
    private Object clRate;
    private Object concentrationRatio;
    private Object contractDate;
    private Object contractNo;
    private Object contractStatus;
    private Object contribution;
    private Object coverageLevel;
    private Object coverageRatio;
    private String currency;
    private Object currentCoverage;
    private String customerID;
    private Object dealRate;
    private String exchange;
    private Object groupBuyingPower;
    private Object institutionId;
    private int instrumentType;
    private Object loanPrice;
    private Object marginableportFolioVal;
    private Object marginAmount;
    private Object marginFiftyPrcnt;
    private Object marginHundrdPrcnt;
    private Object marginSeventyFivePrcnt;
    private Object marginZeroPrcnt;
    private Object maturityDate;
    private double maxMarginLimit;
    private Object netCashFlow;
    private Object pendingOrderValue;
    private String portfolioNo;
    private double price;
    private Object projectedBuyingPower;
    private long quantity;
    private Object rAPVWithBuyPending;
    private Object requestId;
    private Object requiredDeposit;
    private Object requiredSell;
    private double riskAdjustedPortfolioValue;
    private String riskStatus;
    private int side;
    private String symbol;
    private Object symbolMarginability;
    private Object totalUtilization;
    private double type;
    private Object unsettledCash;
    private Object windowType;

    public Object getActualReleaseAmount() {
        return actualReleaseAmount;
    }

    public void setActualReleaseAmount(Object actualReleaseAmount) {
        this.actualReleaseAmount = actualReleaseAmount;
    }

    public Object getAdvancedReceivableAmount() {
        return advancedReceivableAmount;
    }

    public void setAdvancedReceivableAmount(Object advancedReceivableAmount) {
        this.advancedReceivableAmount = advancedReceivableAmount;
    }

    public Object getBlockAmount() {
        return blockAmount;
    }

    public void setBlockAmount(Object blockAmount) {
        this.blockAmount = blockAmount;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public Object getCashAccountId() {
        return cashAccountId;
    }

    public void setCashAccountId(Object cashAccountId) {
        this.cashAccountId = cashAccountId;
    }

    public Object getCashOnHand() {
        return cashOnHand;
    }

    public void setCashOnHand(Object cashOnHand) {
        this.cashOnHand = cashOnHand;
    }

    public Object getCashWithdrawal() {
        return cashWithdrawal;
    }

    public void setCashWithdrawal(Object cashWithdrawal) {
        this.cashWithdrawal = cashWithdrawal;
    }

    public Object getClRate() {
        return clRate;
    }

    public void setClRate(Object clRate) {
        this.clRate = clRate;
    }

    public Object getConcentrationRatio() {
        return concentrationRatio;
    }

    public void setConcentrationRatio(Object concentrationRatio) {
        this.concentrationRatio = concentrationRatio;
    }

    public Object getContractDate() {
        return contractDate;
    }

    public void setContractDate(Object contractDate) {
        this.contractDate = contractDate;
    }

    public Object getContractNo() {
        return contractNo;
    }

    public void setContractNo(Object contractNo) {
        this.contractNo = contractNo;
    }

    public Object getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(Object contractStatus) {
        this.contractStatus = contractStatus;
    }

    public Object getContribution() {
        return contribution;
    }

    public void setContribution(Object contribution) {
        this.contribution = contribution;
    }

    public Object getCoverageLevel() {
        return coverageLevel;
    }

    public void setCoverageLevel(Object coverageLevel) {
        this.coverageLevel = coverageLevel;
    }

    public Object getCoverageRatio() {
        return coverageRatio;
    }

    public void setCoverageRatio(Object coverageRatio) {
        this.coverageRatio = coverageRatio;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Object getCurrentCoverage() {
        return currentCoverage;
    }

    public void setCurrentCoverage(Object currentCoverage) {
        this.currentCoverage = currentCoverage;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Object getDealRate() {
        return dealRate;
    }

    public void setDealRate(Object dealRate) {
        this.dealRate = dealRate;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Object getGroupBuyingPower() {
        return groupBuyingPower;
    }

    public void setGroupBuyingPower(Object groupBuyingPower) {
        this.groupBuyingPower = groupBuyingPower;
    }

    public Object getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(Object institutionId) {
        this.institutionId = institutionId;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public Object getLoanPrice() {
        return loanPrice;
    }

    public void setLoanPrice(Object loanPrice) {
        this.loanPrice = loanPrice;
    }

    public Object getMarginableportFolioVal() {
        return marginableportFolioVal;
    }

    public void setMarginableportFolioVal(Object marginableportFolioVal) {
        this.marginableportFolioVal = marginableportFolioVal;
    }

    public Object getMarginAmount() {
        return marginAmount;
    }

    public void setMarginAmount(Object marginAmount) {
        this.marginAmount = marginAmount;
    }

    public Object getMarginFiftyPrcnt() {
        return marginFiftyPrcnt;
    }

    public void setMarginFiftyPrcnt(Object marginFiftyPrcnt) {
        this.marginFiftyPrcnt = marginFiftyPrcnt;
    }

    public Object getMarginHundrdPrcnt() {
        return marginHundrdPrcnt;
    }

    public void setMarginHundrdPrcnt(Object marginHundrdPrcnt) {
        this.marginHundrdPrcnt = marginHundrdPrcnt;
    }

    public Object getMarginSeventyFivePrcnt() {
        return marginSeventyFivePrcnt;
    }

    public void setMarginSeventyFivePrcnt(Object marginSeventyFivePrcnt) {
        this.marginSeventyFivePrcnt = marginSeventyFivePrcnt;
    }

    public Object getMarginZeroPrcnt() {
        return marginZeroPrcnt;
    }

    public void setMarginZeroPrcnt(Object marginZeroPrcnt) {
        this.marginZeroPrcnt = marginZeroPrcnt;
    }

    public Object getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(Object maturityDate) {
        this.maturityDate = maturityDate;
    }

    public double getMaxMarginLimit() {
        return maxMarginLimit;
    }

    public void setMaxMarginLimit(double maxMarginLimit) {
        this.maxMarginLimit = maxMarginLimit;
    }

    public Object getNetCashFlow() {
        return netCashFlow;
    }

    public void setNetCashFlow(Object netCashFlow) {
        this.netCashFlow = netCashFlow;
    }

    public Object getPendingOrderValue() {
        return pendingOrderValue;
    }

    public void setPendingOrderValue(Object pendingOrderValue) {
        this.pendingOrderValue = pendingOrderValue;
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

    public Object getProjectedBuyingPower() {
        return projectedBuyingPower;
    }

    public void setProjectedBuyingPower(Object projectedBuyingPower) {
        this.projectedBuyingPower = projectedBuyingPower;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public Object getrAPVWithBuyPending() {
        return rAPVWithBuyPending;
    }

    public void setrAPVWithBuyPending(Object rAPVWithBuyPending) {
        this.rAPVWithBuyPending = rAPVWithBuyPending;
    }

    public Object getRequestId() {
        return requestId;
    }

    public void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    public Object getRequiredDeposit() {
        return requiredDeposit;
    }

    public void setRequiredDeposit(Object requiredDeposit) {
        this.requiredDeposit = requiredDeposit;
    }

    public Object getRequiredSell() {
        return requiredSell;
    }

    public void setRequiredSell(Object requiredSell) {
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
        this.symbol = symbol;
    }

    public Object getSymbolMarginability() {
        return symbolMarginability;
    }

    public void setSymbolMarginability(Object symbolMarginability) {
        this.symbolMarginability = symbolMarginability;
    }

    public Object getTotalUtilization() {
        return totalUtilization;
    }

    public void setTotalUtilization(Object totalUtilization) {
        this.totalUtilization = totalUtilization;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        this.type = type;
    }

    public Object getUnsettledCash() {
        return unsettledCash;
    }

    public void setUnsettledCash(Object unsettledCash) {
        this.unsettledCash = unsettledCash;
    }

    public Object getWindowType() {
        return windowType;
    }

    public void setWindowType(Object windowType) {
        this.windowType = windowType;
    }
}
