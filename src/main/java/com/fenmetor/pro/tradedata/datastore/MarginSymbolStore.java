/*
 * Singleton store of marginable symbols built from MarginableSymbolResponse objects; each symbol
 * is indexed by its symbol key and also grouped by exchange. Lookups ignore the product argument
 * and go by key or exchange. Observers can be added and removed, but notifyObservers has an empty
 * body.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.trade.MarginSymbolStoreInterface;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.MarginTradingSharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.MarginSymbol;
import com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse;

import java.util.ArrayList;
import java.util.Hashtable;

public class MarginSymbolStore extends AbstractTradingDataStore implements DfnObservable, MarginSymbolStoreInterface {

    private static MarginSymbolStore self;
    private Hashtable<String, MarginSymbol> marginSymbolHash;
    private Hashtable<String, ArrayList<MarginSymbol>> marginSymbolList;
    protected ArrayList<DfnObserver> observerList = new ArrayList<DfnObserver>();

    /**
     * Protected, so subclasses can be created, but getSharedInstance only ever builds a
     * MarginSymbolStore.
     */
    protected MarginSymbolStore() {
        marginSymbolHash = new Hashtable<String, MarginSymbol>();
        marginSymbolList = new Hashtable<String, ArrayList<MarginSymbol>>();
    }

    public static MarginSymbolStore getSharedInstance() {
        if (self == null) {
            self = new MarginSymbolStore();
        }
        return self;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(MarginSymbolStore.class, "<MarginSymbolStore> PROCESS MARGIN SYMBOL DATA RESPONSE");
        if (mixObject == null) {
            return;
        }
        try {
            MarginableSymbolResponse object = (MarginableSymbolResponse) mixObject;
            ArrayList<MarginSymbol> marginList = object.getSymbolList();
            String exchange = "";
            for (int i = 0; i < marginList.size(); i++) {
                MarginSymbol marginSymbol = marginList.get(i);
                exchange = marginSymbol.getExchange();
                // These keys come from the shared SharedMethods with the exchange as third
                // argument, while getMarginSymbolKeyList uses the trade SDK SharedMethods with
                // null, so the two key forms come from different calls.
                String symbolKey = SharedMethods.getSymbolKey(marginSymbol.getSymbol(), marginSymbol.getExchange(), marginSymbol.getExchange());
                // The first symbol seen for a key is kept, and later responses do not replace it.
                if (!marginSymbolHash.containsKey(symbolKey)) {
                    marginSymbolHash.put(symbolKey, marginSymbol);
                }

                if (marginSymbolList.containsKey(exchange)) {
                    ArrayList<MarginSymbol> marginSymbols = marginSymbolList.get(exchange);
                    // contains goes through MarginSymbol.equals, so duplicates are filtered only
                    // as far as that method tells symbols apart.
                    if (!marginSymbols.contains(marginSymbol)) {
                        marginSymbols.add(marginSymbol);
                        marginSymbolList.put(exchange, marginSymbols);
                    }
                } else {
                    ArrayList<MarginSymbol> marginSymbols = new ArrayList<MarginSymbol>();
                    marginSymbols.add(marginSymbol);
                    marginSymbolList.put(exchange, marginSymbols);
                }
            }
        } catch (Exception e) {
            // A failure partway keeps the symbols stored before it and skips the rest.
            DFNLogger.error(MarginSymbolStore.class, "Error--", e);
        }
    }

    public boolean isMarginSymbolAvailable(String product, String key) {
        if (marginSymbolHash.containsKey(key)) {
            return true;
        }
        return false;
    }

    public MarginSymbol getMarginSymbol(String product, String key) {

        if (marginSymbolHash.containsKey(key)) {
            return marginSymbolHash.get(key);
        }
        return null;
    }

    /**
     * A known exchange returns the stored list itself, so changes by callers reach the store; an
     * unknown exchange gets a new empty list.
     */
    public ArrayList<MarginSymbol> getMarginSymbolList(String exchange) {
        if (marginSymbolList.containsKey(exchange)) {
            return marginSymbolList.get(exchange);
        }
        return new ArrayList<MarginSymbol>();
    }

    public ArrayList<String> getMarginSymbolKeyList(String productId) {
        ArrayList<String> symbolKeyList = new ArrayList<String>();

        // productId is used directly as the exchange key.
        ArrayList<MarginSymbol> marginSymbols = getMarginSymbolList(productId);
        if (marginSymbols != null) {
            for (MarginSymbol symbol : marginSymbols) {
                String symbolKey = com.fenmetor.trade.sdk.core.SharedMethods.getSymbolKey(symbol.getSymbol()
                        , symbol.getExchange(), null);
                symbolKeyList.add(symbolKey);
            }
        }
        return symbolKeyList;
    }

    public double getDiscountForSymbol(String productId, String marginSymbol) {

        try {
            MarginSymbol symbol = getMarginSymbol(productId, marginSymbol);
            // A missing key gives null, and the resulting NullPointerException is caught, so the
            // result is 0.0.
            return symbol.getDiscount();
        } catch (Exception e) {
        }
        return 0.0;
    }

    public double getConcentrationForSymbol(String productId, String marginSymbol) {

        // Without a null check here, an unknown key makes the next line throw NullPointerException
        // to the caller.
        MarginSymbol symbol = getMarginSymbol(productId, marginSymbol);
        return symbol.getConcentration();
    }

    public String getProductName(String productId) {
        return MarginTradingSharedMethods.getNCBProductName(productId);
    }

    public void addObserver(DfnObserver observer) {
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public void removeObserver(DfnObserver observer) {
        if (observerList.contains(observer)) {
            observerList.remove(observer);
        }
    }

    public void notifyObservers(Object args) {

    }

    public int countObservers() {

        return observerList.size();
    }
}
