/*
 * Holds a snapshot of one cash account as a flat, mutable record: identifiers and type codes,
 * balances, buying powers, margin figures, receivables and payables, daily movements and overnight
 * values. Each field has one getter and one setter that pass the value through unchanged, so no
 * figure is ever computed from another here. Keeping related numbers such as balance,
 * blockedAmount and buyingPower consistent is up to whoever fills the object. Unset numbers read
 * as 0 and unset strings as null. Instances are collected in the list held by CashAccountResponse.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * No setter validates its input: negative amounts, NaN or infinity are stored as given and
 * returned as given.
 */
public class CashAccount extends CommonObject {

    /**
     * Null until setAccountID is called; nothing here requires it to be set before the other
     * fields.
     */
    private String accountID;
    /**
     * Plain int with no range check; it reads 0 when never set, so 0 cannot be told apart from
     * "not filled" by this class alone.
     */
    private int accountType;
    /**
     * Stored as given; nothing in this class converts any amount or checks it against this
     * currency.
     */
    private String currency;
    /**
     * Amounts are binary doubles, so a value like 0.1 is held approximately; callers comparing
     * money values after arithmetic need a tolerance.
     */
    private double balance;
    private double blockedAmount;
    /**
     * Capitalised field name; its setter relies on the parameter being spelled differently, see
     * setODLimit.
     */
    private double ODLimit;
    private double buyingPower;
    private double marginLimit;
    /**
     * A String here, while CashLogSearchRecord keeps its date as a long, so moving values between
     * the two needs an explicit conversion.
     */
    private String date;
    private double unrealizedSales;
    private double cashForWithdrawal;
    private double netSecurityValue;
    /**
     * Free-form String like date; no parsing or format check happens in this class.
     */
    private String lastAccountUpdatedTime;
    /**
     * Plain int like accountType, read as 0 when never set.
     */
    private int portfolioType;
    private double dayCashMargin;
    private double pendingDeposits;
    private double pendingTrasfers;
    private double cashMargin;
    private double portfolioMargin;
    private double portfolioMarginBlock;
    private double availableMargin;
    private double readyMarketBuyingPower;
    /**
     * Capitalised like ODLimit; setFuturesBuyingPower assigns it without "this." because its
     * parameter name differs in case.
     */
    private double FuturesBuyingPower;
    private double cashMarginBlock;
    private double marginBlock;
    private double marginDue;
    private double nonMarginableCashBlock;
    private double cashReceivableEquity;
    private double cashPaybleEquity;
    private double mutualFundReceivable;
    private double mutualFundPayble;
    private double bondsCashReceivable;
    private double bondsCashPayble;
    private double callMargin;

    /**
     * Daily-movement and profit-and-loss figures; openingBalance, todayDeposits and
     * todayWithdrawals are not combined into balance by this class, each is only stored.
     */
    private double openingBalance;
    private double todayDeposits;
    private double todayWithdrawals;
    private double marginRatio;
    private double unrealizedProfitAndLoss;
    private double currentMarketFloatingProfitAndLoss;
    private double currentMarketFloatingTicketProfitAndLoss;
    /**
     * The three margin requirement fields are independent; setting totalMarginRequirement does not
     * change totalForexMarginRequirement or ticketTotalMarginRequirement.
     */
    private double totalMarginRequirement;
    private double totalForexMarginRequirement;
    private double ticketTotalMarginRequirement;
    private double netPosition;
    private double cashAmount;
    private double unrealizedSum;

    /**
     * Named by percentage, but each is an ordinary double set and read on its own; nothing relates
     * them to each other or to marginRatio.
     */
    private double marginZeroPct;
    private double margin50Pct;
    private double margin100Pct;
    private double margin75Pct;
    private double coverage;
    private double portfolioValueIncPledge;
    private double riskAdjustedPortfolioValue;

    /**
     * Further margin figures with no defaults beyond Java's 0.0; for example, setting marginDue to
     * 500 leaves dayMarginDue at 0 until it is set separately.
     */
    private double dayMarginDue;
    private double topUpAmount;
    private double liquidationAmount;

