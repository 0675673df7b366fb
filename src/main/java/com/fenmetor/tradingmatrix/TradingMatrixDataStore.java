/*
 * Keeps a price-sorted ladder for one symbol by merging time-and-sales summary rows with
 * market-depth bid and ask rows on a background thread that the constructor starts. While isActive
 * is true the thread rebuilds every 300 ms: it fetches the three source lists, prunes dataList,
 * merges summary rows, then bids, then asks, locates the VWAP, open and last-trade rows and the
 * traded price extremes, publishes those indices and quantity maxima to fields, then calls
 * table.updateTable(). While inactive it polls once a second, and exit() ends the thread.
 * PriceComparator, tied to the symbol's decimal count, orders every list and drives every binary
 * search.
 */
package com.fenmetor.tradingmatrix;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;
import java.util.List;

public class TradingMatrixDataStore implements Runnable {
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    /**
     * Shared by every sort and search here; it reads noOfDecimals through this store, so setting a
     * symbol changes the precision at which two prices count as equal.
     */
    public PriceComparator comparator = new PriceComparator(this);
    /**
     * Keeps the thread alive; cleared only by exit().
     */
    private boolean activeOnPluginContext;
    /**
     * Gates the rebuild loop; it starts false, so the thread only polls until setActive(true) is
     * called.
     */
    private boolean isActive;

    /**
     * The merged ladder in ascending price order: summary rows have no MBP_TYPE and are priced by
     * TRADE_PRICE, depth rows by MBP_PRICE, and a bid and an ask at one price may both be kept.
     */
    private List<DataObject> dataList;
    /**
     * Snapshot of dataList for the pruning loop, so rows can be removed from dataList while the
     * loop walks the copy.
     */
    private List<DataObject> tempList;
    /**
     * Sorted copies of the depth lists, refilled each pass so they can be binary-searched.
     */
    private List<DataObject> bidPriceList;
    private List<DataObject> askPriceList;
    /**
     * Summary rows whose price matches a bid or ask depth row, keyed by trade price; such rows are
     * held here instead of in dataList.
     */
    private Hashtable<Double, DataObject> duplicatedPriceEntryMap;
    private SymbolSearchObject symbolSearchObject;
    private UpdatableTable table;
    /**
     * Decimal count for PriceComparator; stays 3 until a symbol supplies its own.
     */
    int noOfDecimals = 3;
    private StockDataStore stockDataStore;
    /**
     * Positions in dataList from the latest pass; a negative value means no row was located.
     */
    private int maxTradingPriceIndex = -1;
    private int minTradingPriceIndex = -1;
    private int VWAPIndex = -1;
    /**
     * Largest MBP_QTY among bids and asks and largest TRADE_QTY among summary rows from the latest
     * pass; -1 when that source gave no rows.
     */
    private int maxBidQty = -1;
    private int maxAskQty = -1;
    private int maxTradedQty = -1;
    private int openIndex = -1;
    private int closeIndex = -1;


    /**
     * Starts the updater thread as the last step, after every list and the stock store are in
     * place.
     */
    public TradingMatrixDataStore(UpdatableTable table) {
        dataList = new ArrayList<DataObject>();
        tempList = new ArrayList<DataObject>();
        bidPriceList = new ArrayList<DataObject>();
        askPriceList = new ArrayList<DataObject>();
        duplicatedPriceEntryMap = new Hashtable<Double, DataObject>();
        this.activeOnPluginContext = true;
        this.table = table;
        this.stockDataStore = (StockDataStore) DataStoreContext.get(3);
        new Thread(this, "TradingMatrixDataUpdater").start();
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Clears both flags; the thread finishes its current pass or sleep and then returns from
     * run().
     */
    public void exit() {
        this.isActive = false;
        this.activeOnPluginContext = false;
    }

    public PriceComparator getComparator() {
        return comparator;
    }

    public SymbolSearchObject getSymbolSearchObject() {
        return symbolSearchObject;
    }

    /**
     * A null object leaves noOfDecimals as it was; otherwise the new decimal count applies to
     * comparisons from the next pass on.
     */
    public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        this.symbolSearchObject = symbolSearchObject;
        if (symbolSearchObject != null) {
            noOfDecimals = symbolSearchObject.getDecimalCount();
        }
    }

    /**
     * Returns the live list that the updater thread rewrites in place.
     */
    public List<DataObject> getDataList() {
        return this.dataList;
    }

    /**
     * Live map, cleared and refilled on every pass.
     */
    public Hashtable<Double, DataObject> getDuplicatedPriceEntryMap() {
        return duplicatedPriceEntryMap;
    }

    public int getMaxTradingPriceIndex() {
        return maxTradingPriceIndex;
    }

    public void setMaxTradingPriceIndex(int maxTradingPriceIndex) {
        this.maxTradingPriceIndex = maxTradingPriceIndex;
    }

