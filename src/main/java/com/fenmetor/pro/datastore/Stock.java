/*
 * Holds the live market data for one instrument, identified by a symbol key built from its symbol,
 * exchange and contributor. Field values are kept in separate maps for int, double, long and
 * string values, keyed by field name, and the typed getters return a sentinel when a key is
 * absent. Identity setters mirror their values into the string map, so `compareTo` and the generic
 * `get` can read them by field name. Derived gap figures are computed on demand from stored
 * values, and some reads and writes notify shared stores for traded symbols, tabular indicators
 * and OHLC variation records.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.chart.QuoteRecord;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.ohlcvariationmap.VariationMapRegistry;
import com.fenmetor.pro.datastore.tabularindicator.IndicatorDataStore;
import com.fenmetor.pro.datastore.tabularindicator.TabularIndicatorConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

public class Stock extends DataObject implements Comparable<Stock>,Serializable, QuoteRecord {

    public static final byte NO_CHANGE = 0;
    public static final byte DOWN = 1;
    public static final byte UP = 2;
    private String exchange;
    private String contributor;
    private String symbol;
    private long expirationDate;
    private double strikePrice;
    private String optionType;
    private String equitySymbol;
    private int instrumentType;
    private int dataQuality;
    private String description;
    private String sector;
    private String currency;
    private boolean initialized;
    private PriceStatus wk52PriceStatus;
    private PriceStatus todaysPriceStatus;
    private boolean isAnnouncementAvailable;
    private boolean isNewsAvailable;
    private boolean isSymbolSuspended = false;
    private String[] alertStatus;
    private String marketId;
    private String companyCode;
    private ImageIcon[] newsIndImage;
    private String OtcSymbolDescription;
    private String OtcDate;
    private ImageIcon[] annIndImage;
    private boolean newsRead = false;
    private boolean annRead = false;

    private boolean isUpdated;
    private boolean level2IsUpdated;

    /**
     * Typed field stores keyed by field name; a key lives in only the map of the type it was put
     * with, so reading it through another typed getter yields that getter's sentinel.
     */
    private ConcurrentHashMap<String, Integer> intValues;
    private ConcurrentHashMap<String, Double> doubleValues;
    private ConcurrentHashMap<String, Long> longValues;
    private ConcurrentHashMap<String, String> stringsValues;
    /**
     * Returned by reference from `getChangeIndicator` and never written in this class, so its
     * contents come entirely from callers.
     */
    private Hashtable<String, Byte> changeIndicator;
    /**
     * Per-field timestamps written through `putUpdateTimestamp`; a key never written reads back as
     * 0.
     */
    private ConcurrentHashMap<String, Long> updateTimestamps;

    private long bidUpdateFlag;
    private long askUpdateFlag;
    private long volumeUpdateFlag;
    private long turnoverUpdateFlag;

    /**
     * Transient, so after Java deserialization this is null until `resetOHLCDataArray` allocates
     * it again.
     */
    private transient double[] ohlcDataArray;
    private boolean ohlcDataArrayInitializedFromDB;

    private  boolean isDisabled = false;

    public Stock(String symbol, String exchange, String contributor) {
        intValues = new ConcurrentHashMap<String, Integer>(10);
        doubleValues = new ConcurrentHashMap<String, Double>(10);
        stringsValues = new ConcurrentHashMap<String, String>(10);
        longValues = new ConcurrentHashMap<String, Long>(10);
        changeIndicator = new Hashtable<String, Byte>(10);
        updateTimestamps = new ConcurrentHashMap<String, Long>(5);

        setSymbol(symbol);
        setExchange(exchange);
        setContributor(contributor);

        //initializing values for tabular indicators
        put("SPREAD", -1d);
        put("PRECENTAGE_SPREAD", -1d);
        put("BID_OFFER_RATIO",Double.NEGATIVE_INFINITY);

        ohlcDataArray = new double[43];
    }

    public Stock(String symbolKey) {
        this(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey));
    }

    public double getLastTradePrice() {
        return getDoubleValue("TRADE_PRICE");
    }

    /**
     * Returns the live array, not a copy, so callers fill it in place; passing true first marks
     * this symbol key as updated in the shared variation registry.
     */
    public double[] getOHLCDataArray(boolean isChanged) {
        if (isChanged) {
            VariationMapRegistry.getSharedInstance().updateRecordStatus(getSymbolKey());
        }
        return ohlcDataArray;
    }

    public void putUpdateTimestamp(String key, Long answer) {
        updateTimestamps.put(key, answer);
    }

    /**
     * Absent keys read as 0 rather than null, so a never-stamped field compares as older than any
     * real timestamp.
     */
    public long getUpdateTimestamp(String key) {
        Long updateTime = updateTimestamps.get(key);
        if (updateTime != null) {
            return updateTime;
        } else {
            return 0;
        }
    }

    public long getBidUpdateFlag() {
        return bidUpdateFlag;
    }

    public void setBidUpdateFlag(long val) {
        this.bidUpdateFlag = val;
    }

    public long getAskUpdateFlag() {
        return askUpdateFlag;
    }

    public void setAskUpdateFlag(long val) {
        this.askUpdateFlag = val;
    }

    public long getVolumeUpdateFlag() {
        return volumeUpdateFlag;
    }

    public void setVolumeUpdateFlag(long val) {
        this.volumeUpdateFlag = val;
    }

    public long getTurnoverUpdateFlag() {
        return turnoverUpdateFlag;
    }

    public void setTurnoverUpdateFlag(long val) {
        this.turnoverUpdateFlag = val;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    /**
     * Zero and negative values are ignored, leaving both the field and the INSTRUMENT_TYPE entry
     * at their previous values.
     */
    public void setInstrumentType(int instrumentType) {
        if (instrumentType > 0) {
            this.instrumentType = instrumentType;
            intValues.put("INSTRUMENT_TYPE", instrumentType);
        }
    }

    public PriceStatus getWk52PriceStatus() {
        return wk52PriceStatus;
    }

    public void setWk52PriceStatus(PriceStatus wk52PriceStatus) {
        this.wk52PriceStatus = wk52PriceStatus;
    }

    public PriceStatus getTodaysPriceStatus() {
        return todaysPriceStatus;
    }

    public void setTodaysPriceStatus(PriceStatus todaysPriceStatus) {
        this.todaysPriceStatus = todaysPriceStatus;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getDataQuality() {
        return dataQuality;
    }

    public void setDataQuality(int dataQuality) {
        this.dataQuality = dataQuality;
    }

    /**
     * Fills the cached description lazily from SYMBOL_DESCRIPTION; if that entry is also missing,
     * the empty string is cached and the lookup is retried on the next call.
     */
    public String getDescription() {
        if (SharedMethods.isNullOrEmptyString(description)) {
            description = getStringValue("SYMBOL_DESCRIPTION");
        }
        return description;
    }

    /**
     * A null description clears the cached field but leaves any earlier SYMBOL_DESCRIPTION entry
     * in the map, so `getDescription` can later restore it.
     */
    public void setDescription(String description) {
        this.description = description;
        if (description != null) {
            stringsValues.put("SYMBOL_DESCRIPTION", description);
        }
    }

    public boolean isDelayed() {
        return getBoolValue("IS_DELAYED");
    }

    public String getCompanyCode() {
        return companyCode;
    }

    /**
     * An empty or null code falls back to the symbol, and both COMPANY_CODE and SYMBOL_CODE get
     * the same value; the field is then read back from the map so it always matches the stored
     * entry.
     */
    public void setCompanyCode(String companyCode) {
        if (!SharedMethods.isNullOrEmptyString(companyCode)) {
            stringsValues.put("COMPANY_CODE", companyCode);
            stringsValues.put("SYMBOL_CODE", companyCode);
        } else {
            stringsValues.put("COMPANY_CODE", symbol);
            stringsValues.put("SYMBOL_CODE", symbol);
        }
        this.companyCode = stringsValues.get("COMPANY_CODE");
    }

    public String getShortDescription() {
        return getStringValue("SHRT_DSC");
    }

    /**
     * CUST_SHRT_DSC is only seeded when it is missing or empty; unlike the string `put`, this
     * check does not trim, so an existing value of " " is kept.
     */
    public void setShortDescription(String description) {
        stringsValues.put("SHRT_DSC", description);
        if (getStringValue("CUST_SHRT_DSC") == null || getStringValue("CUST_SHRT_DSC").length() == 0) {
            put("CUST_SHRT_DSC", description);
        }
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
        if (sector != null) {
            stringsValues.put("SECTOR", sector);
        }
    }

    public String getMarketId() {
        return marketId;
    }

    /**
     * The sub-market name lookup runs only for a non-empty id; any failure in the exchange or
     * sub-market chain is logged and leaves MARKET_ID_NAME unchanged.
     */
    public void setMarketId(String marketId) {
        this.marketId = marketId;
        if (marketId != null) {
            stringsValues.put("MARKET_ID", marketId);
            if (!SharedMethods.isNullOrEmptyString(marketId)) {
                try {
                    stringsValues.put("MARKET_ID_NAME", ExchangeStore.getSharedInstance().getExchange(exchange).getSubMarkets().get(marketId).getMarketDescription());
                } catch (Exception e) {
                    DFNLogger.error(Stock.class, "Exception in setMarketId name", e);
                }
            }
        }
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Null is ignored, so the previous currency stays in both the field and the map.
     */
    public void setCurrency(String currency) {
        if (currency != null) {
            this.currency = currency;
            stringsValues.put("CURRENCY", currency);
        }
    }

    public double getChange() {
        return getDoubleValue("CHANGE");
    }

    public double getOutrightLast() {
        return getDoubleValue("OUTRIGHT_LAST");
    }

    public double getOutrightPChange() {
        return getDoubleValue("OUTRIGHT_PCT_CHANGE");
    }

    public double getOutrightLow() {
        return getDoubleValue("OUTRIGHT_LOW");
    }

    public double getOutrightOpen() {
        return getDoubleValue("OUTRIGHT_OPEN");
    }

    public double getOutrightHigh() {
        return getDoubleValue("OUTRIGHT_HIGH");
    }

    public double getOutrightChange() {
        return getDoubleValue("OUTRIGHT_CHANGE");
    }

    public double getOutrightPreviousClose() {
        return getDoubleValue("OUTRIGHT_PREV_CLOSE");
    }

    public double getOutrightBid() {
        return getDoubleValue("OUTRIGHT_BID");
    }

    public double getOutrightOffer() {
        return getDoubleValue("OUTRIGHT_OFFER");
    }

    public double getPercentChange() {
        return getDoubleValue("PCT_CHANGE");
    }

    public double getBidPrice() {
        return getDoubleValue("BEST_BID");
    }

    public double getOfferPrice() {
        return getDoubleValue("BEST_ASK");
    }

    public String getTradeTime() {
        return getStringValue("TRADE_TIME");
    }

    public String getTradeDate() {
        return getStringValue("PREV_TRADE_DATE");
    }

    public long getVolume() {
        return getLongValue("VOLUME");
    }

    public double getTurnover() {
        return getDoubleValue("TURNOVER");
    }

    public double getOpen() {
        return getDoubleValue("OPEN");
    }

    public double getHigh() {
        return getDoubleValue("HIGH");
    }

    public double getLow() {
        return getDoubleValue("LOW");
    }

    /**
     * An unset DECIMAL_PLACES reads as Integer.MIN_VALUE, which is mapped to 0 here so callers
     * always get a usable precision.
     */
    public int getDecimalPlaces() {
        if (getIntValue("DECIMAL_PLACES") != Integer.MIN_VALUE) {
            return getIntValue("DECIMAL_PLACES");
        } else {
            return 0;
        }
    }

    public void setDecimalPlaces(int decimalPlaces) {
        put("DECIMAL_PLACES", decimalPlaces);
    }


     public String getOtcSymbolDescription() {
        return OtcSymbolDescription;
    }

    public void setOtcSymbolDescription(String description) {
        this.OtcSymbolDescription = description;
        if (OtcSymbolDescription != null) {
            stringsValues.put("OTC_SYMBOL_DESCRIPTION", OtcSymbolDescription);
        }
    }

    public String getOtcDate() {
        return OtcDate;
    }

    public void setOtcDate(String OtcDate) {
        this.OtcDate = OtcDate;
        if (OtcDate != null) {
            stringsValues.put("OTC_DATE", OtcDate);
        }
    }

    public Hashtable<String, Byte> getChangeIndicator() {
        return changeIndicator;
    }

    /**
     * The value is stored before the trade store is told, and only a positive NO_OF_TRADES
     * registers the symbol as traded; a count of 0 leaves the trade store untouched.
     */
    @Override
    public void put(String key, int value) {
        try {
            intValues.put(key, value);
            if ("NO_OF_TRADES".equals(key) && value > 0){
                TradeDataStore.getSharedInstance().insertTradedSymbol(getSymbolKey(), value);
            }
        } catch (Exception e) {
            DFNLogger.error(Stock.class, "Stock put method ", e);
        }
    }

    @Override
    public void put(String key, long value) {
        try {
            longValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(Stock.class, "Stock put method 2", e);
        }
    }

    @Override
    public void put(String key, double value) {
        try {
            doubleValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(Stock.class, "Stock put method 3", e);
        }
    }

    /**
     * A null value is stored as a single space rather than removed, so a later `getStringValue`
     * returns " " instead of the empty-string default.
     */
    @Override
    public void put(String key, String value) {

        if(value != null) {
            stringsValues.put(key, value);
            if ("SHRT_DSC".equals(key)) {
                // Setting SHRT_DSC copies it into CUST_SHRT_DSC only when that entry is blank
                // after trimming, so a custom short description already set is preserved.
                if (getStringValue("CUST_SHRT_DSC") == null || getStringValue("CUST_SHRT_DSC").trim().length() < 1) {
                    stringsValues.put("CUST_SHRT_DSC", value);
                }
            }
        }else{
            stringsValues.put(key, " ");
        }
    }

    /**
     * Missing keys read as Integer.MIN_VALUE, which callers such as `getDecimalPlaces` and
     * `getGroupStatus` test for or fall through on.
     */
    @Override
    public int getIntValue(String key) {
        Integer current = intValues.get(key);
        if (current != null ) {
            return current.intValue();
        } else {
            return Integer.MIN_VALUE;
        }
    }


    /**
     * Chooses the typed map from the field's data type in the dictionary; if the field is unknown
     * or the dictionary lookup throws, the type stays 0 and the string map is used.
     */
    @Override
    public Object get(String key) {
        int dataType = 0;
        try {
            if (DictionaryContext.getInstance().getFieldDefinitionByName(key) != null) {
                dataType = DictionaryContext.getInstance().getFieldDefinitionByName(key).getDataType();
            }
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(Stock.class, "", e);
        } catch (IOException e) {
            DFNLogger.error(Stock.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(Stock.class, "", e);
        }
        Object data = null;
        switch (dataType) {
            // Types 1 and 8 read the int map, 2 and 4 the double map, 3 the long map, and every
            // other type the string map; a missing key comes back boxed as that map's sentinel,
            // for example an Integer holding Integer.MIN_VALUE.
            case 1:
                data = getIntValue(key);
                break;
            case 2:
            case 4:
                data = getDoubleValue(key);
                break;
            case 3:
                data = getLongValue(key);
                break;
            case 5:
                data = getStringValue(key);
                break;
            case 7:
                data = getStringValue(key);
                break;
            case 8:
                data = getIntValue(key);
                break;
            default:
                data = getStringValue(key);
                break;
        }
        return data;
    }

    /**
     * An unset status reads as Integer.MIN_VALUE and so falls through to the not-available text,
     * as does any code not listed.
     */
    public String getGroupStatus() {
        int status = getIntValue("SYMBOL_GROUP_STATUS");
        if (status == 1) {
            return Language.getString("MKT_STATUS_PRE_OPEN");
        } else if (status == 2) {
            return Language.getString("MKT_STATUS_OPEN");
        } else if (status == 4) {
            return Language.getString("MKT_STATUS_PRE_CLOSE");
        } else if (status == 3) {
            return Language.getString("MKT_STATUS_CLOSE");
        } else if (status == 20) {
            return Language.getString("MKT_STATUS_TRADE_AT_LAST");
        } else
            return Language.getString("NOT_AVAILABLE");

    }

    /**
     * A miss on a tabular indicator field asks the indicator store to process that field for this
     * symbol, but this call still returns Double.NEGATIVE_INFINITY; errors are logged and give the
     * same sentinel.
     */
    @Override
    public double getDoubleValue(String key) {
        try {
            Double current = doubleValues.get(key);
            if (current != null) {
                return current.doubleValue();
            } else if(TabularIndicatorConstants.containsIndicatorField(key)){
                IndicatorDataStore.getSharedInstance().processIndicatorData(getSymbolKey(),key);
            }
        } catch (Exception e) {
            DFNLogger.error(Stock.class, e.getMessage(), e);
        }
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Missing keys read as Long.MIN_VALUE.
     */
    @Override
    public long getLongValue(String key) {
        Long current = longValues.get(key);
        if (current != null) {
            return current.longValue();
        } else {
            return Long.MIN_VALUE;
        }
    }

    /**
     * Missing keys read as the empty string, never null.
     */
    @Override
    public String getStringValue(String key) {
        String current = stringsValues.get(key);
        if (current == null) {
            current = "";
        }
        return current;
    }

    /**
     * Lists string, double, int and then long entries, each followed by " , ", including after the
     * last one; order within each map is not fixed.
     */
    @Override
    public String toString() {
        String pad = " , ";
        String myString = "";
        Map.Entry e = null;
        for (Iterator i = stringsValues.entrySet().iterator(); i.hasNext();) {
            e = (Map.Entry) i.next();
            myString += e.getKey() + " : " + e.getValue() + pad;
        }
        for (Iterator i = doubleValues.entrySet().iterator(); i.hasNext();) {
            e = (Map.Entry) i.next();
            myString += e.getKey() + " : " + e.getValue() + pad;
        }
        for (Iterator i = intValues.entrySet().iterator(); i.hasNext();) {
            e = (Map.Entry) i.next();
            myString += e.getKey() + " : " + e.getValue() + pad;
        }
        for (Iterator i = longValues.entrySet().iterator(); i.hasNext();) {
            e = (Map.Entry) i.next();
            myString += e.getKey() + " : " + e.getValue() + pad;
        }
        return myString;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Also written as the SYMBOL string field, which `compareTo` sorts on.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
        put("SYMBOL", symbol);
    }

    /**
     * Uses SYMBOL_WITH_DELAYED when it holds a non-empty value; otherwise it falls back to the
     * plain symbol field.
     */
    public String getDisplaySymbol() {
        if(!SharedMethods.isNullOrEmptyString(getStringValue("SYMBOL_WITH_DELAYED"))){
            return getStringValue("SYMBOL_WITH_DELAYED");
        }else{
            return symbol;
        }
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
        put("EXCHANGE", exchange);
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
        put("CONTRIBUTOR_CODE", contributor);
    }

    /**
     * Built from the three identity fields each time, not read from the maps, so `equals` and
     * `hashCode` follow the setters directly.
     */
    @Override
    public String getSymbolKey() {
        return SharedMethods.getSymbolKey(symbol, exchange, contributor);
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        this.isUpdated = updated;
    }

    public boolean isLevel2IsUpdated() {
        return level2IsUpdated;
    }

    public void setLevel2IsUpdated(boolean level2IsUpdated) {
        this.level2IsUpdated = level2IsUpdated;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getEquitySymbol() {
        return equitySymbol;
    }

    public void setEquitySymbol(String equitySymbol) {
        this.equitySymbol = equitySymbol;
    }

    public boolean isAnnouncementAvailable() {
        return isAnnouncementAvailable;
    }

    public void setAnnouncementAvailable(boolean isAnnouncementAvailable) {
        this.isAnnouncementAvailable = isAnnouncementAvailable;
    }

    public boolean isNewsAvailable() {
        return isNewsAvailable;
    }

    public void setNewsAvailable(boolean isNewsAvailable) {
        this.isNewsAvailable = isNewsAvailable;
    }

    public boolean isSymbolSuspended() {
        return isSymbolSuspended;
    }

    public void setSymbolSuspended(boolean isSymbolSuspended) {
        this.isSymbolSuspended = isSymbolSuspended;
    }

    public String[] getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String[] alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * Zeroes every int except DECIMAL_PLACES, DEC_CORR_FACTOR and ISIN_CODE, plus every double and
     * long, including the seeded spread values; only the three trade-time string fields are
     * blanked. Replacing values of existing keys while enumerating a ConcurrentHashMap is allowed.
     * After this, the gap methods see 0 rather than a sentinel, fail their positive checks and
     * return their own sentinels.
     */
    public void preOpen() {
        Enumeration<String> enums = intValues.keys();
        String key = null;
        while (enums.hasMoreElements()) {
            key = enums.nextElement();
            if (!"DECIMAL_PLACES".equals(key) && !"DEC_CORR_FACTOR".equals(key) && !"ISIN_CODE".equals(key))
                intValues.put(key, 0);
        }
        Enumeration<String> enums1 = doubleValues.keys();
        while (enums1.hasMoreElements()) {
            doubleValues.put(enums1.nextElement(), 0d);
        }
        Enumeration<String> enums2 = longValues.keys();
        while (enums2.hasMoreElements()) {
            longValues.put(enums2.nextElement(), 0l);
        }

        Enumeration<String> enums3 = stringsValues.keys();
        String key_1 = null;

        while (enums3.hasMoreElements()) {
            key_1 = enums3.nextElement();
            if ("TRADE_TIME".equals(key_1)) {
                stringsValues.put(key_1, "");
            }
            if ("TRADE_TICK".equals(key_1)) {
                stringsValues.put(key_1, "");
            }
            if ("LAST_TRADE_TICKS".equals(key_1)) {
                stringsValues.put(key_1, "");
            }
        }
        key = null;
        key_1 = null;
    }

    /**
     * Both prices must be positive; an absent price reads as Double.NEGATIVE_INFINITY and fails
     * the check. With a theoretical close of 10.5 and a closing-auction last price of 10.0, the
     * gap is 0.5.
     */
    public double closingAuctionPriceGap() {
        if (getDoubleValue("THEORITICAL_CLOSE_PRICE") > 0d && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d) {
            return getDoubleValue("THEORITICAL_CLOSE_PRICE") - getDoubleValue("LAST_TRADE_PRICE_CA");
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Continuing the 10.5 and 10.0 example, the percentage is 0.5 / 10.0 * 100 = 5.0; a zero base
     * price returns the sentinel, so there is no division by zero.
     */
    public double closingAuctionPriceGapPercentage() {
        if (closingAuctionPriceGap() != Double.NEGATIVE_INFINITY && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d) {
            return (closingAuctionPriceGap() / getDoubleValue("LAST_TRADE_PRICE_CA")) * 100;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Despite the name, this returns the theoretical close volume itself when it is positive, and
     * Long.MIN_VALUE otherwise.
     */
    public long closingAuctionVolumeGap() {
        if (getLongValue("THEORITICAL_CLOSE_VOLUME") > 0) {
            return getLongValue("THEORITICAL_CLOSE_VOLUME");
        } else {
            return Long.MIN_VALUE;

        }
    }

    public double closingAuctionTurnoverGap() {
        if (theoriticalTurnover() > 0d) {
            return theoriticalTurnover();
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * The long volume is widened to double before multiplying, so 1000 shares at 2.5 gives 2500.0;
     * either value being missing or non-positive gives the sentinel.
     */
    public double theoriticalTurnover() {
        if (getLongValue("THEORITICAL_CLOSE_VOLUME") > 0 && getDoubleValue("THEORITICAL_CLOSE_PRICE") > 0d) {
            return (getLongValue("THEORITICAL_CLOSE_VOLUME") * getDoubleValue("THEORITICAL_CLOSE_PRICE"));
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Unlike the index variant below, this also needs a positive theoretical close volume. With a
     * last trade of 10.2, a closing-auction price of 10.0 and a volume present, the gap is about
     * 0.2.
     */
    public double tradeAtLastPriceGap() {
        if (getLastTradePrice() > 0d && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d && getLongValue("THEORITICAL_CLOSE_VOLUME") > 0) {
            return getLastTradePrice() - getDoubleValue("LAST_TRADE_PRICE_CA");
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Same difference as `tradeAtLastPriceGap`, but without the theoretical-volume condition.
     */
    public double tradeAtLastPriceIndexGap() {
        if (getLastTradePrice() > 0d && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d) {
            return getLastTradePrice() - getDoubleValue("LAST_TRADE_PRICE_CA");
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }


    /**
     * `tradeAtLastPriceGap` is evaluated twice, so both calls read the maps separately; with the
     * 10.2 and 10.0 example the result is about 2.0.
     */
    public double tradeAtLastGapPercentage() {

        if (tradeAtLastPriceGap() != Double.NEGATIVE_INFINITY && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d) {
            return (tradeAtLastPriceGap() / getDoubleValue("LAST_TRADE_PRICE_CA")) * 100;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    public double tradeAtLastGapIndexPercentage() {

        if (tradeAtLastPriceIndexGap() != Double.NEGATIVE_INFINITY && getDoubleValue("LAST_TRADE_PRICE_CA") > 0d) {
            return (tradeAtLastPriceIndexGap() / getDoubleValue("LAST_TRADE_PRICE_CA")) * 100;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Equal volumes return Long.MIN_VALUE rather than 0; for example, 5000 against 4200 gives 800.
     */
    public long tradeAtLastVolumeGap() {
        if (getLongValue("VOLUME") > 0L && getLongValue("VOLUME_CA") > 0L && getLongValue("VOLUME") != getLongValue("VOLUME_CA")) {
            return getLongValue("VOLUME") - getLongValue("VOLUME_CA");
        } else {
            return Long.MIN_VALUE;
        }
    }

    /**
     * As with volume, equal or non-positive turnovers return the sentinel instead of a zero gap.
     */
    public double tradeAtLastTurnoverGap() {
        if (getDoubleValue("TURNOVER") > 0d && getDoubleValue("TURNOVER_CA") > 0d && getDoubleValue("TURNOVER") != getDoubleValue("TURNOVER_CA")) {
            return getDoubleValue("TURNOVER") - getDoubleValue("TURNOVER_CA");
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * The exchange status comes from the shared market summary store; status 27 selects the
     * closing-auction figure and every other status, 20 included, selects the trade-at-last
     * figure. The three methods below follow the same rule.
     */
    public double priceGapBasedOnMarketStatus() {
        int status = MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange());
        if (status == 27) {
            return closingAuctionPriceGap();
        } else if (status == 20) {
            return tradeAtLastPriceGap();
        } else {
            return tradeAtLastPriceGap();
        }
    }


    public double priceGapPercentageBasedOnMarketStatus() {
        int status = MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange());
        if (status == 27) {
            return closingAuctionPriceGapPercentage();
        } else if (status == 20) {
            return tradeAtLastGapPercentage();
        } else {
            return tradeAtLastGapPercentage();
        }
    }

    public long volumeGapBasedOnMarketStatus() {
        int status = MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange());
        if (status == 27) {
            return closingAuctionVolumeGap();
        } else if (status == 20) {
            return tradeAtLastVolumeGap();
        } else {
            return tradeAtLastVolumeGap();
        }
    }

    public double turnoverGapBasedOnMarketStatus() {
        int status = MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange());
        if (status == 27) {
            return closingAuctionTurnoverGap();
        } else if (status == 20) {
            return tradeAtLastTurnoverGap();
        } else {
            return tradeAtLastTurnoverGap();
        }
    }

    /**
     * Sorts by the SYMBOL string entry, which `setSymbol` keeps in step with the field; a missing
     * entry compares as the empty string.
     */
    @Override
    public int compareTo(Stock o) {
        return this.getStringValue("SYMBOL").compareTo(o.getStringValue("SYMBOL"));
    }

    /**
     * These getters return the live maps, so changes made by callers alter this stock's state
     * directly.
     */
    public ConcurrentHashMap<String, Double> getDoubleValues() {
        return doubleValues;
    }

    public ConcurrentHashMap<String, Integer> getIntValues() {
        return intValues;
    }

    public ConcurrentHashMap<String, Long> getLongValues() {
        return longValues;
    }


    public boolean isNewsRead() {
        return newsRead;
    }

    public void setNewsRead(boolean newsRead) {
        this.newsRead = newsRead;
    }

    public boolean isAnnRead() {
        return annRead;
    }

    public void setAnnRead(boolean annRead) {
        this.annRead = annRead;
    }

    public boolean isOhlcDataArrayInitializedFromDB() {
        return ohlcDataArrayInitializedFromDB;
    }

    public void setOhlcDataArrayInitializedFromDB(boolean ohlcDataArrayInitializedFromDB) {
        this.ohlcDataArrayInitializedFromDB = ohlcDataArrayInitializedFromDB;
    }

    /**
     * The hex literal is the int -1, so this is true only when dataQuality is exactly -1.
     */
    public boolean isEOD() {
        if (dataQuality == 0xFFFFFFFF) {
            return true;
        }

        return false;
    }

    /**
     * Equality needs both symbol keys to be non-empty and equal; any non-Stock argument gives
     * false.
     */
    @Override
    public boolean equals(Object object) {

        if (object instanceof Stock && !SharedMethods.isNullOrEmptyString(this.getSymbolKey()) && !SharedMethods.isNullOrEmptyString(((Stock) object).getSymbolKey())) {
            return this.getSymbolKey().equals(((Stock) object).getSymbolKey());
        }
        return false;
    }

    /**
     * Equals 7 * 3 plus the symbol key's hash, so an empty key or a failure while building it
     * leaves the constant 21.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        try{
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(this.getSymbolKey()) ? 0 : this.getSymbolKey().hashCode());
        }catch (Exception e){
            DFNLogger.error(Stock.class,"",e);
        }

        return hash;
    }

    @Override
    public String getStockSymbolKey() {
        return this.getSymbolKey();
    }

    @Override
    public Object getQuoteField(String fieldKey) {
        return get(fieldKey);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    /**
     * Delegates to an inherited `put` overload that takes the boxed Boolean; none of the typed
     * overloads in this class accepts it.
     */
    @Override
    public void putBoolean(String key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    public double getClose() {
        return getDoubleValue("CLOSE");
    }
    /**
     * Only allocates when the array is null, such as after deserialization; an existing array
     * keeps its contents.
     */
    public void resetOHLCDataArray(){
        if (ohlcDataArray == null){
            ohlcDataArray = new double[43];
        }
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    /**
     * Values held by the 52-week and today's price status fields, which are set only through their
     * setters.
     */
    public enum PriceStatus {
        NONE, WK52_LOW_REACHED, WK52_HIGH_REACHED,
        TODAYS_LOW_REACHED, TODAYS_HIGH_REACHED
    }
}
