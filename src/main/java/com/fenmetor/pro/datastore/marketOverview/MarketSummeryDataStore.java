/*
 * Keeps one MarketSummery per exchange code in a static table, fills it by decoding incoming OMM
 * field messages in setMessage, and answers status, date and time queries from it. Each field's
 * dictionary type picks the decoder. Changes to MKT_STATUS fire open, pre-close and initialize
 * critical events through CriticalEventListenerStore, and the store itself listens for them. The
 * single instance from getSharedInstance also saves and restores offline snapshots, fills YTD
 * values for index symbols on a background thread, and registers each summary as its exchange's
 * date updater. The field marketSummery is shared state that holds whichever summary setMessage
 * handled last.
 */
package com.fenmetor.pro.datastore.marketOverview;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.OfflineSave;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.datastore.offline.MSummeryOfflineDataSave;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.vas.VASDataContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.entitlement.ExchangeDetails;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class MarketSummeryDataStore extends AbstractDataStore implements CriticalEventListener, OfflineSave, Serializable {

    /**
     * Points at the summary of the exchange in the most recent message, not at a fixed exchange,
     * so isMarketStatusChangedToClose answers for whichever exchange was updated last.
     */
    MarketSummery marketSummery = null;
    /**
     * Static, so every caller shares one table keyed by exchange code; loadOfflineStatus can
     * replace the whole table with a snapshot's table.
     */
    private static Hashtable marketSummeryStore = new Hashtable();
    /**
     * Keyed by exchange and filled at most once per exchange in setMessage, using the exchange's
     * MarketSummery itself as the DateUpdater value.
     */
    private Hashtable<String, DateUpdater> dateUpdateStores = new Hashtable<String, DateUpdater>();
    private Dictionary dictionary;
    private IOMM omm;
    private static MarketSummeryDataStore self;
    private Gson gson;

    private SimpleDateFormat simpleTimeParser;

    private boolean isTimeChanged = false;


    private boolean isPreOpenFired = false;

    /**
     * Store-wide rather than per exchange: setMessage only ever sets it to true, so clearing it is
     * left to callers of setMarketCloseStatusChanged.
     */
    private boolean marketStatusChanged = false;

    /**
     * Construction has side effects: it registers this store as a critical event listener, joins a
     * processing thread group and starts a DateUpdateThread, so it should run only once through
     * getSharedInstance.
     */
    private MarketSummeryDataStore() {
        // Gson is built so that NaN and infinite doubles serialize instead of raising an error.
        gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        dictionary = new Dictionary();
        omm = new OMM();
        simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
        CriticalEventListenerStore.addCriticalEventListener(this);
        this.setName("MarketSummery DataStore Processing");
        this.addToThreadGroup(Constants.ThreadTypes.ELEVEN__MILLISECONDS, this, 10);
        new DateUpdateThread().start();
    }

    /**
     * Creates the instance lazily on the first call, so that call also triggers the listener
     * registration and thread start done by the constructor.
     */
    public static MarketSummeryDataStore getSharedInstance() {
        if (self == null) {
            self = new MarketSummeryDataStore();
        }
        return self;
    }

    @Override
    public MarketSummery get(Object obj) {
        if (obj != null) {
            if (marketSummeryStore.get(obj) == null) {
                return new MarketSummery();
            } else {
                return (MarketSummery) marketSummeryStore.get(obj);
            }
        }
        return null;
    }

    /**
     * Unlike get, returns null for an unknown exchange; a null key makes Hashtable.get throw
     * NullPointerException, which is caught and turned into null here too.
     */
    public MarketSummery getMarketDataObj(Object obj) {
        try {
            return (MarketSummery) marketSummeryStore.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setMessage(OMMMsgContext oMMMsgContext) {
        OMMMsg oMMMsg = omm.getOMM(oMMMsgContext);
        if (marketSummeryStore.containsKey(oMMMsg.getExchange())) {
            marketSummery = (MarketSummery) marketSummeryStore.get(oMMMsg.getExchange());
        } else {
            marketSummery = new MarketSummery();
            marketSummeryStore.put(oMMMsg.getExchange(), marketSummery);
        }
        Iterator ommIterator = oMMMsg.getOmmFieldList().getData();
        String fieldCode = "";
        int fieldID = 0;
        while (ommIterator.hasNext()) {
            try {
                OMMEntry entry = (OMMEntry) ommIterator.next();
                fieldID = entry.getId();
                // A type of -1 means the id is not in the dictionary, and the entry is only
                // logged. Any other type selects a decoder in the switch below.
                int type = dictionary.identifyFieldType(fieldID);
                fieldCode = "";
                try {

                    // A failed lookup is logged and leaves fieldCode empty, so the value would
                    // still be stored under the empty key if the type is known.
                    fieldCode = DictionaryContext.getInstance().getFieldDefinitionById(fieldID).getCode();
                } catch (IOException ex) {
                    DFNLogger.error(MarketSummeryDataStore.class, " IO Exception in getting field: " + fieldID, ex);
                } catch (DefinitionFilesNotFoundException ex) {
                    DFNLogger.error(MarketSummeryDataStore.class, " File not found Exception in getting field: " + fieldID, ex);
                } catch (Exception e) {
                    DFNLogger.error(MarketSummeryDataStore.class, "Exception in getting field: " + fieldID, e);
                }

                if (type == -1) {
                    DFNLogger.log(MarketSummeryDataStore.class, "Field id not found in the dictionary, may be its not uptodated");

                } else {
                    if (marketSummery == null) {
                        marketSummery = new MarketSummery();
                    }
                    marketSummery.setExchange(oMMMsg.getExchange());
                    // dictionary field types
                    switch (type) {
                        case 1:
                            marketSummery.put(fieldCode, entry.decodeInteger32Data());

                            // Open and pre-closed statuses immediately fire MARKET_OPEN and
                            // MARKET_PRECLOSED events for this exchange, on every message that
                            // carries that status, not only on a change.
                            if (fieldCode.equals("MKT_STATUS") && entry.decodeInteger32Data() == DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN) {
                                this.setMarketOpenCriticalEvent(oMMMsg.getExchange());
                            } else if (fieldCode.equals("MKT_STATUS") && entry.decodeInteger32Data() == DataConstants.MARKET_STATUS.MARKET_STATUS_PRECLOSED) {
                                this.setMarketPreCloseCriticalEvent(oMMMsg.getExchange());
                            }

                            // Pre-open only raises the summary's flag; the INITIALIZE event is
                            // fired after the entry is processed, at the bottom of the loop.
                            if (fieldCode.equals("MKT_STATUS") && entry.decodeInteger32Data() == DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN) {
                                marketSummery.setPreOpenFired(true);
                            }

                            // Closed or closing auction counts as a close change only if a status
                            // was already known (not -1) and differs from the new one, so the
                            // first status received never sets the flag. This check runs before
                            // setMarketStatus records the new value.
                            if (fieldCode.equals("MKT_STATUS") && entry.decodeInteger32Data() == DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSED && (marketSummery.getMarketStatus() != -1 && marketSummery.getMarketStatus() != entry.decodeInteger32Data())) {

                                this.setMarketCloseStatusChanged(true);
                            } else if (fieldCode.equals("MKT_STATUS") && entry.decodeInteger32Data() == DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSING_AUCTION && (marketSummery.getMarketStatus() != -1 && marketSummery.getMarketStatus() != entry.decodeInteger32Data())) {

                                this.setMarketCloseStatusChanged(true);
                            }
                            if (fieldCode.equals("MKT_STATUS")) {
                                marketSummery.setMarketStatus(entry.decodeInteger32Data());
                            }
                            break;

                        case 2:
                            marketSummery.put(fieldCode, entry.decodeDoubleValue());
                            break;

                        case 3:
                            marketSummery.put(fieldCode, entry.decodeLongValue());
                            break;

                        case 4:
                            marketSummery.put(fieldCode, entry.decodeDoubleValue());
                            break;

                        case 5:
                            // String fields of this type arrive compressed and are converted to
                            // native text before storing.
                            marketSummery.put(fieldCode, Language.getNativeStringFromCompressed(entry.decodeStringValue()));
                            break;

                        case 7:
                            try {
                                // Runs for every field of this type but only acts for MKT_DATE: a
                                // differing date marks the time as changed, unless the stored date
                                // is empty. A failure here, such as no stored date, is logged and
                                // the field is still stored below.
                                if (!marketSummery.get("MKT_DATE").equals("")) {
                                    if (fieldCode.equals("MKT_DATE") && !marketSummery.get("MKT_DATE").equals(entry.decodeStringValue())) {
                                        marketSummery.setTimeChanged(true);
                                    }
                                }
                            } catch (Exception ex) {
                                DFNLogger.error(MarketSummeryDataStore.class, ".....Error set setCriticalEvent()......", ex);
                            }
                            if (fieldCode.equalsIgnoreCase("MKT_TIME")) {

                                // while pre-closed, only a later market time replaces the stored one
                                if (marketSummery.getIntValue("MKT_STATUS") == DataConstants.MARKET_STATUS.MARKET_STATUS_PRECLOSED) {
                                    if (Long.parseLong(marketSummery.getStringValue("MKT_TIME")) < Long.parseLong(entry.decodeStringValue())) {
                                        // MKT_TIME is kept as the parsed time in milliseconds,
                                        // written as a string. A non-numeric value in the
                                        // Long.parseLong comparison or a parse failure falls to
                                        // the outer catch, which logs it and skips this entry.
                                        marketSummery.put(fieldCode, String.valueOf(simpleTimeParser.parse(entry.decodeStringValue()).getTime()));
                                    }
                                } else {
                                    marketSummery.put(fieldCode, String.valueOf(simpleTimeParser.parse(entry.decodeStringValue()).getTime()));
                                }
                            } else {
                                marketSummery.put(fieldCode, entry.decodeStringValue());
                            }
                            break;

                        case 8:
                            marketSummery.put(fieldCode, entry.decodeInteger32Data());
                            break;
                    }
                }
            } catch (MalformatedDICException ex) {
                // ignored
            } catch (Exception ex) {
                DFNLogger.error(MarketSummeryDataStore.class, "Exception in set message", ex);
            }
            // Checked after every entry, so a pre-open status fires INITIALIZE at once; this store
            // receives that event in onCriticalEvent and runs initStore for the exchange. Both
            // flags are then cleared so the event fires once per pre-open update.
            if (marketSummery.isPreOpenFired()) {
                this.setCriticalEvent(oMMMsg.getExchange());
                marketSummery.setTimeChanged(false);
                marketSummery.setPreOpenFired(false);
            }

            // Adds the exchange's summary as its date updater on first sight only; later messages
            // leave the existing entry in place.
            if (dateUpdateStores.containsKey(marketSummery.getExchange()) == false) {
                dateUpdateStores.put(marketSummery.getExchange(), marketSummery);
            }
        }

        // default markets pass their last EOD date on to the history data helper
        if (ExchangeRegistry.getInstance().getExchangeDetailsList().get(marketSummery.getExchange()) != null &&
                ExchangeRegistry.getInstance().getExchangeDetailsList().get(marketSummery.getExchange()).isDefaultMarket()) {


            // Runs once per message, after all fields are decoded, so the EOD date passed on
            // reflects this message's fields.
            HistoryDataHelper.getSharedInstance().setEOD(oMMMsg.getExchange(), marketSummery.get("MKT_LAST_EOD_DATE").toString());
        }

    }

    public Hashtable<String, DateUpdater> getDateUpdateStores() {
        return dateUpdateStores;
    }

    /**
     * Works on a new thread so the caller does not wait for history loads. For each known exchange
     * it loads history for each index whose type is "IM" and then fills that exchange's YTD value.
     * An exception stops the whole pass and is only logged.
     */
    public void sendYTDRequest() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (getMarketSummeryExchanges() != null) {
                        // Iterates over an array copy of the keys, so summaries added while this
                        // runs do not disturb the loop.
                        for (Object exchangeKey : getMarketSummeryExchanges().toArray()) {
                            String exchange = (String) exchangeKey;
                            if (!SharedMethods.isNullOrEmptyString(exchange)) {
                                for (Enumeration e = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().elements(); e.hasMoreElements();) {
                                    Index index = (Index) e.nextElement();
                                    if (index.getIndexType().equals("IM")) {
                                        VASDataContext.loadSymbolHistoryData(index.getIndexCode(), exchange);
                                        getYTDData(index.getIndexCode(), exchange);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(MarketSummeryDataStore.class, "", e);
                }
            }
        }).start();
    }

    /**
     * Reads PCHG from the symbol's history object and rounds it to two decimals by formatting and
     * parsing it back, for example 12.3456 becomes "12.35" and then 12.35. It stores the result as
     * YTD on the exchange's summary. A missing history object leaves YTD untouched; a missing
     * summary or parse error is logged.
     */
    public void getYTDData(String sym, String exhange) {
        try {
            VASDataObject obj = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(sym, exhange, "SJSD");
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            if (obj != null) {
                Double ytd = Double.parseDouble(nf.format(obj.getDoubleValue("PCHG")));
                ((MarketSummery) marketSummeryStore.get(exhange)).put("YTD", ytd.doubleValue());
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataStore.class, "", e);
        }
    }

    @Override
    public void saveOfflineStatus() {
        MSummeryOfflineDataSave om = new MSummeryOfflineDataSave();
        // Passes the live static table to the save object rather than a new table.
        om.setMarketSummeryStore(marketSummeryStore);
        OfflineInMemUtil.saveMSummeryOfflineData(om);
    }

    @Override
    public void loadOfflineStatus() {
        MSummeryOfflineDataSave ods = OfflineInMemUtil.getMSummeryLastSnapshot();
        try {
            if (ods != null) {
                marketSummeryStore = ods.getMarketSummeryStore();
            }


        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataStore.class, "Loading MarketSummery Last Snapshot", e);
        } finally {
            OfflineInMemUtil.clearMSummeryLastSnapshot();
        }
    }

    /**
     * Returns the table's live key view, so later additions show up in it.
     */
    public Set<String> getMarketSummeryExchanges() {
        return marketSummeryStore.keySet();
    }

    /**
     * Fires INITIALIZE for the exchange; because this store is itself a listener, this also
     * reaches onCriticalEvent below.
     */
    public void setCriticalEvent(String excg) {
        CriticalEvent criticalEvent = new CriticalEvent();
        criticalEvent.setEvent(CriticalEvent.Event.INITIALIZE);
        criticalEvent.setExchange(excg);
        CriticalEventListenerStore.fireEvent(criticalEvent);
    }

    public void setMarketOpenCriticalEvent(String excg) {
        CriticalEvent criticalEvent = new CriticalEvent();
        criticalEvent.setEvent(CriticalEvent.Event.MARKET_OPEN);
        criticalEvent.setExchange(excg);
        CriticalEventListenerStore.fireEvent(criticalEvent);
    }

    public void setMarketPreCloseCriticalEvent(String excg) {
        CriticalEvent criticalEvent = new CriticalEvent();
        criticalEvent.setEvent(CriticalEvent.Event.MARKET_PRECLOSED);
        criticalEvent.setExchange(excg);
        CriticalEventListenerStore.fireEvent(criticalEvent);
    }

    @Override
    public void onCriticalEvent(CriticalEvent criticalEvent) {
        if (criticalEvent.getEvent() == CriticalEvent.Event.INITIALIZE) {
            initStore(criticalEvent.getExchange());
        }
    }

    /**
     * Gives the signed decimal form, for example a byte with all bits set becomes "-1".
     */
    public String byteConverter(byte bte) {
        return Byte.toString(bte);

    }

    /**
     * Falls back to 3 when the exchange has no summary, and isMarketOpen and isMarketClose compare
     * against this same result.
     */
    public int getMarketStatus(String exchange) {
        if (marketSummeryStore.containsKey(exchange)) {
            return ((MarketSummery) marketSummeryStore.get(exchange)).getIntValue("MKT_STATUS");
        } else {
            return 3;
        }
    }

    /**
     * Treats MKT_DATE as four year digits, two month digits and two day digits. It sets the month
     * one lower because Calendar months count from zero, then adds MKT_TIME as a millisecond
     * offset from midnight before the exchange time zone conversion. An unknown exchange or any
     * parse failure returns the current time instead.
     */
    public Date getMarketDate(String exchange) {
        if (marketSummeryStore.containsKey(exchange)) {

            try {
                MarketSummery summery = (MarketSummery) marketSummeryStore.get(exchange);
                String dt = summery.getStringValue("MKT_DATE");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.parseInt(dt.substring(0, 4)));
                cal.set(Calendar.MONTH, Integer.parseInt(dt.substring(4, 6)) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dt.substring(6, 8)));
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                Date marketDate = new Date(cal.getTimeInMillis() + Long.parseLong(summery.getStringValue("MKT_TIME")));
                marketDate = TimeZoneContext.getTimeZoneConvertedDate(marketDate, exchange);
                return marketDate;
            } catch (Exception e) {
                DFNLogger.error(MarketSummeryDataStore.class, "Error at get Market date", e);
            }
        }
        return new Date();
    }

    /**
     * Returns the raw MKT_DATE string, or an empty string when the exchange is unknown or reading
     * fails.
     */
    public String getCurrentDate(String exchange) {
        try {
            if (marketSummeryStore.containsKey(exchange)) {
                return ((MarketSummery) marketSummeryStore.get(exchange)).getStringValue("MKT_DATE");
            } else {
                return "";
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataStore.class, "Exception in getCurrentDate-", e);
            return "";
        }
    }

    public boolean isMarketOpen(String exchange) {
        if (getMarketStatus(exchange) == DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMarketClose(String exchange) {
        if (getMarketStatus(exchange) == DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSED) {
            return true;
        } else {
            return false;
        }
    }


    public void setMarketCloseStatusChanged(boolean marketStatusChanged) {
        this.marketStatusChanged = marketStatusChanged;
    }

    public boolean isMarketCloseStatusChanged() {
        return this.marketStatusChanged;
    }

    /**
     * Returns false before any message has been handled, because no summary has been selected yet.
     */
    public boolean isMarketStatusChangedToClose() {
        if (marketSummery != null) {
            return marketSummery.isMarketStatusChangedToClose();
        } else {
            return false;
        }
    }
}
