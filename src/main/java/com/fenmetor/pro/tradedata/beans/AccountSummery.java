/*
 * Holds one account's balances, margin, coverage and overnight figures, mostly as plain fields
 * with matching getters and setters, plus a per-symbol buying power map. The String constructor
 * sets only the account id, while the BuyingPowerResponse constructor copies a subset of the
 * response. Every other field reads as 0.0, 0 or null until a setter fills it. The account id has
 * no setter, so it stays as constructed.
 */
package com.fenmetor.pro.tradedata.beans;

import com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse;

import java.util.Hashtable;

public class AccountSummery extends TradeDataObject {

    private String account_id;
    private String default_currency;
    private double cash_available_for_withdrawal;
    private double unsettled_sale;
    private double invesment_acc_balance;
    private double blocked_account;
    private double margin;
    private double od_limit;
    private double buying_power;
    /**
     * Unlike the other amounts, the portfolio valuation is kept as a String.
     */
    private String portfolio_valuation;
    private double balance;
    private double nonMarginableCashBlock;
    /**
     * The four margin percentage fields are filled only by the BuyingPowerResponse constructor or
     * by their setters.
     */
    private double marginZeroPct;
    private double margin50Pct;
    private double margin100Pct;
    private double margin75Pct;
    private double marginBlock;
    private double marginDue;
    private double marginLimit;

    private double receivableAmount;
    /**
     * payableAmount is read and written through getPayable_Amount and setPayable_Amount. The
     * separate payable_Amount field further down has its own accessor pair.
     */
    private double payableAmount;
    private double netSecurityValue;
    private double pendingOrderValue;
    private double approvedMarginLimit;
    private double coverage;
    private double portfolioValueIncPledge;
    private double netPortfolioPosition;
    private double riskAdjustedPortfolioValue;
    private double dayMarginDue;
    private double topUpAmount;
    private double liquidationAmount;
    private double pendingDeposits;

    private String riskStatus;
    private String maturityDate;

    /**
     * These explicit initialisers equal the Java defaults, so a newly built object reads the same
     * as if they were left out.
     */
    private double currentCoverage = 0.00;
    private double contribution = 0.00;
    private double coverageRatio = 0.00;
    private String contractNo = null;
    private String contractDate = null;
    private String contractStatus = null;
    private double unsettledCash = 0.00;
    /**
     * Keyed by symbol and created in both constructors, so it is never null; as a Hashtable it
     * rejects a null symbol.
     */
    private Hashtable<String, Double> orderBuyingPower;
    private String investorAccountNo = null;

    private double overNightBuyingPower = 0.00;
    private double overNightPortfolioValue = 0.00;
    private double overNightCashBalance = 0.00;
    /**
     * Backs getPayableAmount and setPayableAmount only: setPayable_Amount(10.0) leaves
     * getPayableAmount() at 0.0.
     */
    private double payable_Amount = 0.00;
    private double openOrdVal = 0.00;
    private double concentrationRatio = 0.00;
    /**
     * Stored as given; no range is checked on this field or on murabahaEnabled.
     */
    private int coverageLevel = 0;
    private double marginFee = 0.00;
    private double recoveryAmount = 0.00; 
    private int murabahaEnabled = 0; 

    /**
     * Only the id and the buying power map are set; every amount starts at zero and every other
     * String at null.
     */
    public AccountSummery(String accID) {
        this.account_id = accID;
        orderBuyingPower = new Hashtable<String, Double>();
    }

