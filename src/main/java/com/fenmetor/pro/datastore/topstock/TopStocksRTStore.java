/*
 * Keeps live stocks grouped by exchange and market, and builds short ranked lists from them on
 * demand. addToMainList files each stock by exchange, then market id, then symbol. getTopStockList
 * copies one market's stocks and picks a comparator or a 52-week filter by list type. It then
 * passes the copy to sortAndGetList, which sorts it, keeps the first ten and drops entries whose
 * measured value has the wrong sign. getSharedInstance creates a single instance on first use.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class TopStocksRTStore extends AbstractDataStore<String, DataObject> {

    private static TopStocksRTStore instance;
    
    /**
     * Maps exchange to market id to symbol to stock. The empty-string market id holds stocks that
     * have no market id.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> mainStockList;
    
    private Comparator<Stock> mostActiveByVolComp;
    private Comparator<Stock> mostActiveByTradesComp;
    private Comparator<Stock> mostActiveByTOComp;
    private Comparator<Stock> topGainersChgComp;
    private Comparator<Stock> topLoosersChgComp;
    private Comparator<Stock> topLoosersPctChgComp;
    private Comparator<Stock> otherPctChgComp;
    
    /**
     * The cap is applied before the sign filter, so a filtered list can hold fewer than ten
     * stocks.
     */
    private final int LIST_COUNT = 10;

    public TopStocksRTStore() {

        mainStockList = new Hashtable<String, Hashtable<String, Hashtable<String, Stock>>>();

        //init comparators
        mostActiveByVolComp = new MostActiveByVol(); 
        mostActiveByTradesComp = new MostActiveByTrades();
        mostActiveByTOComp = new MostActiveByTO();
        topGainersChgComp = new TopGainersChange();
        topLoosersChgComp = new TopLoosersChange();
        topLoosersPctChgComp = new TopLoosersPercentageComp();
        otherPctChgComp = new OtherPercentageComp();
    }

    /**
     * Creates the instance on first call, and later calls return the same object.
     */
    public static TopStocksRTStore getSharedInstance() {
        if (instance == null) {
            instance = new TopStocksRTStore();
        }
        return instance;
    }

    public void addToMainList(String exchange, Stock stk) {
        // Stocks with instrument type 7 are never stored, so they never appear in any list.
        if(stk.getInstrumentType() == 7) return;
        
        if (mainStockList.get(exchange) == null) {
            mainStockList.put(exchange, new Hashtable<String, Hashtable<String, Stock>>());
        }
        
        String marketId = stk.getMarketId();
        // Null market ids go into the empty-string bucket, the same key getTopStockList uses for a
        // null or "-1" market.
        if(marketId == null) marketId = "";
        
        if (mainStockList.get(exchange).get(marketId) == null) {
            mainStockList.get(exchange).put(marketId, new Hashtable<String, Stock>());
        }
        
        // Keyed by symbol, so a later stock with the same symbol replaces the earlier one in this
        // market.
        mainStockList.get(exchange).get(marketId).put(stk.getSymbol(), stk);
    }

    public ArrayList<Stock> getTopStockList(String exchange, int listType, String marketID) {

        // Null and "-1" both select the empty-string market bucket filled by addToMainList.
        if (marketID == null || marketID.equals("-1")) {
            marketID = "";
        }

        // An exchange or market that has never been added gives an empty list.
        Hashtable<String, Hashtable<String, Stock>> exchangeMap = mainStockList.get(exchange);
        if (exchangeMap == null || exchangeMap.get(marketID) == null) {
            return new ArrayList<Stock>();
        }
        Collection<Stock> stocks = exchangeMap.get(marketID).values();

        // Sorting this copy reorders only the copy, not the stored table.
        ArrayList<Stock> resultLst = new ArrayList<Stock>();

        resultLst.addAll(stocks);

        // List type 6, and any other value not listed, falls to the default and gives an empty
        // list.
        switch (listType) {
            
            // gainers by net change
            case 0:
                return sortAndGetList(resultLst, topGainersChgComp, listType);
                
            // gainers by percentage change
            case 1:
                return sortAndGetList(resultLst, otherPctChgComp, listType);

            // losers by net change
            case 2:
                return sortAndGetList(resultLst, topLoosersChgComp, listType);

            // losers by percentage change
            case 3:
                return sortAndGetList(resultLst, topLoosersPctChgComp, listType);

            // most active by volume
            case 4:
                return sortAndGetList(resultLst, mostActiveByVolComp, listType);

            // most active by trades
            case 5:
                return sortAndGetList(resultLst, mostActiveByTradesComp, listType);

            //52WEEK
            case 7:
                return get52WList(resultLst, false, listType);
            case 8:
                return get52WList(resultLst, true, listType);

            // most active by turnover
            case 9:
                return sortAndGetList(resultLst, mostActiveByTOComp, listType);

            default:
                return new ArrayList<Stock>();
        }

    }
    
    /**
     * Sorts the list in place, takes at most LIST_COUNT entries from the head, copies them and
     * then filters them by sign. For example, with 25 stocks of which only 7 rose, type 0 takes
     * the top ten and the filter drops three, returning seven.
     */
    private final ArrayList<Stock> sortAndGetList(ArrayList<Stock> inLst, Comparator<Stock> comp, int listType) {       
        
        Collections.sort(inLst, comp);

        List<Stock> tempList = inLst;

        if (inLst.size() > LIST_COUNT) {
            tempList = inLst.subList(0, LIST_COUNT);
        }

        // The copy is needed because subList is a view of inLst, and removals in the filter would
        // otherwise go through to the backing list.
        ArrayList<Stock> resultLst = new ArrayList<Stock>();
        
        synchronized(tempList){
            for (Stock stk : tempList) {
                resultLst.add(stk);
            }
        }      
        
        return stockArrayListFilter(resultLst, listType);
    }
    
    /**
     * Removes, in place, stocks whose value for the list type has the wrong sign. Gainers need a
     * positive change, losers a negative one, and the most-active lists need positive volume,
     * turnover or trades. Types 7 and 8 pass through unchanged.
     */
    private final ArrayList stockArrayListFilter(ArrayList<Stock> inLst, int listType) {

        if (listType == 1) {
            
            for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getPercentChange() <= 0d) {
                    inLst.remove(i);
                    // Stepping back one keeps the index on the element that shifted into the
                    // removed slot, so it is checked too.
                    i--;
                }
            }
        } else if (listType == 3) {
            for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getPercentChange() >= 0d) {
					inLst.remove(i);
					i--;
				}
			}
		} else if (listType == 0) {

			for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getChange() <= 0d) {
					inLst.remove(i);
					i--;
				}
			}
		} else if (listType == 2) {
			for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getChange() >= 0d) {
					inLst.remove(i);
					i--;
				}
			}
		} else if (listType == 4) {
			for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getVolume() <= 0L) {
					inLst.remove(i);
					i--;
				}
			}
		} else if (listType == 9) {
			for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getTurnover() <= 0d) {
					inLst.remove(i);
					i--;
				}
			}
		} else if (listType == 5) {            
			for (int i = 0; i < inLst.size(); i++) {
				if (inLst.get(i).getIntValue("NO_OF_TRADES") <= 0) {
					inLst.remove(i);
					i--;
				}
			}
		}

		return inLst;
	}

	/**
	 * Keeps only stocks whose 52-week status is high reached (isHigh) or low reached. It then
	 * ranks them by percent change, largest first, and caps the list at ten.
	 */
	private final ArrayList<Stock> get52WList(ArrayList<Stock> stockList, boolean isHigh, int listType) {

		ArrayList<Stock> resultLst = new ArrayList<Stock>();

		if (isHigh) {
			for (Stock stk : stockList) {
				if (stk.getWk52PriceStatus() == Stock.PriceStatus.WK52_HIGH_REACHED) {
					resultLst.add(stk);
				}
			}
		} else {
			for (Stock stk : stockList) {
				if (stk.getWk52PriceStatus() == Stock.PriceStatus.WK52_LOW_REACHED) {
					resultLst.add(stk);
				}
			}
		}

		// listType here is 7 or 8, which the sign filter leaves untouched, so no stock is dropped
		// for its sign.
		return sortAndGetList(resultLst, otherPctChgComp, listType);
	}
}
