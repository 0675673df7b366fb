/*
 * Holds one cash account's balances, margin figures, buying powers and related codes as a flat
 * mutable record, with one getter and one setter per field and nothing else. No figure is computed
 * from another, so totals, balances and limits stay exactly as the caller set them, even when
 * related fields change. Amounts are doubles, several codes are ints, and identifiers, currency
 * and time values are strings. Setters may run in any order, and the last call wins. Unset strings
 * read null and unset numbers read 0.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashAccount extends TransferObject {

    /**
     * accountID and investorAccountNo are independent strings. Neither is filled from the other,
     * and both stay null until set.
     */
    private String accountID;
    /**
     * accountType is an unchecked int code. Its default of 0 cannot be told apart from an explicit
     * 0.
     */
    private int accountType;
    /**
     * Every double in this class accepts negatives, NaN and infinities, because the setters assign
     * without checks. Each reads 0.0 until set.
     */
    private double availableMargin;
    /**
     * balance is not recomputed from openingBalance, todayDeposits or todayWithdrawals. Setting
     * openingBalance to 100 and todayDeposits to 50 leaves balance at whatever was last set, or
     * 0.0 if it was never set.
     */
    private double balance;
    private double blockedAmount;
    /**
     * The spelling Payble is part of the accessor names, as in getBondsCashPayble,
     * getCashPaybleEquity and getMutualFundPayble. Callers and getter-based tools must use those
     * names exactly.
     */
    private double bondsCashPayble;
    private double bondsCashReceivable;
    /**
     * buyingPower, futuresBuyingPower, overNightBuyingPower and readyMarketBuyingPower are four
     * separate slots. Setting one changes none of the others.
     */
    private double buyingPower;
    /**
     * callMargin, cashMargin, dayCashMargin and portfolioMargin are independent doubles. No total
     * is kept across them.
     */
    private double callMargin;
    private double cashAmount;
    private double cashForWithdrawal;
    private double cashMargin;
    /**
     * The block fields (cashMarginBlock, marginBlock, nonMarginableCashBlock, portfolioMarginBlock
     * and blockedAmount) are stored separately. No total is kept across them.
     */
    private double cashMarginBlock;
    private double cashPaybleEquity;
    private double cashReceivableEquity;
    /**
     * coverage is a single stored double. It is not calculated from margin or portfolio fields.
     */
    private double coverage;
    /**
     * currency is free text. No amount in the class is converted or checked against it.
     */
    private String currency;
    /**
     * The market and ticket floating profit-and-loss figures are set separately, and neither feeds
     * unrealizedProfitAndLoss.
     */
    private double currentMarketFloatingProfitAndLoss;
    private double currentMarketFloatingTicketProfitAndLoss;
    /**
     * date is kept as text and never parsed, so its format is whatever the sender supplied.
     */
    private String date;
    private double dayCashMargin;
    private double dayMarginDue;
    private double futuresBuyingPower;
    private String investorAccountNo;
    /**
     * lastAccountUpdatedTime is also text. Setters elsewhere in the class do not refresh it, so it
     * changes only when setLastAccountUpdatedTime is called.
     */
    private String lastAccountUpdatedTime;
    private double liquidationAmount;
    /**
     * The percentage buckets here are margin100Pct, margin50Pct and marginZeroPct. In
     * BuyingPowerStatus the matching buckets are named marginHundrdPrcnt, marginFiftyPrcnt and
     * marginZeroPrcnt, so copying between the two classes needs a per-field mapping.
     */
    private double margin100Pct;
    private double margin50Pct;
    private double marginBlock;
    private double marginDue;
    private double marginFee;
    /**
     * marginLimit is stored only. It is never compared with marginDue, marginBlock or any
     * requirement field.
     */
    private double marginLimit;
    private double marginRatio;
    private double marginZeroPct;
    /**
     * murabahaEnabled is an int, not a boolean, so any int is accepted. It reads 0 when unset.
     */
    private int murabahaEnabled;
    private double mutualFundPayble;
    private double mutualFundReceivable;
    private double netPosition;
    private double netSecurityValue;
    private double nonMarginableCashBlock;
    /**
     * The name starts with two capitals, and java.beans introspection keeps such a name unchanged.
     * The property is therefore ODLimit, not oDLimit, matching the field.
     */
    private double ODLimit;
    private double openingBalance;
    /**
     * openOrdVal holds a stored open-order value. It is not summed from any order data.
     */
    private double openOrdVal;
    private double overNightBuyingPower;
    private double overNightCashBalance;
    private double overNightPortfolioValue;
    private double payableAmount;
    private double pendingDeposits;
    /**
     * The spelling Trasfers carries into getPendingTrasfers and setPendingTrasfers, so callers
     * must use the accessors as spelled.
     */
    private double pendingTrasfers;
    private double portfolioMargin;
    private double portfolioMarginBlock;
    /**
     * portfolioType is an unchecked int code that defaults to 0.
     */
    private int portfolioType;
    private double portfolioValWithPledge;
    private double readyMarketBuyingPower;
    private double recoveryAmount;
    private double riskAdjustedPortfolioValue;
    /**
     * ticketTotalMarginRequirement, totalForexMarginRequirement and totalMarginRequirement are
     * three separate values. The last is not the sum of the other two.
     */
    private double ticketTotalMarginRequirement;
    private double todayDeposits;
    private double todayWithdrawals;
    private double topUpAmount;
    private double totalForexMarginRequirement;
    private double totalMarginRequirement;
    /**
     * unrealizedSum is not derived from unrealizedProfitAndLoss or unrealizedSales. Setting those
     * two leaves it unchanged.
     */
    private double unrealizedProfitAndLoss;
    private double unrealizedSales;
    private double unrealizedSum;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public double getAvailableMargin() {
        return availableMargin;
    }

    public void setAvailableMargin(double availableMargin) {
        this.availableMargin = availableMargin;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Replaces balance only. openingBalance, cashAmount and netPosition keep their previous
     * values.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBlockedAmount() {
        return blockedAmount;
    }

    public void setBlockedAmount(double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    public double getBondsCashPayble() {
        return bondsCashPayble;
    }

    public void setBondsCashPayble(double bondsCashPayble) {
        this.bondsCashPayble = bondsCashPayble;
    }

    public double getBondsCashReceivable() {
        return bondsCashReceivable;
    }

    public void setBondsCashReceivable(double bondsCashReceivable) {
        this.bondsCashReceivable = bondsCashReceivable;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public double getCallMargin() {
        return callMargin;
    }

    public void setCallMargin(double callMargin) {
        this.callMargin = callMargin;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public double getCashForWithdrawal() {
        return cashForWithdrawal;
    }

    public void setCashForWithdrawal(double cashForWithdrawal) {
        this.cashForWithdrawal = cashForWithdrawal;
    }

    public double getCashMargin() {
        return cashMargin;
    }

    public void setCashMargin(double cashMargin) {
        this.cashMargin = cashMargin;
    }

    public double getCashMarginBlock() {
        return cashMarginBlock;
    }

    public void setCashMarginBlock(double cashMarginBlock) {
        this.cashMarginBlock = cashMarginBlock;
    }

    public double getCashPaybleEquity() {
        return cashPaybleEquity;
    }

    public void setCashPaybleEquity(double cashPaybleEquity) {
        this.cashPaybleEquity = cashPaybleEquity;
    }

    public double getCashReceivableEquity() {
        return cashReceivableEquity;
    }

    public void setCashReceivableEquity(double cashReceivableEquity) {
        this.cashReceivableEquity = cashReceivableEquity;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getCurrentMarketFloatingProfitAndLoss() {
        return currentMarketFloatingProfitAndLoss;
    }

    public void setCurrentMarketFloatingProfitAndLoss(double currentMarketFloatingProfitAndLoss) {
        this.currentMarketFloatingProfitAndLoss = currentMarketFloatingProfitAndLoss;
    }

    public double getCurrentMarketFloatingTicketProfitAndLoss() {
        return currentMarketFloatingTicketProfitAndLoss;
    }

    public void setCurrentMarketFloatingTicketProfitAndLoss(double currentMarketFloatingTicketProfitAndLoss) {
        this.currentMarketFloatingTicketProfitAndLoss = currentMarketFloatingTicketProfitAndLoss;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDayCashMargin() {
        return dayCashMargin;
    }

    public void setDayCashMargin(double dayCashMargin) {
        this.dayCashMargin = dayCashMargin;
    }

    public double getDayMarginDue() {
        return dayMarginDue;
    }

    public void setDayMarginDue(double dayMarginDue) {
        this.dayMarginDue = dayMarginDue;
    }

    public double getFuturesBuyingPower() {
        return futuresBuyingPower;
    }

    public void setFuturesBuyingPower(double futuresBuyingPower) {
        this.futuresBuyingPower = futuresBuyingPower;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    public String getLastAccountUpdatedTime() {
        return lastAccountUpdatedTime;
    }

    public void setLastAccountUpdatedTime(String lastAccountUpdatedTime) {
        this.lastAccountUpdatedTime = lastAccountUpdatedTime;
    }

    public double getLiquidationAmount() {
        return liquidationAmount;
    }

    public void setLiquidationAmount(double liquidationAmount) {
        this.liquidationAmount = liquidationAmount;
    }

    public double getMargin100Pct() {
        return margin100Pct;
    }

    public void setMargin100Pct(double margin100Pct) {
        this.margin100Pct = margin100Pct;
    }

    public double getMargin50Pct() {
        return margin50Pct;
    }

    public void setMargin50Pct(double margin50Pct) {
        this.margin50Pct = margin50Pct;
    }

    public double getMarginBlock() {
        return marginBlock;
    }

    public void setMarginBlock(double marginBlock) {
        this.marginBlock = marginBlock;
    }

    public double getMarginDue() {
        return marginDue;
    }

    public void setMarginDue(double marginDue) {
        this.marginDue = marginDue;
    }

    public double getMarginFee() {
        return marginFee;
    }

    public void setMarginFee(double marginFee) {
        this.marginFee = marginFee;
    }

    public double getMarginLimit() {
        return marginLimit;
    }

    public void setMarginLimit(double marginLimit) {
        this.marginLimit = marginLimit;
    }

    public double getMarginRatio() {
        return marginRatio;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public double getMarginZeroPct() {
        return marginZeroPct;
    }

    public void setMarginZeroPct(double marginZeroPct) {
        this.marginZeroPct = marginZeroPct;
    }

    public int getMurabahaEnabled() {
        return murabahaEnabled;
    }

    public void setMurabahaEnabled(int murabahaEnabled) {
        this.murabahaEnabled = murabahaEnabled;
    }

    public double getMutualFundPayble() {
        return mutualFundPayble;
    }

    public void setMutualFundPayble(double mutualFundPayble) {
        this.mutualFundPayble = mutualFundPayble;
    }

    public double getMutualFundReceivable() {
        return mutualFundReceivable;
    }

    public void setMutualFundReceivable(double mutualFundReceivable) {
        this.mutualFundReceivable = mutualFundReceivable;
    }

    public double getNetPosition() {
        return netPosition;
    }

    public void setNetPosition(double netPosition) {
        this.netPosition = netPosition;
    }

    public double getNetSecurityValue() {
        return netSecurityValue;
    }

    public void setNetSecurityValue(double netSecurityValue) {
        this.netSecurityValue = netSecurityValue;
    }

    public double getNonMarginableCashBlock() {
        return nonMarginableCashBlock;
    }

    public void setNonMarginableCashBlock(double nonMarginableCashBlock) {
        this.nonMarginableCashBlock = nonMarginableCashBlock;
    }

    public double getODLimit() {
        return ODLimit;
    }

    /**
     * The parameter shadows the field, and this. selects the field, so the passed value is stored.
     * Without this., the assignment would only reassign the parameter.
     */
    public void setODLimit(double ODLimit) {
        this.ODLimit = ODLimit;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public double getOpenOrdVal() {
        return openOrdVal;
    }

    public void setOpenOrdVal(double openOrdVal) {
        this.openOrdVal = openOrdVal;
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

    public double getOverNightPortfolioValue() {
        return overNightPortfolioValue;
    }

    public void setOverNightPortfolioValue(double overNightPortfolioValue) {
        this.overNightPortfolioValue = overNightPortfolioValue;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public double getPendingDeposits() {
        return pendingDeposits;
    }

    public void setPendingDeposits(double pendingDeposits) {
        this.pendingDeposits = pendingDeposits;
    }

    public double getPendingTrasfers() {
        return pendingTrasfers;
    }

    public void setPendingTrasfers(double pendingTrasfers) {
        this.pendingTrasfers = pendingTrasfers;
    }

    public double getPortfolioMargin() {
        return portfolioMargin;
    }

    public void setPortfolioMargin(double portfolioMargin) {
        this.portfolioMargin = portfolioMargin;
    }

    public double getPortfolioMarginBlock() {
        return portfolioMarginBlock;
    }

    public void setPortfolioMarginBlock(double portfolioMarginBlock) {
        this.portfolioMarginBlock = portfolioMarginBlock;
    }

    public int getPortfolioType() {
        return portfolioType;
    }

    public void setPortfolioType(int portfolioType) {
        this.portfolioType = portfolioType;
    }

    public double getPortfolioValWithPledge() {
        return portfolioValWithPledge;
    }

    public void setPortfolioValWithPledge(double portfolioValWithPledge) {
        this.portfolioValWithPledge = portfolioValWithPledge;
    }

    public double getReadyMarketBuyingPower() {
        return readyMarketBuyingPower;
    }

    public void setReadyMarketBuyingPower(double readyMarketBuyingPower) {
        this.readyMarketBuyingPower = readyMarketBuyingPower;
    }

    public double getRecoveryAmount() {
        return recoveryAmount;
    }

    public void setRecoveryAmount(double recoveryAmount) {
        this.recoveryAmount = recoveryAmount;
    }

    public double getRiskAdjustedPortfolioValue() {
        return riskAdjustedPortfolioValue;
    }

    public void setRiskAdjustedPortfolioValue(double riskAdjustedPortfolioValue) {
        this.riskAdjustedPortfolioValue = riskAdjustedPortfolioValue;
    }

    public double getTicketTotalMarginRequirement() {
        return ticketTotalMarginRequirement;
    }

    public void setTicketTotalMarginRequirement(double ticketTotalMarginRequirement) {
        this.ticketTotalMarginRequirement = ticketTotalMarginRequirement;
    }

    public double getTodayDeposits() {
        return todayDeposits;
    }

    public void setTodayDeposits(double todayDeposits) {
        this.todayDeposits = todayDeposits;
    }

    public double getTodayWithdrawals() {
        return todayWithdrawals;
    }

    public void setTodayWithdrawals(double todayWithdrawals) {
        this.todayWithdrawals = todayWithdrawals;
    }

    public double getTopUpAmount() {
        return topUpAmount;
    }

    public void setTopUpAmount(double topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public double getTotalForexMarginRequirement() {
        return totalForexMarginRequirement;
    }

    public void setTotalForexMarginRequirement(double totalForexMarginRequirement) {
        this.totalForexMarginRequirement = totalForexMarginRequirement;
    }

    public double getTotalMarginRequirement() {
        return totalMarginRequirement;
    }

    /**
     * Overwrites the total without reading the ticket or forex requirements, so a caller that
     * changes those must set this one as well.
     */
    public void setTotalMarginRequirement(double totalMarginRequirement) {
        this.totalMarginRequirement = totalMarginRequirement;
    }

    public double getUnrealizedProfitAndLoss() {
        return unrealizedProfitAndLoss;
    }

    public void setUnrealizedProfitAndLoss(double unrealizedProfitAndLoss) {
        this.unrealizedProfitAndLoss = unrealizedProfitAndLoss;
    }

    public double getUnrealizedSales() {
        return unrealizedSales;
    }

    public void setUnrealizedSales(double unrealizedSales) {
        this.unrealizedSales = unrealizedSales;
    }

    public double getUnrealizedSum() {
        return unrealizedSum;
    }

    /**
     * Last accessor in the class. Like all the others, it stores the value as given, with no
     * rounding or validation.
     */
    public void setUnrealizedSum(double unrealizedSum) {
        this.unrealizedSum = unrealizedSum;
    }
}
