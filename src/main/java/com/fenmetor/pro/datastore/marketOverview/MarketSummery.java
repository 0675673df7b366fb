/*
 * Holds one exchange's market summary as four typed Hashtables keyed by field name, and the
 * constructor presets volume, turnover, trade counts, breadth counts and market status to -1. Each
 * typed getter returns a sentinel for a missing key, and get chooses the getter from the data type
 * the dictionary reports for the key. As a DateUpdater it is ticked by DateUpdateThread:
 * updateDate advances the MKT_TIME string by 1000 on each tick while the market is not closed, and
 * sets it to 0 when it is closed.
 */
package com.fenmetor.pro.datastore.marketOverview;

import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class MarketSummery extends DataObject implements Serializable, DateUpdater{

    private static final String EMPTY_STRING = "";

    private Hashtable<String, Integer> intValues;
    private Hashtable<String, Double> doubleValues;
    private Hashtable<String, Long> longValues;
    private Hashtable<String, String> stringsValues;
    private String exchange = EMPTY_STRING;

    private long Sdate;
    /**
     * Read by isMarketStatusChangedToClose and changed only through setTimeChanged.
     */
    private boolean isTimeChanged = false;
    private boolean isPreOpenFired = false;
    private SimpleDateFormat simpleTimeParser = new SimpleDateFormat(com.fenmetor.pro.shared.SharedMethods.getTimeParser());
    public static final int DEFAULT_VALUE = -1;

    public static String DEFAULT_VALUE_STRING = String.valueOf(DEFAULT_VALUE);
    
    /**
     * Kept apart from the MKT_STATUS entry in intValues; only setMarketStatus changes it.
     */
    private int marketStatusToCkeck = -1;
    


    public boolean isTimeChanged() {
		return isTimeChanged;
	}

    public void setTimeChanged(boolean isTimeChanged) {
		this.isTimeChanged = isTimeChanged;
	}

	public boolean isPreOpenFired() {
		return isPreOpenFired;
	}

	public void setPreOpenFired(boolean isPreOpenFired) {
		this.isPreOpenFired = isPreOpenFired;
	}
    

    public MarketSummery() {
        super();
        intValues = new Hashtable<String, Integer>(0);
        doubleValues = new Hashtable<String, Double>(0);
        stringsValues = new Hashtable<String, String>(0);
        longValues = new Hashtable<String, Long>(0);
        // With these presets, the keys read as -1 before any update instead of returning
        // missing-key sentinels such as Integer.MIN_VALUE.
        longValues.put("VOLUME",new Long(DEFAULT_VALUE));
        doubleValues.put("TURNOVER",new Double(DEFAULT_VALUE));
        intValues.put("NO_OF_TRADES",DEFAULT_VALUE);
        intValues.put("NO_UPS", DEFAULT_VALUE);
        intValues.put("NO_DOWNS", DEFAULT_VALUE);
        intValues.put("NO_CHANGE", DEFAULT_VALUE);
        intValues.put("SYM_TRADED", DEFAULT_VALUE);
        intValues.put("MKT_STATUS", DEFAULT_VALUE);
        DEFAULT_VALUE_STRING = String.valueOf(DEFAULT_VALUE);

    }

    /**
     * This will add a integer value to the internal HashTable
     * @param key : The key
     * @param value : The value
     */
    public void put(String key, int value) {
        try {
            // Hashtable rejects a null key with NullPointerException, which is caught and logged
            // here instead of thrown.
            intValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(MarketSummery.class, "MarketSummery int put method", e);
        }
    }

    /**
     * This will add a long value to the internal HashTable
     * @param key : The key
     * @param value : The value
     */
    public void put(String key, long value) {
        try {
            longValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(MarketSummery.class, "MarketSummery long put method", e);
        }
    }

    /**
     * This will add a double value to the internal HashTable
     * @param key : The key
     * @param value : The value
     */
    public void put(String key, double value) {
        try {
            doubleValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(MarketSummery.class, "MarketSummery double put method", e);
        }
    }

    /**
     * A null value is stored as a single space.
     * @param key : The key
     * @param value : The value
     */
    public void put(String key, String value) {
        // This method has no catch like the numeric puts, so a null key throws out of it.
        if (value != null) {
            stringsValues.put(key, value);
        } else {
            stringsValues.put(key, " ");
        }
    }

    /**
     * This will return an int value associated with a given key
     * @param key : The key
     * @return int value associate with a give key
     */
    public int getIntValue(String key) {
        // A missing key gives Integer.MIN_VALUE, so the preset NO_UPS returns -1 while an unknown
        // key returns -2147483648.
        Integer value = intValues.get(key);
        if (value != null) {
            return value;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * A missing key, or a null key whose lookup throws, gives negative infinity.
     */
    public double getDoubleValue(String key) {
        try {
            Double value = doubleValues.get(key);
            if (value == null) {
                return Double.NEGATIVE_INFINITY;
            } else {
                return value;
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummery.class, e.getMessage(), e);
        }  
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * A missing key gives Long.MIN_VALUE.
     */
    public long getLongValue(String key) {
        Long value = longValues.get(key);
        if (value != null) {
            return value;
        } else {
            return Long.MIN_VALUE;
        }
    }

    /**
     * A missing key gives the empty string, never null.
     */
    public String getStringValue(String key) {
        String value = stringsValues.get(key);
        return (value == null) ? EMPTY_STRING : value;
    }

    /**
     * Returns the value for the key, read according to the data type the dictionary gives for it.
     */
    public Object get(String key) {
        // If the dictionary lookup throws, type stays 0, no case matches and null is returned.
        int type = 0;
        try {
            type = DictionaryContext.getInstance().getDataTypeByName(key);
        } catch (IOException ex) {
            DFNLogger.error(MarketSummery.class, EMPTY_STRING, ex);
        } catch (DefinitionFilesNotFoundException ex) {
            DFNLogger.error(MarketSummery.class, EMPTY_STRING, ex);
        }
        Object value = null;
        try {
            switch (type) {
                // Codes 1 and 8 read ints, 2 and 4 read doubles, 3 reads a long, and 5 and 7 read
                // strings; any other code returns null.
                case 1:
                    value = getIntValue(key);
                    break;
                case 2:
                    value = getDoubleValue(key);
                    break;
                case 3:
                    value = getLongValue(key);
                    break;
                case 4:
                    value = getDoubleValue(key);
                    break;
                case 5:
                case 7:
                    value = getStringValue(key);
                    break;
                case 8:
                    value = getIntValue(key);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            DFNLogger.error(MarketSummery.class, EMPTY_STRING, ex);
        }
        return value;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * Adds 1000 to the parsed MKT_TIME, so 45000 becomes 46000. When MKT_STATUS equals the closed
     * constant, 0 is written instead. An empty or non-numeric MKT_TIME makes parseLong throw
     * before anything is written, and DateUpdateThread catches that exception.
     */
    @Override
    public void updateDate() {
        long time = 0;
        // status 3: the market is closed, so the clock is reset
        if (getIntValue("MKT_STATUS") != DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSED){
            time = Long.parseLong(getStringValue("MKT_TIME")) + 1000;
        }
        put("MKT_TIME", String.valueOf(time));

    }
    
    public void setMarketStatus(int marketStatus){
    	marketStatusToCkeck = marketStatus;
    }
    
    public int getMarketStatus(){
    	return marketStatusToCkeck;
    }
    
    /**
     * True only while the data store reports a change to the close status and this summary's
     * time-changed flag is still false.
     */
    public boolean isMarketStatusChangedToClose(){
    	return 	MarketSummeryDataStore.getSharedInstance().isMarketCloseStatusChanged() && !isTimeChanged(); 
    
    }
}