    public int getMinTradingPriceIndex() {
        return minTradingPriceIndex;
    }

    public void setMinTradingPriceIndex(int minTradingPriceIndex) {
        this.minTradingPriceIndex = minTradingPriceIndex;
    }

    public int getVWAPIndex() {
        return VWAPIndex;
    }

    public void setVWAPIndex(int VWAPIndex) {
        this.VWAPIndex = VWAPIndex;
    }

    public int getCloseIndex() {
        return closeIndex;
    }

    public int getOpenIndex() {
        return openIndex;
    }

    public int getMaxAskQty() {
        return maxAskQty;
    }

    public int getMaxBidQty() {
        return maxBidQty;
    }

    public int getMaxTradedQty() {
        return maxTradedQty;
    }

    /**
     * Example: bid maximum 500 and ask maximum 800 give 800; with no depth rows at all the result
     * is -1.
     */
    public int getMaxFromBidAskQty() {
        return Math.max(maxAskQty, maxBidQty);
    }

    /**
     * Formats the stock's TRADE_VWAP with the symbol's decimal count; an empty string when the
     * stock is not in the store.
     */
    public String getVWAP() {
        Stock stock = this.stockDataStore.get(SharedMethods.getSymbolKey(symbolSearchObject.getSymbol(),
                symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode()));
        if (stock != null) {
            return SharedMethods.getDecimalformats(symbolSearchObject.getDecimalCount()).format(stock.getDoubleValue("TRADE_VWAP"));
        }

        return "";
    }

    /**
     * Returns null when no symbol is set, which makes run() skip pruning and the summary merge.
     */
    private final List<DataObject> getTimeNSalesSummaryPriceList() {
        if (symbolSearchObject != null) {
            TimeAndSalesSummaryDataStore store = (TimeAndSalesSummaryDataStore) DataStoreContext.get(155);
            return store.get(symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode(), symbolSearchObject.getSymbol());
        }
        return null;
    }

    /**
     * Both depth getters query the same store and differ only by passing TYPE_BID or TYPE_ASK.
     */
    private final List<DataObject> getBidPriceList() {
        if (symbolSearchObject != null) {
            MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
            return store.get(symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode(), symbolSearchObject.getSymbol(), TYPE_BID);
        }
        return null;
    }

    private final List<DataObject> getAskPriceList() {
        if (symbolSearchObject != null) {
            MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
            return store.get(symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode(), symbolSearchObject.getSymbol(), TYPE_ASK);
        }
        return null;
    }

