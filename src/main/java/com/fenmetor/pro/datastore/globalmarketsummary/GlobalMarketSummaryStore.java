/*
 * Turns a global market summary JSON response into MarketSummaryItem objects and files them into
 * shared display lists: a summary list, currency and metal lists, and four region lists that
 * equityLists maps by region code. entriesByKey keeps one MarketSummaryRow per symbol key across
 * responses. On a key's first appearance, addEntry files its item. On later appearances,
 * updateEntry copies chosen values onto the item already in the lists, and the row then takes the
 * new item. After each response with status 200, the lists are sorted and their sorted flags are
 * set. sendQuoteRequests and removeQuoteRequests walk the same lists to start or stop real-time
 * quotes.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

public class GlobalMarketSummaryStore {

    private static GlobalMarketSummaryStore sharedInstance = null;
    /**
     * Keyed by the symbol key built from instrument code and exchange; each row keeps the raw
     * response fields from the key's first appearance plus the latest item.
     */
    private Hashtable<String, MarketSummaryRow> entriesByKey;
    private List<MarketSummaryItem> summaryList;
    /**
     * Keys are region codes "1" to "4", and the values are the same list objects as region1List to
     * region4List, so changes to either are visible through both.
     */
    private Hashtable<String, List<MarketSummaryItem>> equityLists;
    private List<MarketSummaryItem> metalList;
    private List<MarketSummaryItem> currencyList;
    private List<MarketSummaryItem> region1List;
    private List<MarketSummaryItem> region2List;
    private List<MarketSummaryItem> region3List;
    private List<MarketSummaryItem> region4List;
    private HashMap<String, ArrayList<String>> groupedSymbols;
    private static List metalCodes = new ArrayList();
    private static List energyCodes = new ArrayList();
    /**
     * Read once at construction, so later entitlement changes do not affect which exchanges are
     * relabelled GLOBAL.
     */
    final List<String> subscribedExchanges;
    /**
     * Set true only after the matching sort in processGlobalMarketSummeryResponse; nothing in this
     * class sets them back to false.
     */
    private boolean summerySorted, currencySorted, metalSorted, energySorted, region1Sorted, region2Sorted, region3Sorted, region4Sorted;
    /**
     * Static, so the flag is shared by every instance even though it is set through one.
     */
    private static boolean requested = false;

    /**
     * Synchronized lazy creation; the public constructor can still make further instances with
     * their own lists.
     */
    public synchronized static GlobalMarketSummaryStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GlobalMarketSummaryStore();
        }
        return sharedInstance;
    }

    public GlobalMarketSummaryStore() {
        this.entriesByKey = new Hashtable<String, MarketSummaryRow>();
        this.summaryList = new ArrayList<MarketSummaryItem>();
        this.equityLists = new Hashtable<String, List<MarketSummaryItem>>();
        this.metalList = new ArrayList<MarketSummaryItem>();
        this.currencyList = new ArrayList<MarketSummaryItem>();
        this.region1List = new ArrayList<MarketSummaryItem>();
        this.region2List = new ArrayList<MarketSummaryItem>();
        this.region3List = new ArrayList<MarketSummaryItem>();
        this.region4List = new ArrayList<MarketSummaryItem>();
        this.groupedSymbols = new HashMap<String, ArrayList<String>>();
        this.subscribedExchanges = EntitlementManager.getInstance().getSubscribedExchanges();
        metalCodes.add("GC");
        metalCodes.add("SI");
        metalCodes.add("PL");
        metalCodes.add("HG");
        metalCodes.add("PA");
        energyCodes.add("CL");
        energyCodes.add("NG");
    }

    private final void clearLists() {
        this.summaryList.clear();
        this.equityLists.clear();
        this.currencyList.clear();
        this.metalList.clear();
    }

    public void processGlobalMarketSummeryResponse(String response) {
        DFNLogger.log(GlobalMarketSummaryStore.class,"...response GMS....."+response);
        DFNLogger.log(GlobalMarketSummaryStore.class, "processGlobalMarketSummeryResponse started at " + new Date(System.currentTimeMillis()));
        String[] line = null;
        String code = "";
        Stock stock = null;
        // The top element is cast to JsonObject and must hold STAT, DAT and HED objects, each with
        // a GMS member. A different shape throws out of this method.
        JsonElement element = new JsonParser().parse(response);
        String status = ((JsonObject) ((JsonObject) element).get("STAT")).get("GMS").getAsString();
        // Read before the status check, so DAT.GMS must be present even when the status is not
        // 200.
        JsonArray dataJsonArray = ((JsonObject) ((JsonObject) element).get("DAT")).get("GMS").getAsJsonArray();
        // STAT.GMS is pipe-separated and only its first field is parsed. "200|..." proceeds; any
        // other number shows a message and leaves every list untouched; a non-numeric first field
        // throws NumberFormatException.
        if (Integer.parseInt(status.split("\\|")[0]) == 200) {
            String[] header = ((JsonObject) element).getAsJsonObject("HED").get("GMS").getAsString().split("\\|");
            if (dataJsonArray.size() > 0) {
                for (int i = 0; i < dataJsonArray.size(); i++) {
                    MarketSummaryItem item = new MarketSummaryItem();
                    int priority = 0, instrumentType = -1;
                    // Each array entry is a pipe-separated row whose field 0 is
                    // exchange~type~code. For example, "EXA~7~ABC" gives exchange EXA, type 7 and
                    // code ABC. A field 0 with fewer than three tilde parts throws and ends
                    // processing of all remaining rows.
                    line = dataJsonArray.get(i).getAsString().split("\\|");
                    String instrumentCode = line[0].split("~")[2];
                    String exchange = line[0].split("~")[0];
                    int instrumentTP = Integer.parseInt(line[0].split("~")[1]);
                    int st = 0;

                    // Types 7, 10 and 14 are kept and every other type becomes 0 (type 8 gives 0).
                    // List filing in addEntry uses the raw field 1, not this value.
                    if (instrumentTP == 7) {
                        instrumentType = instrumentTP;
                    } else if (instrumentTP == 10) {
                        instrumentType = 10;
                    } else if (instrumentTP == 14) {
                        instrumentType = 14;
                    } else {
                        instrumentType = 0;
                    }
                    // The symbol key built below uses the replaced exchange, so an unsubscribed
                    // instrument is stored under GLOBAL.
                    if (!subscribedExchanges.contains(exchange)) {
                        exchange = "GLOBAL";
                    }

                    Stock stock1 = null;
                    String symbol = null;
                    // Only a missing field 10 is caught; the name then comes from decoding the
                    // instrument code.
                    try {
                        symbol = Language.getNativeString(line[10]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        symbol = Language.decodeString(instrumentCode);
                    }
                    // An exchange missing from the registry makes get return null; the resulting
                    // exception is swallowed and no delay indicator is added.
                    try {
                        if (ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchange).isDelayed()) {
                            symbol = symbol + " " + Language.getDelayedIndicator();
                        }
                    } catch (Exception ex) {

                    }
                    String contributorCode = SharedMethods.getSymbolKey(instrumentCode, exchange, "");
                    item.put("SYMBOL", symbol);
                    item.put("CONTRIBUTOR_CODE", contributorCode);
                    item.put("INSTRUMENT_TYPE", instrumentType);
                    // Unguarded, unlike the price fields. A row shorter than ten fields or a
                    // non-numeric field 9 throws, which skips the remaining rows, the sorting and
                    // the requested flag.
                    item.put("DECIMAL_PLACES", Integer.parseInt(line[9]));
                    item.put("EXCHANGE", exchange);
                    item.put("CTRY_CODE", line[5]);
                    // A blank or missing field 3 stores "0" so later sorting always has a value to
                    // read.
                    try {
                        if (!line[3].trim().isEmpty()) {
                            item.put("PRI", line[3]);
                        } else {
                            item.put("PRI", "0");
                        }
                    } catch (Exception ex) {
                        item.put("PRI", "0");
                    }
                    try {
                        // Same rule for field 11: blank or missing gives "0".
                        if (!line[11].trim().isEmpty()) {
                            item.put("PRIS", line[11]);
                        } else {
                            item.put("PRIS", "0");
                        }
                    } catch (Exception ex) {
                        item.put("PRIS", "0");
                    }
                    // Live values are copied onto the new item before it is filed, so list entries
                    // kept from an earlier response get them through updateEntry.
                    stock = StockDataStore.getSharedInstance().get(contributorCode);
                    if (stock != null) {
                        item.put("TRADE_PRICE", stock.getDoubleValue("TRADE_PRICE"));
                        item.put("CHANGE", stock.getDoubleValue("CHANGE"));
                        item.put("PCT_CHANGE", stock.getDoubleValue("PCT_CHANGE"));
                        if (stock.isEOD()) {
                            item.put("EOD", stock.getDataQuality());
                        }
                    }
                    // First appearance of this key. Each raw field is guarded separately, so a
                    // short row still yields a row object, with "" for every field past its end.
                    if (entriesByKey.get(contributorCode) == null) {
                        MarketSummaryRow marketSummaryRow = new MarketSummaryRow();
                        try {
                            marketSummaryRow.setS(line[0]);
                        } catch (Exception ex) {
                            marketSummaryRow.setS("");
                        }
                        try {
                            marketSummaryRow.setSYMT(line[1]);
                        } catch (Exception ex) {
                            marketSummaryRow.setSYMT("");
                        }
                        try {
                            marketSummaryRow.setR(line[2]);
                        } catch (Exception ex) {
                            marketSummaryRow.setR("");
                        }
                        try {

                            marketSummaryRow.setPRI(line[3]);
                        } catch (Exception ex) {
                            marketSummaryRow.setPRI("");
                        }
                        try {

                            marketSummaryRow.setISG(line[4]);
                        } catch (Exception ex) {
                            marketSummaryRow.setISG("");
                        }
                        try {
                            marketSummaryRow.setCON(line[5]);
                        } catch (Exception ex) {
                            marketSummaryRow.setDT("");
                        }
                        try {
                            marketSummaryRow.setDFNS(line[6]);
                        } catch (Exception ex) {
                            marketSummaryRow.setDFNS("");
                        }
                        try {
                            marketSummaryRow.setCLF(line[7]);
                        } catch (Exception ex) {
                            marketSummaryRow.setCLF("");
                        }
                        try {
                            marketSummaryRow.setDES(line[8]);
                        } catch (Exception ex) {
                            marketSummaryRow.setDES("");
                        }
                        try {
                            marketSummaryRow.setDEP(line[9]);
                        } catch (Exception ex) {
                            marketSummaryRow.setDEP("");
                        }
                        try {
                            marketSummaryRow.setDT(line[10]);
                        } catch (Exception ex) {
                            marketSummaryRow.setDT("");
                        }
                        marketSummaryRow.setDataObject(item);
                        entriesByKey.put(contributorCode, marketSummaryRow);
                        // Filing depends on the raw ISG, SYMT and R fields just stored on the row.
                        addEntry(entriesByKey.get(contributorCode));
                    } else {
                        // updateEntry must run first because it compares the list entries against
                        // the new item. After this line the row holds the new item while the lists
                        // keep their original item objects, so updateIfChanged later compares
                        // against the row's newer object.
                        updateEntry(entriesByKey.get(contributorCode), item);
                        entriesByKey.get(contributorCode).setDataObject(item);
                    }

                }

            }
            // The summary list is ordered by PrisComparator and the others by PriorityComparator.
            // Because equityLists holds the same region list objects, its lists come out sorted
            // too.
            Collections.sort(summaryList, PrisComparator.getSharedIns());
            setSummerySorted(true);
            Collections.sort(currencyList, PriorityComparator.getSharedIns());
            setCurrencySorted(true);
            Collections.sort(metalList, PriorityComparator.getSharedIns());
            setMetalSorted(true);
            Collections.sort(region1List, PriorityComparator.getSharedIns());
            setRegion1Sorted(true);
            Collections.sort(region2List, PriorityComparator.getSharedIns());
            setRegion2Sorted(true);
            Collections.sort(region3List, PriorityComparator.getSharedIns());
            setRegion3Sorted(true);
            Collections.sort(region4List, PriorityComparator.getSharedIns());
            setRegion4Sorted(true);
            // Only reached on status 200, even when the data array is empty.
            getSharedInstance().setRequested(true);
        } else {
            // Shown with no parent window on the calling thread, which blocks until the user
            // closes it.
            JOptionPane.showMessageDialog(null, Language.getString("MS_DATA_NOT_AVAILABLE"));
        }
    }

    private final void addEntry(MarketSummaryRow row) {
        // ISG "1" places the item in the summary list in addition to any category list. For
        // example, ISG "1", SYMT "8", R "2" files it in summaryList and region2List. The summary
        // flag is set on every item either way.
        if ("1".equals(row.getISG())) {
            summaryList.add(row.getDataObject());
            row.getDataObject().setSummery(true);
        } else {
            row.getDataObject().setSummery(false);
        }

        if ("7".equals(row.getSYMT())) {
            currencyList.add(row.getDataObject());
        }
        if ("10".equals(row.getSYMT())) {
            metalList.add(row.getDataObject());
        }

        if ("8".equals(row.getSYMT())) {
            // A non-numeric R throws NumberFormatException out of processing. R outside 1 to 4
            // leaves a type-8 item in no region list.
            switch (Integer.parseInt(row.getR())) {
                case 1:
                    region1List.add(row.getDataObject());
                    if (!equityLists.contains(row.getR())) {
                        // The map entry is created the first time a region receives an item; later
                        // puts store the same list object again.
                        equityLists.put(row.getR(), region1List);
                    }
                    break;
                case 2:
                    region2List.add(row.getDataObject());
                    if (!equityLists.contains(row.getR())) {
                        equityLists.put(row.getR(), region2List);
                    }
                    break;
                case 3:
                    region3List.add(row.getDataObject());
                    if (!equityLists.contains(row.getR())) {
                        equityLists.put(row.getR(), region3List);
                    }
                    break;
                case 4:
                    region4List.add(row.getDataObject());
                    if (!equityLists.contains(row.getR())) {
                        equityLists.put(row.getR(), region4List);
                    }
                    break;
            }
        }

    }

    private final void updateEntry(MarketSummaryRow row, MarketSummaryItem item) {

        // Lists are chosen from the row's raw fields as first stored, which are never refreshed.
        // An instrument whose group or type changes in a later response therefore stays in its
        // original lists.
        if ("1".equals(row.getISG())) {
            item.setSummery(true);
            // Linear scan by CONTRIBUTOR_CODE; break stops after the first match, so only one
            // entry per list is updated.
            for (int i = 0; i < summaryList.size(); i++) {
                if (summaryList.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                    if (!summaryList.get(i).equals(item)) {
                        updateIfChanged(row, item);
                        // Every double value on the entry is cleared, and only the five copied
                        // keys are set again.
                        summaryList.get(i).getHashDoubleValues().clear();
                        summaryList.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                        summaryList.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                        summaryList.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                        summaryList.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                        summaryList.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                    }
                    break;
                }
            }
        } else {
            item.setSummery(false);
        }
        if ("7".equals(row.getSYMT())) {
            // Same copy as for the summary list. An item in both lists has each copy updated
            // separately.
            for (int i = 0; i < currencyList.size(); i++) {
                if (currencyList.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                    if (!currencyList.get(i).equals(item)) {
                        updateIfChanged(row, item);
                        currencyList.get(i).getHashDoubleValues().clear();
                        currencyList.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                        currencyList.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                        currencyList.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                        currencyList.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                        currencyList.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                    }
                    break;
                }
            }
        }
        if ("10".equals(row.getSYMT())) {
            for (int i = 0; i < metalList.size(); i++) {
                if (metalList.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                    if (!metalList.get(i).equals(item)) {
                        updateIfChanged(row, item);
                        metalList.get(i).getHashDoubleValues().clear();
                        metalList.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                        metalList.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                        metalList.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                        metalList.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                        metalList.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                    }
                    break;
                }
            }
        }

        if ("8".equals(row.getSYMT())) {
            // each region case also scans the following region lists
            switch (Integer.parseInt(row.getR())) {
                // Region entries also receive COUNTRY_NAME and CTRY_CODE strings, which the
                // summary, currency and metal copies do not.
                case 1:
                    for (int i = 0; i < region1List.size(); i++) {
                        if (region1List.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                            if (!region1List.get(i).equals(item)) {
                                updateIfChanged(row, item);
                                region1List.get(i).getHashDoubleValues().clear();
                                region1List.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                                region1List.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                                region1List.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                                region1List.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                                region1List.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                                region1List.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                                region1List.get(i).put("COUNTRY_NAME", item.getStringValue("COUNTRY_NAME"));
                                region1List.get(i).put("CTRY_CODE", item.getStringValue("CTRY_CODE"));
                            }
                            // Run only for a matched entry; a region with no match for this key
                            // leaves the map unchanged here.
                            if (!equityLists.contains(row.getR())) {
                                equityLists.put(row.getR(), region1List);
                            }

                            break;
                        }
                    }
                case 2:
                    for (int i = 0; i < region2List.size(); i++) {
                        if (region2List.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                            if (!region2List.get(i).equals(item)) {
                                updateIfChanged(row, item);
                                region2List.get(i).getHashDoubleValues().clear();
                                region2List.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                                region2List.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                                region2List.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                                region2List.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                                region2List.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                                region2List.get(i).put("COUNTRY_NAME", item.getStringValue("COUNTRY_NAME"));
                                region2List.get(i).put("CTRY_CODE", item.getStringValue("CTRY_CODE"));
                            }

                            if (!equityLists.contains(row.getR())) {
                                equityLists.put(row.getR(), region2List);
                            }
                            break;
                        }
                    }
                case 3:
                    for (int i = 0; i < region3List.size(); i++) {
                        if (region3List.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                            if (!region3List.get(i).equals(item)) {
                                updateIfChanged(row, item);
                                region3List.get(i).getHashDoubleValues().clear();
                                region3List.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                                region3List.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                                region3List.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                                region3List.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                                region3List.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                                region3List.get(i).put("COUNTRY_NAME", item.getStringValue("COUNTRY_NAME"));
                                region3List.get(i).put("CTRY_CODE", item.getStringValue("CTRY_CODE"));
                            }

                            if (!equityLists.contains(row.getR())) {
                                equityLists.put(row.getR(), region3List);
                            }
                            break;
                        }
                    }
                case 4:
                    for (int i = 0; i < region4List.size(); i++) {
                        if (region4List.get(i).get("CONTRIBUTOR_CODE").equals(item.get("CONTRIBUTOR_CODE"))) {
                            if (!region4List.get(i).equals(item)) {
                                updateIfChanged(row, item);
                                region4List.get(i).getHashDoubleValues().clear();
                                region4List.get(i).put("CHANGE", item.getDoubleValue("CHANGE"));
                                region4List.get(i).put("PCT_CHANGE", item.getDoubleValue("PCT_CHANGE"));
                                region4List.get(i).put("TRADE_PRICE", item.getDoubleValue("TRADE_PRICE"));
                                region4List.get(i).put("OHLC_CHANGE", item.getDoubleValue("OHLC_CHANGE"));
                                region4List.get(i).put("OHLC_PCT_CHANGE", item.getDoubleValue("OHLC_PCT_CHANGE"));
                                region4List.get(i).put("COUNTRY_NAME", item.getStringValue("COUNTRY_NAME"));
                                region4List.get(i).put("CTRY_CODE", item.getStringValue("CTRY_CODE"));
                            }

                            if (!equityLists.containsKey(row.getR().toString())) {
                                equityLists.put(row.getR(), region4List);
                            }
                            break;
                        }
                    }
            }
        }
    }

    /**
     * To check whether the data fields of the existing data object is changed
     * from incoming data object; if so, the row takes the incoming data object.
     */
    private final boolean updateIfChanged(MarketSummaryRow row, MarketSummaryItem item) {
        // Fields are checked in the order SYMBOL, TRADE_PRICE, OHLC_CHANGE, OHLC_PCT_CHANGE,
        // COUNTRY_NAME, CTRY_CODE. The first difference makes the row take the new item and return
        // true. For example, same symbol with trade price 10.5 against 10.6 returns true at the
        // second check.
        if (!row.getDataObject().get("SYMBOL").equals(item.get("SYMBOL"))) {
            row.setDataObject(item);
            return true;
        }
        if (!row.getDataObject().get("TRADE_PRICE").equals(item.get("TRADE_PRICE"))) {
            row.setDataObject(item);
            return true;
        }
        if (!row.getDataObject().get("OHLC_CHANGE").equals(item.get("OHLC_CHANGE"))) {
            row.setDataObject(item);
            return true;
        }
        if (!row.getDataObject().get("OHLC_PCT_CHANGE").equals(item.get("OHLC_PCT_CHANGE"))) {
            row.setDataObject(item);
            return true;
        }
        if (!row.getDataObject().get("COUNTRY_NAME").equals(item.get("COUNTRY_NAME"))) {
            row.setDataObject(item);
            return true;
        }
        if (!row.getDataObject().get("CTRY_CODE").equals(item.get("CTRY_CODE"))) {
            row.setDataObject(item);
            return true;
        }
        return false;
    }

    /**
     * Asks WatchlistStore to initialize the stock by its symbol key before reading its decimal
     * places, so an uninitialized stock still reports a loaded value.
     */
    private final int getDecimalPlaces(Stock stock) {
        if (!stock.isInitialized()) {
            WatchlistStore.getInstance().initStocks(stock.getSymbolKey());
        }
        return stock.getDecimalPlaces();
    }

    /**
     * Returns the live list, not a copy, so callers see each sort and in-place update made by
     * later responses.
     */
    public List<MarketSummaryItem> getSummeryList() {
        return summaryList;
    }

    /**
     * Live map whose values are the region lists themselves.
     */
    public Hashtable<String, List<MarketSummaryItem>> getEquityList() {
        return equityLists;
    }

    public List<MarketSummaryItem> getMetalList() {
        return metalList;
    }

    public boolean isListEmpty() {
        // Region lists count only through equityLists, so one filled region is enough for that
        // part. Any one of the four collections being empty makes this true.
        return (summaryList.isEmpty() || equityLists.isEmpty() || metalList.isEmpty() || currencyList.isEmpty());
    }

    public List<MarketSummaryItem> getCurrencyList() {
        return currencyList;
    }

    public boolean isRequested() {
        return requested;
    }

    /**
     * Writes the static field, so the value is seen through every instance.
     */
    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public List<MarketSummaryItem> getRegion1() {
        return region1List;
    }

    public List<MarketSummaryItem> getRegion2() {
        return region2List;
    }

    public List<MarketSummaryItem> getRegion3() {
        return region3List;
    }

    public List<MarketSummaryItem> getRegion4() {
        return region4List;
    }

    public void setSummerySorted(boolean summerySorted) {
        this.summerySorted = summerySorted;
    }

    public void setCurrencySorted(boolean currencySorted) {
        this.currencySorted = currencySorted;
    }

    public void setMetalSorted(boolean metalSorted) {
        this.metalSorted = metalSorted;
    }

    public void setEnergySorted(boolean energySorted) {
        this.energySorted = energySorted;
    }

    public void setRegion1Sorted(boolean region1Sorted) {
        this.region1Sorted = region1Sorted;
    }

    public void setRegion2Sorted(boolean region2Sorted) {
        this.region2Sorted = region2Sorted;
    }

    public void setRegion3Sorted(boolean region3Sorted) {
        this.region3Sorted = region3Sorted;
    }

    public void setRegion4Sorted(boolean region4Sorted) {
        this.region4Sorted = region4Sorted;
    }

    public boolean isSummerySorted() {
        return summerySorted;
    }

    public boolean isCurrencySorted() {
        return currencySorted;
    }

    public boolean isMetalSorted() {
        return metalSorted;
    }

    public boolean isEnergySorted() {
        return energySorted;
    }

    public boolean isRegion1Sorted() {
        return region1Sorted;
    }

    public boolean isRegion2Sorted() {
        return region2Sorted;
    }

    public boolean isRegion3Sorted() {
        return region3Sorted;
    }

    public boolean isRegion4Sorted() {
        return region4Sorted;
    }

    public void sendQuoteRequests() {//if changed need to change in removequotereqests
        // An item in both the summary list and a category list is requested once for each list.
        for (MarketSummaryItem item : summaryList) {
            RealTimePriceDataContext.sendQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
        }
        // Region items are reached only through equityLists; a region list with no map entry would
        // not be requested.
        for (String key : equityLists.keySet()) {
            for (MarketSummaryItem item : equityLists.get(key)) {
                RealTimePriceDataContext.sendQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
            }
        }
        for (MarketSummaryItem item : metalList) {
            RealTimePriceDataContext.sendQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
        }

        for (MarketSummaryItem item : currencyList) {
            RealTimePriceDataContext.sendQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
            // Each currency item also gets a symbol search lookup built from its exchange, symbol
            // and contributor. removeQuoteRequests has no matching step for it.
            SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(item.getSymbolKey()), SharedMethods.getExchangeFromKey(item.getSymbolKey()), SharedMethods.getContributorFromKey(item.getSymbolKey()), false);
        }

    }

    /**
     * Walks the same collections in the same order as sendQuoteRequests, so every quote request
     * sent for a listed item gets a matching removal.
     */
    public void removeQuoteRequests() {
        for (MarketSummaryItem item : summaryList) {
            RealTimePriceDataContext.removeQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
        }
        for (String key : equityLists.keySet()) {
            for (MarketSummaryItem item : equityLists.get(key)) {
                RealTimePriceDataContext.removeQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
            }
        }
        for (MarketSummaryItem item : metalList) {
            RealTimePriceDataContext.removeQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
        }

        for (MarketSummaryItem item : currencyList) {
            RealTimePriceDataContext.removeQuoteRequest(item.getSymbolKey(), item.getIntValue("INSTRUMENT_TYPE"));
        }
    }

}
