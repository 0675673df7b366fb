/*
 * Builds an account-summary grid model with margin-trading rows. Column 0 returns localized row
 * labels and column 1 returns values computed for the comma-separated accountIDs, using
 * ASTableModel getters and the private helpers here. Most helpers find each account's portfolio id
 * by scanning the values of AccountSummeryWindow.getPortfolioAccountMap(), where keys are
 * portfolio ids and values are account ids. They then read that portfolio from the shared trading
 * portfolio data store. Monetary sums are multiplied by getConvRate(convCurrency, accountId), and
 * margin-only numbers return NEGATIVE_INFINITY, which getValueAt turns into the TXT_NA text.
 */
package com.fenmetor.accountsummery.ncbtablemodel;

import com.fenmetor.accountsummery.ASTableModel;
import com.fenmetor.accountsummery.AccountSummeryWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.Portfolio;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.MarginTradingSharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord;
import com.jidesoft.grid.CellSpan;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASNCBMtTableModel extends ASTableModel {


    /**
     * Shared formatter for the coverage-ratio row; "#.00" keeps two decimals and prints no leading
     * zero, so 0.5 becomes ".50".
     */
    DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Sets the inherited size settings; 18 rows cover the labelled rows 0 to 16 plus a trailing
     * row 17, which shows "" in column 0 and "  " in column 1.
     */
    public ASNCBMtTableModel(){
        ROW_COUNT_REGULAR = 18;
        ROW_COUNT = ROW_COUNT_REGULAR;
        HEIGHT_REGULAR = 415;
        HEIGHT = HEIGHT_REGULAR;
        TURNING_ROW = -1;
        // Row 6 is the blocked-account row in getValueAt, so the two must change together.
        BLOCKED_AMT_ROW = 6;

    }

    /**
     * Row indexes here are the layout contract: a label added in column 0 needs a matching case in
     * column 1 and possibly a larger ROW_COUNT. Row 0 has no column-1 case because getCellSpanAt
     * stretches the customer name across the row.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0){
            switch (rowIndex) {
                case 0:
                    return "  "+Language.getNativeString(getCustomerName());
                case 1:
                    return "  "+Language.getString("AS_DEFAULT_CURRENCY");
                case 2:
                    return "  "+Language.getString("TRADING_CASH_BAL");
                case 3:
                    return "  "+Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 4:
                    return "  "+Language.getString("AS_OD_LIMIT");
                case 5:
                    return "  "+Language.getString("AS_PENDING_ORD_VALUE");
                case 6:
                    return "  "+Language.getString("AS_BLOCKED_ACC");
                case 7:
                    return "  "+Language.getString("AS_BUYING_POWER");
                case 8:
                    return "  "+Language.getString("TRADE_AS_SHARES_VALUE");
                case 9:
                    return "  "+Language.getString("TRADE_AS_TOT_PORTF_VAL");
                case 10:
                    return "  "+Language.getString("AS_MT_WEIGHT_ADJ_SHARE_VAL");
                case 11:
                    return "  "+Language.getString("AS_MT_RISK_STATUS");
                case 12:
                    return "  "+Language.getString("AS_MT_CLIENT_OUTS_CONTRIBUTION");
                case 13:
                    return "  "+Language.getString("AS_MT_CURR_COV_RATIO");
                case 14:
                    return "  "+Language.getString("AS_MT_LEVERAGE_RATIO");
                case 15:
                    return "  "+Language.getString("AS_MT_ACC_TYPE");
                case 16:
                    return "  "+Language.getString("AS_MT_UNSETTLE_CASH");

            }
        }else if (columnIndex == 1){
            switch (rowIndex){
                case 1:
                    return getDefault_currency(accountIDs)+"  ";
                case 2:
                    return getInvesment_acc_balance(accountIDs)+"  ";
                case 3:
                    return getCash_available_for_withdrawal(accountIDs)+"  ";
                case 4:
                    return getOd_limit(accountIDs)+"  ";
                case 5:
                    return "  "+getPendingOrderValue(accountIDs)+"  ";
                case 6:
                    return getBlocked_account(accountIDs)+"  ";
                case 7:
                    return getBuying_power(accountIDs)+"  ";
                case 8:
                    return getPortfolio_valuation(accountIDs)+"  ";
                case 9:
                    return getNetPortfolioPosition(accountIDs)+"  ";
                case 10:
                    // NEGATIVE_INFINITY marks accounts without margin trading
                    if(getMTWeightAdjustedSharesValue(accountIDs) == Double.NEGATIVE_INFINITY) {
                        return Language.getString("TXT_NA")+"  ";
                    } else
                        return getMTWeightAdjustedSharesValue(accountIDs)+"  ";
                case 11:
                    return getRiskStatus(accountIDs)+"  ";
                case 12:
                    // Each margin row calls its helper twice, once for the sentinel test and once
                    // for the text, so the data stores are read twice per cell.
                    if(getClientOutstandingContribution(accountIDs) == Double.NEGATIVE_INFINITY) {
                        return Language.getString("TXT_NA")+"  ";
                    } else
                        return getClientOutstandingContribution(accountIDs)+"  ";
                case 13:
                    if(getCurrentCoverageRatio(accountIDs) == Double.NEGATIVE_INFINITY) {
                        return Language.getString("TXT_NA")+"  ";
                    } else
                        return df.format(getCurrentCoverageRatio(accountIDs))+" % ";
                case 14:
                    return getLeverageRatio(accountIDs)+" ";
                case 15:
                    return getAccountType(accountIDs)+"  " ;
                case 16:
                    return getUnsettledCash(accountIDs)+"  " ;
                default:
                    return "  ";
            }
        }
        return "";
    }

    /**
     * Sums the discounted share value over accounts whose portfolio is margin enabled, converting
     * each to convCurrency. The whole group is first gated by isMarginEnabledAccounts, which
     * checks isMarginable, while each portfolio is then checked with isMarginEnabled.
     */
    private double getMTWeightAdjustedSharesValue(String ids){
        if(isMarginEnabledAccounts(ids)) {
            double amount = 0.0;
            String pfID = null;
            String[] idList = ids.split(",");

            // pfID is reset for each id, so an id with no map entry adds nothing.
            for (String id : idList) {
                pfID = null;
                if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
                    for (Map.Entry<String, String> entry : AccountSummeryWindow.getPortfolioAccountMap().entrySet()) {
                        if(id.equals(entry.getValue())){
                            pfID = entry.getKey();
                            break;
                        }
                    }
                }
                 if(pfID != null) {
                     // Portfolios that are not margin enabled add nothing, so a mixed group sums
                     // only its margin portfolios.
                     if(isMarginalblePortfolio(pfID)) {
                         amount += calcMTDiscountVal(pfID) * getConvRate(convCurrency, id);
                     }
                 }

            }
            return amount;
        } else{
            return Double.NEGATIVE_INFINITY;
        }
    }


    /**
     * Adds |quantity| × market price × symbol discount for every valuation whose record belongs to
     * pfId. Example: quantity -100 at price 10 with discount 0.5 adds 500.
     */
    private double calcMTDiscountVal(String pfId){
        double mValue = 0.0;
        try{
            PortfolioRecord record = null;
            String symbolKey;
            List<Valuation> valuationList = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getValuationList(pfId);
            for(int i = 0; i < valuationList.size(); i++){
                Valuation valObj = valuationList.get(i);
                record = valObj.getRecord();
                // The symbol key combines symbol, exchange and book keeper, and is the lookup key
                // for the margin symbol store's discount.
                symbolKey = SharedMethods.getSymbolKey(record.getSymbol(), record.getExchange(), record.getBookKeeper());
                if(record.getPortfolioNo().equals(pfId)){

                    // The inner catch drops only the failing record, so the other holdings still
                    // count. The outer catch returns whatever was summed before the failure.
                    try {
                        mValue += Math.abs(record.getQuantity()) * valObj.getMktPrice() * DataStoreFactory.getSharedFactory().getMarginSymbolStore().getDiscountForSymbol(pfId, symbolKey);
                    } catch (Exception e) {
                        TradeCoreLogger.error(ASTableModel.class, "", e);
                    }
                }
            }
        } catch (Exception e){
            TradeCoreLogger.error(ASTableModel.class, "", e);
        }

        return  mValue;
    }

    /**
     * Joins the risk-status texts of margin-enabled accounts with " , ", in the order the ids
     * appear. A group with no margin account, or any exception, yields TXT_NA.
     */
    private String getRiskStatus(String ids){
        try {
            String result = null;
            String pfID = null;
            String riskStatus;
            if (!SharedMethods.isNullOrEmptyString(ids) && isMarginEnabledAccounts(ids)) {
                String[] idList = ids.split(",");
                for (String id : idList) {
                    if (isMarginalbleAccount(id)) {
                        if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
                            for (Map.Entry<String, String> entry : AccountSummeryWindow.getPortfolioAccountMap().entrySet()) {
                                if (id.equals(entry.getValue())) {
                                    pfID = entry.getKey();
                                    break;
                                }
                            }
                        }
                        if (pfID != null) {
                            riskStatus = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfID).getRiskStatus();
                            if (!SharedMethods.isNullOrEmptyString(result)) {
                                result += " , " + GBSTradeStatus.getRiskStatusText(riskStatus);
                            } else {
                                result = GBSTradeStatus.getRiskStatusText(riskStatus);
                            }

                        }
                    }
                }

                return result;
            } else {
                return Language.getString("TXT_NA");
            }
        } catch (Exception e){
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return Language.getString("TXT_NA");
        }
    }

    /**
     * Net portfolio position plus the converted overdraft limits minus the converted
     * contributions. Example: 3000 + 500 - 1500 gives 2000.
     */
    private double getClientOutstandingContribution(String ids){
        if(isMarginEnabledAccounts(ids)) {
            return getNetPortfolioPosition(ids) + getTotalODLimit(ids) - getTotalContribution(ids);
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Converts each account's overdraft limit to convCurrency before adding it; null entries from
     * the account store are skipped.
     */
    private double getTotalODLimit(String ids){
        double amount = 0.0;
        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element = null;
        while(itr.hasNext()){
            element = itr.next();
            if(element != null){
                amount += element.getOd_limit() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

    private double getTotalContribution(String ids){
        if(isMarginEnabledAccounts(ids)) {
            double amount = 0.0;
            List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
            Iterator<AccountSummery> itr = accList.iterator();
            AccountSummery element = null;
            while (itr.hasNext()) {
                element = itr.next();
                if (element != null) {
                    amount += element.getContribution() * getConvRate(convCurrency, element.getAccount_id());
                }
            }
            return amount;
        } else {
            return Double.NaN;
        }
    }

    private double getCurrentCoverageRatio(String ids){
        // The zero check keeps a zero contribution from producing an infinite or NaN ratio; that
        // case falls to the NA sentinel instead.
        if(isMarginEnabledAccounts(ids) && getTotalContribution(ids) != 0) {
            // Example: balance 1000 + overdraft 500 + portfolio 2000 - blocked 500 = 3000, divided
            // by contribution 1500 and multiplied by 100, gives 200.
            return ((getInvesment_acc_balance(ids) + getOd_limit(ids) + getPortfolio_valuation(ids) - getBlocked_account(ids)) / getTotalContribution(ids)) * 100;
        } else{
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Builds "1:" followed by each account's coverage ratio, joined with " , ". Empty ids, or
     * groups with no margin account, show TXT_NA.
     */
    private String getLeverageRatio(String ids){
        String result = null;
        if(!SharedMethods.isNullOrEmptyString(ids) && isMarginEnabledAccounts(ids)) {
            List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
            Iterator<AccountSummery> itr = accList.iterator();
            AccountSummery element = null;
            while (itr.hasNext()) {
                element = itr.next();
                if (element != null) {
                    if(!SharedMethods.isNullOrEmptyString(result)){
                        if(!result.contains(element.getRiskStatus())) {
                            result = result + " , " + "1:" + element.getCoverageRatio();
                        } else {
                            continue;
                        }
                    } else {
                        result = "1:" + element.getCoverageRatio();
                    }
                }
            }
            return result;
        } else {
            return Language.getString("TXT_NA")+" ";
        }
    }

    /**
     * Lists one type text per account that maps to a portfolio: the product name for
     * margin-enabled portfolios, otherwise NON_MARGIN. Accounts without a portfolio are left out,
     * and empty input or an exception gives "".
     */
    private String getAccountType(String ids){
        try {
            String acccTypeStr = null;
            String pfID = null;
            if (SharedMethods.isNullOrEmptyString(ids)) {
                return "";
            } else {
                String[] idList = ids.split(",");
                for (String id : idList) {
                    // Reset per id so that an unmapped account does not reuse the previous
                    // account's portfolio.
                    pfID = null;
                    if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
                        for (Map.Entry<String, String> entry : AccountSummeryWindow.getPortfolioAccountMap().entrySet()) {
                            if (id.equals(entry.getValue())) {
                                pfID = entry.getKey();
                                break;
                            }
                        }
                    }
                    if (pfID != null) {
                        Portfolio pf = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfID);
                        if (!SharedMethods.isNullOrEmptyString(acccTypeStr)) {
                            acccTypeStr += " , " + getAccTypeText(pf.isMarginEnabled(), pf.getProductCode());
                        } else {
                            acccTypeStr = getAccTypeText(pf.isMarginEnabled(), pf.getProductCode());
                        }
                    }
                }
                return acccTypeStr;
            }
        } catch (Exception e){
            TradeCoreLogger.error(ASTableModel.class, "", e);
            return "";
        }
    }

    /**
     * Margin portfolios are named by their product code through MarginTradingSharedMethods; all
     * other portfolios share one localized label.
     */
    private String getAccTypeText(Boolean isMargin, String productCode){
        if(isMargin){
            return MarginTradingSharedMethods.getNCBProductName(productCode);
        } else {
            return Language.getString("NON_MARGIN");
        }

    }

    /**
     * Row 0 spans from column 0 across getColumnCount() columns, so the customer name fills the
     * header row; other cells use the base span.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        if(rowIndex == 0){
            return new CellSpan(rowIndex, 0, 1,getColumnCount());
        }else{
            return super.getCellSpanAt(rowIndex, columnIndex);
        }
    }
    /**
     * Returning true makes the JIDE grid consult getCellSpanAt; without it the row-0 span would be
     * ignored.
     */
    public boolean isCellSpanOn() {
        return true;
    }

    /**
     * Returns true once any account in the list maps to a portfolio flagged isMarginable, and
     * false if none does.
     */
    private boolean isMarginEnabledAccounts(String ids){
      String pfID = null;
      String[] idList = ids.split(",");
      for (String id : idList) {
          if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(id)) {
              for (Map.Entry<String, String> entry : AccountSummeryWindow.getPortfolioAccountMap().entrySet()) {
                  if (id.equals(entry.getValue())) {
                      pfID = entry.getKey();
                      break;
                  }
              }
          }
          if(pfID != null) {
              if(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfID).isMarginable()){
                  return true;
              }
          }
      }
        return false;
    }

    private boolean isMarginalblePortfolio(String pfID){
        return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfID).isMarginEnabled();
    }

    /**
     * True only when the account maps to a portfolio and that portfolio is margin enabled;
     * unmapped accounts count as non-margin.
     */
    private boolean isMarginalbleAccount(String accID){
        String pfID = null;
        if (AccountSummeryWindow.getPortfolioAccountMap().containsValue(accID)) {
            for (Map.Entry<String, String> entry : AccountSummeryWindow.getPortfolioAccountMap().entrySet()) {
                if (accID.equals(entry.getValue())) {
                    pfID = entry.getKey();
                    break;
                }
            }
        }
        if(pfID != null) {
            if(isMarginalblePortfolio(pfID)){
                return true;
            }
        }
        return false;
    }

    /**
     * Adds every account's unsettled cash converted to convCurrency, skipping null entries; an
     * empty account list gives 0.0.
     */
    private double getUnsettledCash(String ids) {
        double amount = 0.0;
        List<AccountSummery> accList = AccountDataStore.getSharedInstance().getAccount(ids);
        Iterator<AccountSummery> itr = accList.iterator();
        AccountSummery element = null;
        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                amount += element.getUnsettledCash() * getConvRate(convCurrency, element.getAccount_id());
            }
        }
        return amount;
    }

}