    /**
     * Copies eleven values from the response: the cash account id, currency, withdrawable cash,
     * block amount, margin amount, buying power, the four margin percentages and contribution.
     * Balance, risk status and the rest keep their defaults.
     */
    public AccountSummery(BuyingPowerResponse buyingPowerResponse) {

        this.account_id = buyingPowerResponse.getCashAccountId();
        this.default_currency = buyingPowerResponse.getCurrency();
        this.cash_available_for_withdrawal = buyingPowerResponse.getCashWithdrawal();
        // The response's block amount is stored as blocked_account.
        this.blocked_account = buyingPowerResponse.getBlockAmount();
        this.margin = buyingPowerResponse.getMarginAmount();
        this.buying_power = buyingPowerResponse.getBuyingPower();
        marginZeroPct = buyingPowerResponse.getMarginZeroPrcnt();
        margin50Pct = buyingPowerResponse.getMarginFiftyPrcnt();
        margin100Pct = buyingPowerResponse.getMarginHundrdPrcnt();
        margin75Pct = buyingPowerResponse.getMarginSeventyFivePrcnt();
        contribution = buyingPowerResponse.getContribution();
        orderBuyingPower = new Hashtable<String, Double>();
    }

    public String getDefault_currency() {
        return default_currency;
    }

    public void setDefault_currency(String default_currency) {
        this.default_currency = default_currency;
    }

    public double getCash_available_for_withdrawal() {
        return cash_available_for_withdrawal;
    }

    public void setCash_available_for_withdrawal(double cash_available_for_withdrawal) {
        this.cash_available_for_withdrawal = cash_available_for_withdrawal;
    }

    public double getUnsettled_sale() {
        return unsettled_sale;
    }

    public void setUnsettled_sale(double unsettled_sale) {
        this.unsettled_sale = unsettled_sale;
    }

    public double getInvesment_acc_balance() {
        return invesment_acc_balance;
    }

    public void setInvesment_acc_balance(double invesment_acc_balance) {
        this.invesment_acc_balance = invesment_acc_balance;
    }

    public double getBlocked_account() {
        return blocked_account;
    }

    public void setBlocked_account(double blocked_account) {
        this.blocked_account = blocked_account;
    }

    /**
     * margin is filled from the response's margin amount. marginBlock, marginDue, marginLimit,
     * approvedMarginLimit and dayMarginDue are separate fields, each changed only by its own
     * setter.
     */
    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getOd_limit() {
        return od_limit;
    }

    public void setOd_limit(double od_limit) {
        this.od_limit = od_limit;
    }

    /**
     * An account-wide figure set from the response or this setter, independent of the per-symbol
     * values from getOrderBuyingPower and of getOverNightBuyingPower.
     */
    public double getBuying_power() {
        return buying_power;
    }

    public void setBuying_power(double buying_power) {
        this.buying_power = buying_power;
    }

    public void setNetSecurityValue(double security_value_for_pf) {
        this.netSecurityValue = security_value_for_pf;
    }

    public double getNetSecurityValue() {
        return netSecurityValue;
    }

    public String getPortfolio_valuation() {
        return portfolio_valuation;
    }

