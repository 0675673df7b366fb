/*
 * Keeps cash-account summaries and margin-portfolio summaries built from trading-server responses,
 * and answers lookups and currency-converted totals from them. processResponse sends each response
 * down one of three paths by its runtime type. Cash account responses fill a table keyed by cash
 * account id. Buying-power responses fill a per-portfolio, per-symbol margin table and copy the
 * portfolio-wide "ALL" entry into the matching cash account. Cash transfer responses raise a
 * dialog. Both tables are static, so every instance reads and writes the same data, while each
 * instance has its own observer list, which is told about cash account and transfer events through
 * string tags. Read methods look up a symbol's margin entry and fall back to the portfolio's "ALL"
 * entry, and the totals convert amounts through CurrencyDataStore.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.datastore.MarginTradingStores.MarginStoreKeyMapper;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CashAccount;
import com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CashTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.MarginSymbol;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * <p><b>AccountDataStore</b> objects store information about user's
 * account</p>
 *
 */
public class AccountDataStore extends AbstractTradingDataStore implements DfnObservable {
    /**
     * Static, so every AccountDataStore, including one built with the public constructor, shares
     * these summaries. Cash account and buying-power responses add entries, and nothing in this
     * class removes them.
     */
    private static Hashtable<String, AccountSummery> accountStore = new Hashtable<String, AccountSummery>(0); // <AccountID><AccountSummery>
    /**
     * Static as well. Within a portfolio, the key "ALL" holds the portfolio-wide figures and other
     * keys hold per-symbol figures. Entries are added only for portfolios that TradingUser reports
     * as marginable.
     */
    private static Hashtable<String, Hashtable<String, AccountSummery>> marginAccountStore = new Hashtable<String, Hashtable<String, AccountSummery>>(0); // <PortfolioID><symbolKey><AccountSummery>
    /**
     * Held per instance, unlike the tables, so only observers registered on the instance that
     * processed a response are notified.
     */
    private ArrayList<DfnObserver> observers;
    /**
     * Every getConvRate call with a non-null target currency overwrites this value. It starts at
     * 1.
     */
    protected double convRate = 1D;

    /**
     * Working reference to the summary that the cash account loops are filling. After a loop it
     * still points at the last account handled.
     */
    private AccountSummery objAccountSummery;

    public AccountDataStore() {
        observers = new ArrayList<DfnObserver>();
    }

    private static AccountDataStore self;

    public static AccountDataStore getSharedInstance() {
        // The instance is created on the first call, and later calls return the same one.
        if (self == null) {
            self = new AccountDataStore();
        }
        return self;
    }

    /**
     * Returns the live static table, not a copy, so changes made by a caller are seen by every
     * reader of the store.
     */
    public static Hashtable<String, AccountSummery> getAccountStore() {
        return accountStore;
    }

    /**
     * Only cash account responses send the "CASH_ACCOUNT_PROCESS" tag, and they send it after the
     * store has been updated, so observers read fresh values. Buying-power responses change the
     * tables without notifying anyone, and any other response type is ignored.
     */
    @Override
    public void processResponse(CommonObject commonObject) {
        if (commonObject instanceof com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse) {
            processCashAccountResponse((com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse) commonObject);
            // For a live (non-history) response, observers have already received an empty-string
            // tag from processCashAccountResponse, so they see two updates in a row. A history
            // response produces only this one.
            this.notifyObservers("CASH_ACCOUNT_PROCESS");
        } else if (commonObject instanceof com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse) {
            processBuyingPowerResponse((com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse) commonObject);
        } else if (commonObject instanceof com.fenmetor.trade.sdk.core.TradingShared.CashTransfer) {
            processCashTransferResponse((com.fenmetor.trade.sdk.core.TradingShared.CashTransfer) commonObject);
        }

    }

