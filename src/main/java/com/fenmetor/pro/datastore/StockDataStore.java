/*
 * Keeps one shared, lazily created store of Stock records filed by exchange, then contributor,
 * then symbol key, and creates a record the first time a lookup misses. Symbol metadata comes from
 * symbol search objects or from a pipe-delimited JSON content response. Live field updates come as
 * OMM messages in setMessage, which decodes each field by its dictionary data type, records rise
 * or fall timestamps, and then recomputes derived fields such as spreads, ranges, cash-flow ratios
 * and event flags. After each message the stock is marked updated and handed to registered
 * StockUpdateListeners unless its message model is excluded. It is then offered to the top-stocks
 * store for the default market and forwarded to an optional StockDataUpdater. The lookup tables
 * can be written to and restored from an offline snapshot, after which the stocks of pre-open
 * exchanges are reset.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.pro.chart.IndicatorType;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.datastore.offline.StockOfflineDataSave;
import com.fenmetor.pro.datastore.topstock.TopStocksRTStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.IShariaSymbol;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/*
 * Singleton store of Stock objects, arranged by exchange, contributor and symbol key.
 */
public class StockDataStore extends AbstractDataStore<String, Stock> implements CriticalEventListener, OfflineSave, Serializable {

    /**
     * Created on the first getSharedInstance call and reused afterwards, so every caller shares
     * this one store and its tables.
     */
    private static StockDataStore store; // singleton instance

    /**
     * Field codes whose rises and falls setMessage timestamps for every product; the constructor
     * seeds seven codes and addTimestampedField adds more at runtime.
     */
    private HashSet<String> timeStampedFields = new HashSet<String>(5);
    // exchange -> contributor -> symbol key -> Stock
    private Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> exchangeContriButorTable;

    /**
     * Refers to the contributor table that add built for the last exchange it met for the first
     * time; it is replaced each time a new exchange is added, and it is also saved to and restored
     * from the offline snapshot.
     */
    private Hashtable<String, Hashtable<String, Stock>> contriButorTable;

    /**
     * Maps a symbol key to a user-chosen short description; addCustomDescription mirrors it into
     * the stock's CUST_SHRT_DSC and removeCustomDescription clears it.
     */
    private Hashtable<String, String> customDescriptionsTable = new Hashtable<String, String>();

    /**
     * Like contriButorTable, this is the symbol table created along with a new exchange in add, so
     * it holds only that first contributor's stocks; getObjects, remove and reSetOnDisconnection
     * work on this table alone.
     */
    private Hashtable<String, Stock> stockTable;

    /**
     * Listeners that fireDataUpdated calls in registration order after each processed message.
     */
    private ArrayList<StockUpdateListener> dataListenerList = new ArrayList<StockUpdateListener>();

    /**
     * Maps an exchange to the wall-clock millis of its latest processed message plus one second;
     * lastStoreUpdatedTime reads it back.
     */
    private Hashtable<String, Long> lastTimeStamp = new Hashtable<String, Long>();

    /**
     * Decodes raw message contexts into OMMMsg objects whose field lists setMessage walks.
     */
    private OMM omm;
    /**
     * Supplies the alert status that is copied onto a stock each time get returns it.
     */
    private AlertStore alertStore;
    /**
     * Optional single subscriber; when it is set, setMessage sends it the comma-separated field
     * codes each message carried for subscribed symbols.
     */
    private StockDataUpdater stockDataUpdater;
    /**
     * Score field codes of the configured technical indicators; a message carrying one of them
     * flags the stock so its score string is rebuilt.
     */
    private List<String> techScoreFiledList;
    /**
     * Loaded on the first sharia check and reused by every later call.
     */
    private List<String> shariaSymbols;
    private MathContext mc;

    /**
     * Private, so instances come only from getSharedInstance; construction also registers the
     * store for critical events, a ten-millisecond processing thread group and offline saving.
     */
    private StockDataStore() {
        exchangeContriButorTable = new Hashtable<String, Hashtable<String, Hashtable<String, Stock>>>();
        omm = new OMM();

        // These codes get rise or fall timestamps even when the product is not 41.
        timeStampedFields.add("BEST_ASK");
        timeStampedFields.add("BEST_BID");
        timeStampedFields.add("TURNOVER");
        timeStampedFields.add("VOLUME");
        timeStampedFields.add("TRADE_PRICE");
        timeStampedFields.add("PCT_CHANGE");
        timeStampedFields.add("NO_OF_TRADES");

        CriticalEventListenerStore.addCriticalEventListener(this);

        setName("Stock DataStore Processing");
        addToThreadGroup(Constants.ThreadTypes.TEN_MILLISECONDS, this, 10);
        OfflineRegisteredDataStoreContext.add(3, this);
        alertStore = new AlertStore();
        mc = new MathContext(2);

        // Each configured indicator name is mapped through IndicatorType to its score field code;
        // a name that is not an IndicatorType constant makes valueOf throw, is logged and is
        // skipped, so the list can be shorter than the configured length.
        techScoreFiledList = new ArrayList(Settings.getTecScoreDataLength());
        for (String key : Settings.getTecScoreDataList()) {
            try {
                IndicatorType type = IndicatorType.valueOf(key);
                techScoreFiledList.add(type.getQsTecScr()); // key is the field not the full name...
            } catch (Exception e) {
                DFNLogger.error(StockDataStore.class, "", e);
            }
        }
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot build two stores.
     */
    public synchronized static StockDataStore getSharedInstance() {
        if (store == null) {
            store = new StockDataStore();
        }
        return store;
    }

    public Hashtable<String, String> getCustomDescriptionsTable() {
        return customDescriptionsTable;
    }

    /**
     * Replaces the whole table by reference; stocks that already hold a CUST_SHRT_DSC value are
     * not touched.
     */
    public void setCustomDescriptionsTable(Hashtable<String, String> customDescriptionsTable) {
        this.customDescriptionsTable = customDescriptionsTable;
    }

    public void addTimestampedField(String field) {
        timeStampedFields.add(field);
    }

    /**
     * Writes the description both onto the stock and into the table; get creates the stock first
     * if the key is new.
     */
    public void addCustomDescription(String symbolKey, String custDsc) {
        Stock stock = get(symbolKey);
        stock.put("CUST_SHRT_DSC", custDsc);
        customDescriptionsTable.put(symbolKey, custDsc);
    }

    /**
     * Restores the display to the stock's own SHRT_DSC value rather than blanking it, then drops
     * the key from the custom table.
     */
    public void removeCustomDescription(String symbolKey) {
        Stock stock = get(symbolKey);
        stock.put("CUST_SHRT_DSC", stock.getStringValue("SHRT_DSC"));
        customDescriptionsTable.remove(symbolKey);
    }

    /**
     * Non-silent add, so a new stock on a non-default market also queues the UI closure.
     */
    @Override
    public void add(String exchange, String contributor, String symbol) {

        add(exchange, contributor, symbol, false);
    }

    /**
     * Builds a fresh Stock under the key made from symbol, exchange and contributor, and creates
     * the exchange and contributor tables as needed; adding a key that is already present replaces
     * the old Stock with the new one.
     */
    public void add(String exchange, String contributor, String symbol, boolean isSilent) {

        Hashtable<String, Hashtable<String, Stock>> contriButorTableInstance = exchangeContriButorTable.get(exchange);
        String symKey = SharedMethods.getSymbolKey(symbol, exchange, contributor);
        Stock stock = new Stock(symbol, exchange, contributor);
        setSymbolDelayDisplay(stock); // sets the symbol display text with delayed/EOD indication

        // The closure is queued on the Swing event thread only when the add is not silent and the
        // exchange is not the default market; an exchange missing from ExchangeStore throws here,
        // which is logged, and the stock is still filed below.
        try {
            if ((!isSilent) && (!ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket())) {
                SwingUtilities.invokeLater(new StockDataStoreClosure(this, symKey));
            }
        } catch (Exception ex) {
            DFNLogger.error(StockDataStore.class, "Exception add()-", ex);
        }

        // First stock for this exchange: new symbol and contributor tables are built, and they
        // also become the stockTable and contriButorTable fields.
        if (contriButorTableInstance == null) {
            stockTable = new Hashtable<String, Stock>();
            stockTable.put(symKey, stock);
            contriButorTable = new Hashtable<String, Hashtable<String, Stock>>();
            contriButorTable.put(contributor, stockTable);
            exchangeContriButorTable.put(exchange, contriButorTable);

        } else {
            // Exchange already known: the stock goes into the existing contributor table, or into
            // a new one if the contributor is new, and the stockTable and contriButorTable fields
            // are left as they are.
            Hashtable<String, Stock> contriButorTableInstanceValue = contriButorTableInstance.get(contributor);
            if (contriButorTableInstanceValue == null) {
                Hashtable<String, Stock> stockTable1 = new Hashtable<String, Stock>();
                stockTable1.put(symKey, stock);
                contriButorTableInstance.put(contributor, stockTable1);
            } else {
                contriButorTableInstanceValue.put(symKey, stock);
            }
        }
    }

    // Initializes the stock from symbol search data if it is not initialized yet
    public void initializeStock(SymbolSearchObject obj) {
        // Null input is ignored. Otherwise get creates the stock if needed, and the initialized
        // flag lets metadata be copied only once, so later calls with different data change
        // nothing.
        if (obj == null) {
            return;
        }
        Stock stock = get(obj.getSymbolKey());
        if (stock.isInitialized() == false) {
            stock.setInstrumentType(obj.getInsType());
            stock.setDecimalPlaces(obj.getDecimalCount());
            stock.setDescription(obj.getDescription());
            stock.setCompanyCode(obj.getCompanyCode());
            stock.setShortDescription(obj.getShortDes());
            stock.setSector(obj.getSector());
            stock.setCurrency(obj.getCurrency());
            stock.setMarketId(obj.getMarketCode());

            // SECT_DSC gets the exchange's native sector description when the sector is known and
            // the raw sector code otherwise; a missing exchange throws here and is logged, but the
            // stock is still marked initialized.
            try {
                stock.put("DEC_CORR_FACTOR", obj.getDecimalCorrectionFactor());
                Sector sec = ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).getSectors().get(stock.getSector());
                if (sec != null) {
                    stock.put("SECT_DSC", Language.getNativeString(sec.getSectorDescription()));
                } else {
                    stock.put("SECT_DSC", stock.getSector());
                }
            } catch (Exception e) {
                DFNLogger.error(getClass(), "", e);
            }

            stock.setInitialized(true);
        }
    }

