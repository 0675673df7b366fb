/*
 * Caches marginable symbols per product code and answers lookups by product and symbol key. It is
 * the margin store that NCBCDataStores supplies. processResponse fills the cache from
 * MarginableSymbolResponse messages. For request type 175 it instead records the first inquired
 * order's buying power on that order's account and notifies observers. Lookups reduce the key to a
 * plain symbol with SharedMethods.getSymbolFromKey and compare it with each cached symbol's
 * getSymbol. One lazily created instance holds the table.
 */
package com.fenmetor.pro.tradedata.datastore.MarginTradingStores;

import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.trade.PriceTradeDataStoreMapper;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.datastore.MarginSymbolStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.MarginSymbol;
import com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import java.util.ArrayList;
import java.util.Hashtable;

public class NCBMarginSymbolDataStore extends MarginSymbolStore {
    private static NCBMarginSymbolDataStore instance;
    //key - product code,value = list of margin symbols of the product
    private Hashtable<String, ArrayList<MarginSymbol>> marginSymbolList;


    /**
     * Builds the empty table, then hands this instance to
     * PriceTradeDataStoreMapper.mapMarginStoreWithWLStore; because of the singleton this runs
     * once.
     */
    private NCBMarginSymbolDataStore() {
        marginSymbolList = new Hashtable<String, ArrayList<MarginSymbol>>();
        PriceTradeDataStoreMapper.mapMarginStoreWithWLStore(this);
    }

    public static NCBMarginSymbolDataStore getSharedInstance() {
        if (instance == null) {
            instance = new NCBMarginSymbolDataStore();
        }
        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(MarginSymbolStore.class, "<MarginSymbolStore> PROCESS MARGIN SYMBOL DATA RESPONSE");
        if (mixObject == null) {
            return;
        }
        // Request type 175 is handled separately and always returns here, so it never touches the
        // symbol cache; a non-inquiry object or an empty order list does nothing at all.
        if (mixObject.getRequestType() == 175) {
            if (mixObject instanceof OrderInquiryResponse) {

                if (((OrderInquiryResponse) mixObject).getOrderList().size() > 0) {

                    // Only the first order in the list is used: its portfolio selects the account,
                    // and its symbol keys the buying power set on that account.
                    OrderDataObject orderObj = ((OrderInquiryResponse) mixObject).getOrderList().get(0);
                    AccountSummery accountSummery = DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio((((OrderInquiryResponse) mixObject).getOrderList().get(0)).getPortfolioNo());
                    accountSummery.setOrderBuyingPower(orderObj.getOrderSymbol(), orderObj.getOrderBuyingPower());
                    notifyObservers(((OrderInquiryResponse) mixObject).getOrderList().get(0));
                }
            }
            return;
        }

        try {

            // A response of any other class fails this cast. The exception, like a null symbol
            // list, is caught below and only logged, and the table is left unchanged.
            MarginableSymbolResponse object = (MarginableSymbolResponse) mixObject;

            ArrayList<MarginSymbol> marginList = object.getSymbolList();
            String mtProduct = object.getProductCode();

            // Merges the response into the product's list, skipping symbols already present by
            // MarginSymbol.equals; for example, cached [A] plus response [A, B] gives [A, B]. An
            // empty response creates no entry.
            for (int i = 0; i < marginList.size(); i++) {
                MarginSymbol marginSymbol = marginList.get(i);

                if (marginSymbolList.containsKey(mtProduct)) {
                    ArrayList<MarginSymbol> marginSymbols = marginSymbolList.get(mtProduct);
                    if (!marginSymbols.contains(marginSymbol)) {
                        marginSymbols.add(marginSymbol);
                        marginSymbolList.put(mtProduct, marginSymbols);
                    }
                } else {
                    ArrayList<MarginSymbol> marginSymbols = new ArrayList<MarginSymbol>();
                    marginSymbols.add(marginSymbol);
                    marginSymbolList.put(mtProduct, marginSymbols);
                }
            }

        } catch (Exception e) {

            TradeCoreLogger.error(NCBMarginSymbolDataStore.class, "Error--", e);
        }
    }


    @Override
    public boolean isMarginSymbolAvailable(String product, String key) {

        String symbol = SharedMethods.getSymbolFromKey(key);

        // An unknown product gives false; otherwise the result is true at the first cached symbol
        // whose getSymbol equals the stripped key.
        if (marginSymbolList.get(product) != null) {

            for (MarginSymbol sym : marginSymbolList.get(product)) {
                if (sym.getSymbol().equals(symbol))
                    return true;
            }
        }
        return false;
    }

    @Override
    public MarginSymbol getMarginSymbol(String product, String key) {

        String symbol = SharedMethods.getSymbolFromKey(key);
        // Returns the first matching cached symbol, or null for an unknown product or when nothing
        // matches.
        if (marginSymbolList.get(product) != null) {

            for (MarginSymbol sym : marginSymbolList.get(product)) {
                if (sym.getSymbol().equals(symbol))
                    return sym;
            }

        }
        return null;
    }

    @Override
    public ArrayList<MarginSymbol> getMarginSymbolList(String product) {
        // Returns the stored list itself, so a caller's changes alter the cache; an unknown
        // product gets a fresh empty list that is not stored.
        if (marginSymbolList.containsKey(product))
            return marginSymbolList.get(product);
        else
            return new ArrayList<>();
    }

    @Override
    public void notifyObservers(Object args) {
        // Each registered observer's update is called with this store as the source.
        for (DfnObserver obs : observerList) {
            obs.update(this, args);
        }
    }
}