    /**
     * The outer loop keeps the thread alive; each turn of the inner loop is one full rebuild while
     * the view is active.
     */
    public void run() {
        while (activeOnPluginContext) {
            while (isActive) {
                try {
                    // Reset per-pass state; the depth copies are emptied even if the store then
                    // returns null, so searches against them find nothing.
                    tempList.clear();
                    this.bidPriceList.clear();
                    this.askPriceList.clear();
                    duplicatedPriceEntryMap.clear();
                    // Starting at the infinities lets the first summary row set both extremes.
                    double maxTradingPrice = Double.NEGATIVE_INFINITY;
                    double minTradingPrice = Double.POSITIVE_INFINITY;
                    int maxBid_qty = -1;
                    int maxAsk_qty = -1;
                    int maxTradedQty = -1;

                    DataObject object;
                    int index;
                    // Reset so a missing stock or a zero value leaves -1 instead of a stale
                    // position.
                    VWAPIndex = -1;
                    openIndex = -1;
                    closeIndex = -1;

                    List<DataObject> timeNSalesSummaryPriceList = getTimeNSalesSummaryPriceList();
                    List<DataObject> bidPriceList = getBidPriceList();
                    List<DataObject> askPriceList = getAskPriceList();

                    // Pruning and the summary merge need the summary list and at least one depth
                    // list; otherwise dataList keeps its earlier rows apart from the depth merge
                    // below.
                    if (timeNSalesSummaryPriceList != null && (bidPriceList != null || askPriceList != null)) {
                        if (bidPriceList != null) {
                            this.bidPriceList.addAll(bidPriceList);
                            // Sorting the copies leaves the store's own lists untouched.
                            Collections.sort(this.bidPriceList, comparator);
                        }

                        if (askPriceList != null) {
                            this.askPriceList.addAll(askPriceList);
                            Collections.sort(this.askPriceList, comparator);
                        }

                        boolean removeIt = false;

                        // A row survives only if its price is found in the sorted bid copy, the
                        // sorted ask copy and the summary list; missing from any one of them
                        // removes it. The summary list is searched as returned, so this relies on
                        // it arriving in ascending price order.
                        tempList.addAll(dataList);
                        for (DataObject o : tempList) {
                            if (this.bidPriceList != null && Collections.binarySearch(this.bidPriceList, o, comparator) < 0) {
                                removeIt = true;
                            }
                            if (this.askPriceList != null && Collections.binarySearch(this.askPriceList, o, comparator) < 0) {
                                removeIt = true;
                            }
                            if (timeNSalesSummaryPriceList != null && Collections.binarySearch(timeNSalesSummaryPriceList, o, comparator) < 0) {
                                removeIt = true;
                            }

                            if (removeIt) {
                                dataList.remove(o);
                            }
                            // Reset for the next row.
                            removeIt = false;
                        }

                        boolean addSSPriceToDataList;
                        // A summary row whose price has a bid or ask depth row goes to
                        // duplicatedPriceEntryMap instead of dataList, so that price is
                        // represented by the depth row.
                        for (DataObject o : timeNSalesSummaryPriceList) {
                            addSSPriceToDataList = true;
                            if (bidPriceList != null && Collections.binarySearch(this.bidPriceList, o, comparator) >= 0) {
                                duplicatedPriceEntryMap.put(o.getDoubleValue("TRADE_PRICE"), o);
                                addSSPriceToDataList = false;
                            }
                            if (askPriceList != null && Collections.binarySearch(this.askPriceList, o, comparator) >= 0) {
                                duplicatedPriceEntryMap.put(o.getDoubleValue("TRADE_PRICE"), o);
                                addSSPriceToDataList = false;
                            }
                            if (addSSPriceToDataList) {
                                // A row already at this price is replaced in place: inserting at
                                // index shifts the old row to index + 1, which is then removed,
                                // keeping order without a resort; a new price is appended and the
                                // list resorted.
                                index = Collections.binarySearch(dataList, o, comparator);
                                if (index >= 0) {
                                    dataList.add(index, o);
                                    dataList.remove(index + 1);
                                } else {
                                    dataList.add(o);
                                    Collections.sort(dataList, comparator);
                                }
                            }
                            // Extremes and traded quantity cover every summary row, including
                            // those sent to the map.
                            maxTradingPrice = Math.max(maxTradingPrice, o.getDoubleValue("TRADE_PRICE"));
                            minTradingPrice = Math.min(minTradingPrice, o.getDoubleValue("TRADE_PRICE"));
                            maxTradedQty = Math.max(maxTradedQty, o.getIntValue("TRADE_QTY"));
                        }

                    }
                    // Runs whether or not the summary block ran, so depth rows are merged even
                    // without summary data.
                    if (bidPriceList != null) {
                        // Walks the store's unsorted list; order does not matter because each
                        // insert leaves dataList sorted.
                        for (DataObject o : bidPriceList) {
                            index = Collections.binarySearch(dataList, o, comparator);
                            // Example: dataList holds an ask at 10.50 and a bid at 10.50 arrives;
                            // the found row is an ask, so the bid is appended and the list
                            // resorted, leaving two rows at 10.50. If the found row were a summary
                            // row or an earlier bid, the new bid would replace it.
                            if (index >= 0) {
                                object = dataList.get(index);
                                // an ask already at this price: keep both entries
                                if (object.getActualIntValue("MBP_TYPE") != null && object.getIntValue("MBP_TYPE") == TYPE_ASK) {
                                    dataList.add(o);
                                    Collections.sort(dataList, comparator);
                                } else {
                                    dataList.add(index, o);
                                    dataList.remove(index + 1);
                                }
                            } else {
                                dataList.add(o);
                                Collections.sort(dataList, comparator);
                            }
                            maxBid_qty = Math.max(maxBid_qty, o.getIntValue("MBP_QTY"));
                        }
                    }

                    if (askPriceList != null) {
                        // Mirror of the bid merge with roles swapped: an existing bid at the same
                        // price is kept beside the new ask, anything else is replaced.
                        for (DataObject o : askPriceList) {
                            index = Collections.binarySearch(dataList, o, comparator);
                            if (index >= 0) {
                                object = dataList.get(index);
                                // a bid already at this price: keep both entries
                                if (object.getActualIntValue("MBP_TYPE") != null && object.getIntValue("MBP_TYPE") == TYPE_BID) {
                                    dataList.add(o);
                                    Collections.sort(dataList, comparator);
                                } else {
                                    dataList.add(index, o);
                                    dataList.remove(index + 1);
                                }
                            } else {
                                dataList.add(o);
                                Collections.sort(dataList, comparator);
                            }
                            maxAsk_qty = Math.max(maxAsk_qty, o.getIntValue("MBP_QTY"));
                        }
                    }
                    // Zero in TRADE_VWAP, TRADE_PRICE or OPEN counts as no value and leaves that
                    // index at -1.
                    Stock stock = this.stockDataStore.get(SharedMethods.getSymbolKey(symbolSearchObject.getSymbol(),
                            symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode()));
                    if (stock != null) {
                        if (Double.compare(stock.getDoubleValue("TRADE_VWAP"), 0d) != 0) {
                            VWAPIndex = getClosestIndexInList(dataList, stock.getDoubleValue("TRADE_VWAP"));
                        }
                        if (Double.compare(stock.getDoubleValue("TRADE_PRICE"), 0d) != 0) {
                            closeIndex = getClosestIndexInList(dataList, stock.getDoubleValue("TRADE_PRICE"));
                        }
                        if (Double.compare(stock.getDoubleValue("OPEN"), 0d) != 0) {
                            openIndex = getClosestIndexInList(dataList, stock.getDoubleValue("OPEN"));
                        }

                    }
                    // Exact searches by raw price, so these fields get binarySearch's negative
                    // insertion code when no row sits at that price.
                    maxTradingPriceIndex = Collections.binarySearch(dataList, maxTradingPrice, comparator);
                    minTradingPriceIndex = Collections.binarySearch(dataList, minTradingPrice, comparator);
                    // Assigned only here, so these fields keep the previous pass's values until
                    // this pass completes.
                    maxBidQty = maxBid_qty;
                    maxAskQty = maxAsk_qty;
                    this.maxTradedQty = maxTradedQty;
                    // Asks the table to redraw from the fresh dataList and indices.
                    table.updateTable();

                } catch (ConcurrentModificationException e) {
                } catch (Exception e) {
                    // A ConcurrentModificationException drops the pass silently and any other
                    // exception is logged; either way the finally block sleeps and the next pass
                    // starts from scratch.
                    DFNLogger.error(TradingMatrixDataStore.class, "", e);
                } finally {
                    try {
                        // Interrupts are ignored; the loops end only through their flags.
                        Thread.sleep(ThreadTypes.THREE_HUNDRED_MILLISECONDS.getSleepTime());
                    } catch (InterruptedException ex) {
                    }
                }
            }
            try {
                // Inactive: check the flags again after one second.
                Thread.sleep(ThreadTypes.ONE_SECOND.getSleepTime());
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Returns the row at value's price, otherwise the first row priced above it, or -1 if value is
     * above every row. Example with prices 10.00, 10.50, 11.00: 10.20 gives binarySearch -2, so
     * index 1 (10.50); 11.20 gives -4, index 3 equals the size, so -1.
     */
    private final int getClosestIndexInList(List<DataObject> list, double value) {
        int idx = Collections.binarySearch(list, value, comparator);
        if (idx >= 0)
            return idx;
        int index = -(idx + 1);
        if (index == list.size()) {
            return -1;
        } else {
            return index;
        }
    }

    /**
     * Orders DataObject rows or plain Double prices by price; being a raw Comparator lets one
     * instance compare rows with rows and rows with a Double key in binarySearch.
     */
    class PriceComparator implements Comparator {
        final TradingMatrixDataStore dataStore;

        PriceComparator(TradingMatrixDataStore dataStore) {
            this.dataStore = dataStore;

        }

        @Override
        public int compare(Object object1, Object object2) {
            try {
                // Any other type compares as equal, as does any exception thrown below.
                if (!(object1 instanceof DataObject) && !(object1 instanceof Double)) {
                    return 0;
                } else if (!(object2 instanceof DataObject) && !(object2 instanceof Double)) {
                    return 0;
                }

                // Example with noOfDecimals 2, scale 1000: 10.123 against 10.12 gives 10123 -
                // 10120 = 3, so the first is larger; 10.1234 and 10.1231 both become 10123 and
                // compare equal.
                final double price1;
                final double price2;
                if (object1 instanceof DataObject) {
                    // Rows without MBP_TYPE are summary rows priced by TRADE_PRICE; depth rows use
                    // MBP_PRICE.
                    if ((((DataObject) object1).getActualIntValue("MBP_TYPE") == null)) {
                        price1 = ((DataObject) object1).getDoubleValue("TRADE_PRICE");
                    } else {
                        price1 = ((DataObject) object1).getDoubleValue("MBP_PRICE");
                    }

                } else {
                    price1 = ((Double) object1).doubleValue();
                }

                if (object2 instanceof DataObject) {
                    if ((((DataObject) object2).getActualIntValue("MBP_TYPE") == null)) {
                        price2 = ((DataObject) object2).getDoubleValue("TRADE_PRICE");
                    } else {
                        price2 = ((DataObject) object2).getDoubleValue("MBP_PRICE");
                    }
                } else {
                    price2 = ((Double) object2).doubleValue();
                }

                // prices are compared rounded to one digit beyond the symbol's decimal count
                return (int) (Math.round(price1 * Math.pow(10, dataStore.noOfDecimals + 1)) - Math.round(price2 * Math.pow(10, dataStore.noOfDecimals + 1)));
            } catch (Exception e) {
                return 0;
            }


        }

    }
}
