/*
 * Decodes trade messages into DataObject records and derives inflow and outflow turnover and a
 * cash-map percentage for each trade. Each symbol has its own list, kept sorted by trade price
 * from highest to lowest. Every instance shares one static Hashtable keyed by symbol key, and
 * getTradeStoreForKey creates lists on first use. The constructor joins a periodic thread group
 * and registers for critical events. An INITIALIZE event empties the lists of that exchange's
 * symbols. The class is also its own price comparator, used for both the binary search and the
 * full sort.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Stores trades upon arrival as key value pairs per symbol, sorted by trade
 * price in descending order.
 *
 */
public class TimeAndSalesSummaryDataStore extends AbstractDataStore implements CriticalEventListener, Comparator<DataObject> {

    private Dictionary dictionary;
    private DictionaryContext dataDictionary;
    static IOMM omm;
    private static Hashtable<String, List<DataObject>> timeAndSalesSummaryDataStore = new Hashtable<String, List<DataObject>>();

    private static TimeAndSalesSummaryDataStore self;

    public TimeAndSalesSummaryDataStore() {
        omm = new OMM();
        dictionary = new Dictionary();
        this.setName("T&S DataStore Processing");
        addToThreadGroup(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
        CriticalEventListenerStore.addCriticalEventListener(this);
    }

    /*
    Decodes the trades of the message and inserts them into the store of the symbol
     */
    @Override
    public void setMessage(OMMMsgContext ctx) {
        // This local shadows the static decoder field, and the message is obtained through that
        // shared decoder.
        OMMMsg omm = this.omm.getOMM(ctx);
        try {
            // The dictionary context is fetched on every message. If fetching fails, the error is
            // logged and the previous value stays. On the first call that value is null, so the
            // code lookup below throws and the outer catch drops the whole message.
            dataDictionary = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(TimeAndSalesSummaryDataStore.class, "", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(TimeAndSalesSummaryDataStore.class, "", e);
        }
        // Each element of this nested list is the field list of one trade.
        LinkedList list = omm.getOmmNestedFieldList().getData();
        try {

            // The store is fetched before decoding, so a message with no trades still creates an
            // empty list for the symbol.
            List<DataObject> tradeStore = getTradeStoreForKey(SharedMethods.getSymbolKey(ctx.getSymbol(), ctx.getExchange(), ctx.getContributorCode()));

            for (Object obj : list) {
                DataObject newTrade = new DataObject();
                double cf_in_volume = 0;
                double cf_out_volume = 0;
                double otherE_volume = 0;
                LinkedList fieldList = (LinkedList) obj;
                for (Object object : fieldList) {
                    OMMEntry ommEntry = (OMMEntry) object;
                    int fieldId = ommEntry.getId();
                    // The field-type number chooses the decoder. Numbers outside the listed cases
                    // store nothing.
                    int rdmKey = dictionary.identifyFieldType(fieldId);
                    String fieldCode = dataDictionary.getFieldDefinitionById(fieldId).getCode();
                    // Fields with no code in the dictionary are skipped, because DataObject
                    // entries are keyed by code.
                    if (fieldCode == null) {
                        continue;
                    }
                    try {
                        switch (rdmKey) {
                            case 1:
                                newTrade.put(fieldCode, ommEntry.decodeInteger32Data());
                                break;
                            case 2:
                                newTrade.put(fieldCode, ommEntry.decodeDoubleValue());
                                break;
                            case 3:
                                newTrade.put(fieldCode, ommEntry.decodeLongValue());
                                break;
                            case 4:
                                newTrade.put(fieldCode, ommEntry.decodeDoubleValue());
                                break;
                            case 5:
                                newTrade.put(fieldCode, ommEntry.decodeStringValue());
                                break;
                            case 6:
                                newTrade.put(fieldCode, ommEntry.decodeStringValue());
                                break;
                            case 7:
                                String tradeTime = ommEntry.decodeStringValue();
                                try {
                                    // The exchange offset is added in milliseconds to the time of
                                    // day. The formatter works in the same default zone that
                                    // getTradeTimeInMillis used, so local offsets cancel out. With
                                    // an offset of 3,600,000, "093015" is stored as "103015".
                                    long milliSeconds = TimeZoneContext.getTimeZoneOffsetExchange(ctx.getExchange()) + getTradeTimeInMillis(tradeTime);
                                    DateFormat timeUTC = new SimpleDateFormat("HH:mm:ss");
                                    newTrade.put(fieldCode, (timeUTC.format(milliSeconds)).replace(":", ""));
                                } catch (Exception t) {
                                    DFNLogger.error(TimeAndSalesSummaryDataStore.class, "DateTime : ", t);
                                }
                                break;
                            case 8:
                                newTrade.put(fieldCode, ommEntry.decodeInteger32Data());
                                break;
                            default:
                                break;
                        }

                    } catch (MalformatedDICException e) {
                        DFNLogger.error(TimeAndSalesSummaryDataStore.class, "DateTime : ", e);
                    }

                }

                // Turnover is price times volume. For example, a price of 10.5 and an inflow
                // volume of 200 give 2100.
                newTrade.put("CF_IN_TURNOVER", newTrade.getDoubleValue("TRADE_PRICE") * newTrade.getLongValue("CF_IN_VOLUME"));
                newTrade.put("CF_OUT_TURNOVER", newTrade.getDoubleValue("TRADE_PRICE") * newTrade.getLongValue("CF_OUT_VOLUME"));
                // The key here comes from the decoded message, whereas the store lookup above used
                // the context.
                newTrade.put("SYMBOL_KEY", SharedMethods.getSymbolKey(omm.getSymbol(), omm.getExchange(), omm.getContributorCode()));

                double turnOverIn = newTrade.getDoubleValue("CF_IN_TURNOVER");
                double turnOverOut = newTrade.getDoubleValue("CF_OUT_TURNOVER");

                double cashMapPercentage;
                // A zero total would divide by zero, so NEGATIVE_INFINITY marks the case where no
                // percentage is available. For example, inflow 2100 and outflow 900 give
                // 2100*100/3000 = 70.0.
                if ((turnOverIn + turnOverOut) == 0) {
                    cashMapPercentage = Double.NEGATIVE_INFINITY;
                } else {
                    cashMapPercentage = (turnOverIn * 100.0) / (turnOverIn + turnOverOut);
                }
                newTrade.put("CF_CASHMAP", cashMapPercentage);

                // set the sorted order in data store
                int index = Collections.binarySearch(tradeStore, newTrade, this);
                if (index >= 0) {
                    tradeStore.remove(index);
                    tradeStore.add(index, newTrade);
                } else {
                    tradeStore.add(newTrade);
                }
                // An appended trade sits at the end, so a full sort restores the descending order
                // before the next binary search.
                Collections.sort(tradeStore, this);
            }

        } catch (Exception e) {
            DFNLogger.error(TimeAndSalesSummaryDataStore.class, "", e);
        }

    }

    @Override
    public List<DataObject> get(String exchange, String contributorCode, String symbol) {
        return getTradeStoreForKey(SharedMethods.getSymbolKey(symbol, exchange, contributorCode));
    }

    /**
     * Missing entries are created as synchronized lists and registered, so callers always receive
     * a list, never null.
     */
    public List<DataObject> getTradeStoreForKey(String key) {
        List<DataObject> dataEntry = timeAndSalesSummaryDataStore.get(key);
        if (dataEntry == null) {
            dataEntry = Collections.synchronizedList(new ArrayList<DataObject>());
            timeAndSalesSummaryDataStore.put(key, dataEntry);
        }
        return dataEntry;
    }

    /**
     * Expects "HHmm" followed by optional seconds. Fewer than four characters, or non-digits in
     * them, throw to the caller. For example, "0930" has an empty seconds part, which fails to
     * parse and becomes 0.
     */
    public static long getTradeTimeInMillis(String exchangeTradeTimeFormat) {
        long time = 0;
        Calendar calendar = Calendar.getInstance();
        // Starts at the epoch so only the time of day is counted; HOUR_OF_DAY is the 24-hour
        // field, so the hour is taken as given.
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(exchangeTradeTimeFormat.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(exchangeTradeTimeFormat.substring(2, 4)));
        try {
            calendar.set(Calendar.SECOND, Integer.parseInt(exchangeTradeTimeFormat.substring(4)));
        } catch (Exception e) {
            calendar.set(Calendar.SECOND, 0);
        }
        // The result is milliseconds from the epoch in the default time zone, so it equals the
        // pure time of day only in UTC.
        time = calendar.getTime().getTime();

        return time;
    }

    @Override
    public void onCriticalEvent(CriticalEvent e) {
        if (e.getEvent() == CriticalEvent.Event.INITIALIZE) {
            initializeDataStore(e.getExchange());
        }
    }

    /**
     * Lists are emptied but their keys stay, so later lookups for these symbols reuse the same
     * list objects.
     */
    private final void initializeDataStore(String exchange) {
        Set<String> storeSet = timeAndSalesSummaryDataStore.keySet();
        for (String key : storeSet) {
            if (SharedMethods.getExchangeFromKey(key).equals(exchange)) {
                timeAndSalesSummaryDataStore.get(key).clear();
            }
        }
    }

    /**
     * Removes the whole entry, so the next access creates a fresh list. The message is logged even
     * when no entry existed.
     */
    public static void clearStoreForSymbol(String symbolKey) {
        if (timeAndSalesSummaryDataStore.get(symbolKey) != null) {
            timeAndSalesSummaryDataStore.remove(symbolKey);
        }
        DFNLogger.log(TimeAndSalesSummaryDataStore.class, "DataStore cleared for Symbol: " + symbolKey);
    }

    @Override
    public int compare(DataObject first, DataObject second) {
        double d1 = first.getDoubleValue("TRADE_PRICE");
        double d2 = second.getDoubleValue("TRADE_PRICE");
        return Double.compare(d2, d1);
    }

}
