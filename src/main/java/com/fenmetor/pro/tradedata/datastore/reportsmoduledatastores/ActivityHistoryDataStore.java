/*
 * Builds activity-history report data: trading responses become per-symbol rows, and
 * profit-and-loss responses become cash entries. Each kind is grouped under a key made from the
 * response's start and end dates. processResponse routes each response by type and hands any other
 * type to the parent store. The two update methods fill the maps through the lazy getters and then
 * notify registered observers with a tag naming which list changed. Money values in trade rows are
 * multiplied by a rate based on the portfolio's currency and defaultCurrency, so that field should
 * be set before responses are processed.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLoss;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DayTrade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ActivityHistoryDataStore extends AbstractTradingDataStore implements DfnObservable {

    /**
     * Tags passed to observers as the update argument, telling them whether trade rows or cash
     * entries changed; exposed through getTradesUpdated and getCashUpdated.
     */
    private static final String TRADES_UPDATED = "TRADES";
    private static final String CASH_UPDATED = "CASH";
    private static ActivityHistoryDataStore instance;
    private ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();
    /**
     * Trade rows per period key "start-end"; within one key a symbol gets a new row only when no
     * row for it is found, otherwise the record is merged into the existing rows.
     */
    private HashMap<String, ArrayList<DailyTrade>> tradingHistoryList = new HashMap<String, ArrayList<DailyTrade>>();

    /**
     * Cash entries per period key; entries are appended, never merged, so processing the same
     * response twice stores each entry twice.
     */
    private HashMap<String, ArrayList<CashHistory>> cashHistoryList = new HashMap<String, ArrayList<CashHistory>>();

    /**
     * Target currency for every conversion in this store; rows keep values converted at processing
     * time, so changing it later does not reconvert stored rows.
     */
    private String defaultCurrency;

    private ActivityHistoryDataStore() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ActivityHistoryDataStore getSharedInstance() {
        if (instance == null) {
            instance = new ActivityHistoryDataStore();
        }
        return instance;
    }

    /**
     * Only daily summaries and profit-and-loss responses are handled here; any other response goes
     * to the parent store's handling.
     */
    public void processResponse(CommonObject mixObject) {
        if (mixObject instanceof DailySummaryResponse) {

            updateTradingHistory((DailySummaryResponse) mixObject);

        } else if (mixObject instanceof ProfitAndLossResponse) {

            updateCashHistory((ProfitAndLossResponse) mixObject);

        } else {
            super.processResponse(mixObject);
        }
    }

    /**
     * Merges each day-trade record into the rows with the same symbol under the key "start-end"
     * (start S and end E give "S-E"), or adds a new row. Counts and units are summed as they are,
     * and money fields are converted first. Example: a row with 10 units bought and unrealized P&L
     * 4 meets a record with 5 units and unrealized 3 at rate 2, and ends with 15 units and 4 + 6 =
     * 10.
     */
    private void updateTradingHistory(DailySummaryResponse dailySummaryResponse) {

        try {

            for (DayTrade dayTrade : dailySummaryResponse.getDayTradeRec()) {
                boolean isFound = false;
                for (DailyTrade dailyTrade : getTradingHistoryList(dailySummaryResponse.getStartDate() + "-" + dailySummaryResponse.getEndDate())) {
                    if (dailyTrade.getSymbol().equals(dayTrade.getSymbol())) {
                        isFound = true;
                        dailyTrade.setUnitsBought(dailyTrade.getUnitsBought() + dayTrade.getUnitsBought());
                        dailyTrade.setUnitsSold(dailyTrade.getUnitsSold() + dayTrade.getUnitsSold());
                        dailyTrade.setBuyTradeCount(dailyTrade.getBuyTradeCount() + dayTrade.getBuyTradeCount());
                        dailyTrade.setSellTradeCount(dailyTrade.getSellTradeCount() + dayTrade.getSellTradeCount());
                        // Average cost is not touched on merge; it keeps the value set when the
                        // row was created.
                        dailyTrade.setUnrealizedPL(dailyTrade.getUnrealizedPL() + (dayTrade.getUnrealizedPL() * getConvRate(dayTrade.getPortfolio())));
                        dailyTrade.setRealizedPL(dailyTrade.getRealizedPL() + (dayTrade.getRealizedPL() * getConvRate(dayTrade.getPortfolio())));
                        dailyTrade.setTotalCommission(dailyTrade.getTotalCommission() + (dayTrade.getTotalCommission() * getConvRate(dayTrade.getPortfolio())));
                        // getGrossProfitNLoss() is the stored P&L minus the already-updated
                        // commission, so the commission is added back to get the stored P&L.
                        dailyTrade.setProfitNLoss(dailyTrade.getGrossProfitNLoss() + dailyTrade.getTotalCommission() + (dayTrade.getProfitloss() * getConvRate(dayTrade.getPortfolio())));

                    }
                }
                // A new row takes the record's values, with average cost and the money fields
                // converted.
                if (!isFound) {
                    DailyTrade dailyTrade = new DailyTrade(dayTrade.getSymbol());
                    dailyTrade.setUnitsBought(dayTrade.getUnitsBought());
                    dailyTrade.setUnitsSold(dayTrade.getUnitsSold());
                    dailyTrade.setBuyTradeCount(dayTrade.getBuyTradeCount());
                    dailyTrade.setSellTradeCount(dayTrade.getSellTradeCount());
                    dailyTrade.setAverageCost(dayTrade.getAverageCost() * getConvRate(dayTrade.getPortfolio()));
                    dailyTrade.setUnrealizedPL(dayTrade.getUnrealizedPL() * getConvRate(dayTrade.getPortfolio()));
                    dailyTrade.setRealizedPL(dayTrade.getRealizedPL() * getConvRate(dayTrade.getPortfolio()));
                    dailyTrade.setTotalCommission(dayTrade.getTotalCommission() * getConvRate(dayTrade.getPortfolio()));
                    dailyTrade.setProfitNLoss(dayTrade.getProfitloss() * getConvRate(dayTrade.getPortfolio()));
                    getTradingHistoryList(dailySummaryResponse.getStartDate() + "-" + dailySummaryResponse.getEndDate()).add(dailyTrade);
                }
            }

        } catch (Exception e) {
            // Any exception ends the loop; rows merged before it stay, and observers are still
            // told that trades changed.
            TradeCoreLogger.error(ActivityHistoryDataStore.class, "", e);
        }
        notifyObservers(TRADES_UPDATED);
    }

    /**
     * Adds one cash entry per profit-and-loss record under the response's "start-end" key. The
     * account number and currency come from the response and its portfolio, so they are the same
     * for every entry, and the amount is the record's getCashIO value, unconverted. Nothing here
     * catches exceptions, so a failure skips the notification.
     */
    private void updateCashHistory(ProfitAndLossResponse profitAndLossResponse) {
        for (ProfitAndLoss profitAndLoss : profitAndLossResponse.getProfitLossRec()) {
            CashHistory cashHistory = new CashHistory();
            cashHistory.setAccountNo(profitAndLossResponse.getCashAccNumber());
            cashHistory.setCurrencyCode(DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(profitAndLossResponse.getPortfolioId()).getDefault_currency());
            cashHistory.setEntryDate(profitAndLoss.getTradeDate());
            cashHistory.setAmount(profitAndLoss.getCashIO());
            getCashHistoryList(profitAndLossResponse.getStartDate() + "-" + profitAndLossResponse.getEndDate()).add(cashHistory);
        }
        notifyObservers(CASH_UPDATED);
    }

    /**
     * An observer that is already registered is ignored, so each one is notified once per event.
     */
    @Override
    public void addObserver(DfnObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Calls each observer in registration order, passing this store and the given tag.
     */
    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    @Override
    public int countObservers() {
        return observers.size();
    }

    /**
     * Multiplier for a portfolio's amounts, looked up with the portfolio's default currency and
     * defaultCurrency; the pair is resolved again for every field converted.
     */
    private double getConvRate(String portfolioId) {
        return CurrencyDataStore.getSharedInstance().getBuyConvRate(this.getPOrtfolioDefaultCurrecy(portfolioId), this.defaultCurrency);
    }

    private String getPOrtfolioDefaultCurrecy(String portfolioId) {
        return DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId).getDefault_currency();
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * Never returns null, because the first lookup of a key stores an empty list. The list
     * returned is the stored one, so adding to it changes the store.
     */
    public ArrayList<DailyTrade> getTradingHistoryList(String date) {

        if (tradingHistoryList.get(date) == null) {
            tradingHistoryList.put(date, new ArrayList<DailyTrade>());
        }
        return tradingHistoryList.get(date);
    }

    /**
     * Sorts the stored list by entry date in place on every call and then returns it.
     */
    public ArrayList<CashHistory> getCashHistoryList(String date) {
        if (cashHistoryList.get(date) == null) {
            cashHistoryList.put(date, new ArrayList<CashHistory>());
        }
        ArrayList<CashHistory> list = cashHistoryList.get(date);
        Collections.sort(list, new CashHistoryComparator());
        return list;
    }

    /**
     * Swaps in an empty list only for a key seen before; lists handed out earlier keep their rows
     * but are no longer in the store. Observers are not notified.
     */
    public void clearTradingHistoryList(String date) {
        if (tradingHistoryList.get(date) != null) {
            tradingHistoryList.put(date, new ArrayList<DailyTrade>());
        }
    }

    public void clearCashHistoryList(String date) {
        if (cashHistoryList.get(date) != null) {
            cashHistoryList.put(date, new ArrayList<CashHistory>());
        }
    }

    public static String getTradesUpdated() {
        return TRADES_UPDATED;
    }

    public static String getCashUpdated() {
        return CASH_UPDATED;
    }
}
