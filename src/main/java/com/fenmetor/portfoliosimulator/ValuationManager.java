/*
 * Builds and caches per-portfolio holdings from PortfolioManager's transaction lists, keyed by
 * portfolio name in valuationMap. populateValuations rebuilds one portfolio's list by replaying
 * its symbol-specific transactions in order and grouping them by stock key; the getters then hand
 * out the cached list, optionally without zero-quantity holdings. The view settings taken from the
 * parent panel go to every new holding and decide whether zero holdings are dropped during the
 * rebuild.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.PortfolioViewSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class ValuationManager {

    private PortfolioSimulatorPanel parentWindow;
    private PortfolioViewSettings statusKeeper;
    /**
     * No method here adds entries, so a list must already be mapped to a name before
     * populateValuations or getNonZeroValuations is used with it.
     */
    private HashMap<String, ArrayList<PortfolioHolding>> valuationMap;


    public ValuationManager(PortfolioSimulatorPanel parentWindow) {
        this.parentWindow = parentWindow;
        this.statusKeeper = parentWindow.getStatusKeeper();
        this.valuationMap = new HashMap<String, ArrayList<PortfolioHolding>>();
    }

    public PortfolioSimulatorPanel getParentWindow() {
        return parentWindow;
    }

    public HashMap<String, ArrayList<PortfolioHolding>> getValuationMap() {
        return valuationMap;
    }

    public ArrayList<PortfolioHolding> getValuationList(String portfolioName){
        return valuationMap.get(portfolioName);
    }

    /**
     * Copies only holdings with non-zero quantity into a new list; throws NullPointerException
     * when no list is mapped to the name.
     */
    private final ArrayList<PortfolioHolding> getNonZeroValuations(String portfolioName){
        ArrayList<PortfolioHolding> output = new ArrayList<PortfolioHolding>();
        ArrayList<PortfolioHolding> valuations = valuationMap.get(portfolioName);
        for (PortfolioHolding valuation : valuations) {
            if(valuation.getHolding()==0) continue;
            else output.add(valuation);
        }
        return output;
    }

    /**
     * True returns the cached list itself and false a filtered copy, so only the former reflects
     * later rebuilds.
     */
    public ArrayList<PortfolioHolding> getValuationList(String portfolioName, boolean includeZeroHoldings){
        if(includeZeroHoldings){
            return valuationMap.get(portfolioName);
        }else{
            return getNonZeroValuations(portfolioName);
        }

    }

    /**
     * Matches each symbol-specific transaction to a holding by linear search on stock key,
     * creating one with the transaction's currency if none exists. Buy, opening balance and
     * dividend go through calculateBuyTransaction, while a sell also receives the portfolio's buy
     * transactions for that stock. Any exception, including a missing list, ends the rebuild
     * silently and leaves the list partly filled.
     */
    public void populateValuations(String portfolioName) {
        try {
            ArrayList<PortfolioHolding> valuations = null;
            ArrayList<PortfolioTransaction> transactions = PortfolioManager.getSharedInstance().getTransactionList(portfolioName);

            valuations = valuationMap.get(portfolioName);
            // Clearing first keeps repeated calls from counting transactions twice, and reusing
            // the list object means holders of it see the new contents.
            valuations.clear();

            ArrayList<PortfolioTransaction> buyTransactions;
            // each transaction
            for (PortfolioTransaction transaction : transactions) {
                if (PortfolioManager.isSymbolSpecificTransaction(transaction.getTxnType())) {  // only if transaction type is symbol specific
                    // try to find existing portfolio holding
                    PortfolioHolding valuation = null;
                    for (PortfolioHolding valuation1 : valuations) {
                        if (valuation1.getStockKey().equals(transaction.getStock().getSymbolKey())) {  //match symbol
                            valuation = valuation1;
                            break;
                        }
                    }
                    if (valuation == null) {  //new symbol specific transaction
                        valuation = new PortfolioHolding(statusKeeper);
                        valuation.setStockKey(transaction.getStock().getSymbolKey());
                        valuation.setCurrency(transaction.getCurrency());
                        valuations.add(valuation);
                    }

                    switch (transaction.getTxnType()) {
                        case PortfolioUtils.BUY:

                            valuation.calculateBuyTransaction(transaction);
                            break;
                        case PortfolioUtils.SELL:
                            buyTransactions = PortfolioManager.getSharedInstance().getBuyTransactionList(portfolioName, valuation.getStockKey());
                            valuation.calculateSellTransaction(transaction, buyTransactions);
                            break;
                        case PortfolioUtils.OP_BAL:
                            valuation.calculateBuyTransaction(transaction);
                            break;
                        case PortfolioUtils.DIVIDEND:                                 // Dividends
                            valuation.calculateBuyTransaction(transaction);
                            // Dividends also add the transaction price to the cash dividend total,
                            // e.g. dividends priced 5 and 3 give 8.
                            valuation.setCashDividends(transaction.getPrice() + valuation.getCashDividends());
                            break;
                    }
                    // When zero holdings are hidden, a holding that reaches 0 is removed at once,
                    // so a later transaction for that stock starts a fresh holding, e.g. buy 100,
                    // sell 100, buy 50 leaves a holding built only from the last buy.
                    if(!statusKeeper.isShowZeroHolding() && valuation.getHolding()==0) valuations.remove(valuation);
                }
            }
        } catch (Exception e) {
        }

    }
}