    /**
     * Calls preOpen on every stock filed under the exchange, across all its contributors;
     * loadOfflineStatus uses it for exchanges in pre-open, and an unknown exchange does nothing.
     */
    private final void initializeDataStore(String exchange) {
        Hashtable<String, Hashtable<String, Stock>> contriButorTableInstance1 = exchangeContriButorTable.get(exchange);
        if (contriButorTableInstance1 != null) {
            for (Enumeration<String> contributorKeys = contriButorTableInstance1.keys(); contributorKeys.hasMoreElements();) {
                Hashtable<String, Stock> contriButorTableInstance = contriButorTableInstance1.get(contributorKeys.nextElement());
                for (Enumeration<String> sortedSymbolKeys = contriButorTableInstance.keys(); sortedSymbolKeys.hasMoreElements();) {
                    Stock stock = contriButorTableInstance.get(sortedSymbolKeys.nextElement());
                    stock.preOpen();
                }
            }
        }
    }

    @Override
    public Stock get(String symbolKey) {
        String exchange = null;
        String contributor = null;
        String symbol = null;
        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
            String[] temp = symbolKey.split("\u001c");
            try {
                exchange = temp[0];
                contributor = temp[1];
                symbol = temp[2];
            } catch (Exception e) {
                DFNLogger.error(StockDataStore.class, "Error in parsing symbol key--" + symbolKey, e);
            }
        }
        return get(exchange, symbol, contributor);
    }

    /**
     * Uses get, so the stock is created if absent; a null symData leaves the stock untouched. With
     * data present, INSTRUMENT_TYPE, DEC_CORR_FACTOR, DECIMAL_PLACES and VER are always
     * overwritten, while the text fields are written only when non-empty, so a blank value never
     * erases an earlier one.
     */
    public void addValidatedDataToStock(String symbolKey, SymbolSearchObject symData) {
        Stock stock = get(symbolKey);

        if (symData != null) {
            stock.put("INSTRUMENT_TYPE", symData.getInsType());

            if (!SharedMethods.isNullOrEmptyString(symData.getDescription())) {
                stock.put("SYMBOL_DESCRIPTION", Language.getNativeString(symData.getDescription()));
            }

            if (!SharedMethods.isNullOrEmptyString(symData.getCurrency())) {
                stock.put("CURRENCY", symData.getCurrency());
            }

            stock.put("DEC_CORR_FACTOR", symData.getDecimalCorrectionFactor());
            stock.put("DECIMAL_PLACES", symData.getDecimalCount());

            if (!SharedMethods.isNullOrEmptyString(symData.getISNICode())) {
                stock.put("ISIN_CODE", symData.getISNICode());
            }

            if (!SharedMethods.isNullOrEmptyString(symData.getMarketCode())) {
                stock.put("MARKET_CODE", symData.getMarketCode());
            }

            if (!SharedMethods.isNullOrEmptyString(symData.getSector())) {
                stock.put("SECTOR", symData.getSector());
            }

            if (!SharedMethods.isNullOrEmptyString(Language.getNativeString(symData.getShortDes()))) {
                stock.put("SHRT_DSC", Language.getNativeString(symData.getShortDes()));
            }

            stock.put("VER", symData.getVersionId());

            // Any failure in this chain falls back to the raw sector code, for example an unknown
            // exchange, or a sector with no entry, whose null lookup throws on
            // getSectorDescription.
            try {
                stock.put("SECT_DSC", ExchangeStore.getSharedInstance().getExchange(symData.getExchange()).getSectors().get(symData.getSector()).getSectorDescription());
            } catch (Exception ex) {
                stock.put("SECT_DSC", symData.getSector());
            }

            if (!SharedMethods.isNullOrEmptyString(symData.getCountryCode())) {
                stock.put("COUNTRY_CODE", symData.getCountryCode());
            }

            // Instrument type 2, which the log reports as a mutual fund, starts a separate
            // background feeder thread, but only when a country code is present.
            if (stock.getIntValue("INSTRUMENT_TYPE") == 2) {
                DFNLogger.log(StockDataStore.class, " MutualFund Symbol Found--" + stock.getSymbolKey() + "--country----" + stock.getStringValue("COUNTRY_CODE"));
                if (!SharedMethods.isNullOrEmptyString(stock.getStringValue("COUNTRY_CODE"))) {
                    Runnable feeder = new StockDataStoreClosure2(this, stock);
                    Thread th = new Thread(feeder, "Mutual Fund data feeder");
                    th.start();

                }
            }
        }
    }

    /**
     * An exchange missing from ExchangeStore leaves the display fields unset. A delayed exchange
     * takes priority over EOD, and the EOD branch leaves IS_DELAYED as it was.
     */
    public void setSymbolDelayDisplay(Stock stock) {
        Exchange exg = ExchangeStore.getSharedInstance().getExchange(stock.getStringValue("EXCHANGE"));
        if (exg != null) {
            if (exg.isDelayed()) {
                stock.put("SYMBOL_WITH_DELAYED", stock.getSymbol().concat(" ").concat(Language.getDelayedIndicator()));
                stock.put("IS_DELAYED", true);
            } else if (stock.isEOD()) {
                stock.put("SYMBOL_WITH_DELAYED", stock.getSymbol().concat(" ").concat(Language.getString("EOD")));
            } else {
                stock.put("SYMBOL_WITH_DELAYED", stock.getSymbol());
                stock.put("IS_DELAYED", false);
            }
        }
    }

    /**
     * Non-silent lookup, with the key computed from the three parts.
     */
    @Override
    public Stock get(String exchange, String contributor, String symbol) {
        return get(exchange, contributor, symbol, false);
    }

    /**
     * Lets a caller pass a ready-made lookup key instead of having it built from symbol, exchange
     * and contributor.
     */
    public Stock get(String exchange, String contributor, String symbol, String instrumentKey) {
        return get(exchange, contributor, symbol, false, instrumentKey);
    }

    public Stock get(String exchange, String contributor, String symbol, boolean isSilent) {
        return get(exchange, contributor, symbol, isSilent, "");
    }

    /**
     * Returns null only when exchange or symbol is null or empty, and a missing contributor
     * defaults to the exchange. When the exchange table, the contributor table or the key is
     * absent, the stock is added and fetched again through the three-part overload, which
     * recomputes the key; an existing hit has its OHLC data array reset instead.
     */
    public Stock get(String exchange, String contributor, String symbol, boolean isSilent, String kkey) {

        if (SharedMethods.isNullOrEmptyString(exchange) || SharedMethods.isNullOrEmptyString(symbol)) {
            return null;
        }
        if ((SharedMethods.isNullOrEmptyString(contributor))) {
            contributor = exchange;
        }
        String key;
        // When kkey is given, that string is used for the lookup and for the alert status, while
        // an add in the miss branches still files the new stock under the computed key.
        if ((SharedMethods.isNullOrEmptyString(kkey))) {
            key = SharedMethods.getSymbolKey(symbol, exchange, contributor);
        } else {
            key = kkey;
        }
        Hashtable<String, Hashtable<String, Stock>> cTable = exchangeContriButorTable.get(exchange);
        Stock stock = null;
        if (cTable != null) {
            Hashtable<String, Stock> sTable = cTable.get(contributor);
            if (sTable != null) {
                stock = sTable.get(key);
                if (stock == null) {
                    if (isSilent) {
                        add(exchange, contributor, symbol, isSilent);
                    } else {
                        add(exchange, contributor, symbol);
                    }
                    stock = get(exchange, contributor, symbol);
                } else {
                    stock.resetOHLCDataArray();
                }
            } else {
                if (isSilent) {
                    add(exchange, contributor, symbol, isSilent);
                } else {
                    add(exchange, contributor, symbol);
                }
                stock = get(exchange, contributor, symbol);
            }
        } else {
            if (isSilent) {
                add(exchange, contributor, symbol, isSilent);
            } else {
                add(exchange, contributor, symbol);
            }
            stock = get(exchange, contributor, symbol);
        }
        // The alert status is refreshed on every lookup, so each caller of get sees the current
        // alert state for this key.
        stock.setAlertStatus(alertStore.getAlertsStatusForKey(key));
        return stock;
    }

    /**
     * The requested type is compared with the stock's type after getInstrumentTypeForStockRemove
     * maps it. With insType 0, any stock whose type is not 7, 10 or 14 qualifies: a type 1 stock
     * is removed for 0 but kept for 7.
     */
    @Override
    public void remove(String key, int insType) {
        // A stock is removed only when its instrument type maps to the requested type
        if (getInstrumentTypeForStockRemove(stockTable.get(key).getInstrumentType()) == insType) {
            stockTable.remove(key);
            DFNLogger.debug(StockDataStore.class, "Stock removed from stockTable " + key);
        }
        // The exchange and contributor are parsed back out of the key to reach the nested table,
        // and the same type test is applied there.
        if (exchangeContriButorTable.get(SharedMethods.getExchangeFromKey(key)) != null) {
            Hashtable<String, Stock> symbolTable = exchangeContriButorTable.get(SharedMethods.getExchangeFromKey(key)).get(SharedMethods.getContributorFromKey(key));
            if (symbolTable != null) {
                if (symbolTable.containsKey(key) && getInstrumentTypeForStockRemove(exchangeContriButorTable.get(SharedMethods.getExchangeFromKey(key)).get(SharedMethods.getContributorFromKey(key)).get(key).getInstrumentType()) == insType)
                    exchangeContriButorTable.get(SharedMethods.getExchangeFromKey(key)).get(SharedMethods.getContributorFromKey(key)).remove(key);
                DFNLogger.debug(StockDataStore.class, "Stock removed from exchangeContriButorTable " + key);
            }
        }
    }

    /**
     * Keeps 7, 14 and 10 unchanged and maps every other type to 0, so callers can name those three
     * kinds one by one and all other kinds with the single value 0.
     */
    public int getInstrumentTypeForStockRemove(int insType) {
        if (insType == 7) {
            return 7;
        } else if (insType == 14) {
            return 14;
        } else if (insType == 10) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * The response has three parts: a status in STAT.SYM, a pipe-separated column header in
     * HED.SYM, and an array of pipe-separated rows in DAT.SYM. Each row fills its stock with
     * metadata.
     */
    public void setContentDataResponse(OMMMsgContext context) {
        String msg = context.getPayload().getRawBuffer();

        JsonArray symKeyarray = new JsonArray();
        JsonElement data = new JsonParser().parse(msg);

        // Only the first pipe token of STAT.SYM is the status; any value but 200 drops the whole
        // response.
        int sts = Integer.parseInt(((JsonObject) ((JsonObject) data).get("STAT")).get("SYM").getAsString().split("\\|")[0]);

        if (sts != 200) {
            return;
        }

        JsonObject jObj = (JsonObject) ((JsonObject) data).get("DAT");
        JsonObject jObj2 = (JsonObject) ((JsonObject) data).get("HED");

        // Header tokens name the columns in order, for example E, S and INS, and the row tokens
        // are matched to them by position.
        SmartTokenizer headerToks = new SmartTokenizer(jObj2.get("SYM").getAsString(), "|", false);
        int size = headerToks.countTokens();

        String[] headerArr = new String[size];
        if(headerToks.hasMoreTokens()){
            for(int a=0;a<size;a++){
                headerArr[a] = headerToks.nextToken();
            }
        }

        JsonArray jAr = jObj.get("SYM").getAsJsonArray();

        for (int i = 0; i < jAr.size(); i++) {

            try {
                String Excode = null;
                String InCode = null;
                int InsType = 0;
                String Sec = null;
                String SDes = null;
                String Des = null;
                String MC = null;
                int DEF = 0;
                int DEP = 0;
                String Cur = null;
                String VID = null;
                String ISINC = null;
                String LS = null;

                // Each row token is consumed in step with its header position, and columns this
                // method does not use still call nextToken, so later columns stay aligned. Because
                // the token is read before parsing, a bad numeric token is logged and that column
                // keeps its default while the rest of the row stays aligned.
                SmartTokenizer st = new SmartTokenizer(jAr.get(i).getAsString(), "|", false);
                int size1 = st.countTokens();

                String[] dataArr = new String[3];
                if(st.hasMoreTokens()) {
                    for(int a=0;a<size1;a++){
                        try {
                            if ("E".equals(headerArr[a])) {
                                Excode = st.nextToken();
                            } else if ("S".equals(headerArr[a])) {
                                InCode = st.nextToken();
                            } else if ("INS".equals(headerArr[a])) {
                                InsType = Integer.parseInt(st.nextToken());
                            } else if ("SEC".equals(headerArr[a])) {
                                Sec = st.nextToken();
                            } else if ("SDES".equals(headerArr[a])) {
                                SDes = st.nextToken();
                            } else if ("DES".equals(headerArr[a])) {
                                Des = st.nextToken();
                            } else if ("MC".equals(headerArr[a])) {
                                MC = st.nextToken();
                            } else if ("CUR".equals(headerArr[a])) {
                                Cur = st.nextToken();
                            } else if ("DEF".equals(headerArr[a])) {
                                DEF = Integer.parseInt(st.nextToken());
                            } else if ("DEP".equals(headerArr[a])) {
                                DEP = Integer.parseInt(st.nextToken());
                            } else if ("VID".equals(headerArr[a])) {
                                VID = st.nextToken();
                            } else if ("ISINC".equals(headerArr[a])) {
                                ISINC = st.nextToken();
                            } else if ("LS".equals(headerArr[a])) {
                                LS = st.nextToken();
                            } else if ("BE".equals(headerArr[a])) {
                                LS = st.nextToken();
                            } else if ("BS".equals(headerArr[a])) {
                                LS = st.nextToken();
                            } else if ("BI".equals(headerArr[a])) {
                                LS = st.nextToken();
                            } else{
                                LS = st.nextToken(); //Not neccasary but to avoid index issue added.
                            }
                        } catch (Exception e) {
                            DFNLogger.error(getClass(), "", e);
                        }
                    }

                    // The exchange code doubles as the contributor, so these stocks land in the
                    // exchange's own contributor table. Decimal places are applied only when DEP
                    // is positive, so a zero or missing value keeps the current setting.
                    Stock stock = get(Excode, Excode, InCode);

                    stock.setInstrumentType(InsType);
                    stock.setDescription(Language.getNativeString(Des));
                    stock.setCurrency(Cur);
                    stock.setShortDescription(Language.getNativeString(SDes));
                    if (DEP > 0) {
                        stock.setDecimalPlaces(DEP);
                    }
                    stock.setSector(Sec);
                    try {
                        Sector sec = ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).getSectors().get(stock.getSector());
                        if (sec != null) {
                            stock.put("SECT_DSC", Language.getNativeString(sec.getSectorDescription()));
                        } else {
                            stock.put("SECT_DSC", stock.getSector());
                        }
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "", e);
                    }

                    // Marks the stock initialized, so a later initializeStock call for it copies
                    // nothing.
                    stock.setInitialized(true);
                }
            } catch (Exception e) {
                // A failing row is logged and the remaining rows are still processed; one example
                // is a row with no E or S column, where the lookup gives null.
                DFNLogger.error(getClass(), "", e);
            }
        }
    }

    /*
     * @param OMMMsgContext from ModelReceiver data is parsed and updated in the
     * memory Store
     */
    @Override
    public void setMessage(OMMMsgContext context) {

        // The message model stays 0 when it cannot be read, and 0 lets the listeners be notified
        // below.
        OMMMsg oMMMsg = omm.getOMM(context);
        short messageModelType = 0;
        try {
            messageModelType = oMMMsg.getMessageModel();
        } catch (Exception e) {
        }
        Iterator iterator = oMMMsg.getOmmFieldList().getData();

        // get creates the stock when it is new; the identity fields are then rewritten from the
        // context, with a missing contributor set to the exchange code.
        Stock stock = get(context.getExchange(), context.getContributorCode(), context.getSymbol());

        stock.setExchange(context.getExchange());
        stock.setContributor(context.getContributorCode() == null ? context.getExchange() : context.getContributorCode());
        stock.setSymbol(context.getSymbol());

        // The context's instrument type fills in only when the stock has none yet, so an earlier
        // metadata value takes precedence.
        if (stock.getInstrumentType() <= 0) {
            stock.setInstrumentType(context.getInstrumentType());
        }

        // Quality 0 leaves the stored quality unchanged; -1 also switches the display symbol to
        // its EOD form.
        if (context.getDataQuality() != 0) {
            stock.setDataQuality(context.getDataQuality());
            if (stock.getDataQuality() == -1) {
                stock.put("SYMBOL_WITH_DELAYED", stock.getSymbol().concat(" ").concat(Language.getString("EOD")));
            }
        }

        // Scales CF_IN_TURNOVER and CF_OUT_TURNOVER below; an exchange missing from ExchangeStore
        // throws here, before any field is applied.
        int priceModificationFactor = ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).getPriceModificationFactor();

        // Stamps the exchange with the current time plus one second for lastStoreUpdatedTime.
        lastTimeStamp.put(stock.getExchange(), System.currentTimeMillis() + 1000);

        // If the dictionary cannot be loaded, context1 stays null and each field lookup below
        // throws and is skipped silently. The stock then keeps its old values, but the derived
        // fields are still recomputed.
        DictionaryContext context1 = null;
        try {
            context1 = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(StockDataStore.class, "IOExcption in reading field code from field id", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(StockDataStore.class, "DefinitionFilesNotFoundException in reading field code from field id", e);
        }
        FieldDefinition fieldDefinition = null;
        String code = null;
        // One timestamp covers the whole message, so every field it changes shares the same update
        // time.
        long time = System.currentTimeMillis();

        // Collects each decoded field code followed by a comma, for example TRADE_PRICE,VOLUME,
        // for the stock data updater.
        StringBuilder fieldsBuilder = new StringBuilder();

        // Each entry's dictionary data type picks its decoder; an exception in one entry skips
        // only that entry.
        while (iterator.hasNext()) {
            try {
                OMMEntry ommEntry = ((OMMEntry) (iterator.next()));

                fieldDefinition = context1.getFieldDefinitionById(ommEntry.getId());
                code = fieldDefinition.getCode();
                fieldsBuilder.append(code).append(",");

                switch (fieldDefinition.getDataType()) {
                    case 1:
                        // Update timestamps are kept for product 41 and for fields listed in timeStampedFields
                        if (ProUser.getSharedInstance().getProductID() == 41 ||
                                timeStampedFields.contains(code)) {

                            // A rise stores +time, a fall stores -time, and an equal value keeps
                            // the old timestamp: stored 10 and new 12 gives +time, while stored 12
                            // and new 10 gives -time.
                            if (stock.getIntValue(code) < ommEntry.decodeInteger32Data()) {
                                stock.putUpdateTimestamp(code, time);
                            } else if (stock.getIntValue(code) > ommEntry.decodeInteger32Data()) {
                                stock.putUpdateTimestamp(code, -time);
                            }
                        }

                        stock.put(code, ommEntry.decodeInteger32Data());
                        break;
                    case 2:

                        if (ProUser.getSharedInstance().getProductID() == 41 ||
                                timeStampedFields.contains(code)) {

                            if (stock.getDoubleValue(code) < ommEntry.decodeDoubleValue()) {
                                stock.putUpdateTimestamp(code, time);
                            } else if (stock.getDoubleValue(code) > ommEntry.decodeDoubleValue()) {
                                stock.putUpdateTimestamp(code, -time);
                            }
                        }

                        try {
                            // Cash-flow turnovers are divided by the exchange's price modification
                            // factor; 5000 with a factor of 100 is stored as 50.
                            if ("CF_IN_TURNOVER".equals(code) || "CF_OUT_TURNOVER".equals(code)) {
                                stock.put(code, (ommEntry.decodeDoubleValue() / priceModificationFactor));
                            } else if ("MARKETCAP".equals(code)) {
                                // MARKETCAP stores the value divided by 1000, together with the
                                // raw value and the value in millions; 2,500,000,000 gives
                                // 2,500,000, 2,500,000,000 and 2,500.
                                double t = ommEntry.decodeDoubleValue();
                                stock.put(code, t / 1000);
                                stock.put("MARKETCAP_ORGINAL", t);
                                stock.put("MARKETCAP_MILLION", t / 1000000);
                            } else {
                                stock.put(code, ommEntry.decodeDoubleValue());
                            }
                        } catch (MalformatedDICException e) {
                            // malformed values are ignored
                        }
                        // A score field in this message flags the stock, so
                        // generateTscSignalScoreString runs once after all fields are applied.
                        if ((techScoreFiledList != null) && (techScoreFiledList.contains(code))) {
                            stock.put("GENERATE_SIGNAL_SCORE", true);
                        }
                        break;

                    case 3:
                        if (ProUser.getSharedInstance().getProductID() == 41 ||
                                timeStampedFields.contains(code)) {
                            if (stock.getLongValue(code) < ommEntry.decodeLongValue()) {
                                stock.putUpdateTimestamp(code, time);
                            } else if (stock.getLongValue(code) > ommEntry.decodeLongValue()) {
                                stock.putUpdateTimestamp(code, -time);
                            }
                        }

                        stock.put(code, ommEntry.decodeLongValue());
                        break;
                    case 4:
                        if (ProUser.getSharedInstance().getProductID() == 41 ||
                                timeStampedFields.contains(code)) {
                            if (stock.getDoubleValue(code) < ommEntry.decodeDoubleValue()) {
                                stock.putUpdateTimestamp(code, time);
                            } else if (stock.getDoubleValue(code) > ommEntry.decodeDoubleValue()) {
                                stock.putUpdateTimestamp(code, -time);
                            }
                        }
                        stock.put(code, ommEntry.decodeDoubleValue());
                        if ((techScoreFiledList != null) && (techScoreFiledList.contains(code))) {
                            stock.put("GENERATE_SIGNAL_SCORE", true);
                        }
                        break;
                    case 5:
                        // Text types carry no direction, so they record only a positive timestamp,
                        // and only when the text differs ignoring case.
                        if ((ProUser.getSharedInstance().getProductID() == 41
                                || (timeStampedFields.contains(code))) &&
                                !(stock.getStringValue(code).equalsIgnoreCase(ommEntry.decodeStringValue()))) {
                            stock.putUpdateTimestamp(code, time);
                        }
                        stock.put(code, ommEntry.decodeStringValue());
                        break;
                    case 7:
                        if ((ProUser.getSharedInstance().getProductID() == 41
                                || (timeStampedFields.contains(code))) &&
                                !(stock.getStringValue(code).equalsIgnoreCase(ommEntry.decodeStringValue()))) {
                            stock.putUpdateTimestamp(code, time);
                        }

                        stock.put(code, ommEntry.decodeStringValue());
                        break;
                    case 8:
                        if (ProUser.getSharedInstance().getProductID() == 41 ||
                                timeStampedFields.contains(code)) {
                            if (stock.getIntValue(code) < ommEntry.decodeInteger32Data()) {
                                stock.putUpdateTimestamp(code, time);
                            } else if (stock.getIntValue(code) > ommEntry.decodeInteger32Data()) {
                                stock.putUpdateTimestamp(code, -time);
                            }
                        }

                        stock.put(code, ommEntry.decodeInteger32Data());
                        // VOLUME decoded under this type also sets the stock's volume update flag
                        // to the message time.
                        if ("VOLUME".equals(code)) {
                            stock.setVolumeUpdateFlag(time);
                        }
                        break;
                    // Values of any other data type are stored as their string decoding.
                    default:
                        stock.put(code, ommEntry.decodeStringValue());
                        break;
                }
            } catch (MalformatedDICException e) {
            } catch (Exception e) {
            }
        }

        // A tick is appended only when NO_OF_TRADES has grown past the trade count of the last
        // appended tick, so repeated messages about the same trade do not add it twice.
        if ((stock.getStringValue("TRADE_TICK") != null) && (stock.getIntValue("LAST_TREND_TRADE_NO") < stock.getIntValue("NO_OF_TRADES"))) {
            String lastTradeTick = stock.getStringValue("LAST_TRADE_TICKS");
            if (lastTradeTick == null) {
                lastTradeTick = "";
            }
            lastTradeTick += stock.getStringValue("TRADE_TICK");
            // Keeps only the five most recent tick characters: a six-character string drops its
            // first character.
            if (lastTradeTick.length() > 5) {
                lastTradeTick = lastTradeTick.substring(lastTradeTick.length() - 5);
            }

            stock.put("LAST_TRADE_TICKS", lastTradeTick);
            stock.put("LAST_TREND_TRADE_NO", stock.getIntValue("NO_OF_TRADES"));
        }

        // Derived fields are recomputed on every message from the stock's current values, not only
        // from the fields this message carried.
        validateCommonFields(stock);

        calculateCashNet(stock);
        calculatePercentageCashMap(stock);
        calculateBidtoOffer(stock);
        calculateSpread(stock);
        calculatePrecentageSpread(stock);
        calculateRange(stock);
        calculatePrecentageRange(stock);
        calculateChangeinOpenInterest(stock);
        calculateTodayRange(stock);
        calculateWeekRange(stock);
        calculateCashFlowIndex(stock);
        calculateVolumeChangePercentage(stock);

        deriveSpecialEvents(stock);
        calculateTOPChg(stock);

        // Sharia marking runs only when trading is enabled.
        if (Settings.isIsTradingEnable()) {
            shariaSymbolIndicator(stock);
        }

        // The score string is rebuilt at most once per message, and clearing the flag makes later
        // messages without score fields skip the rebuild.
        try {
            if (stock.getBoolValue("GENERATE_SIGNAL_SCORE")) {
                generateTscSignalScoreString(stock);
                stock.put("GENERATE_SIGNAL_SCORE", false);
            }
        } catch (Exception ex) {
            DFNLogger.error(StockDataStore.class, "Error generateTscSignalScoreString-", ex);
        }
        // Marked updated before the listeners run, so they see the flag set.
        stock.setUpdated(true);
        // listeners are not notified for message models 175, 176 and 180
        if((176 !=messageModelType) &&(180 !=messageModelType)&&(175 !=messageModelType)) {
            fireDataUpdated(stock);
        }

        // Only default-market stocks whose percent change, change and turnover are all not
        // NEGATIVE_INFINITY are offered to the top-stocks list.
        if ((ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).isDefaultMarket())
                && (stock.getPercentChange() != Double.NEGATIVE_INFINITY
                && stock.getChange() != Double.NEGATIVE_INFINITY && stock.getTurnover() != Double.NEGATIVE_INFINITY)) {
            TopStocksRTStore.getSharedInstance().addToMainList(stock.getExchange(), stock);
        }

        // send the updated field codes to the registered stock data updater
        try {
            // The subscription key is built by SharedMethods.getKey from the exchange, the symbol
            // and 0. Updates go out only when such a subscription exists and the message decoded
            // at least one field; the instrument type comes from a symbol search lookup.
            if ((stockDataUpdater != null) && (stockDataUpdater.getSubscriptions() != null) && stockDataUpdater.getSubscriptions().get(
                    SharedMethods.getKey(stock.getExchange(), stock.getSymbol(), 0)) != null &&
                    !fieldsBuilder.toString().equalsIgnoreCase("")) {
                int insType = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getExchange(), true).getInsType();
                stockDataUpdater.sendUpdates(stock.getExchange(), stock.getSymbol(), insType, fieldsBuilder.toString());
            }
        } catch (Exception ex) {
            DFNLogger.error(StockDataStore.class, "Stock updates for TS error", ex);
        }

    }

    /**
     * Returns the stamp, which setMessage sets one second ahead of its processing time. An unknown
     * exchange unboxes null, which throws, is logged and gives 0; a null exchange also gives 0.
     */
    public long lastStoreUpdatedTime(String exchange) {
        if (exchange != null) {
            try {
                return lastTimeStamp.get(exchange);
            } catch (Exception ex) {
                DFNLogger.error(StockDataStore.class, "Exception in lastStoreUpdatedTime()-", ex);

            }
        }
        return 0;

    }

    /**
     * Stores cash-in as a share of total cash flow, counting both NEGATIVE_INFINITY and -1 as 0.
     * In 30 and out 70 gives 30, with a cash-out share of 70. When both are 0, the share is
     * NEGATIVE_INFINITY and the cash-out field keeps its previous value.
     */
    private final void calculatePercentageCashMap(Stock stock) {

        double cashIn = stock.getDoubleValue("CF_IN_TURNOVER");
        double cashOut = stock.getDoubleValue("CF_OUT_TURNOVER");
        double percent = Double.NEGATIVE_INFINITY;

        if (cashIn == Double.NEGATIVE_INFINITY) {
            cashIn = 0;
        } else if (cashIn == -1) {
            cashIn = 0;
        }
        if (cashOut == Double.NEGATIVE_INFINITY) {
            cashOut = 0;
        } else if (cashOut == -1) {
            cashOut = 0;
        }

        if (cashIn + cashOut != 0) {
            percent = (cashIn * 100) / (cashIn + cashOut);
        }
        stock.put(Constants.FIELD_PERCENTAGE_CASHMAP, percent);
        if (percent >= 0) {
            stock.put(Constants.FIELD_CASH_OUT_PERCENTAGE, 100 - percent);
        }

    }

    /**
     * Net cash flow is in minus out, with NEGATIVE_INFINITY read as 0: 120 in and 45 out gives 75.
     * Unlike the percentage, -1 is not zeroed here.
     */
    private final void calculateCashNet(Stock stock) {
        double cashIn = stock.getDoubleValue("CF_IN_TURNOVER");
        double cashOut = stock.getDoubleValue("CF_OUT_TURNOVER");
        double net;
        if (cashIn == Double.NEGATIVE_INFINITY) {
            cashIn = 0;
        }
        if (cashOut == Double.NEGATIVE_INFINITY) {
            cashOut = 0;
        }

        net = cashIn - cashOut;
        stock.put("CF_CASH_NET", net);
    }

 private final void calculateBidAskRatio(Stock stock) {
    double bidask = 0;
      if (stock.getDoubleValue("TOTAL_ASK_QTY") > 0) {
     bidask = (stock.getDoubleValue("TOTAL_BID_QTY") / stock.getDoubleValue("TOTAL_ASK_QTY"));
    }
    stock.put("BID_ASK", bidask);   
 }
    private final void validateCommonFields(Stock stock) {
    }

    /**
     * Sets the 52-week, today's-price, announcement, news and suspension flags from stored fields,
     * reassigning them on each message, so a condition that stops holding clears its flag.
     */
    private final void deriveSpecialEvents(Stock stock) {
        double minTrade = stock.getDoubleValue("MIN_PRICE");
        double maxTrade = stock.getDoubleValue("MAX_PRICE");
        double low = stock.getDoubleValue("LOW");
        double wk52Low = stock.getDoubleValue("52WK_LOW");
        double high = stock.getDoubleValue("HIGH");
        double wk52High = stock.getDoubleValue("52WK_HIGH");
        double lastTradePrice = stock.getDoubleValue("TRADE_PRICE");
        double change = stock.getDoubleValue("CHANGE");

        String derEvt = stock.getStringValue("EVENT_TYPE_ANN_INDICATOR");
        String annEvtDate = stock.getStringValue("EVENT_EXP_ANNS_INDICATOR");
        String eventType_news_indctr = stock.getStringValue("EVENT_TYPE_NEWS_INDCTR");
        String eventExpr_news_Indctr = stock.getStringValue("EVENT_EXP_NEWS_INDICATOR");


        // When the 52-week low equals the high and both are positive, the sign of CHANGE decides
        // which extreme was reached, and zero change keeps the previous status. Otherwise a low at
        // or below the 52-week low wins over a high at or above the 52-week high.
        if ((wk52Low == wk52High) && (wk52High > 0 && wk52Low > 0)) {

            if (change > 0) {
                stock.setWk52PriceStatus(Stock.PriceStatus.WK52_HIGH_REACHED);
            } else if (change < 0) {
                stock.setWk52PriceStatus(Stock.PriceStatus.WK52_LOW_REACHED);
            }

        } else if (((low <= wk52Low) && (wk52Low > 0 && low > 0))) {
            stock.setWk52PriceStatus(Stock.PriceStatus.WK52_LOW_REACHED);
        } else if (((high >= wk52High) && (wk52High > 0 && high > 0))) {
            stock.setWk52PriceStatus(Stock.PriceStatus.WK52_HIGH_REACHED);
        } else {
            stock.setWk52PriceStatus(Stock.PriceStatus.NONE);
        }

        // Compares the trade price with MIN_PRICE first and then MAX_PRICE: MIN 9.5, MAX 11 and
        // trade 9.5 give today's low reached. Zero or negative values never qualify.
        if ((lastTradePrice <= minTrade) && (minTrade > 0 && lastTradePrice > 0)) {
            stock.setTodaysPriceStatus(Stock.PriceStatus.TODAYS_LOW_REACHED);
        } else if ((lastTradePrice >= maxTrade) && (maxTrade > 0 && lastTradePrice > 0)) {
            stock.setTodaysPriceStatus(Stock.PriceStatus.TODAYS_HIGH_REACHED);
        } else {
            stock.setTodaysPriceStatus(Stock.PriceStatus.NONE);
        }

        // An announcement flag of "1" with any expiry indicator other than "0" marks an unread
        // announcement, and each such message resets the read flag.
        if ("1".equals(derEvt) && !"0".equals(annEvtDate)) {
            stock.setAnnouncementAvailable(true);
            stock.setAnnRead(false);
        } else {
            stock.setAnnouncementAvailable(false);
        }

        // News counts only when the type indicator is non-empty, matches an enabled provider, and
        // the expiry indicator is not "0"; the null test comes before the provider check, so a
        // null indicator never reaches it.
        if ("".equals(eventType_news_indctr) || eventType_news_indctr == null || !isNewsProviderEnabled(eventType_news_indctr) || "0".equals(eventExpr_news_Indctr)) {
            stock.setNewsAvailable(false);
        } else {
            stock.setNewsAvailable(true);
            stock.setNewsRead(false);
        }

        int eventFlag = 0;

        eventFlag = stock.getIntValue("EVENT_TYPE_SYMBOL_STATE");
        // symbol states 1 to 4 mark the symbol as suspended
        if (eventFlag == 1 || eventFlag == 2 || eventFlag == 3 || eventFlag == 4) {
            stock.setSymbolSuspended(true);
        } else {
            stock.setSymbolSuspended(false);
        }
    }

    /**
     * Ratio of total bid to total ask quantity, read as ints: 300 and 200 give 1.5. No bids gives
     * 0, while no asks, neither side, or Integer.MIN_VALUE on either side gives NEGATIVE_INFINITY.
     * The min and max tracker is updated after every calculation.
     */
    private final void calculateBidtoOffer(Stock stock) {
        double bidQty, askQty, result;
        try {
            bidQty = (double) stock.getIntValue("TOTAL_BID_QTY");
            askQty = (double) stock.getIntValue("TOTAL_ASK_QTY");
            if (bidQty == 0 && askQty == 0) {
                result = Double.NEGATIVE_INFINITY;
            } else if (bidQty == 0) {
                result = 0;
            } else if (askQty == 0) {
                result = Double.NEGATIVE_INFINITY;
            } else if (bidQty == Integer.MIN_VALUE || askQty == Integer.MIN_VALUE) {
                result = Double.NEGATIVE_INFINITY;
            } else {
                result = bidQty / askQty;
            }
        } catch (Exception e) {
            result = Double.NEGATIVE_INFINITY;
        }
        stock.put("BID_OFFER_RATIO", result);
        BidOfferMinMaxUpdater.getSharedInstance().updateMinMaxValues(stock);
    }

    /**
     * The spread is ask minus bid only when both are positive: 10.20 and 10.00 give 0.20. Every
     * other case, including a one-sided book, gives NEGATIVE_INFINITY.
     */
    private final void calculateSpread(Stock stock) {
        double bestBid, bestAsk, result;
        try {
            bestBid = stock.getDoubleValue("BEST_BID");
            bestAsk = stock.getDoubleValue("BEST_ASK");

            if (bestBid == Double.NEGATIVE_INFINITY || bestAsk == Double.NEGATIVE_INFINITY) {
                result = Double.NEGATIVE_INFINITY;
            } else if (bestBid > 0 && bestAsk > 0) {
                result = bestAsk - bestBid;
            } else if (bestBid < 0 || bestAsk < 0) {
                result = Double.NEGATIVE_INFINITY;
            } else if (bestBid > 0) {
                result = Double.NEGATIVE_INFINITY;
            } else if (bestAsk > 0) {
                result = Double.NEGATIVE_INFINITY;
            } else {
                result = Double.NEGATIVE_INFINITY;
            }
        } catch (Exception e) {
            result = Double.NEGATIVE_INFINITY;
        }
        stock.put("SPREAD", result);
    }

    /**
     * Spread as a percentage of the mid price: bid 10.00 and ask 10.20 give a mid of 10.10 and
     * about 1.98. -1 marks a book without two positive sides.
     */
    private final void calculatePrecentageSpread(Stock stock) {
        double bestBid, bestAsk, mid, result;
        try {
            bestBid = stock.getDoubleValue("BEST_BID");
            bestAsk = stock.getDoubleValue("BEST_ASK");
            mid = (bestBid + bestAsk) / 2;

            if (bestBid > 0 && bestAsk > 0) {
                result = ((bestAsk - bestBid) / mid) * 100;
            } else {
                result = -1;
            }
        } catch (Exception e) {
            result = -1;
            DFNLogger.error(StockDataStore.class, "Exception in calculatePrecentageSpread()-", e);
        }
        stock.put("PRECENTAGE_SPREAD", result);
    }

    /**
     * High minus low, or NEGATIVE_INFINITY if either is missing; -1 marks an exception.
     */
    private final void calculateRange(Stock stock) {
        double low, high, result;
        try {
            high = stock.getDoubleValue("HIGH");
            low = stock.getDoubleValue("LOW");
            if (high == Double.NEGATIVE_INFINITY || low == Double.NEGATIVE_INFINITY) {
                result = Double.NEGATIVE_INFINITY;
            } else {
                result = high - low;
            }
        } catch (Exception exception) {
            result = -1;
            DFNLogger.error(StockDataStore.class, "Exception in calculateRange()-", exception);
        }
        stock.put("RANGE", result);
    }

    /**
     * Day range as a percentage of the previous close, with a missing high or low read as 0: high
     * 52, low 49 and close 50 give 6. A zero close leaves 0, and a missing close gives
     * NEGATIVE_INFINITY.
     */
    private final void calculatePrecentageRange(Stock stock) {
        double low, high, prevClosed, result = 0;
        try {
            high = stock.getDoubleValue("HIGH");
            low = stock.getDoubleValue("LOW");
            prevClosed = stock.getDoubleValue("PREV_CLOSED");

            if (prevClosed != Double.NEGATIVE_INFINITY) {
                if (high == Double.NEGATIVE_INFINITY) {
                    high = 0;
                }
                if (low == Double.NEGATIVE_INFINITY) {
                    low = 0;
                }
                if (prevClosed != 0) {
                    result = ((high - low) / prevClosed) * 100;
                }
            } else {
                result = Double.NEGATIVE_INFINITY;
            }
        } catch (Exception e) {
            result = -1;
            DFNLogger.error(StockDataStore.class, "Exception in calculatePrecentageRange()-", e);
        }
        stock.put("PRECENTAGE_RANGE", result);
    }

    /**
     * Absolute difference between today's and the previous day's open interest: 1200 and 1000 give
     * 200 in either order.
     */
    private final void calculateChangeinOpenInterest(Stock stock) {
        int openInterest, prevDayOpenInterest, result;
        try {
            openInterest = stock.getIntValue("OPEN_INTEREST");
            prevDayOpenInterest = stock.getIntValue("PREV_DAY_OPENING_INTEREST");

            result = Math.abs(prevDayOpenInterest - openInterest);
        } catch (Exception e) {
            result = -1;
            DFNLogger.error(StockDataStore.class, "Exception in calculateChangeinOpenInterest()-", e);
        }
        stock.put("CHANGE_IN_OPEN_INTEREST", result);
    }

    /**
     * Places the last price within the 52-week range as a percentage: low 40, high 60 and price 55
     * give 75. Missing values count as 0, a zero price falls back to PREV_CLOSED as stored, a
     * zero-width range stores NEGATIVE_INFINITY, and a null stock does nothing.
     */
    public void calculateWeekRange(Stock stock) {
        double result = -1, lastPrice, wk52Low, wk52High;
        if (stock != null) {
            lastPrice = stock.getDoubleValue("TRADE_PRICE");
            wk52High = stock.getDoubleValue("52WK_HIGH");
            wk52Low = stock.getDoubleValue("52WK_LOW");

            if (lastPrice == Double.NEGATIVE_INFINITY) {
                lastPrice = 0;
            }

            if (wk52High == Double.NEGATIVE_INFINITY) {
                wk52High = 0;
            }
            if (wk52Low == Double.NEGATIVE_INFINITY) {
                wk52Low = 0;
            }

            if (lastPrice == 0) {
                lastPrice = stock.getDoubleValue("PREV_CLOSED");
            }

            if (wk52High - wk52Low == 0) {
                stock.put("WK52_PRE_RANGE", Double.NEGATIVE_INFINITY);
                return;
            }

            try {
                result = ((lastPrice - wk52Low) / (wk52High - wk52Low)) * 100;
                stock.put("WK52_PRE_RANGE", result);
            } catch (Exception e) {
                stock.put("WK52_PRE_RANGE", Double.NEGATIVE_INFINITY);
                DFNLogger.error(StockDataStore.class, "Exception in calculateWeekRange()-", e);
            }
        }
    }

    /**
     * Places the last price within today's low and high: low 10, high 12 and price 11.5 give 75. A
     * zero price or a zero-width range stores -1.0.
     */
    public void calculateTodayRange(Stock stock) {
        double result = -1, lastPrice, todayHigh, todayLow;
        if (stock != null) {
            lastPrice = stock.getDoubleValue("TRADE_PRICE");
            todayHigh = stock.getDoubleValue("HIGH");
            todayLow = stock.getDoubleValue("LOW");

            if (lastPrice == 0) {
                stock.put("TODAY_PRE_RANGE", -1.0);
                return;
            }

            if (todayHigh - todayLow == 0) {
                stock.put("TODAY_PRE_RANGE", -1.0);
                return;
            }

            try {
                result = ((lastPrice - todayLow) / (todayHigh - todayLow)) * 100;
                stock.put("TODAY_PRE_RANGE", result);
            } catch (Exception e) {
                stock.put("TODAY_PRE_RANGE", -1.0);
                DFNLogger.error(StockDataStore.class, "Exception in calculateTodayRange()-", e);
            }
        }
    }

    /**
     * Each pair maps a result field to its average-volume field, and today's VOLUME is compared
     * with each average: 150,000 against a 5-day average of 100,000 stores 50 in 5D_VOL_CHG_PER.
     */
    private final void calculateVolumeChangePercentage(Stock stock) {
        try {
            String[][] resultSet = {{"5D_VOL_CHG_PER", "AVG_VOLUME_5DY"},
                    {"30D_VOL_CHG_PER", "AVG_VOLUME_30DY"},
                    {"90D_VOL_CHG_PER", "AVG_VOLUME_90DY"}};

            for (int i = 0; i < resultSet.length; i++) {
                stock.put(resultSet[i][0], getPercentageChange(stock.getLongValue("VOLUME"),
                        stock.getDoubleValue(resultSet[i][1])));
            }
        } catch (Exception e) {
            DFNLogger.error(StockDataStore.class, "Exception in calculateVolumeChangePercentage()-", e);
        }
    }

    /**
     * Cash-in over cash-out: 300 and 200 give 1.5. NaN reads as 0, and when cash-out is 0 or
     * either side is infinite nothing is written, so the previous index stays.
     */
    public void calculateCashFlowIndex(Stock stock) {
        if (stock != null) {
            try {
                double cashIn = (Double.isNaN(stock.getDoubleValue("CF_IN_TURNOVER"))) ? 0.0
                        : stock.getDoubleValue("CF_IN_TURNOVER");
                double cashOut = (Double.isNaN(stock.getDoubleValue("CF_OUT_TURNOVER"))) ? 0.0
                        : stock.getDoubleValue("CF_OUT_TURNOVER");

                if (cashOut != 0
                        && cashIn != Double.POSITIVE_INFINITY && cashIn != Double.NEGATIVE_INFINITY
                        && cashOut != Double.POSITIVE_INFINITY && cashOut != Double.NEGATIVE_INFINITY) {
                    stock.putDouble("CASH_FLOW_INDEX", (cashIn / cashOut));
                }
            } catch (Exception e) {
                DFNLogger.error(StockDataStore.class, "Exception in calculateCashFlowIndex()-", e);
            }
        }
    }

    /**
     * Reads the score field of each configured indicator, sorts the scores from highest to lowest
     * and maps each to a letter, so 0.5, 1 and -1 become "ABT". Names that are not IndicatorType
     * constants are logged and left out.
     */
    public void generateTscSignalScoreString(Stock stock) {
        if (stock != null) {
            double score = 0;
            String fieldKey = null;
            List<Double> scoreList = new ArrayList(Settings.getTecScoreDataLength());
            StringBuilder scoreStringBuilder = new StringBuilder("");
            for (String key : Settings.getTecScoreDataList()) {
                try {
                    IndicatorType type = IndicatorType.valueOf(key);
                    scoreList.add(stock.getDoubleValue(type.getQsTecScr()));
                } catch (Exception e) {
                    DFNLogger.error(StockDataStore.class, "", e);
                }
            }
            Collections.sort(scoreList, Collections.reverseOrder());
            for (Double value : scoreList) {
                scoreStringBuilder.append(getTechScoreValueSymbol(value));
            }
            stock.put("TEC_SCORE_STRING", scoreStringBuilder.toString());
        }
    }

    /**
     * Only the exact values 1, 0.5, 0, -0.5 and -1 get their own letters; any other score,
     * including NEGATIVE_INFINITY, becomes E.
     */
    private final String getTechScoreValueSymbol(double score) {
        if (score == 1D) {
            return String.valueOf('A');
        } else if (score == 0.5D) {
            return String.valueOf('B');
        } else if (score == 0D) {
            return String.valueOf('N');
        } else if (score == -0.5D) {
            return String.valueOf('S');
        } else if (score == -1D) {
            return String.valueOf('T');
        } else {
            return String.valueOf('E');
        }

    }

    /**
     * The list is fetched once, using the exchange of the first stock checked. SHARIA_IND becomes
     * " S " for listed symbols and a single space otherwise, and a failure is logged without
     * changing the field.
     */
    private final void shariaSymbolIndicator(Stock stock) {
        try {
            String exg = stock.getExchange();
            String symbol = stock.getSymbol();

            if (shariaSymbols == null) {
                shariaSymbols = initializeShariaSymbols(exg);
            }

            if (shariaSymbols.contains(symbol)) {
                stock.put("SHARIA_IND", " S ");
            } else {
                stock.put("SHARIA_IND", " ");
            }


        } catch (Exception ex) {
            DFNLogger.error(getClass(), "ERROR_IN_SETTING_SHARIA_SYMBOLS_TO_WATCHLIST", ex);
        }
    }

    /**
     * TOP and the previous close are each rounded half up to two decimals before the change is
     * taken, but the percentage divides by the unrounded close: TOP 10.456 and close 10.00 give a
     * change of about 0.46 and about 4.6 percent. A missing TOP stores NEGATIVE_INFINITY for both
     * fields, and other non-positive inputs store 0.
     */
    private final void calculateTOPChg(Stock stock) {
        try {
            double top = stock.getDoubleValue("TOP");
            double prevClose = stock.getDoubleValue("PREV_CLOSED");
            double topChange = 0;
            double topPercentageChange = 0;
            BigDecimal bigDecLastPrice, bigDecPrevClose;

            if (top > 0 && prevClose > 0) {
                bigDecLastPrice = BigDecimal.valueOf(top).setScale(2, BigDecimal.ROUND_HALF_UP);
                bigDecPrevClose = BigDecimal.valueOf(prevClose).setScale(2, BigDecimal.ROUND_HALF_UP);

                topChange = (bigDecLastPrice.doubleValue() - bigDecPrevClose.doubleValue());
                topPercentageChange = ((topChange / prevClose) * 100);
            }

            if (top == Double.NEGATIVE_INFINITY) {
                stock.putDouble("TOP_CHG", Double.NEGATIVE_INFINITY);
                stock.putDouble("TOP_PCT_CHG", Double.NEGATIVE_INFINITY);
            } else {
                stock.putDouble("TOP_CHG", topChange);
                stock.putDouble("TOP_PCT_CHG", topPercentageChange);
            }
        } catch (Exception ex) {
            DFNLogger.error(StockDataStore.class, "Exception in calculateTOPChg()-", ex);
        }
    }

    /**
     * Percentage by which n1 differs from n2: 150 against 100 gives 50, and 80 against 100 gives
     * -20. A zero n2 returns 0.0 instead of dividing.
     */
    private final double getPercentageChange(long n1, double n2) {
        if (n2 == 0) {
            return 0.0;
        }
        return ((((double) n1 / n2) - 1.0) * 100.0);
    }

    /**
     * Returns a new list holding stockTable's values, so callers can change the list without
     * touching the table.
     */
    @Override
    public ArrayList<Stock> getObjects() {
        return new ArrayList<Stock>(stockTable.values());
    }

    /**
     * Hands the current table references to the offline snapshot holder.
     */
    @Override
    public void saveOfflineStatus() {
        StockOfflineDataSave dataSave = new StockOfflineDataSave();

        dataSave.setContriButorTable(contriButorTable);
        dataSave.setCustomDescriptionsTable(customDescriptionsTable);
        dataSave.setExchangeContriButorTable(exchangeContriButorTable);
        dataSave.setStockTable(stockTable);
        OfflineInMemUtil.saveStockOfflineData(dataSave);
    }

    /**
     * Replaces all four tables with the last snapshot when one exists, then always clears the
     * snapshot. Afterwards, every known exchange whose market status is pre-open has its stocks
     * reset through initializeDataStore.
     */
    @Override
    public void loadOfflineStatus() {
        StockOfflineDataSave dataSave = OfflineInMemUtil.getStockLastSnapshot();
        try {
            if (dataSave != null) {
                DFNLogger.debug(StockDataStore.class, "############# Loading Stock Last Snapshot #############");
                this.stockTable = dataSave.getStockTable();
                this.contriButorTable = dataSave.getContriButorTable();
                this.exchangeContriButorTable = dataSave.getExchangeContriButorTable();
                this.customDescriptionsTable = dataSave.getCustomDescriptionsTable();
            }

        } catch (Exception ex) {
            DFNLogger.error(StockDataStore.class, "Setting Saved snapshot", ex);
        } finally {
            OfflineInMemUtil.clearStockLastSnapshot();
            try {
                // The market summary store is fetched from DataStoreContext under index 5; if it
                // is absent, no pre-open reset happens.
                MarketSummeryDataStore marketSummeryStore = (MarketSummeryDataStore) DataStoreContext.get(5);
                if ((marketSummeryStore != null) && (exchangeContriButorTable != null)) {
                    Iterator<String> exchanges = exchangeContriButorTable.keySet().iterator();
                    int marketStatus = -1;
                    String exchange1 = null;
                    while (exchanges.hasNext()) {
                        exchange1 = exchanges.next();
                        marketStatus = marketSummeryStore.getMarketStatus(exchange1);

                        if (marketStatus == DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN) {
                            initializeDataStore(exchange1);
                        }
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(StockDataStore.class, "", ex);
            }
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per update.
     */
    @Override
    public void addDataListener(StockUpdateListener listener) {
        dataListenerList.add(listener);
    }

    public void removeDataListener(StockUpdateListener listener) {
        dataListenerList.remove(listener);
    }

    /**
     * setMessage calls this after the derived fields are recomputed, and each listener runs on the
     * caller's thread, one after another.
     */
    @Override
    public void fireDataUpdated(Stock stock) {
        for (StockUpdateListener dataListener : dataListenerList) {
            dataListener.update(stock);
        }
    }

    /**
     * Clears the updated flag of the stocks in stockTable, so each counts as stale until its next
     * message arrives.
     */
    @Override
    public void reSetOnDisconnection() {
        Collection<Stock> stocks = stockTable.values();
        for (Stock stock : stocks) {
            stock.setUpdated(false);
        }
    }

    @Override
    public void onCriticalEvent(CriticalEvent criticalEvent) {
        CriticalEvent.Event event = criticalEvent.getEvent();
        if (event == CriticalEvent.Event.INITIALIZE) {
        }
    }

    /**
     * Matches when the list holds the indicator exactly, or when the indicator contains any
     * provider as a substring, so provider "AB" matches indicator "AB,CD". A null or empty
     * provider list matches nothing.
     */
    public boolean isNewsProviderEnabled(String newsDtaType) {
        List<String> newsProviders = ProUser.getSharedInstance().getNewsProviders();
        if (newsProviders != null && !newsProviders.isEmpty()) {
            if (newsProviders.contains(newsDtaType)) {
                return true;
            } else {
                for (String provider : newsProviders) {
                    if (newsDtaType.contains(provider)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> getExchangeContriButorTable() {
        return exchangeContriButorTable;
    }

    /**
     * Only one updater is kept: registering another replaces the first, and
     * unRegisterStockUpadates sets it back to null.
     */
    public void registerStockUpdates(StockDataUpdater stockDataUpdater) {
        this.stockDataUpdater = stockDataUpdater;
    }

    public void unRegisterStockUpadates() {
        this.stockDataUpdater = null;
    }

    /**
     * Loads the sharia list implementation by class name at runtime; if the class is absent or
     * fails, the error is logged and an empty list is returned, so no symbol is marked.
     */
    public ArrayList initializeShariaSymbols(String exchangeCode) {
        try {
            IShariaSymbol iss = (IShariaSymbol) Class.forName("com.fenmetor.pro.tradedata.ShariaSymbolList").newInstance();
            return iss.getShariaSymbolList(exchangeCode);
        } catch (Exception e) {
            DFNLogger.error(StockDataStore.class, "ERROR_IN_INITIALIZING SHARIA_SYMBOLS", e);
        }

        return new ArrayList();
    }
}