    /**
     * A second account identifier next to accountID; the class keeps both without linking or
     * comparing them.
     */
    private String investorAccountNo;
    /**
     * The explicit "= 0" gives the same value as Java's default for a double field, so removing it
     * changes nothing.
     */
    private double overNightBuyingPower = 0;

    public double getOverNightPortfolioValue() {
        return overNightPortfolioValue;
    }

    public void setOverNightPortfolioValue(double overNightPortfolioValue) {
        this.overNightPortfolioValue = overNightPortfolioValue;
    }

    /**
     * Declared after its accessors; only initializer order would depend on position, and this
     * initializer is a constant.
     */
    private double overNightPortfolioValue = 0;
    private double overNightCashBalance = 0;

    /**
     * Like overNightBuyingPower, these explicit zero initializers match the default.
     */
    private double payableAmount=0;
    private double openOrdVal= 0;
    private double marginFee = 0;
    private double recoveryAmount=0;
    /**
     * An int, not a boolean, starting at 0; getMurabahaEnabled returns the raw number, so callers
     * decide which values count as enabled.
     */
    private int murabahaEnabled = 0;

    /**
     * Each setter writes exactly one field and touches no other state, so setters can be called in
     * any order.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBlockedAmount(double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    /**
     * Works without "this." only because the parameter is oDLimit and the field is ODLimit; a
     * parameter named ODLimit would shadow the field and assign it to itself.
     */
    public void setODLimit(double oDLimit) {
        ODLimit = oDLimit;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public void setMarginLimit(double marginLimit) {
        this.marginLimit = marginLimit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUnrealizedSales(double unrealizedSales) {
        this.unrealizedSales = unrealizedSales;
    }

    public void setCashForWithdrawal(double cashForWithdrawal) {
        this.cashForWithdrawal = cashForWithdrawal;
    }

    public void setNetSecurityValue(double netSecurityValue) {
        this.netSecurityValue = netSecurityValue;
    }

    public void setLastAccountUpdatedTime(String lastAccountUpdatedTime) {
        this.lastAccountUpdatedTime = lastAccountUpdatedTime;
    }

    public void setPortfolioType(int portfolioType) {
        this.portfolioType = portfolioType;
    }

    public void setDayCashMargin(double dayCashMargin) {
        this.dayCashMargin = dayCashMargin;
    }

    public void setPendingDeposits(double pendingDeposits) {
        this.pendingDeposits = pendingDeposits;
    }

    public void setPendingTrasfers(double pendingTrasfers) {
        this.pendingTrasfers = pendingTrasfers;
    }

    public void setCashMargin(double cashMargin) {
        this.cashMargin = cashMargin;
    }

    public void setPortfolioMargin(double portfolioMargin) {
        this.portfolioMargin = portfolioMargin;
    }

    public void setPortfolioMarginBlock(double portfolioMarginBlock) {
        this.portfolioMarginBlock = portfolioMarginBlock;
    }

    public void setAvailableMargin(double availableMargin) {
        this.availableMargin = availableMargin;
    }

    public void setReadyMarketBuyingPower(double readyMarketBuyingPower) {
        this.readyMarketBuyingPower = readyMarketBuyingPower;
    }

    /**
     * Same case rule as setODLimit: the parameter futuresBuyingPower differs in case from the
     * field FuturesBuyingPower.
     */
    public void setFuturesBuyingPower(double futuresBuyingPower) {
        FuturesBuyingPower = futuresBuyingPower;
    }

    public void setCashMarginBlock(double cashMarginBlock) {
        this.cashMarginBlock = cashMarginBlock;
    }

    public void setMarginBlock(double marginBlock) {
        this.marginBlock = marginBlock;
    }

    public void setMarginDue(double marginDue) {
        this.marginDue = marginDue;
    }

    public void setNonMarginableCashBlock(double nonMarginableCashBlock) {
        this.nonMarginableCashBlock = nonMarginableCashBlock;
    }

    public void setCashReceivableEquity(double cashReceivableEquity) {
        this.cashReceivableEquity = cashReceivableEquity;
    }

    public void setCashPaybleEquity(double cashPaybleEquity) {
        this.cashPaybleEquity = cashPaybleEquity;
    }

    public void setMutualFundReceivable(double mutualFundReceivable) {
        this.mutualFundReceivable = mutualFundReceivable;
    }

    public void setMutualFundPayble(double mutualFundPayble) {
        this.mutualFundPayble = mutualFundPayble;
    }

    public void setBondsCashReceivable(double bondsCashReceivable) {
        this.bondsCashReceivable = bondsCashReceivable;
    }

    public void setBondsCashPayble(double bondsCashPayble) {
        this.bondsCashPayble = bondsCashPayble;
    }

    public void setCallMargin(double callMargin) {
        this.callMargin = callMargin;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public void setTodayDeposits(double todayDeposits) {
        this.todayDeposits = todayDeposits;
    }

    public void setTodayWithdrawals(double todayWithdrawals) {
        this.todayWithdrawals = todayWithdrawals;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
        this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
    }

    public void setCurrentMarketFloatingProfitAndLoss(double currentMarketFloatingProfitAndLoss) {
        this.currentMarketFloatingProfitAndLoss = currentMarketFloatingProfitAndLoss;
    }

    public void setCurrentMarketFloatingTicketProfitAndLoss(double currentMarketFloatingTicketProfitAndLoss) {
        this.currentMarketFloatingTicketProfitAndLoss = currentMarketFloatingTicketProfitAndLoss;
    }

    public void setTotalMarginRequirement(double totalMarginRequirement) {
        this.totalMarginRequirement = totalMarginRequirement;
    }

    public void setTotalForexMarginRequirement(double totalForexMarginRequirement) {
        this.totalForexMarginRequirement = totalForexMarginRequirement;
    }

    public void setTicketTotalMarginRequirement(double ticketTotalMarginRequirement) {
        this.ticketTotalMarginRequirement = ticketTotalMarginRequirement;
    }

    public void setNetPosition(double netPosition) {
        this.netPosition = netPosition;
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setUnrealizedSum(double unrealizedSum) {
        this.unrealizedSum = unrealizedSum;
    }

    /**
     * Each getter returns the stored field directly, with no rounding or default substitution.
     */
    public String getAccountID() {
        return accountID;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getCurrency() {
        return currency;
    }

    public double getBalance() {
        return balance;
    }

    public double getBlockedAmount() {
        return blockedAmount;
    }

    public double getODLimit() {
        return ODLimit;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public double getMarginLimit() {
        return marginLimit;
    }

    public String getDate() {
        return date;
    }

    public double getUnrealizedSales() {
        return unrealizedSales;
    }

    public double getCashForWithdrawal() {
        return cashForWithdrawal;
    }

    public double getNetSecurityValue() {
        return netSecurityValue;
    }

    public String getLastAccountUpdatedTime() {
        return lastAccountUpdatedTime;
    }

    public int getPortfolioType() {
        return portfolioType;
    }

    public double getDayCashMargin() {
        return dayCashMargin;
    }

    public double getPendingDeposits() {
        return pendingDeposits;
    }

    public double getPendingTrasfers() {
        return pendingTrasfers;
    }

    public double getCashMargin() {
        return cashMargin;
    }

    public double getPortfolioMargin() {
        return portfolioMargin;
    }

    public double getPortfolioMarginBlock() {
        return portfolioMarginBlock;
    }

    public double getAvailableMargin() {
        return availableMargin;
    }

    public double getReadyMarketBuyingPower() {
        return readyMarketBuyingPower;
    }

    public double getFuturesBuyingPower() {
        return FuturesBuyingPower;
    }

    public double getCashMarginBlock() {
        return cashMarginBlock;
    }

    public double getMarginBlock() {
        return marginBlock;
    }

    public double getMarginDue() {
        return marginDue;
    }

    public double getNonMarginableCashBlock() {
        return nonMarginableCashBlock;
    }

    public double getCashReceivableEquity() {
        return cashReceivableEquity;
    }

    public double getCashPaybleEquity() {
        return cashPaybleEquity;
    }

    public double getMutualFundReceivable() {
        return mutualFundReceivable;
    }

    public double getMutualFundPayble() {
        return mutualFundPayble;
    }

    public double getBondsCashReceivable() {
        return bondsCashReceivable;
    }

    public double getBondsCashPayble() {
        return bondsCashPayble;
    }

    public double getCallMargin() {
        return callMargin;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public double getTodayDeposits() {
        return todayDeposits;
    }

    public double getTodayWithdrawals() {
        return todayWithdrawals;
    }

    public double getMarginRatio() {
        return marginRatio;
    }

    public double getUnrealizedProfitAndLoss() {
        return unrealizedProfitAndLoss;
    }

    public double getCurrentMarketFloatingProfitAndLoss() {
        return currentMarketFloatingProfitAndLoss;
    }

    public double getCurrentMarketFloatingTicketProfitAndLoss() {
        return currentMarketFloatingTicketProfitAndLoss;
    }

    public double getTotalMarginRequirement() {
        return totalMarginRequirement;
    }

    public double getTotalForexMarginRequirement() {
        return totalForexMarginRequirement;
    }

    public double getTicketTotalMarginRequirement() {
        return ticketTotalMarginRequirement;
    }

    public double getNetPosition() {
        return netPosition;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public double getUnrealizedSum() {
        return unrealizedSum;
    }

    /**
     * From here each getter is paired with its setter instead of being grouped with the others;
     * the behaviour is the same pass-through.
     */
    public double getMarginZeroPct() {
        return marginZeroPct;
    }

    public void setMarginZeroPct(double marginZeroPct) {
        this.marginZeroPct = marginZeroPct;
    }

    public double getMargin50Pct() {
        return margin50Pct;
    }

    public void setMargin50Pct(double margin50Pct) {
        this.margin50Pct = margin50Pct;
    }

    public double getMargin100Pct() {
        return margin100Pct;
    }

    public void setMargin100Pct(double margin100Pct) {
        this.margin100Pct = margin100Pct;
    }

    public double getMargin75Pct() {
        return margin75Pct;
    }

    public void setMargin75Pct(double margin75Pct) {
        this.margin75Pct = margin75Pct;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public double getPortfolioValueIncPledge() {
        return portfolioValueIncPledge;
    }

    public void setPortfolioValueIncPledge(double portfolioValueIncPledge) {
        this.portfolioValueIncPledge = portfolioValueIncPledge;
    }

    public double getRiskAdjustedPortfolioValue() {
        return riskAdjustedPortfolioValue;
    }

    public void setRiskAdjustedPortfolioValue(double riskAdjustedPortfolioValue) {
        this.riskAdjustedPortfolioValue = riskAdjustedPortfolioValue;
    }

    public double getDayMarginDue() {
        return dayMarginDue;
    }

    public void setDayMarginDue(double dayMarginDue) {
        this.dayMarginDue = dayMarginDue;
    }

    public double getTopUpAmount() {
        return topUpAmount;
    }

    public void setTopUpAmount(double topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public double getLiquidationAmount() {
        return liquidationAmount;
    }

    public void setLiquidationAmount(double liquidationAmount) {
        this.liquidationAmount = liquidationAmount;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    public double getOverNightBuyingPower() {
        return overNightBuyingPower;
    }

    public void setOverNightBuyingPower(double overNightBuyingPower) {
        this.overNightBuyingPower = overNightBuyingPower;
    }

    public double getOverNightCashBalance() {
        return overNightCashBalance;
    }

    public void setOverNightCashBalance(double overNightCashBalance) {
        this.overNightCashBalance = overNightCashBalance;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setOpenOrdVal(double openOrdVal) {
        this.openOrdVal = openOrdVal;
    }

    public double getOpenOrdVal() {
        return openOrdVal;
    }

    public double getMarginFee() {
        return marginFee;
    }

    public void setMarginFee(double marginFee) {
        this.marginFee = marginFee;
    }

    public double getRecoveryAmount() {
        return recoveryAmount;
    }

    public void setRecoveryAmount(double recoveryAmount) {
        this.recoveryAmount = recoveryAmount;
    }

    /**
     * Returns 0 unless setMurabahaEnabled stored another value.
     */
    public int getMurabahaEnabled() {
        return murabahaEnabled;
    }

    public void setMurabahaEnabled(int murabahaEnabled) {
        this.murabahaEnabled = murabahaEnabled;
    }
}
