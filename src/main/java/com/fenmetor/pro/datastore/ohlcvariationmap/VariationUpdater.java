/*
 * A background thread that, with a 10-second sleep between passes, walks the symbols requested by
 * OHLCMapDataInitializer and copies the closes of newer intraday bars into the Stock's OHLC data
 * array for each symbol that has an enabled VariationRecord in the registry. Each pass first ages
 * a record through refreshStatus, which disables a record whose visible time is stale and removes
 * one that is already disabled. The market date and status come from the market summary entry for
 * the symbol's exchange, and only bars after that date are copied. The record's last OHLC time
 * stops the array from being rewritten when no newer bar has arrived. The loop runs while active
 * is true; the registry sets this flag when it creates the thread and clears it when it retires
 * the thread.
 */
package com.fenmetor.pro.datastore.ohlcvariationmap;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCMapDataInitializer;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VariationUpdater extends Thread {

    private boolean active;
    private SimpleDateFormat dateFormat;
    private static final long UPDATE_INTERVAL_MS = 10000;

    public VariationUpdater() {
        super("OHLCVariationMapUpdater");
        this.setPriority(2);
        // The pattern from SharedMethods.getDateParser() parses the MKT_DATE string of the market
        // summary entry into marketDate.
        dateFormat = new SimpleDateFormat(SharedMethods.getDateParser());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void run() {
        DFNLogger.debug(VariationUpdater.class, "OHLCVariationUpdater started");
        // active is read only at the top of each cycle, so clearing it stops the thread within one
        // more update plus one 10-second sleep.
        while (active) {
            updateVariationMaps();
            try {
                Thread.sleep(UPDATE_INTERVAL_MS);
            } catch (InterruptedException ignore) {
            }
        }
        DFNLogger.debug(VariationUpdater.class, "OHLCVariationUpdater exited");
    }

    private final void updateVariationMaps() {
        try {
            new ArrayList<VariationRecord>().addAll(VariationMapRegistry.getSharedInstance().getDataTable().values());
            List<String> ohlcMapDataInitializer = OHLCMapDataInitializer.getSharedInstance().getRequestSymbolList();
            // Iterates the request list, not the registry table, so records for symbols not in the
            // list are neither aged nor removed here.
            for (int i = 0; i < ohlcMapDataInitializer.size(); i++) {
                String symbol = ohlcMapDataInitializer.get(i);
                VariationRecord record = VariationMapRegistry.getSharedInstance().getDataTable().get(symbol);
                if (record != null) {
                    // refreshStatus may remove the record from the registry, but a removed or
                    // newly disabled record fails isEnable(), so the branch below is skipped for
                    // it.
                    refreshStatus(record);
                    if (record.isEnable()) {
                        String symbolKey;
                        long marketDate = System.currentTimeMillis();
                        int marketStatus = 0;

                        // symbolKey here holds the exchange part of the record's key; the market
                        // summary store is looked up by it.
                        symbolKey = SharedMethods.getExchangeFromKey(record.getSymbolKey());
                        MarketSummeryDataStore mktSumDS = (MarketSummeryDataStore) DataStoreContext.get(5);
                        // Without a market summary entry for the exchange, the record is left
                        // untouched this pass.
                        if (mktSumDS != null && mktSumDS.get(symbolKey) != null) {
                            try {
                                // If MKT_DATE is absent or fails to parse, marketDate keeps the
                                // current time, so only bars stamped after now would pass the
                                // filter below.
                                marketDate = dateFormat.parse((String) mktSumDS.get(symbolKey).get("MKT_DATE")).getTime();
                            } catch (Exception e) {
                                //ignore
                            }
                            try {
                                // A failed read leaves marketStatus at 0.
                                marketStatus = mktSumDS.get(symbolKey).getIntValue("MKT_STATUS");
                            } catch (Exception e) {
                                //ignore
                            }

                            DynamicArray<IntraDayOHLC> intraDayList = OHLCStore.getInstance().getIntradayRegister(record.getSymbolKey());
                            boolean dayChanged = false;
                            if (!intraDayList.isEmpty()) {
                                // Newer data means the latest bar is later than the last bar
                                // already copied; for example, lastOHLCTime -1 with a last bar at
                                // 1000 gives true, while lastOHLCTime 1000 with the same bar gives
                                // false.
                                if (record.getLastOHLCTime() < intraDayList.get(intraDayList.size() - 1).getTime()) {
                                    dayChanged = true;
                                } else {
                                    dayChanged = false;
                                }
                            } else if (marketStatus == DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN) {
                                // no intraday data while the market status is 1: clear the array
                                clearOHLCArray(record.getSymbolKey());
                                dayChanged = false;
                            }
                            if (dayChanged) {
                                // Only bars stamped strictly after marketDate are copied.
                                DynamicArray<IntraDayOHLC> filteredList = getIntradayAfter(marketDate, intraDayList);
                                if (!filteredList.isEmpty()) {
                                    // When the filtered list is empty, lastOHLCTime stays as it
                                    // was, so dayChanged is true again on the next pass and the
                                    // array is rebuilt every cycle until a bar newer than
                                    // marketDate arrives.
                                    record.setLastOHLCTime(filteredList.get(filteredList.size() - 1).getTime());
                                }
                                // Called even for an empty filtered list, which writes
                                // Double.MAX_VALUE and Double.MIN_VALUE to slots 0 and 1 and
                                // zeroes the rest.
                                fillOHLCArray(filteredList, record.getSymbolKey());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(VariationUpdater.class, "[update()]", e);
        }
    }

    /**
     * Expiry takes two passes. With lastVisibleTime at t=0, a pass at t=25 s finds 25000 ms >
     * 20000 ms and disables the record, and the next pass at t=35 s removes it from the registry.
     * A call to updateRecordStatus in between re-enables the record and keeps it.
     */
    private final void refreshStatus(VariationRecord record) {
        if (record.isEnable()) {
            long scrinvisibleTime = System.currentTimeMillis() - record.getLastVisibleTime();
            if (scrinvisibleTime > (UPDATE_INTERVAL_MS + 10000)) {
                record.setEnable(false);
            }
        }else{
            VariationMapRegistry.getSharedInstance().remove(record.getSymbolKey());
        }
    }

    /**
     * Returns a new array and leaves the input list unchanged.
     */
    private final DynamicArray<IntraDayOHLC> getIntradayAfter(long marketDate, DynamicArray<IntraDayOHLC> intraDayList) {
        DynamicArray<IntraDayOHLC> filteredList = new DynamicArray<IntraDayOHLC>();
        for (int i = 0; i < intraDayList.size(); i++) {
            IntraDayOHLC ohlc = intraDayList.get(i);
            if (ohlc.getTime() > marketDate) {
                filteredList.add(intraDayList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * Array layout: [0] is the minimum close, [1] is the maximum close, and [2..42] hold up to 41
     * closes. When there are at least 41 bars, the window starts at size-41, so the newest 41
     * closes are kept. For example, 50 bars fill indices 9..49 into slots 2..42.
     */
    private final void fillOHLCArray(DynamicArray<IntraDayOHLC> intraDayOHLCList, String symbolKey) {
        double[] ohlcArray = new double[VariationMapRegistry.OHLC_MAP_COUNT];
        Stock stock = null;
        try {
            // Slots 0 and 1 are seeded so that the first close replaces both through Math.min and
            // Math.max.
            ohlcArray[0] = Double.MAX_VALUE;
            ohlcArray[1] = Double.MIN_VALUE;
            StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);

            if (stockDataStore != null) {
                stock = stockDataStore.get(symbolKey);
            }

            if (stock != null) {
                // Runs 41 times, once per close slot 2..42. With fewer than 41 bars, bar i goes to
                // slot i+2; for example, 5 bars fill slots 2..6 and slots 7..42 stay 0.
                for (int i = 0; i < ohlcArray.length - 2; i++) {
                    IntraDayOHLC intraDay = null;
                    // Any exception from get is swallowed, which leaves intraDay null and the slot
                    // at 0.
                    try {
                        if (intraDayOHLCList.size() < ohlcArray.length - 2) {
                            intraDay = intraDayOHLCList.get(i);
                        } else {
                            intraDay = intraDayOHLCList.get((intraDayOHLCList.size() - (ohlcArray.length - 2)) + i);
                        }
                    } catch (Exception e) {
                    }
                    if (intraDay != null) {
                        ohlcArray[i + 2] = intraDay.getClose();
                        ohlcArray[0] = Math.min(ohlcArray[0], intraDay.getClose());
                        ohlcArray[1] = Math.max(ohlcArray[1], intraDay.getClose());
                    }
                }
                // To reset the ohlc array
                Arrays.fill(stock.getOHLCDataArray(false), 0);
                // To add ohlc values
                for (int i = 0; i < ohlcArray.length; i++) {
                    // The stock's array is zeroed and then overwritten element by element, so it
                    // must hold at least OHLC_MAP_COUNT (43) entries.
                    stock.getOHLCDataArray(false)[i] = ohlcArray[i];
                }
                if (ohlcArray.length > 0) {
                    // ohlcArray always has 43 elements here, so the flag is set after every copy.
                    stock.setOhlcDataArrayInitializedFromDB(true);
                }
                ohlcArray = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            // Any failure, including a stock array shorter than 43, is logged, and the stock array
            // may be left partly written.
            DFNLogger.error(VariationUpdater.class, "[createValueArray()]", e);
        }
        ohlcArray = null;
    }

    /**
     * Used while the market status is preopen and no intraday bars exist. It zeroes the whole
     * array, including the min and max slots, and does nothing when the stock isn't found.
     */
    private final void clearOHLCArray(String symbolKey) {
        Stock stock = null;
        StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);

        if (stockDataStore != null) {
            stock = stockDataStore.get(symbolKey);
        }

        if (stock != null) {
            Arrays.fill(stock.getOHLCDataArray(false), 0);
            return;
        } else {
            return;
        }
    }
}
