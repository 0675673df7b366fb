/*
 * Supplies an abstract two-column table model of name and value rows for an account summary, where
 * row count and panel height depend on a margin flag. Most helpers take an account id string,
 * fetch the matching AccountSummery records from the shared AccountDataStore, skip null entries
 * and add up one field per account after multiplying it by a conversion rate. That rate comes from
 * the two-argument getConvRate, which looks up the account's own default currency and asks
 * CurrencyDataStore for a buy rate into convCurrency, so a currency set through changeConvCurrency
 * applies to every later sum. Portfolio valuations instead map each account id to a portfolio
 * through AccountSummeryWindow and price its holdings from the trading portfolio data store. The
 * class supplies no cell values itself.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ASTableModel extends DfnTableModel {

    /**
     * Target currency for every converted sum; while it is null getConvRate returns 1 and amounts
     * are added in their own currencies.
     */
    protected String convCurrency;
    /**
     * Holds the last rate looked up by either getConvRate overload; each non-null lookup
     * overwrites it, so it reflects whichever account was converted most recently.
     */
    protected double convRate = 1;

    /**
     * Account id string read by the one-argument getConvRate; set through setAccountIDs.
     */
    protected String accountIDs;

    /**
     * Header strings returned as they are by getColumnName, index 0 for the name column and 1 for
     * the value column; static, so every instance shares this one array.
     */
    protected static String[] COLUMNS = {"AS_NAME", "AS_VALUE"};
    /**
     * Widths paired by index with COLUMNS: 200 for the name column, 150 for the value column.
     */
    protected static int[] COLUMN_WIDTHS = {200, 150};

    protected static final int NAME_COLUMN = 0;
    protected static final int VALUE_COLUMN = 1;

    /**
     * Row count and height pairs chosen by the margin flag: 22 rows and 560 when margin is on, 11
     * rows and 410 otherwise.
     */
    protected int ROW_COUNT = 22;
    protected int ROW_COUNT_REGULAR = 11;
    protected int HEIGHT = 560;
    protected int HEIGHT_REGULAR = 410;
    /**
     * Both row markers start at 19, which lies inside the 22-row margin layout but past the last
     * index, 10, of the 11-row regular layout.
     */
    protected int TURNING_ROW = 19;
    protected int BLOCKED_AMT_ROW = 19;
    protected int CUSTOMER_NAME_ROW = 0;
    /**
     * Static and set to -1, which matches no valid row index, so this marker points at no row
     * unless it is reassigned.
     */
    protected static int INVESTOR_ACCOUNT_NO_ROW = -1;
    /**
     * Margin flag read by getRowCount and getModuleHeight; false until setMarginEnabled is called.
     */
    private boolean isMarginEnabled = false;

    /**
     * Only stores the code; nothing is recomputed here, so the new currency takes effect the next
     * time a helper calls getConvRate.
     */
    public void changeConvCurrency(String curr) {
        convCurrency = curr;
    }

    public String getAccountIDs() {
        return accountIDs;
    }

    public void setAccountIDs(String accountIDs) {
        this.accountIDs = accountIDs;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    /**
     * columnIndex must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String getColumnName(int columnIndex) {
        return COLUMNS[columnIndex];
    }

    /**
     * Returns the shared static array itself, so a caller that changes an element changes the
     * headers seen by getColumnName in every instance.
     */
    public static String[] getCOLUMNS() {
        return COLUMNS;
    }

    /**
     * Switches between the two layouts: with margin on the table reports 22 rows, otherwise 11.
     */
    @Override
    public int getRowCount() {
        if (isMarginEnabled) {
            return ROW_COUNT;
        } else {
            return ROW_COUNT_REGULAR;
        }
    }

    public static int[] getColumnWidths() {
        return COLUMN_WIDTHS;
    }

    /**
     * Every cell is read-only, whatever the row or column.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public boolean isMarginEnabled() {
        return isMarginEnabled;
    }

    /**
     * Changes what getRowCount and getModuleHeight return from their next call on.
     */
    public void setMarginEnabled(boolean isMarginEnabled) {
        this.isMarginEnabled = isMarginEnabled;
    }

    /**
     * Gives 560 with margin on and 410 otherwise, paired with the 22 and 11 rows that getRowCount
     * reports.
     */
    public int getModuleHeight() {
        if (isMarginEnabled) {
            return HEIGHT;
        } else {
            return HEIGHT_REGULAR;
        }
    }

    /**
     * Adds the converted portfolio valuation to the converted investment account balance;
     * getTotalPortfolio gives the same sum in the other order.
     */
    protected double getNetPortfolioPosition(String ids) {
        return getPortfolio_valuation(ids) + getInvesment_acc_balance(ids);
    }

    /**
     * Sums each account's 100 percent margin figure in convCurrency, the pattern most helpers
     * below follow. Example: two accounts holding 1000 and 500 at rates 0.27 and 1 give 270 + 500
     * = 770; an empty list gives 0.
     */
    protected double get100PctBuyingPower(String ids) {
        double amount = 0;

        // iterator() is called on the returned list without a null check, so the store must return
        // a list, empty or not.
        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            // Null entries are skipped, so they add nothing to the total.
            if (element != null) {
                // getConvRate runs once per account because each account may have its own default
                // currency.
                amount = amount + element.getMargin100Pct() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Same per-account converted sum as the 100 percent helper, reading the 75 percent figure.
     */
    protected double get75PctBuyingPower(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMargin75Pct() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Same converted sum, reading the 50 percent figure.
     */
    protected double get50PctBuyingPower(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMargin50Pct() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Same converted sum, reading the zero percent margin figure.
     */
    protected double get0PctBuyingPower(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginZeroPct() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums liquidation amounts converted per account; as in every summing helper, a null
     * convCurrency leaves each amount at rate 1.
     */
    protected double getLiquidationAmount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getLiquidationAmount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums top-up amounts converted per account.
     */
    protected double getTopupAmount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getTopUpAmount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums the day margin due figure; getMarginDueRegular reads the summary's margin due field
     * instead.
     */
    protected double getMarginDueDay(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getDayMarginDue() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    protected double getMarginDueRegular(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginDue() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums the margin block field converted per account.
     */
    protected double getMarginBlockedDay(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginBlock() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    protected double getMarginBlockedRegular(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginBlock() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums risk adjusted portfolio values converted per account.
     */
    protected double getRiskAdjustedPortfolioValue(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getRiskAdjustedPortfolioValue() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums portfolio values that include pledged holdings, as reported by each summary, converted
     * per account.
     */
    protected double getPortfolioValueWithPledge(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getPortfolioValueIncPledge() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Adds coverage per account after conversion, in the same way as the money sums.
     */
    protected double getCoverage(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getCoverage() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Joins the distinct investor account numbers of the listed accounts with " , ". Example:
     * accounts with numbers 111, 222 and 111 give "111 , 222". Returns "" for null or empty ids or
     * on any exception, and null when the list holds no non-null summary.
     */
    protected String getInvestorAccountNo(String ids) {
        try {
            String accNos = null;

            if (SharedMethods.isNullOrEmptyString(ids)) {
                return "";
            }

            List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
            Iterator<AccountSummery> itr = accList.iterator();
            AccountSummery element;

            while (itr.hasNext()) {
                element = itr.next();
                if (element != null) {
                    if (!SharedMethods.isNullOrEmptyString(accNos)) {
                        // The duplicate test is a substring check on the joined text, so a number
                        // already contained in it, such as 12 after 123, is not appended.
                        if (!accNos.contains(element.getInvestorAccountNo())) {
                            accNos = accNos + " , " + element.getInvestorAccountNo();
                        }
                    } else {
                        accNos = element.getInvestorAccountNo();
                    }
                }
            }

            return accNos;
        } catch (Exception e) {
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return "";
        }
    }

    /**
     * Sums approved margin limits converted per account.
     */
    protected double getApprovedMarginalLimit(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;
        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getApprovedMarginLimit() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums pending order values converted per account.
     */
    protected double getPendingOrderValue(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getPendingOrderValue() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums receivable amounts converted per account.
     */
    protected double getReceivableAmount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getReceivable_Amount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums the summary's getPayable_Amount field converted per account.
     */
    protected double getPayableAmount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getPayable_Amount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Ignores ids and returns convCurrency, the currency every converted sum is expressed in; null
     * when none has been set.
     */
    protected String getDefault_currency(String ids) {
        return convCurrency;
    }

    /**
     * Builds the default currency text for the given ids the way getInvestorAccountNo joins
     * account numbers: the first currency as it is, later distinct ones appended with " , ". For a
     * single account this is one code, which getConvRate passes to CurrencyDataStore as the source
     * currency.
     */
    protected String getDefaultCurrencyFromPortfolio(String ids) {
        try {
            String defCUrrs = null;

            if (SharedMethods.isNullOrEmptyString(ids)) {
                return "";
            }

            List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
            Iterator<AccountSummery> itr = accList.iterator();
            AccountSummery element;

            while (itr.hasNext()) {
                element = itr.next();
                if (element != null) {
                    if (!SharedMethods.isNullOrEmptyString(defCUrrs)) {
                        // Substring test, so a code already present anywhere in the joined text is
                        // not added again.
                        if (!defCUrrs.contains(element.getDefault_currency())) {
                            defCUrrs = defCUrrs + " , " + element.getDefault_currency();
                        }
                    } else {
                        defCUrrs = element.getDefault_currency();
                    }
                }
            }

            return defCUrrs;
        } catch (Exception e) {
            // On error it returns "", which getConvRate then passes on as the source currency.
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return "";
        }
    }

    /**
     * Sums cash available for withdrawal converted per account.
     */
    protected double getCash_available_for_withdrawal(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getCash_available_for_withdrawal() * getConvRate(convCurrency, element.getAccount_id());
            }

        }
        return amount;
    }

    /**
     * Sums unsettled sales converted per account.
     */
    protected double getUnsettled_sale(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getUnsettled_sale() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums investment account balances; getNetPortfolioPosition and getTotalPortfolio both add
     * this to getPortfolio_valuation.
     */
    protected double getInvesment_acc_balance(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getInvesment_acc_balance() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums blocked amounts converted per account.
     */
    protected double getBlocked_account(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getBlocked_account() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums each summary's margin field converted per account.
     */
    protected double getMargin(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMargin() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums overdraft limit figures as read by getOd_limit, converted per account.
     */
    protected double getOd_limit(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getOd_limit() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums buying power converted per account.
     */
    protected double getBuying_power(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getBuying_power() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Values the holdings behind each account: splits ids on commas, finds the portfolio mapped to
     * each account, prices it with pledged quantity included and converts it with that account's
     * rate. Accounts with no mapped portfolio add nothing; null or empty ids give 0, and any
     * exception is logged and returns 0.
     */
    protected double getPortfolio_valuation(String ids) {
        try {
            double portfolioValuation = 0;
            if (!SharedMethods.isNullOrEmptyString(ids)) {
                // Tokens are used exactly as split, with no trimming, so each must equal a map
                // value character for character.
                String[] idList = ids.split(",");

                for (String id : idList) {
                    // portfolio mapped to this account, if any
                    String pfID = null;
                    // The map's values are account ids and its keys are the portfolio ids passed
                    // to getMarketPrice, so the account is checked with containsValue and then
                    // found by scanning entries; the first matching entry wins.
                    if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
                        Iterator entryIterator = AccountSummeryWindow.getPortfolioAccountMap().entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
                            if (id.equals(entry.getValue())) {
                                pfID = entry.getKey();
                                break;
                            }
                        }
                    }
                    if (pfID != null) {
                        // Each portfolio total is converted with the rate for its own account id
                        // before it is added.
                        portfolioValuation += getMarketPrice(pfID, true) * getConvRate(convCurrency, id);
                    }

                }
            }
            return portfolioValuation;
        } catch (Exception e) {
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return 0;
        }
    }

    /**
     * Same walk as getPortfolio_valuation, but each portfolio is priced with pledged quantity
     * taken out.
     */
    protected double getPortfolioValuationWithoutPledge(String ids) {
        try {
            double portfolioValuation = 0;
            if (!SharedMethods.isNullOrEmptyString(ids)) {
                String[] idList = ids.split(",");

                for (String id : idList) {
                    // portfolio mapped to this account, if any
                    String pfID = null;
                    if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
                        Iterator entryIterator = AccountSummeryWindow.getPortfolioAccountMap().entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
                            if (id.equals(entry.getValue())) {
                                pfID = entry.getKey();
                                break;
                            }
                        }

                    }

                    if (pfID != null) {
                        portfolioValuation += getMarketPrice(pfID, false) * getConvRate(convCurrency, id);
                    }
                }

            }
            return portfolioValuation;
        } catch (Exception e) {
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return 0;
        }
    }

    /**
     * Prices one portfolio by adding quantity times market price for each valuation whose record
     * belongs to portfolioID. Quantity is the whole holding with pledge, or the holding less the
     * pledged part without it; with T+2 on, the holding is available-for-sell plus pending-sell
     * instead of the record quantity. Example: 100 held, 30 pledged, price 12.5 give 1250 with
     * pledge and 875 without.
     */
    public double getMarketPrice(String portfolioID, boolean isWithPledge) {
        double mValue = 0;
        try {
            Stock stock = null;
            PortfolioRecord record = null;
            List<Valuation> valuationList = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getValuationList(portfolioID);
            for (int i = 0; i < valuationList.size(); i++) {
                Valuation valObj = valuationList.get(i);
                record = valObj.getRecord();
                String symbolKey = SharedMethods.getSymbolKey(record.getSymbol(), record.getExchange(), record.getBookKeeper());
                stock = ((StockDataStore) DataStoreContext.get(3)).get(symbolKey);
                // Records from other portfolios in the returned list are skipped, so only this
                // portfolio's lines are summed.
                if (record.getPortfolioNo().equals(portfolioID)) {
                    try {
                        if (isWithPledge) {
                            if (AppConfig.isTPlus2Enabled()) {
                                // Math.abs makes the quantity non-negative before pricing. Example
                                // with T+2: 80 available plus 20 pending sell is 100, times 12.5
                                // gives 1250.
                                mValue += (Math.abs(record.getAvailableForSell() + record.getPendingSell())) * valObj.getMktPrice();
                            } else {
                                mValue += (Math.abs(record.getQuantity())) * valObj.getMktPrice();
                            }
                        } else {
                            if (AppConfig.isTPlus2Enabled()) {
                                // Example: 80 + 20 - 30 pledged = 70 units, times 12.5 gives 875.
                                mValue += (Math.abs(record.getAvailableForSell() + record.getPendingSell() - record.getPledged())) * valObj.getMktPrice();
                            } else {
                                mValue += (Math.abs(record.getQuantity() - record.getPledged())) * valObj.getMktPrice();
                            }
                        }
                    } catch (Exception e) {
                        TradeCoreLogger.error(ASTableModel.class, "", e);
                    }
                }
                record = null;
                stock = null;
            }
            return mValue;
        } catch (Exception e) {
            // If the list lookup, the symbol key or the portfolio test throws, the partial total
            // built so far is returned.
            TradeCoreLogger.error(ASTableModel.class, "", e);
        }
        return mValue;
    }

    /**
     * Rate from the default currency of the accounts in accountIDs to convCurrency, stored in
     * convRate and returned; a null convCurrency gives 1 and leaves convRate unchanged.
     */
    public double getConvRate(String convCurrency) {
        if (convCurrency == null) {
            return 1;
        } else {
            convRate = CurrencyDataStore.getSharedInstance().
                    getBuyConvRate(getDefaultCurrencyFromPortfolio(accountIDs), convCurrency);
            return convRate;
        }
    }

    /**
     * Per-account form used by every summing helper: it reads that account's default currency,
     * itself a new AccountDataStore query, and asks CurrencyDataStore for the buy rate into
     * convCurrency.
     */
    public double getConvRate(String convCurrency, String accId) {
        if (convCurrency == null) {
            return 1;
        } else {
            convRate = CurrencyDataStore.getSharedInstance().
                    getBuyConvRate(getDefaultCurrencyFromPortfolio(accId), convCurrency);
            return convRate;
        }
    }

    /**
     * Puts the localized WELCOME text, two spaces, then the trading user's customer name, or
     * nothing after the spaces when the name is null or empty.
     */
    protected String getCustomerName() {
        String customerName = TradingUser.getSharedInstance().getCustomerName();
        return Language.getString("WELCOME") + "  " + ((SharedMethods.isNullOrEmptyString(customerName)) ? "" : customerName);
    }

    /**
     * Sums pending deposits converted per account.
     */
    protected double getPendingDeposits(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getPendingDeposits() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums margin limits converted per account.
     */
    protected double getMarginLimit(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginLimit() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums net security values converted per account.
     */
    protected double getNetSecurityValue(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getNetSecurityValue() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Equal to getNetPortfolioPosition, computed in the opposite order.
     */
    protected double getTotalPortfolio(String ids) {
        return getInvesment_acc_balance(ids) + getPortfolio_valuation(ids);
    }

    /**
     * Sums open order values converted per account.
     */
    protected double getOpnOrdVal(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getOpenOrdVal() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Reads the summary's getPayableAmount field, the same one getTotalAccountValue subtracts,
     * while getPayableAmount in this class reads getPayable_Amount.
     */
    protected double getPayable_Amount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getPayableAmount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums margin fees converted per account.
     */
    protected double getMarginFees(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMarginFee() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Sums each summary's recovery amount converted per account.
     */
    protected double getCoverAmount(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getRecoveryAmount() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    /**
     * Per account takes balance plus pending order value minus payable amount and converts it,
     * then adds the converted portfolio valuation once for all ids. Example: balance 5000, pending
     * 1000, payable 500 at rate 1 give 5500, plus a portfolio worth 2000 gives 7500.
     */
    protected double getTotalAccountValue(String ids) {
        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + ((element.getBalance() + element.getPendingOrderValue() - element.getPayableAmount()) * getConvRate(convCurrency, element.getAccount_id()));
            }
        }

        // Added after the loop because getPortfolio_valuation already covers every id in the
        // string.
        amount += getPortfolio_valuation(ids);

        return amount;
    }

    /**
     * Returns the localized enabled or disabled symbol rather than a number: it sums each
     * account's murabaha value times its rate and treats any positive total as enabled. Example:
     * values 0 and 1 with a positive rate give a positive total, so one enabled account is enough.
     */
    protected String isMarginEnabledForAs(String ids) {

        double amount = 0;

        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element;

        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount = amount + element.getMurabahaEnabled() * getConvRate(convCurrency, element.getAccount_id());
            }
        }

        if (amount > 0) {
            return Language.getString("WATCHLIST_ENABLE_SYMBOL");
        } else {
            return Language.getString("WATCHLIST_DISABLE_SYMBOL");
        }
    }

    /**
     * Exposes the row markers declared above; TURNING_ROW and BLOCKED_AMT_ROW both start at 19 and
     * CUSTOMER_NAME_ROW at 0.
     */
    public int getTURNING_ROW() {
        return TURNING_ROW;
    }

    public int getBLOCKED_AMT_ROW() {
        return BLOCKED_AMT_ROW;
    }

    public int getCUSTOMER_NAME_ROW() {
        return CUSTOMER_NAME_ROW;
    }
}
