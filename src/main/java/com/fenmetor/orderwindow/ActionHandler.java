/*
 * Reads cached market data for one order window and manages its live feed subscriptions.
 * isPriceFieldReceived loads the Stock for a symbol key into instance fields and caches its best
 * bid, best ask and trade price. getPriceField and getMaxPrice then read that cached state, so
 * isPriceFieldReceived must run first; without it both fall back to 0.0. The list getters pull
 * trade history and market depth for a SymbolSearchObject from shared data stores.
 * sendQuoteRequests and stopQuoteRequests subscribe to and unsubscribe from the feeds through
 * RealTimePriceDataContext.
 */
package com.fenmetor.orderwindow;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.List;

public class ActionHandler{



    /**
     * Resolved once when the class loads, so every handler instance reads the same stock store.
     */
    private static StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(4) ;
    /**
     * Set by isPriceFieldReceived and null until that call.
     */
    private Stock stock;
    /**
     * Cached by isPriceFieldReceived; while it is still 0.0, getPriceField rereads the value from
     * the Stock instead.
     */
    private double bid;
    private double ask;
    private double price;

    /**
     * Picks the price to prefill for the side: BUY uses the cached ask, SELL the cached bid, and
     * any other action the cached trade price. A cached side of 0.0 is reread from the Stock's
     * BEST_ASK or BEST_BID entry. NEGATIVE_INFINITY, which isPriceFieldReceived treats as an
     * absent field, becomes 0.0, as does any exception. Example: SELL with bid 0.0 and no Stock
     * loaded throws inside the lookup, so value falls back to bid and 0.0 is returned.
     */
    public double getPriceField(String action){
        try{

            double value ;
            if ("BUY".equals(action)){
                if(ask == 0.0){
                    value = stock.getDoubleValues().get("BEST_ASK");
                } else {
                    value = ask;
                }
            } else if ("SELL".equals(action)){
                if(bid == 0.0){
                    try{
                        value = stock.getDoubleValues().get("BEST_BID");
                    }catch(NullPointerException e){
                        value = bid;
                    }
                } else {
                    value = bid;
                }
            } else {
                value = price;
             }
            if (value == Double.NEGATIVE_INFINITY){
                return 0.0;
            } else {
                return value;
            }
        }catch (Exception ee){
            return 0.0;
        }
    }


    /**
     * Reads MAX_PRICE from the Stock loaded by isPriceFieldReceived; a null Stock, or a lookup
     * that yields null, ends in the catch and gives 0.0.
     */
    public double getMaxPrice(){
        try{
            return stock.getDoubleValues().get("MAX_PRICE") ;
        }catch (Exception ee){
            return 0.0;
        }
    }

    /**
     * Loads the Stock for symbolKey into the fields and caches its three prices. Any exception
     * returns false, such as a null Stock; fields assigned before the failure keep their new
     * values.
     */
    public boolean isPriceFieldReceived(String symbolKey) {
        try {
            stock = stockDataStore.get(symbolKey);
            bid = stock.getDoubleValue("BEST_BID");
            ask = stock.getDoubleValue("BEST_ASK");
            price = stock.getDoubleValue("TRADE_PRICE");
            // False only when all three are absent. Example: bid and ask at NEGATIVE_INFINITY but
            // trade price 12.5 gives true.
            return !(bid == Double.NEGATIVE_INFINITY && ask == Double.NEGATIVE_INFINITY && price == Double.NEGATIVE_INFINITY);
        }catch(Exception ee){
            return false;
        }
    }

    /**
     * Returns what the trade store holds for the symbol key, or a new empty list when sso or the
     * store is null.
     */
    public List<TimeNSalesObject> getTnsDataList(SymbolSearchObject sso) {
        List<TimeNSalesObject> tnsList = new ArrayList<TimeNSalesObject>();
        if (sso != null){
            TimeNSalesDataStore store = (TimeNSalesDataStore) DataStoreContext.get(2);
            if(store != null){
                tnsList = store.getTradeStoreForKey(sso.getSymbolKey()) ;
            }
        }
        return tnsList;
    }

    /**
     * Looks up depth rows by exchange, contributor code, symbol and type; a null sso gives an
     * empty list.
     */
    public List<DataObject> getBidPriceList(SymbolSearchObject sso, int type) {
        List<DataObject> orderListBid = new ArrayList<DataObject>();
        if (sso != null){
            MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
            orderListBid = store.get(sso.getExchange(),sso.getContributorCode(),sso.getSymbol(),type) ;
        }
        return orderListBid;
    }
    /**
     * Runs the same lookup as getBidPriceList, so which side comes back depends only on the type
     * the caller passes.
     */
    public List<DataObject> getAskPriceList(SymbolSearchObject sso, int type) {
        List<DataObject> orderListAsk = new ArrayList<DataObject>();
        if (sso != null){
            MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
            orderListAsk = store.get(sso.getExchange(),sso.getContributorCode(),sso.getSymbol(),type) ;
        }
        return orderListAsk;
    }


    /**
     * Precondition: the stock store must already hold a Stock for the symbol key, because its
     * instrument type is passed to the time-and-sales request.
     */
    public void sendQuoteRequests(SymbolSearchObject sso) {
        if (sso != null){
            Stock stk = stockDataStore.get(sso.getSymbolKey()) ;
            RealTimePriceDataContext.sendMDepthByPriceRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode());
            RealTimePriceDataContext.sendTimeNSalesRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), stk.getInstrumentType(), 80,5, false);
        }
    }

    /**
     * Removes the depth, time-and-sales and quote subscriptions for the symbol, in that order;
     * like sendQuoteRequests it needs a stored Stock for the instrument type.
     */
    public void stopQuoteRequests(SymbolSearchObject sso){
         if (sso != null){
            Stock stk = stockDataStore.get(sso.getSymbolKey()) ;
            RealTimePriceDataContext.removeMDepthByPriceRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode());
             RealTimePriceDataContext.removeTimeNSalesRequest(sso.getSymbol(),sso.getExchange(),sso.getContributorCode(),stk.getInstrumentType());
             RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(),sso.getExchange(),sso.getContributorCode(),stk.getInstrumentType());
        }
    }

}