    public void setPortfolio_valuation(String portfolio_valuation) {
        this.portfolio_valuation = portfolio_valuation;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getNonMarginableCashBlock() {
        return nonMarginableCashBlock;
    }

    public void setNonMarginableCashBlock(double nonMarginableCashBlock) {
        this.nonMarginableCashBlock = nonMarginableCashBlock;
    }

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

    public void setReceivable_Amount(double receivable_amount) {
        this.receivableAmount = receivable_amount;
    }

    public double getReceivable_Amount() {
        return receivableAmount;
    }

    /**
     * Writes payableAmount, which getPayable_Amount returns, not the payable_Amount field behind
     * getPayableAmount.
     */
    public void setPayable_Amount(double payable_amount) {
        this.payableAmount = payable_amount;
    }

    public double getPayable_Amount() {
        return payableAmount;
    }

    public double getPendingOrderValue() {
        return pendingOrderValue;
    }

    public void setPendingOrderValue(double pendingOrderValue) {
        this.pendingOrderValue = pendingOrderValue;
    }

    public double getApprovedMarginLimit() {
        return approvedMarginLimit;
    }

    public void setApprovedMarginLimit(double approvedMarginLimit) {
        this.approvedMarginLimit = approvedMarginLimit;
    }

    /**
     * coverage, currentCoverage and coverageRatio are three independent fields; setting one leaves
     * the others unchanged.
     */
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

    public double getNetPortfolioPosition() {
        return netPortfolioPosition;
    }

    public void setNetPortfolioPosition(double netPortfolioPosition) {
        this.netPortfolioPosition = netPortfolioPosition;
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

    public double getPendingDeposits() {
        return pendingDeposits;
    }

    public void setPendingDeposits(double pendingDeposits) {
        this.pendingDeposits = pendingDeposits;
    }

    public double getMarginLimit() {
        return marginLimit;
    }

    public void setMarginLimit(double marginLimit) {
        this.marginLimit = marginLimit;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public double getCurrentCoverage() {
        return currentCoverage;
    }

    public void setCurrentCoverage(double currentCoverage) {
        this.currentCoverage = currentCoverage;
    }

    /**
     * Also filled by the BuyingPowerResponse constructor; the String constructor leaves it at
     * 0.00.
     */
    public double getContribution() {
        return contribution;
    }

    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    public double getCoverageRatio() {
        return coverageRatio;
    }

    public void setCoverageRatio(double coverageRatio) {
        this.coverageRatio = coverageRatio;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * Independent of unsettled_sale; each has its own setter and neither updates the other.
     */
    public double getUnsettledCash() {
        return unsettledCash;
    }

    public void setUnsettledCash(double unsettledCash) {
        this.unsettledCash = unsettledCash;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    /**
     * Overwrites any earlier value for the symbol. Negative values are stored unchanged and
     * clamped only when read, and a null symbol makes Hashtable.put throw NullPointerException.
     */
    public void setOrderBuyingPower(String symbol, double orderBuyingPower) {
        this.orderBuyingPower.put(symbol, orderBuyingPower);
    }

    /**
     * Returns 0.0 for negative values and for unknown symbols: -250.0 gives 0.0, 1200.5 gives
     * 1200.5, and a symbol never set gives 0.0. A null symbol throws NullPointerException from
     * containsKey.
     */
    public double getOrderBuyingPower(String symbol) {
        if (orderBuyingPower.containsKey(symbol)) {
            return orderBuyingPower.get(symbol) >= 0.00 ? orderBuyingPower.get(symbol) : 0.00;
        }
        return 00.00;
    }

    /**
     * The three overnight fields start at 0.00 and change only through their setters; neither
     * constructor fills them.
     */
    public double getOverNightBuyingPower() {
        return overNightBuyingPower;
    }

    public void setOverNightBuyingPower(double overNightBuyingPower) {
        this.overNightBuyingPower = overNightBuyingPower;
    }

    public double getOverNightPortfolioValue() {
        return overNightPortfolioValue;
    }

    public void setOverNightPortfolioValue(double overNightPortfolioValue) {
        this.overNightPortfolioValue = overNightPortfolioValue;
    }

    public double getOverNightCashBalance() {
        return overNightCashBalance;
    }

    public void setOverNightCashBalance(double overNightCashBalance) {
        this.overNightCashBalance = overNightCashBalance;
    }

    /**
     * Writes payable_Amount for getPayableAmount. This pair never touches payableAmount, so the
     * two payable values can differ.
     */
    public void setPayableAmount(double payableAmount32100) {
        this.payable_Amount = payableAmount32100;
    }

    public void setOpenOrdVal(double openOrdVal32100) {
        this.openOrdVal = openOrdVal32100;
    }

    public double getPayableAmount() {
        return payable_Amount;
    }

    public double getOpenOrdVal() {
        return openOrdVal;
    }

	public double getConcentrationRatio() {
		return concentrationRatio;
	}

	public void setConcentrationRatio(double concentrationRatio) {
		this.concentrationRatio = concentrationRatio;
	}

    public int getCoverageLevel() {
		return coverageLevel;
	}

	public void setCoverageLevel(int coverageLevel) {
		this.coverageLevel = coverageLevel;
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
	  * Returns the raw int last stored; the class gives no meaning to particular values.
	  */
	 public int getMurabahaEnabled() {
			return murabahaEnabled;
		}

		public void setMurabahaEnabled(int murabahaEnabled) {
			this.murabahaEnabled = murabahaEnabled;
		}
  
}
