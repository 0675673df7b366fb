/*
 * Accumulates daily summaries per date. Each response adds its converted buying power to that
 * date's account balance and merges its day-trade records into that date's rows, keyed by symbol
 * and exchange. Both maps fill lazily through their getters, and each step ends by notifying
 * observers with the date, so one response produces two notifications. Amounts are converted using
 * each portfolio's default currency and defaultCurrency, so that value should be set first.
 * Response types other than daily summaries are ignored.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DayTrade;

import java.util.ArrayList;
import java.util.Hashtable;

public class DailyTradesDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static DailyTradesDataStore instance;
    private ArrayList<DfnObserver> observers = new ArrayList<>();
    /**
     * Rows per date; Hashtable rejects a null key, so a response with no date fails with
     * NullPointerException at lookup.
     */
    private Hashtable<String, ArrayList<DailyTrade>> dailyTradeArrayList = new Hashtable<>();
    private Hashtable<String, DailyAccountBalance> dailyAccountBalanceList = new Hashtable<>();
    private String defaultCurrency;

    private DailyTradesDataStore() {

    }

    public static DailyTradesDataStore getSharedInstance() {
        if (instance == null) {
            instance = new DailyTradesDataStore();
        }
        return instance;
    }

    /**
     * The balance is updated before the trades, so observers see the new buying power on the first
     * notification and the merged rows only on the second.
     */
    public void processResponse(CommonObject mixObject) {
        if (mixObject instanceof DailySummaryResponse) {
            DailySummaryResponse dailySummaryResponse = (DailySummaryResponse) mixObject;

            updateDailyAccount(dailySummaryResponse);

            updateDailyTrades(dailySummaryResponse);
        }
    }

    /**
     * Adds rather than sets, so several responses for one date sum; for example, buying power 50
     * at rate 2 adds 100.
     */
    private void updateDailyAccount(DailySummaryResponse dailySummaryResponse) {
        DailyAccountBalance dailyAccountBalance = getDailyAccountBalance(dailySummaryResponse.getDate());
        dailyAccountBalance.setDayTradingBuyingPower(dailyAccountBalance.getDayTradingBuyingPower() + (dailySummaryResponse.getDayTradeBuyingPower() * getConvRate(dailySummaryResponse.getPortfolioID())));
        dailyAccountBalance.setOvernightBuyingPower(dailyAccountBalance.getOvernightBuyingPower() + (dailySummaryResponse.getOvernightBuyingPower() * getConvRate(dailySummaryResponse.getPortfolioID())));
        notifyObservers(dailyAccountBalance.getDate());
    }

    /**
     * A record joins the first row with the same symbol and exchange, or becomes a new row.
     * Average cost is a mean weighted by units bought: a row with 10 units at 20 that takes a
     * record of 5 units at 26, with rate 1, ends with 15 units at (200 + 130) / 15 = 22.
     */
    private void updateDailyTrades(DailySummaryResponse dailySummaryResponse) {
        ArrayList<DailyTrade> dailyTrades = getDailyTradeForDate(dailySummaryResponse.getDate());
        boolean isFound = false;
        for (DayTrade dayTrade : dailySummaryResponse.getDayTradeRec()) {
            isFound = false;
            for (DailyTrade dailyTrade : dailyTrades) { 
                // Rows built here always have an exchange, set from their first record.
                if (dailyTrade.getSymbol().equals(dayTrade.getSymbol()) && dailyTrade.getExchange().equals(dayTrade.getExchange())) {
                    isFound = true;
                    dailyTrade.setUnitsBought(dailyTrade.getUnitsBought() + dayTrade.getUnitsBought());
                    dailyTrade.setUnitsSold(dailyTrade.getUnitsSold() + dayTrade.getUnitsSold());
                    dailyTrade.setBuyTradeCount(dailyTrade.getBuyTradeCount() + dayTrade.getBuyTradeCount());
                    dailyTrade.setSellTradeCount(dailyTrade.getSellTradeCount() + dayTrade.getSellTradeCount());
                    // Weighted by units bought; the row's units bought above already include this
                    // record's, and a row with none bought keeps its average.
                    if (dailyTrade.getUnitsBought() > 0) {
                        dailyTrade.setAverageCost((dailyTrade.getAverageCost() * (dailyTrade.getUnitsBought() - dayTrade.getUnitsBought())
                                + dayTrade.getAverageCost() * getConvRate(dayTrade.getPortfolio()) * dayTrade.getUnitsBought()) / dailyTrade.getUnitsBought());
                    }
                    dailyTrade.setTotalCommission(dailyTrade.getTotalCommission()+ (dayTrade.getTotalCommission() * getConvRate(dayTrade.getPortfolio())));
                    // The base is the stored P&L, so commission already counted is not subtracted
                    // again on merge.
                    dailyTrade.setProfitNLoss(dailyTrade.getNetProfitNLoss() + (dayTrade.getProfitloss() * getConvRate(dayTrade.getPortfolio())));
                    dailyTrade.getPortfolioIds().add(dayTrade.getPortfolio());
                    // Stops at the first match, so each record is counted once.
                    break;
                }
            }
            // A new row starts from the record with money fields converted; realized and
            // unrealized P&L are not copied.
            if (!isFound) {
                DailyTrade dailyTrade = new DailyTrade(dayTrade.getSymbol());
                dailyTrade.setUnitsBought(dayTrade.getUnitsBought());
                dailyTrade.setUnitsSold(dayTrade.getUnitsSold());
                dailyTrade.setBuyTradeCount(dayTrade.getBuyTradeCount());
                dailyTrade.setSellTradeCount(dayTrade.getSellTradeCount());
                dailyTrade.setAverageCost(dayTrade.getAverageCost() * getConvRate(dayTrade.getPortfolio()));
                dailyTrade.setTotalCommission(dayTrade.getTotalCommission()* getConvRate(dayTrade.getPortfolio()));
                dailyTrade.setProfitNLoss(dayTrade.getProfitloss() * getConvRate(dayTrade.getPortfolio()));
                dailyTrade.setExchange(dayTrade.getExchange());
                dailyTrade.getPortfolioIds().add(dayTrade.getPortfolio());
                dailyTrades.add(dailyTrade);
            }
        }
        notifyObservers(dailySummaryResponse.getDate());
    }

    /**
     * Creates and stores an empty list on first lookup; the returned list is the stored one, which
     * the merge adds to directly.
     */
    public ArrayList<DailyTrade> getDailyTradeForDate(String date) {
        if (dailyTradeArrayList.get(date) == null) {
            dailyTradeArrayList.put(date, new ArrayList<DailyTrade>());
        }
        return dailyTradeArrayList.get(date);
    }

    /**
     * Creates a zeroed balance for an unseen date, so updates can always add to it.
     */
    public DailyAccountBalance getDailyAccountBalance(String date) {
        if (dailyAccountBalanceList.get(date) == null) {
            dailyAccountBalanceList.put(date, new DailyAccountBalance(date));
        }
        return dailyAccountBalanceList.get(date);
    }

    /**
     * Removes the date from both maps and notifies even if nothing was stored; later lookups start
     * from empty again.
     */
    public void clearDataForDate(String date){
        if(dailyAccountBalanceList.containsKey(date)){
            dailyAccountBalanceList.remove(date);
        }
        if(dailyTradeArrayList.containsKey(date)){
            dailyTradeArrayList.remove(date);
        }
        notifyObservers(date);
    }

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
     * Read at conversion time; rows already merged are not reconverted.
     */
    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * Multiplier for a portfolio's amounts, looked up with the portfolio's default currency and
     * defaultCurrency and resolved through the account store on every call.
     */
    private double getConvRate(String portfolioId) {
        return CurrencyDataStore.getSharedInstance().getBuyConvRate(this.getPOrtfolioDefaultCurrecy(portfolioId), this.defaultCurrency);
    }

    private String getPOrtfolioDefaultCurrecy(String portfolioId) {
        return DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId).getDefault_currency();
    }

}
