/*
 * Holds the option chain for one expiry period, ordered by strike price. setOptionList parses the
 * raw record string into masterRecordTree and flags in-the-money calls and puts against the base
 * stock's "TRADE_PRICE". It then finds the strike nearest that price and rebuilds two derived
 * views: nearTheMoneyRecordTree, a window of strikes around that index, and allRecordTree, every
 * strike. Real-time requests for each call and put symbol go out on a background thread, and
 * removeOptionRequests withdraws them. setBaseSymbolKey must be called before setOptionList, and
 * setMonth and setExpiryDays before getExpiryDays.
 */
package com.fenmetor.pro.datastore.optionChain;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class OptionMap {

    String expiryDays;
    String month;
    /**
     * Index into the ascending list of master strikes of the strike nearest the base price;
     * setNearTheMoneyLocation sets it and the window is centred on it.
     */
    private int nearTheMoneyValueLocation;
    /**
     * Half-width of the near-the-money window: indices loc - limit up to but not including loc +
     * limit.
     */
    private int NEAR_THE_MONEY_LIMIT = 5;
    /**
     * Reset to half the number of master strikes on each parse, e.g. 11 strikes give 5.
     */
    private int ALL_LIMIT;
    private final int MIN_RECORDS = 3;
    private boolean isRecordsRequested = false;
    private boolean isNearTheMoneyRequested = false;
    private boolean isAllRequested = false;
    private String baseSymbolKey;

    /**
     * Derived view holding every master record, rebuilt by setAllRecordTree.
     */
    SortedMap<Double, OptionRecord> allRecordTree = Collections.synchronizedSortedMap(new TreeMap());
    /**
     * Source of truth, keyed by the parsed strike value; both other trees are rebuilt from it.
     */
    SortedMap<Double, OptionRecord> masterRecordTree = Collections.synchronizedSortedMap(new TreeMap());
    SortedMap<Double, OptionRecord> nearTheMoneyRecordTree = Collections.synchronizedSortedMap(new TreeMap());
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");

    public void setExpiryDays(String days) {
        expiryDays = days;
    }

    /**
     * A 6-character month (yyyyMM) takes expiryDays as the day, e.g. "202403" + "15" gives 15 Mar
     * 2024; otherwise month is read as yyyyMMdd and expiryDays is added as a day count, e.g.
     * "20240301" + "14" gives 15 Mar. Only ParseException is caught and turned into null; a
     * non-numeric expiryDays in the second form throws.
     */
    public Date getExpiryDays() {
        try {
            if (month.length() == 6) {
                return dateFormatter.parse(month + expiryDays);
            } else {
                Calendar optionDateCal = Calendar.getInstance();
                optionDateCal.setTime(dateFormatter.parse(month));
                optionDateCal.add(Calendar.DATE, Integer.parseInt(expiryDays));
                return optionDateCal.getTime();
            }
        } catch (ParseException ex) {
            return null;
        }
    }

    public String getOptionDay() {
        return expiryDays;
    }

    /**
     * Input is ';'-separated records, each "strike|put|call|putDisplay|callDisplay".
     */
    @SuppressWarnings("unchecked")
    public void setOptionList(String opData, final String exchange, int instrumentType) {
        masterRecordTree.clear();

        // Empty input only clears the master tree and resets the requested flag; the derived trees
        // are not rebuilt on this path.
        if (opData.equals("") || opData == null) {
            isRecordsRequested = false;
        } else {

            double basePrice = Double.NaN;
            double optionBasePrice = 0;
            Stock S = null;

            try {

                // A missing stock or price is logged and leaves optionBasePrice at 0, which turns
                // off in-the-money flagging below.
                S = ((StockDataStore) DataStoreContext.get(3)).get(baseSymbolKey);
                optionBasePrice = S.getDoubleValue("TRADE_PRICE");

            } catch (Exception e) {
                DFNLogger.error(OptionMap.class, "No Previous Close", e);
            }
            StringTokenizer opTokenizer = new StringTokenizer(opData, ";");
            Hashtable optionTable = new Hashtable();
            OptionRecord optionRecord;
            DfnDecimalFormat decimalFormatter = new DfnDecimalFormat(SharedMethods.getDoubleFormat());

            while (opTokenizer.hasMoreTokens()) {
                try {
                    String record = opTokenizer.nextToken();
                    // Limit 5 keeps any further '|' inside the last field; a record with fewer
                    // fields throws, and the catch logs it and skips that record.
                    String[] recDetails = record.split("\\|", 5);
                    optionRecord = new OptionRecord();
                    optionRecord.setStrikePrice(decimalFormatter.format(Double.parseDouble(recDetails[0])));
                    optionRecord.setPutSymbol(recDetails[1]);
                    optionRecord.setCallSymbol(recDetails[2]);
                    optionRecord.setPutDisplaySymbol(recDetails[3]);
                    optionRecord.setCallDisplaySymbol(recDetails[4]);
                    optionRecord.setExchange(exchange);
                    optionRecord.setInstrumentType(instrumentType);

                    // Strike below the price marks the call in the money and strike above marks
                    // the put, e.g. price 50: strike 45 is an ITM call, 55 an ITM put, 50 neither.
                    if ((S != null) && (optionBasePrice > 0)) {
                        if (Double.parseDouble(recDetails[0]) < optionBasePrice) {
                            optionRecord.setInTheMoneyCall(true);
                        } else if (Double.parseDouble(recDetails[0]) > optionBasePrice) {
                            optionRecord.setInTheMoneyPut(true);
                        }
                    }
                    // A repeated strike replaces the earlier record.
                    optionTable.put(Double.parseDouble(recDetails[0]), optionRecord);
                } catch (Exception e) {
                    DFNLogger.error(OptionMap.class, "", e);
                }
            }

            // Copying into the TreeMap sorts the records by ascending strike.
            masterRecordTree.putAll(optionTable);
            ALL_LIMIT = masterRecordTree.size() / 2;
            setNearTheMoneyLocation();

            // Requests are sent off the caller's thread; setNearTheMoneyLocation above may already
            // have blocked it for up to about 3.6 s.
            new Thread(new Runnable() {

                public void run() {
                    sendOptionRequests(exchange);

                }
            }, "Send Option Requests").start();
        }
    }

    /**
     * Sends a request for the call then the put symbol of each record, in strike order.
     */
    final void sendOptionRequests(final String exchange) {
        for (OptionRecord optionRecord : masterRecordTree.values()) {
            RealTimePriceDataContext.sendOptionRequest(optionRecord.getCallSymbol(), exchange);
            RealTimePriceDataContext.sendOptionRequest(optionRecord.getPutSymbol(), exchange);
        }

    }

    /**
     * i indexes the chosen view in ascending strike order; the values are copied to an array on
     * every call, and a bad index is logged and gives null.
     */
    public OptionRecord getRecord(int i, boolean isNearTheMoney) {
        try {

            if (!isNearTheMoney) {
                return (((OptionRecord) allRecordTree.values().toArray()[i]));
            } else {

                return (((OptionRecord) nearTheMoneyRecordTree.values().toArray()[i]));
            }
        } catch (Exception e) {
            DFNLogger.error(OptionMap.class, "", e);
            return null;
        }
    }

    public SortedMap<Double, OptionRecord> getRecordTree(boolean nearTheMoney) {
        if (!nearTheMoney) {
            return allRecordTree;
        } else {

            return nearTheMoneyRecordTree;
        }
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Reads the base price, polling when it is 0, then picks the nearer of the strike at or just
     * below the price and the next strike up, and rebuilds both derived trees.
     */
    public void setNearTheMoneyLocation() {

        try {
            Stock S;
            S = ((StockDataStore) DataStoreContext.get(3)).get(baseSymbolKey);
            double baseStockPrevClose = 0;
            try {
                baseStockPrevClose = S.getDoubleValue("TRADE_PRICE");
            } catch (NullPointerException e) {
            }

            // Waits 300 ms between reads; tries is checked before it is incremented, so at most 12
            // sleeps (3.6 s) run before giving up with price 0. A null stock throws
            // NullPointerException, which is swallowed, so it also waits the full time.
            int tries = 0;
            while (baseStockPrevClose == 0) {
                Thread.sleep(300);
                try {
                    baseStockPrevClose = S.getDoubleValue("TRADE_PRICE");
                } catch (NullPointerException e) {
                }
                if (tries++ > 10) {
                    break;
                }
            }

            DFNLogger.log(OptionMap.class, "Previous Close of Base: " + baseStockPrevClose);

            nearTheMoneyValueLocation = 0;
            int ntmProvisional; // Provisional 'near the money' index (because we might add 1 to this value)
            double ntmPrice, ntmProvPrice;
            // Keys come out of the TreeMap in ascending order, which binarySearch needs;
            // OptionSymbolComparator orders them the same way.
            ArrayList<Double> allStrikes = new ArrayList(masterRecordTree.keySet());

            // When the price is not itself a strike, binarySearch returns -(insertion point)-1. It
            // is converted to the index before the insertion point, the last strike below the price
            // (or 0), e.g. strikes 10,20,30 and price 22 give index 1.
            ntmProvisional = Collections.binarySearch(allStrikes, baseStockPrevClose, new OptionSymbolComparator());

            if (ntmProvisional < 0) {
                ntmProvisional = Math.max(0, -(ntmProvisional + 1) - 1);
            }

            // If the lookup fails, e.g. on an empty map, the price stays 0.
            ntmProvPrice = 0;
            try {
                ntmProvPrice = Double.parseDouble(masterRecordTree.get(allStrikes.get(ntmProvisional)).getStrikePrice());
            } catch (Exception e) {
            }

            ntmPrice = 0;
            try {
                // When the provisional index is the last strike there is no next one, so ntmPrice
                // stays 0 and the comparison below then favours the provisional strike whenever it
                // is nearer the price than 0. Worked case: strikes 10, 20, 30 with price 26 give
                // provisional index 1; |20-26| = 6 is not below |30-26| = 4, so index 2 is chosen.
                ntmPrice = Double.parseDouble(masterRecordTree.get(allStrikes.get(ntmProvisional + 1)).getStrikePrice());
            } catch (Exception e) {
            }

            if (Math.abs(ntmProvPrice - baseStockPrevClose) < Math.abs(ntmPrice - baseStockPrevClose)) {

                //The provisional 'near the money' price is closer to the spot price than
                // the following price is, so make it 'near the money' in fact.
                nearTheMoneyValueLocation = ntmProvisional;
            } else {

                //Otherwise the following strike is taken as near the money
                // (also when both are equally close).
                nearTheMoneyValueLocation = ntmProvisional + 1;

            }

            // Both views are rebuilt from the new location.
            setNearTheMoneyRecordTree();
            setAllRecordTree();

        } catch (Exception e) {
            // Any failure, including an interrupted sleep, falls back to index 0 and still
            // rebuilds both trees.
            DFNLogger.error(OptionMap.class, "", e);
            nearTheMoneyValueLocation = 0;
            setNearTheMoneyRecordTree();
            setAllRecordTree();
        }
    }

    /**
     * Keeps master indices i with loc - limit <= i < loc + limit, e.g. loc 7 and limit 5 keep
     * indices 2 to 11, ten strikes; fewer are kept near either end.
     */
    public void setNearTheMoneyRecordTree() {

        nearTheMoneyRecordTree.clear();
        ArrayList<Double> allStrikes = new ArrayList(masterRecordTree.keySet());
        for (int i = 0; i < masterRecordTree.size(); i++) {
            if (i < (nearTheMoneyValueLocation + NEAR_THE_MONEY_LIMIT)
                    && i >= (nearTheMoneyValueLocation - NEAR_THE_MONEY_LIMIT)) {
                try {
                    OptionRecord optionRecord = masterRecordTree.get(allStrikes.get(i));
                    // The key is re-parsed from the formatted strike text rather than taken from
                    // the master key, so strikes that format to the same text collapse into one
                    // entry.
                    nearTheMoneyRecordTree.put(Double.parseDouble(optionRecord.getStrikePrice()), optionRecord);
                } catch (Exception e) {
                    DFNLogger.error(OptionMap.class, "", e);
                }
            }
        }
    }

    /**
     * Copies every master record, re-keyed from its formatted strike text in the same way as the
     * near-the-money tree.
     */
    public void setAllRecordTree() {

        allRecordTree.clear();
        ArrayList<Double> allStrikes = new ArrayList(masterRecordTree.keySet());
        for (int i = 0; i < masterRecordTree.size(); i++) {
            try {
                OptionRecord optionRecord = masterRecordTree.get(allStrikes.get(i));
                allRecordTree.put(Double.parseDouble(optionRecord.getStrikePrice()), optionRecord);
            } catch (Exception e) {
                DFNLogger.error(OptionMap.class, "", e);
            }
        }
    }

    public boolean isRecordsRequested() {
        return isRecordsRequested;
    }

    public void setRecordsRequested(boolean isRecordsRequested) {
        this.isRecordsRequested = isRecordsRequested;
    }

    public void setBaseSymbolKey(String baseKey) {
        this.baseSymbolKey = baseKey;
    }

    /**
     * Grows only while the limit is below the location, so loc - limit never goes below index 0.
     */
    public void increaseNearTheMoneyLimit() {
        if (NEAR_THE_MONEY_LIMIT < nearTheMoneyValueLocation) {
            NEAR_THE_MONEY_LIMIT++;
            setNearTheMoneyRecordTree();
        }
    }

    /**
     * Shrinking stops at MIN_RECORDS, keeping at least 3 strikes on each side of the location
     * where they exist.
     */
    public void decreaseNearTheMoneyLimit() {
        if (NEAR_THE_MONEY_LIMIT > MIN_RECORDS) {
            NEAR_THE_MONEY_LIMIT--;
            setNearTheMoneyRecordTree();
        }
    }

    /**
     * Bounded by the near-the-money location on the way up and by MIN_RECORDS on the way down.
     */
    public void increaseAllLimit() {
        if (ALL_LIMIT < nearTheMoneyValueLocation) {
            ALL_LIMIT++;
            setAllRecordTree();
        }
    }

    public void decreaseAllLimit() {
        if (ALL_LIMIT > MIN_RECORDS) {
            ALL_LIMIT--;
            setAllRecordTree();
        }
    }

    public int getALL_LIMIT() {
        return ALL_LIMIT;
    }

    public int getNEAR_THE_MONEY_LIMIT() {
        return NEAR_THE_MONEY_LIMIT;
    }

    public boolean isNearTheMoneyRequested() {
        return isNearTheMoneyRequested;
    }

    public void setNearTheMoneyRequested(boolean isNearTheMoneyRequested) {
        this.isNearTheMoneyRequested = isNearTheMoneyRequested;
    }

    public boolean isAllRequested() {
        return isAllRequested;
    }

    public void setAllRequested(boolean isAllRequested) {
        this.isAllRequested = isAllRequested;
    }

    public int getAllRecordTreeSize() {
        return allRecordTree.size();
    }

    /**
     * Uses each record's own stored exchange; it needs the master tree still filled, so call it
     * before clear.
     */
    public void removeOptionRequests() {

        final Object[] optionRecords = masterRecordTree.values().toArray();
        OptionRecord optionRecord;
        for (int i = 0; i < optionRecords.length; i++) {
            optionRecord = (OptionRecord) optionRecords[i];
            RealTimePriceDataContext.removeOptionRequest(optionRecord.getCallSymbol(), optionRecord.getExchange());
            RealTimePriceDataContext.removeOptionRequest(optionRecord.getPutSymbol(), optionRecord.getExchange());
        }

    }

    /**
     * Empties the trees only; real-time requests already sent stay in place until
     * removeOptionRequests runs.
     */
    public void clear() {
        masterRecordTree.clear();
        allRecordTree.clear();
        nearTheMoneyRecordTree.clear();
    }

}