    /**
     * Turns the transfer status into an observer tag and a dialog: 1 is success, 0 is failure with
     * a reason, 2 is in progress and 3 is cancelled. Any other status does nothing. Observers are
     * notified before the dialog appears, and the dialog is modal, so it blocks this thread until
     * the user dismisses it. Status 3 shows its dialog but notifies no one.
     */
    private void processCashTransferResponse(CashTransfer objCashTransfer) {
        if (objCashTransfer.getStatus() == 1) {
            this.notifyObservers("TRANSFER_SUCCESS");
            JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("CASH_TRANSFER_SUCCESS"));
        } else if (objCashTransfer.getStatus() == 0) {
            this.notifyObservers("TRANSFER_FAILED");
            // The reason segment is chosen by language tag: index 0 for EN, 1 for AR and 2 for FR.
            String[] msg = objCashTransfer.getReason().split("\\|");
            String replymsg = Language.getString("CASH_TRANSFER_FAILED");
            String msgStr = "";

            // Example: with the reason "a|b", tag AR gives "b". With tag FR there are only two
            // segments, so msgStr stays empty and [REASON] is replaced by nothing. Any other tag
            // also leaves msgStr empty.
            if (Language.getLanguageTag().equals("EN") && (msg.length > 0)){
                msgStr = msg[0];
            } else if (Language.getLanguageTag().equals("AR") && (msg.length > 1)){
                    msgStr = msg[1];
            } else if (Language.getLanguageTag().equals("FR") && (msg.length > 2)){
                    msgStr = msg[2];
            } 

            replymsg = replymsg.replace("[REASON]", msgStr);
            JOptionPane.showMessageDialog(UIContext.getFrame(), replymsg, Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else if (objCashTransfer.getStatus() == 2) {
            this.notifyObservers("TRANSFER_INPROGRESS");
            JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("FT_INPROGRESS"));
        } else if (objCashTransfer.getStatus() == 3) {
            JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("FT_CANCELLED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Updates margin summaries when the portfolio is marginable, and only plain cash account
     * fields otherwise. A null response does nothing. Nothing here notifies observers, so screens
     * see these values only on their next read or after a later notification.
     */
    private void processBuyingPowerResponse(BuyingPowerResponse objBuyingPower) {
        if (objBuyingPower != null) {
            // processing margin trading data

            if (TradingUser.getSharedInstance().getPortfolioByID(objBuyingPower.getPortfolioId()) != null && TradingUser.getSharedInstance().getPortfolioByID(objBuyingPower.getPortfolioId()).isMarginable()) {

                // Reached only when TradingUser knows the portfolio and marks it marginable. An
                // unknown portfolio id goes to the plain branch below instead.
                if (marginAccountStore.get(objBuyingPower.getPortfolioId()) == null) {  // If PortfolioID is New
                    Hashtable<String, AccountSummery> symbolAccount = new Hashtable<String, AccountSummery>();

                    // The first response for a portfolio sets the full set of margin fields on the
                    // symbol entry. Later responses take the else branch.
                    AccountSummery accountSummery = new AccountSummery(objBuyingPower);
                    accountSummery.setRiskStatus(objBuyingPower.getRiskStatus());
                    accountSummery.setMaturityDate(objBuyingPower.getMaturityDate());
                    accountSummery.setCurrentCoverage(objBuyingPower.getCurrentCoverage());
                    accountSummery.setContribution(objBuyingPower.getContribution());
                    accountSummery.setCoverageRatio(objBuyingPower.getCoverageRatio());

                    accountSummery.setContractNo(objBuyingPower.getContractNo());
                    accountSummery.setContractDate(objBuyingPower.getContractDate());
                    accountSummery.setContractStatus(objBuyingPower.getContractStatus());
                    accountSummery.setUnsettledCash(objBuyingPower.getUnsettledCash());
                    accountSummery.setConcentrationRatio(objBuyingPower.getConcentrationRatio());
                    accountSummery.setCoverageLevel(objBuyingPower.getCoverageLevel());

                    // Each response replaces the whole entry for its symbol key, so figures from
                    // an earlier response for that symbol are not kept. The key "ALL" carries the
                    // portfolio-wide figures that are copied to the cash account below.
                    symbolAccount.put(objBuyingPower.getSymbolKey(), accountSummery);

                    marginAccountStore.put(objBuyingPower.getPortfolioId(), symbolAccount);
                } else {
                    // If PortfolioID exists

                    Hashtable<String, AccountSummery> symbolAccount = marginAccountStore.get(objBuyingPower.getPortfolioId());
                    // On repeat responses the symbol entry is rebuilt from the response, and the
                    // same margin fields as on first arrival are set on top of it.
                    AccountSummery accountSummery = new AccountSummery(objBuyingPower);
                    accountSummery.setRiskStatus(objBuyingPower.getRiskStatus());
                    accountSummery.setMaturityDate(objBuyingPower.getMaturityDate());
                    accountSummery.setCurrentCoverage(objBuyingPower.getCurrentCoverage());
                    accountSummery.setContribution(objBuyingPower.getContribution());
                    accountSummery.setContractNo(objBuyingPower.getContractNo());
                    accountSummery.setContractDate(objBuyingPower.getContractDate());
                    accountSummery.setContractStatus(objBuyingPower.getContractStatus());
                    accountSummery.setUnsettledCash(objBuyingPower.getUnsettledCash());
                    accountSummery.setConcentrationRatio(objBuyingPower.getConcentrationRatio());
                    accountSummery.setCoverageRatio(objBuyingPower.getCoverageRatio());
                    accountSummery.setCoverageLevel(objBuyingPower.getCoverageLevel());

                    symbolAccount.put(objBuyingPower.getSymbolKey(), accountSummery);
                    marginAccountStore.put(objBuyingPower.getPortfolioId(), symbolAccount);
                }

                // Make sure the cash account exists, then copy the portfolio-wide ("ALL") margin values into it
                if (accountStore.get(objBuyingPower.getCashAccountId()) == null) {
                    // The summary is created from the id alone, so the "ALL" values have somewhere
                    // to go even before any cash account response has arrived.
                    AccountSummery accountSummery = new AccountSummery(objBuyingPower.getCashAccountId());
                    accountStore.put(objBuyingPower.getCashAccountId(), accountSummery);
                }

                if (accountStore.get(objBuyingPower.getCashAccountId()) != null) {

                    Hashtable<String, AccountSummery> symbolAccount = marginAccountStore.get(objBuyingPower.getPortfolioId());
                    // The "ALL" entry may come from this response or from an earlier one. If none
                    // has arrived yet, the cash account stays as it was, or stays empty if it was
                    // just created.
                    AccountSummery accountSummery = symbolAccount.get("ALL");

                    if (accountSummery != null) {
                        // Example: a response for symbol key X that arrives after an "ALL"
                        // response still refreshes the cash account from the stored "ALL" entry.
                        // The cash account's buying power therefore stays the portfolio-wide
                        // figure rather than the figure for X.
                        accountStore.get(objBuyingPower.getCashAccountId()).setBuying_power(accountSummery.getBuying_power());
                        accountStore.get(objBuyingPower.getCashAccountId()).setMarginZeroPct(accountSummery.getMarginZeroPct());
                        accountStore.get(objBuyingPower.getCashAccountId()).setMargin50Pct(accountSummery.getMargin50Pct());
                        accountStore.get(objBuyingPower.getCashAccountId()).setMargin75Pct(accountSummery.getMargin75Pct());
                        accountStore.get(objBuyingPower.getCashAccountId()).setMargin100Pct(accountSummery.getMargin100Pct());
                        accountStore.get(objBuyingPower.getCashAccountId()).setRiskAdjustedPortfolioValue(accountSummery.getRiskAdjustedPortfolioValue());
                        accountStore.get(objBuyingPower.getCashAccountId()).setRiskStatus(accountSummery.getRiskStatus());
                        accountStore.get(objBuyingPower.getCashAccountId()).setMaturityDate(accountSummery.getMaturityDate());
                        accountStore.get(objBuyingPower.getCashAccountId()).setCurrentCoverage(accountSummery.getCurrentCoverage());
                        accountStore.get(objBuyingPower.getCashAccountId()).setContribution(accountSummery.getContribution());
                        accountStore.get(objBuyingPower.getCashAccountId()).setCoverageRatio(accountSummery.getCoverageRatio());
                        accountStore.get(objBuyingPower.getCashAccountId()).setContractNo(accountSummery.getContractNo());
                        accountStore.get(objBuyingPower.getCashAccountId()).setContractDate(accountSummery.getContractDate());
                        accountStore.get(objBuyingPower.getCashAccountId()).setContractStatus(accountSummery.getContractStatus());
                        // Unlike the fields around it, unsettled cash comes from the current
                        // response rather than from the "ALL" entry, so a per-symbol response also
                        // sets it.
                        accountStore.get(objBuyingPower.getCashAccountId()).setUnsettledCash(objBuyingPower.getUnsettledCash());
                        accountStore.get(objBuyingPower.getCashAccountId()).setConcentrationRatio(accountSummery.getConcentrationRatio());
                        accountStore.get(objBuyingPower.getCashAccountId()).setCoverageLevel(accountSummery.getCoverageLevel());
                    }
                }
            } else {
                // Processing normal Data
                if (accountStore.get(objBuyingPower.getCashAccountId()) != null) {
                    // Only cash accounts that already exist are updated here. A response for an
                    // unknown account id is dropped, whereas the margin branch creates the
                    // account. Margin percentages, contribution and the ratio and level fields are
                    // not touched on this path.
                    accountStore.get(objBuyingPower.getCashAccountId()).setBuying_power(objBuyingPower.getBuyingPower());
                    accountStore.get(objBuyingPower.getCashAccountId()).setRiskStatus(objBuyingPower.getRiskStatus());
                    accountStore.get(objBuyingPower.getCashAccountId()).setMaturityDate(objBuyingPower.getMaturityDate());
                    accountStore.get(objBuyingPower.getCashAccountId()).setCurrentCoverage(objBuyingPower.getCurrentCoverage());
                    accountStore.get(objBuyingPower.getCashAccountId()).setContractNo(objBuyingPower.getContractNo());
                    accountStore.get(objBuyingPower.getCashAccountId()).setContractDate(objBuyingPower.getContractDate());
                    accountStore.get(objBuyingPower.getCashAccountId()).setContractStatus(objBuyingPower.getContractStatus());
                    accountStore.get(objBuyingPower.getCashAccountId()).setUnsettledCash(objBuyingPower.getUnsettledCash());
                }
            }
        }
    }

    /**
     * Merges live cash account records into accountStore, or hands history records to
     * processHistoryCashAccountResponse. Every non-history call ends with an empty-string
     * notification, including a null response, which is only logged. The history path returns
     * before that notification.
     */
    private void processCashAccountResponse(CashAccountResponse objAccount) {
        if (objAccount != null) {
            //for history data
            if (objAccount.getTradingReportHistoryData() == 1) { //if 1 is the DataID from response..it is history data
                processHistoryCashAccountResponse(objAccount);
                return;
            } else {
                // Null records are skipped. A record creates its summary the first time its
                // account id is seen; after that it updates the stored summary in place, so
                // callers holding a reference to it see the new values.
                ArrayList<CashAccount> accountList = objAccount.getCashAccountRec();
                Iterator<CashAccount> itr = accountList.iterator();
                CashAccount element = null;
                while (itr.hasNext()) {
                    element = itr.next();
                    if (element != null) {
                        if (accountStore.get(element.getAccountID()) == null) {
                            objAccountSummery = new AccountSummery(element.getAccountID());
                            accountStore.put(element.getAccountID(), objAccountSummery);
                        } else {
                            objAccountSummery = accountStore.get(element.getAccountID());
                        }

                        // When AppConfig.isNCBC() is true, a value equal to Double.MIN_VALUE is
                        // not written, and the stored value is kept. Currency, blocked amount, OD
                        // limit and available margin are each tested on their own value; every
                        // field after them is gated on the balance alone.
                        if (AppConfig.isNCBC()) {
                            if (element.getCurrency() != null) {
                                objAccountSummery.setDefault_currency(element.getCurrency());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setInvesment_acc_balance(element.getBalance());
                            }
                            if (element.getBlockedAmount() != Double.MIN_VALUE) {
                                objAccountSummery.setBlocked_account(element.getBlockedAmount());
                            }
                            if (element.getODLimit() != Double.MIN_VALUE) {
                                objAccountSummery.setOd_limit(element.getODLimit());
                            }
                            if (element.getAvailableMargin() != Double.MIN_VALUE) {
                                objAccountSummery.setMargin(element.getAvailableMargin());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setBuying_power(element.getBuyingPower());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setCash_available_for_withdrawal(element.getCashForWithdrawal());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setUnsettled_sale(element.getUnrealizedSum());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setBalance(element.getBalance());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setNonMarginableCashBlock(element.getNonMarginableCashBlock());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setMarginBlock(element.getMarginBlock());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setMarginDue(element.getMarginDue());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setPayable_Amount(element.getCashPaybleEquity());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setReceivable_Amount(element.getCashReceivableEquity());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setPendingOrderValue(element.getUnrealizedSales());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setApprovedMarginLimit(element.getODLimit());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setCoverage(element.getCoverage());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setPortfolioValueIncPledge(element.getPortfolioValueIncPledge());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setRiskAdjustedPortfolioValue(element.getRiskAdjustedPortfolioValue());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setDayMarginDue(element.getDayMarginDue());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setTopUpAmount(element.getTopUpAmount());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setLiquidationAmount(element.getLiquidationAmount());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setPendingDeposits(element.getPendingDeposits());
                            }
                            if (element.getBalance() != Double.MIN_VALUE) {
                                objAccountSummery.setMarginLimit(element.getMarginLimit());
                            }
                            // The sum uses the stored values after the updates above, so when the
                            // balance was skipped, the previous balance is used. Example: a
                            // pledge-inclusive portfolio value of 10000 and a balance of 2500 give
                            // 12500.
                            objAccountSummery.setNetPortfolioPosition((objAccountSummery.getPortfolioValueIncPledge() + objAccountSummery.getBalance()));
                        } else {
                            // On this path every field is overwritten, whatever its value. Only
                            // the currency keeps its old value when the record has none. The last
                            // seven setters run on this path only.
                            if (element.getCurrency() != null) {
                                objAccountSummery.setDefault_currency(element.getCurrency());
                            }
                            objAccountSummery.setInvesment_acc_balance(element.getBalance());
                            objAccountSummery.setBlocked_account(element.getBlockedAmount());
                            objAccountSummery.setOd_limit(element.getODLimit());
                            objAccountSummery.setMargin(element.getAvailableMargin());
                            objAccountSummery.setBuying_power(element.getBuyingPower());
                            objAccountSummery.setCash_available_for_withdrawal(element.getCashForWithdrawal());
                            objAccountSummery.setUnsettled_sale(element.getUnrealizedSum());
                            objAccountSummery.setBalance(element.getBalance());
                            objAccountSummery.setNonMarginableCashBlock(element.getNonMarginableCashBlock());
                            objAccountSummery.setMarginBlock(element.getMarginBlock());
                            objAccountSummery.setMarginDue(element.getMarginDue());
                            objAccountSummery.setPayable_Amount(element.getCashPaybleEquity());
                            objAccountSummery.setReceivable_Amount(element.getCashReceivableEquity());
                            objAccountSummery.setPendingOrderValue(element.getUnrealizedSales());
                            objAccountSummery.setApprovedMarginLimit(element.getODLimit());
                            objAccountSummery.setCoverage(element.getCoverage());
                            objAccountSummery.setPortfolioValueIncPledge(element.getPortfolioValueIncPledge());
                            // Both inputs were just set from this record, so the sum reflects the
                            // current response.
                            objAccountSummery.setNetPortfolioPosition((objAccountSummery.getPortfolioValueIncPledge() + objAccountSummery.getBalance()));
                            objAccountSummery.setRiskAdjustedPortfolioValue(element.getRiskAdjustedPortfolioValue());
                            objAccountSummery.setDayMarginDue(element.getDayMarginDue());
                            objAccountSummery.setTopUpAmount(element.getTopUpAmount());
                            objAccountSummery.setLiquidationAmount(element.getLiquidationAmount());
                            objAccountSummery.setPendingDeposits(element.getPendingDeposits());
                            objAccountSummery.setMarginLimit(element.getMarginLimit());
                            objAccountSummery.setNetSecurityValue(element.getNetSecurityValue());
                            objAccountSummery.setInvestorAccountNo(element.getInvestorAccountNo());
                            objAccountSummery.setPayableAmount(element.getPayableAmount());
                            objAccountSummery.setOpenOrdVal(element.getOpenOrdVal());
                            objAccountSummery.setMarginFee(element.getMarginFee());
                            objAccountSummery.setRecoveryAmount(element.getRecoveryAmount());
                            objAccountSummery.setMurabahaEnabled(element.getMurabahaEnabled());
                        }
                    }
                }
            }

        } else {
            DFNLogger.debug(AccountDataStore.class, "BuyingPowerResponse is null");
        }
        notifyObservers("");

    }

    /**
     * Copies overnight figures from history records. An account missing from accountStore is
     * created first. The overnight buying power goes into the margin "ALL" entries, and the
     * overnight portfolio value and cash balance go into the cash account summary. No tag is sent
     * here; processResponse sends one afterwards.
     */
    private void processHistoryCashAccountResponse(CashAccountResponse objAccount) {

        ArrayList<CashAccount> accountList = objAccount.getCashAccountRec();
        Iterator<CashAccount> itr = accountList.iterator();
        CashAccount element = null;
        while (itr.hasNext()) {
            element = itr.next();
            if (element != null) {
                if (accountStore.get(element.getAccountID()) == null) {
                    objAccountSummery = new AccountSummery(element.getAccountID());
                    accountStore.put(element.getAccountID(), objAccountSummery);
                } else {
                    objAccountSummery = accountStore.get(element.getAccountID());
                }

                // Portfolios without an "ALL" entry are skipped. The overnight buying
                // power is copied to each portfolio whose "ALL" entry belongs to this cash
                // account.
                for (Hashtable<String, AccountSummery> accountSummeryHash : marginAccountStore.values()) {
                    // Matching is done on the "ALL" entry's account id, so a portfolio linked to a
                    // different cash account is left unchanged.
                    if (accountSummeryHash.get("ALL") != null && accountSummeryHash.get("ALL").getAccount_id().equals(element.getAccountID())) {
                        accountSummeryHash.get("ALL").setOverNightBuyingPower(element.getOverNightBuyingPower());
                    }

                }
                objAccountSummery.setOverNightPortfolioValue(element.getOverNightPortfolioValue());
                objAccountSummery.setOverNightCashBalance(element.getOverNightCashBalance());
            }
        }

    }

    /**
     * Splits the comma-separated ids and returns the stored summary for each known id, in input
     * order. Ids are not trimmed, so "A1, A2" looks up " A2" with its leading space and misses it.
     * Unknown ids are skipped, a repeated id is returned twice, and a null or empty string gives
     * an empty list.
     */
    public List<AccountSummery> getAccount(String accIDs) {


        List<AccountSummery> accList = new ArrayList<AccountSummery>();

        if (!SharedMethods.isNullOrEmptyString(accIDs)) {

            String[] ids = accIDs.split(",");

            for (String id : ids) {

                if (accountStore.get(id) != null) {
                    accList.add(accountStore.get(id));
                }
            }
        }


        return accList;
    }

    /**
     * Returns the currency for the given trading account id. If no account found
     * in the store, returns an empty string.
     * @param accId account id
     * @return currency code
     */
    public String getCurrencyForAccount(String accId) {
        // A null id returns the empty string without calling Hashtable.get, which throws on a null
        // key.
        if (accId != null && accountStore.get(accId) != null) {
            return accountStore.get(accId).getDefault_currency();
        }
        return "";
    }

    /**
     * Maps the portfolio to its cash account number through OrderWindowSharedMethods and returns
     * that account's summary; the symbol key is not used. Returns null for an empty portfolio id,
     * for an unmapped portfolio, or for an account that has no summary yet.
     */
    @Override
    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {

        if (!com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(portfolioID)) {

            String accountNum = OrderWindowSharedMethods.getSharedInstance().getAccountNumber(portfolioID);

            if (!com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(accountNum)) {
                TradeDataObject dataObject = accountStore.get(accountNum);
                if (dataObject != null) {
                    return dataObject;
                }
            }
        }

        return null;
    }

    /**
     * Returns the symbol's margin entry, or the portfolio's "ALL" entry when the symbol has none.
     * Returns null when the portfolio has no margin data or when either argument is empty. The
     * getters below depend on this fallback, so a symbol without its own entry gets portfolio-wide
     * figures.
     */
    @Override
    public TradeDataObject getMarginTradeObject(String portfolioID, String symbolKey) {
        if (!com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(portfolioID)
                && !com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(symbolKey)) {

            if (marginAccountStore.containsKey(portfolioID)) {

                Hashtable<String, AccountSummery> summeryHashtable = marginAccountStore.get(portfolioID);

                if (summeryHashtable.containsKey(symbolKey)) {

                    AccountSummery accountSummery = summeryHashtable.get(symbolKey);

                    return accountSummery;

                } else if (summeryHashtable.containsKey("ALL")) {
                    AccountSummery accountSummery = summeryHashtable.get("ALL");

                    return accountSummery;
                }
            }
        }

        return null;
    }

    /**
     * Does the same lookup as getTradeObject but returns an AccountSummery. It does not check the
     * portfolio id first; the id goes straight to getAccountNumber.
     */
    public AccountSummery getAccountOfPortfolio(String portfolioID) {
        String accountNum = OrderWindowSharedMethods.getSharedInstance().getAccountNumber(portfolioID);

        if (!com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(accountNum)) {
            AccountSummery dataObject = accountStore.get(accountNum);
            if (dataObject != null) {
                return dataObject;
            }
        }
        return null;
    }

    /**
     * Observers are compared with equals, so adding the same observer a second time has no effect.
     */
    public void addObserver(DfnObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DfnObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Observers are called in registration order on the caller's thread. An observer must not add
     * or remove observers from inside update, because changing the ArrayList during this loop
     * makes its iterator throw ConcurrentModificationException.
     */
    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    public int countObservers() {
        return observers.size();
    }

    /**
     * Picks the buying power for a symbol from its margin entry, or from the portfolio's "ALL"
     * entry. With no margin entry it returns 0. When the margin symbol store has no record for the
     * symbol, it returns the entry's plain buying power.
     */
    public double getMarginBuyingPower(String portfolioID, String symbolKey) {
        int marginPercentage = 0;

        TradeDataObject marginObject = getMarginTradeObject(portfolioID, symbolKey);

        if (marginObject != null) {

            MarginSymbol marginSymbol = DataStoreFactory.getSharedFactory().getMarginSymbolStore().getMarginSymbol(MarginStoreKeyMapper.getKeyFromPortfolio(portfolioID), symbolKey);

            if (marginSymbol != null) {

                double buyPower = ((AccountSummery) marginObject).getBuying_power();

                double margin = 0D;

                // The percentage is parsed as a double and then truncated to an int. A parse
                // failure leaves 0, which selects the zero-percent figure. Example: "75.0" gives
                // 75 and selects the 75% figure, while "62.5" gives 62, which matches no case and
                // falls to the zero-percent figure.
                try {
                    marginPercentage = (int) Double.parseDouble(marginSymbol.getSymbolMarginablePercentage());
                } catch (Exception e) {
                }

                // use the margin buying power for the symbol's marginable percentage, falling back to the buying power
                switch (marginPercentage) {
                    case 0:
                        margin = ((AccountSummery) marginObject).getMarginZeroPct();
                        // In every case, a figure of zero or less is not used, and the entry's
                        // buying power is returned instead. Example: a Margin50Pct of 0 with a
                        // buying power of 8000 returns 8000.
                        return margin > 0 ? margin : buyPower;
                    case 50:
                        margin = ((AccountSummery) marginObject).getMargin50Pct();
                        return margin > 0 ? margin : buyPower;
                    case 75:
                        margin = ((AccountSummery) marginObject).getMargin75Pct();
                        return margin > 0 ? margin : buyPower;
                    case 100:
                        margin = ((AccountSummery) marginObject).getMargin100Pct();
                        return margin > 0 ? margin : buyPower;
                    default:
                        margin = ((AccountSummery) marginObject).getMarginZeroPct();
                        return margin > 0 ? margin : buyPower;
                }
            } else {
                return ((AccountSummery) marginObject).getBuying_power();
            }
        }

        return 0;
    }

    /**
     * Sums each cash account's withdrawable cash after converting it into the given currency.
     * Example: 1000 in an account whose buy rate to the target currency is 0.27 adds 270. A null
     * currency makes every rate 1, so amounts in different currencies are added unchanged.
     */
    public double getAllCurrentCashBalance(String currecncy) {
        double currCashBalance = 0;
        for (AccountSummery accountSummery : accountStore.values()) {
            currCashBalance += accountSummery.getCash_available_for_withdrawal() * getConvRate(currecncy, accountSummery.getDefault_currency());
        }
        return currCashBalance;
    }

    /**
     * Same summation over the overnight cash balance. Only history responses set that balance.
     */
    public double getAllPrevCashBalance(String currecncy) {
        double currCashBalance = 0;
        for (AccountSummery accountSummery : accountStore.values()) {
            currCashBalance += accountSummery.getOverNightCashBalance() * getConvRate(currecncy, accountSummery.getDefault_currency());
        }
        return currCashBalance;
    }

    /**
     * Sums the investment account balance. Both cash account branches set it from the record's
     * balance.
     */
    public double getAllCurrectAccountValue(String currecncy) {
        double currAccVaue = 0;
        for (AccountSummery accountSummery : accountStore.values()) {
            currAccVaue += accountSummery.getInvesment_acc_balance() * getConvRate(currecncy, accountSummery.getDefault_currency());
        }
        return currAccVaue;
    }

    /**
     * Sums the overnight portfolio value, which is also set only by history responses.
     */
    public double getAllPrevPortfolioValue(String currecncy) {
        double currPortfolioVaue = 0;
        for (AccountSummery accountSummery : accountStore.values()) {
            currPortfolioVaue += accountSummery.getOverNightPortfolioValue() * getConvRate(currecncy, accountSummery.getDefault_currency());
        }
        return currPortfolioVaue;
    }

    /**
     * Skips margin portfolios without an "ALL" entry, as with the other margin totals below.
     */
    public double getAllMarginBuyingPower(String currecncy) {
        double marginBP = 0;
        // Only each portfolio's "ALL" entry is counted, so per-symbol entries never enter the
        // total and each portfolio is counted at most once.
        for (Hashtable<String, AccountSummery> accountSummeryHash : marginAccountStore.values()) {
            AccountSummery accountSummery = accountSummeryHash.get("ALL");
            if (accountSummery != null) {
                marginBP += accountSummery.getBuying_power() * getConvRate(currecncy, accountSummery.getDefault_currency());
            }

        }
        return marginBP;
    }

    /**
     * Sums withdrawable cash from each portfolio's "ALL" entry, converted in the same way as the
     * other totals.
     */
    public double getAllMarginAvailableToWithdraw(String currecncy) {
        double marginAvailableWithdraw = 0;
        for (Hashtable<String, AccountSummery> accountSummeryHash : marginAccountStore.values()) {
            AccountSummery accountSummery = accountSummeryHash.get("ALL");
            if (accountSummery != null) {
                marginAvailableWithdraw += accountSummeryHash.get("ALL").getCash_available_for_withdrawal() * getConvRate(currecncy, accountSummery.getDefault_currency());
            }
        }
        return marginAvailableWithdraw;
    }

    /**
     * Overnight buying power on the "ALL" entries is written only by
     * processHistoryCashAccountResponse, for entries whose account id matched a history record.
     */
    public double getAllMarginOvernightBP(String currecncy) {
        double marginOvernightBP = 0;
        for (Hashtable<String, AccountSummery> accountSummeryHash : marginAccountStore.values()) {
            AccountSummery accountSummery = accountSummeryHash.get("ALL");
            if (accountSummery != null) {
                marginOvernightBP += accountSummeryHash.get("ALL").getOverNightBuyingPower() * getConvRate(currecncy, accountSummery.getDefault_currency());
            }
        }
        return marginOvernightBP;
    }

    /**
     * Asks CurrencyDataStore for the buy rate from the account's currency to the requested one and
     * also stores that rate in convRate. A null requested currency returns 1 at once and leaves
     * convRate unchanged. A null base currency is passed on unchanged.
     */
    public double getConvRate(String convCurrency, String baseCurr) {
        if (convCurrency == null) {
            return 1.0;
        }
        convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(baseCurr, convCurrency);

        return convRate;
    }

    /**
     * Returns 0 when neither the symbol's entry nor the portfolio's "ALL" entry exists. Otherwise
     * it returns the symbol's ratio, or the portfolio-wide ratio when the symbol has no entry of
     * its own.
     */
    public double getConcentrationRatio(String portfolioID, String symbolKey) {
        TradeDataObject marginObject = getMarginTradeObject(portfolioID, symbolKey);
        double concentrationRatio = 0;

        if (marginObject != null) {
            concentrationRatio = ((AccountSummery) marginObject).getConcentrationRatio();
        }

        return concentrationRatio;
    }

    /**
     * Uses the same fallback and zero default as getConcentrationRatio, reading the coverage ratio
     * instead.
     */
    public double getCoverageRatio(String portfolioID, String symbolKey) {
        TradeDataObject marginObject = getMarginTradeObject(portfolioID, symbolKey);
        double coverageRatio = 0;

        if (marginObject != null) {
            coverageRatio = ((AccountSummery) marginObject).getCoverageRatio();
        }

        return coverageRatio;
    }

    /**
     * Uses the same lookup again and returns 0 when there is no margin data for the portfolio.
     */
    public int getCoverageLevel(String portfolioID, String symbolKey) {
        TradeDataObject marginObject = getMarginTradeObject(portfolioID, symbolKey);
        int coverageLevel = 0;

        if (marginObject != null) {
            coverageLevel = ((AccountSummery) marginObject).getCoverageLevel();
        }

        return coverageLevel;
    }

    /**
     *
     * @return list of currencies from different accounts
     */
    public ArrayList<String> getCurrencyList() {
        // Collects distinct default currencies in the Hashtable's iteration order, which does not
        // follow insertion order. An account with no currency adds null once.
        ArrayList<String> currencyList = new ArrayList<String>();
        for (AccountSummery accountSummery : accountStore.values()) {
            if (accountSummery != null && !currencyList.contains(accountSummery.getDefault_currency())) {
                currencyList.add(accountSummery.getDefault_currency());
            }
        }
        if (currencyList.isEmpty()) { //if currency list is empty add SAR
            currencyList.add("SAR");
        }
        return currencyList;
    }
}
