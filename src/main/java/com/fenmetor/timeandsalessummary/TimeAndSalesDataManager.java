/*
 * Keeps a price-ordered list of time-and-sales summary entries for one symbol in step with the
 * summary data store, on a background thread that the constructor starts. While active, the thread
 * polls every 500 ms. Each poll drops entries whose price has gone, merges the fresh entries,
 * recomputes the high, low, open and close row indexes and the largest traded quantity, then asks
 * the table to refresh. While inactive the thread idles in one-second sleeps, and exit ends the
 * loop. The symbol set through setSymbolSearchObject drives both the fetch and the comparator's
 * precision.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;
import java.util.List;

public class TimeAndSalesDataManager
        implements Runnable
{
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    /**
     * The comparator holds this manager and reads decimalCount on every comparison, so ordering
     * follows the current symbol's precision.
     */
    public PriceComparator comparator = new PriceComparator(this);
    private boolean running;
    private boolean active;
    private List<DataObject> dataList;
    private List<DataObject> previousData;
    private Hashtable<Double, DataObject> duplicatedPriceEntryMap;
    private SymbolSearchObject symbolSearchObject;
    private UpdatableTable table;
    /**
     * Decimal places of the current symbol, 3 until a symbol is set; the comparator rounds to one
     * place beyond this.
     */
    int decimalCount = 3;
    private StockDataStore stockDataStore;
    /**
     * Row indexes into dataList, -1 until computed or when no matching row exists.
     */
    private int maxTradingPriceIndex = -1;
    private int minTradingPriceIndex = -1;
    private int maxTradedQty = -1;
    private int openIndex = -1;
    private int closeIndex = -1;

    public TimeAndSalesDataManager(UpdatableTable table) {
        this.dataList = new ArrayList();
        this.previousData = new ArrayList();
        this.duplicatedPriceEntryMap = new Hashtable();
        this.running = true;
        this.table = table;
        this.stockDataStore = ((StockDataStore)DataStoreContext.get(3));
        // The thread runs from here but only polls once setActive(true) is called.
        new Thread(this, "TnSSummaryDataManagerUpdater").start();
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Clearing both flags makes the updater leave its inner and outer loops after its current
     * sleep, ending the thread.
     */
    public void exit() {
        this.active = false;
        this.running = false;
    }

    public PriceComparator getComparator() {
        return this.comparator;
    }

    public SymbolSearchObject getSymbolSearchObject() {
        return this.symbolSearchObject;
    }

    public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        this.symbolSearchObject = symbolSearchObject;
        // A null symbol leaves decimalCount at its previous value.
        if (symbolSearchObject != null) {
            this.decimalCount = symbolSearchObject.getDecimalCount();
        }
    }

    /**
     * Returns the live list that the updater thread mutates, not a copy.
     */
    public List<DataObject> getDataList() {
        return this.dataList;
    }

    public Hashtable<Double, DataObject> getDuplicatedPriceEntryMap() {
        return this.duplicatedPriceEntryMap;
    }

    public int getMaxTradingPriceIndex() {
        return this.maxTradingPriceIndex;
    }

    public void setMaxTradingPriceIndex(int maxTradingPriceIndex) {
        this.maxTradingPriceIndex = maxTradingPriceIndex;
    }

    public int getMinTradingPriceIndex() {
        return this.minTradingPriceIndex;
    }

    public void setMinTradingPriceIndex(int minTradingPriceIndex) {
        this.minTradingPriceIndex = minTradingPriceIndex;
    }

    public int getCloseIndex() {
        return this.closeIndex;
    }

    public int getOpenIndex() {
        return this.openIndex;
    }

    public int getMaxTradedQty() {
        return this.maxTradedQty;
    }

    /**
     * Returns null when no symbol is set, which makes the update cycle skip the merge.
     */
    private final List<DataObject> fetchSummaryList() {
        if (this.symbolSearchObject != null) {
            TimeAndSalesSummaryDataStore dataStore = (TimeAndSalesSummaryDataStore)DataStoreContext.get(155);
            return dataStore.get(this.symbolSearchObject.getExchange(), this.symbolSearchObject.getContributorCode(), this.symbolSearchObject.getSymbol());
        }
        return null;
    }

    public void run() {
        while (this.running) {
            while (this.active) {
                try
                {
                    // Per-poll state is reset so nothing from the previous poll carries over; the
                    // price extremes start at negative and positive infinity so the first entry
                    // sets both.
                    this.previousData.clear();
                    this.duplicatedPriceEntryMap.clear();
                    double maxTradePrice = (-1.0D / 0.0D);
                    double minTradePrice = (1.0D / 0.0D);
                    int maxTradeQty = -1;
                    this.openIndex = -1;
                    this.closeIndex = -1;
                    List<DataObject> newData = fetchSummaryList();
                    if (newData != null) {
                        boolean isChanged = false;
                        // Iterating over a snapshot lets entries be removed from dataList inside
                        // the loop without disturbing the iteration.
                        this.previousData.addAll(this.dataList);
                        for (DataObject existingData : this.previousData) {
                            if (newData != null)
                            {
                                // The binary search assumes newData is already sorted by this
                                // comparator; an existing entry whose price is absent from newData
                                // is removed, and isChanged is reset for each entry.
                                int index = Collections.binarySearch(newData, existingData, this.comparator);
                                if (index < 0) {
                                    isChanged = true;
                                }
                                if (isChanged) {
                                    this.dataList.remove(existingData);
                                }
                            }
                            isChanged = false;
                        }
                        for (DataObject newDataObject : newData) {
                            int index = Collections.binarySearch(this.dataList, newDataObject, this.comparator);

                            // Replace the entry for an existing price, otherwise insert and re-sort.
                            if (index >= 0) {
                                // Adding at index and then removing index+1 swaps the old entry
                                // for the new one in place, keeping the order: [A(10.0), B(10.5)]
                                // with B' at 10.5 finds index 1, becomes [A, B', B], then [A, B'].
                                this.dataList.add(index, newDataObject);
                                this.dataList.remove(index + 1);
                            }
                            else {
                                // Appending and then re-sorting keeps dataList ascending for the
                                // next binary search.
                                this.dataList.add(newDataObject);
                                Collections.sort(this.dataList, this.comparator);
                            }

                            // Track the min and max trading price and the max traded qty.
                            maxTradePrice = Math.max(maxTradePrice, newDataObject.getDoubleValue("TRADE_PRICE"));
                            minTradePrice = Math.min(minTradePrice, newDataObject.getDoubleValue("TRADE_PRICE"));
                            maxTradeQty = Math.max(maxTradeQty, newDataObject.getIntValue("TRADE_QTY"));
                        }
                    }
                    if (this.symbolSearchObject != null) {
                        Stock stock = this.stockDataStore.get(SharedMethods.getSymbolKey(this.symbolSearchObject
                        .getSymbol(), this.symbolSearchObject.getExchange(), this.symbolSearchObject.getContributorCode()));
                        if (stock != null) {
                            // A zero price counts as no price, leaving the index at -1.
                            if (Double.compare(stock.getDoubleValue("TRADE_PRICE"), 0.0D) != 0) {
                                // The close row comes from the stock's last trade price and the
                                // open row from its OPEN value.
                                this.closeIndex = findPriceIndex(this.dataList, stock.getDoubleValue("TRADE_PRICE"));
                            }
                            if (Double.compare(stock.getDoubleValue("OPEN"), 0.0D) != 0) {
                                this.openIndex = findPriceIndex(this.dataList, stock.getDoubleValue("OPEN"));
                            }
                        }
                    }

                    if (this.dataList.size() > 0)
                    {
                        // Searching with a Double key works because the comparator accepts raw
                        // prices; a price with no matching row gives a negative result.
                        this.maxTradingPriceIndex = Collections.binarySearch(this.dataList, Double.valueOf(maxTradePrice), this.comparator);
                        this.minTradingPriceIndex = Collections.binarySearch(this.dataList, Double.valueOf(minTradePrice), this.comparator);
                    }

                    this.maxTradedQty = maxTradeQty;
                    // The table refresh is requested from this updater thread.
                    this.table.updateTable();
                }
                catch (ConcurrentModificationException ex)
                {
                }
                catch (Exception ex) {
                    // A ConcurrentModificationException is dropped silently; any other failure is
                    // logged. In both cases the next poll tries again.
                    DFNLogger.error(TimeAndSalesDataManager.class, "Error-", ex);
                }

                try
                {
                    Thread.sleep(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS.getSleepTime());
                }
                catch (InterruptedException e)
                {
                }
            }
            try
            {
                // Checks once a second whether the manager has been activated or exited.
                Thread.sleep(Constants.ThreadTypes.ONE_SECOND.getSleepTime());
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Finds the row for a market price: the index of an exact match, otherwise the first entry
     * priced above it, or -1 when the price is above every entry. With prices [10.0, 10.5, 11.0],
     * 10.2 searches to -2, giving insertion point 1, so it returns 1. A price of 11.5 gives
     * insertion point 3, which equals the size, so it returns -1.
     */
    private final int findPriceIndex(List<DataObject> dataList, double marketPrice) {
        int priceIndex = Collections.binarySearch(dataList, Double.valueOf(marketPrice), this.comparator);
        if (priceIndex >= 0) {
            return priceIndex;
        }

        priceIndex = -(priceIndex + 1);
        if (priceIndex == dataList.size()) {
            return -1;
        }

        return priceIndex;
    }
}
