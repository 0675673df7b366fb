/*
 * Keeps, per exchange, the trade count of each traded symbol and a running trade total, plus lists
 * of sub-markets filed under index codes. A single instance is created lazily. Its constructor
 * takes the stock store from DataStoreContext slot 3 and registers for critical events, and an
 * INITIALIZE event resets that exchange's counts. All maps are plain HashMaps.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Store for the traded symbols information per exchange.
 * 
 *
 */
public class TradeDataStore implements CriticalEventListener{

    private static TradeDataStore self = null;
    /**
     * Maps each exchange to a map from symbol key to that symbol's latest trade count.
     */
    private HashMap<String,HashMap<String,Integer>> tradedSymbolsDataStore;
    /**
     * Maps each exchange to the sum of every count passed to insertTradedSymbol since the last
     * reset.
     */
    private HashMap<String,Integer> tradesPerExchange;
    private HashMap<String, List<String>> indexSubMarketStore;
    private StockDataStore stockStore;

    /**
     * TradeDataStore constructor.
     */
    private TradeDataStore() {
    	tradedSymbolsDataStore = new HashMap<String,HashMap<String,Integer>>();
        tradesPerExchange = new HashMap<String,Integer>();
        stockStore = (StockDataStore) DataStoreContext.get(3);
        indexSubMarketStore = new HashMap<String, List<String>>();
    	CriticalEventListenerStore.addCriticalEventListener(this);
    }

    /**
     * Obtain the singleton object.
     *
     * @return the TradeDataStore singleton
     */
    public static TradeDataStore getSharedInstance() {
        if (self == null) {
            self = new TradeDataStore();
        }
        return self;
    }

    /**
     * For the given key store the values.
     */
    public void insertTradedSymbol(String symbolKey,int tradeCount){
    	// Empty keys and counts of zero or less are ignored.
    	if(!SharedMethods.isNullOrEmptyString(symbolKey)){
    		if(tradeCount > 0){
    			String exchange = SharedMethods.getExchangeFromKey(symbolKey);
    			if(!tradedSymbolsDataStore.containsKey(exchange)){
    				tradedSymbolsDataStore.put(exchange, new HashMap<String,Integer>());
    			}
    			// The symbol's count is overwritten, while the total below adds the full new
    			// count. For example, inserting 5 and then 7 for one symbol leaves the symbol at 7
    			// and the total at 12.
    			tradedSymbolsDataStore.get(exchange).put(symbolKey, tradeCount);
    			if(tradesPerExchange.get(exchange) == null){
    				 tradesPerExchange.put(exchange,0);
    			}
    			int currentCount = tradesPerExchange.get(exchange);
    			currentCount += tradeCount;
    			tradesPerExchange.put(exchange,currentCount);
    		}
    	}
    }

    /**
     * Get the trade count for a symbol.
     */
    public int getTradesForSymbol(String symbolKey){
    	try{
    	String exchange = SharedMethods.getExchangeFromKey(symbolKey);
    	 // For an unknown exchange or symbol, the null lookup or the unboxing throws. The error is
    	 // logged and 0 is returned.
    	 return tradedSymbolsDataStore.get(exchange).get(symbolKey);
    	}catch(Exception e){
    		DFNLogger.error(TradeDataStore.class,e.getMessage(),e);
    	}
    	return 0;
    }

    /**
     * Get the number of companies that has been traded from a certain 
     * exchange.
     */
    public int getTradeCountForExchange(String exchange){
    	// Counts distinct traded symbols, not trades.
    	if(tradedSymbolsDataStore.get(exchange) != null){
    		return tradedSymbolsDataStore.get(exchange).size();
    	}
    	return 0;
    }

    /**
     * Get the list of traded companies for the given exchange.
     */
    public ArrayList<Stock> getTradedStockList(String exchange){
    	ArrayList<Stock> stockList = new ArrayList<Stock>();
    	if(tradedSymbolsDataStore.get(exchange) != null){
    		for(String symbolKey:tradedSymbolsDataStore.get(exchange).keySet()){
    			// Symbols come out in HashMap iteration order, so the list has no defined order.
    			stockList.add(stockStore.get(symbolKey));
    		}
    	}
    	return stockList;
    }

	@Override
	public void onCriticalEvent(CriticalEvent e) {
		if(e.getEvent() == Event.INITIALIZE){
			initializeDataStore(e.getExchange());
		}
	}

	public void initializeDataStore(String exchange){
        try{
            // Installs new maps rather than clearing the old ones, so references obtained earlier
            // keep the old data.
            tradedSymbolsDataStore.put(exchange, new HashMap<String,Integer>());
        	tradesPerExchange.put(exchange,0);
        }catch(Exception e){
            DFNLogger.error(TradeDataStore.class,e.getMessage(),e);
        }
	}

    /**
     * Store sub markets against their index codes.
     */
    public void addIndexSubMarketList(String indexCode, List<String> markets) {
        // The first list registered for a code is kept and later ones are ignored.
        if (!indexSubMarketStore.containsKey(indexCode)) {
            indexSubMarketStore.put(indexCode, markets);
        }
    }

    public List<String> getIndexSubMarketList(String indexCode) {
        // Returns null for a code that has no registered list.
        return indexSubMarketStore.containsKey(indexCode) ? indexSubMarketStore.get(indexCode) : null;
    }
}
