/*
 * Stores one news item's fields in four per-type maps, with symbol, exchange, headline and view
 * flags kept as plain fields. The typed put and get methods write and read those maps, and the
 * getters return 0 or an empty string for absent keys. get(key) asks the dictionary for the
 * field's data type and dispatches to the matching typed getter.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

public class News extends DataObject implements Serializable {

    /**
     * The view-state flags have package access and are changed here only through their setters.
     */
    boolean isExpanded = false;
    boolean read = false;
    boolean isUpdated = false;
    private HashMap<String, Integer> hashIntValues;
    private HashMap<String, Double> hashDoubleValues;
    private HashMap<String, Long> hashLongValues;
    private HashMap<String, String> hashStrings;
    private String symbol = "";
    private String exchange="";
    /**
     * Kept apart from the NEWS_HEADLINE map entry that toString uses; setting one does not change
     * the other.
     */
    private String newsHeader;
    /**
     * Taken from System.nanoTime, so it is only comparable with other nanoTime readings in the
     * same JVM and is not a wall-clock time.
     */
    private long createdTime;
    
    
    public String getNewsHeader() {
		return newsHeader;
	}

	public void setNewsHeader(String newsHeader) {
		this.newsHeader = newsHeader;
	}

	public News(){
		hashIntValues = new HashMap<String,Integer>(0);
		hashDoubleValues = new HashMap<String,Double>(0);
		hashStrings = new HashMap<String, String>(0);
		hashLongValues = new HashMap<String,Long>(0);
		createdTime = System.nanoTime();

	}
    @Override
    public void put(String key, int value) {
        try {
            hashIntValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(News.class, "News int put method", e);
        }
    }
    
    @Override
    public void put(String key, long value) {
    	try {
    	   hashLongValues.put(key, value);
    	}
    	catch(Exception e){
    		DFNLogger.error(News.class, "News long put method", e);

    	}
    }

 @Override
 public void put(String key, double value) {
        try {
            hashDoubleValues.put(key, value);
        } catch (Exception e) {
            DFNLogger.error(News.class, "News double put method", e);
        }
    }

    /**
     * A null value is stored as a single space, so getStringValue later returns " " rather than
     * "".
     */
    @Override
    public void put(String key, String sValue) {
        if (null != sValue) {
            hashStrings.put(key, sValue);
        } else {
            hashStrings.put(key, " ");
        }
    }
    

    /**
     * An absent key returns 0, which cannot be told apart from a stored 0.
     */
    @Override
    public int getIntValue(String key) {
        Integer integer = hashIntValues.get(key);
        int i = 0;
        if (integer != null) {
            i = integer.intValue();
        }
        return i;
    }

    @Override
    public double getDoubleValue(String key) {
        double d = 0.00d;
        Double dValue;
        try {
            dValue = hashDoubleValues.get(key);
            if (dValue != null) {
                d = dValue.doubleValue();
            }
        } catch (Exception e) {
            DFNLogger.error(News.class, e.getMessage(), e);
            d = 0.00d;
        }
        return d;
    }
    
    @Override
    public long getLongValue(String key) {
    	long l =0L;
    	Long longVal = hashLongValues.get(key);
    	if(longVal !=null){
    		l = longVal.longValue();
    	}
		return l;
	}
    
    /**
     * An absent key returns "".
     */
    @Override
    public String getStringValue(String key) {
        String s = "";
        s = hashStrings.get(key);
        if (s == null) {
            s = "";
        }
        return s;
    }
    
    public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public boolean isRead() {
		return read;
	}
    /**
     * Data type codes 1 and 8 read ints, 2 and 4 read doubles, 3 reads longs, and 5 and 7 read
     * strings. Any other code returns null, including 0, which is left when the dictionary lookup
     * fails. Example: a key of type 3 returns a boxed Long, or 0L if it is unset.
     */
    @Override
    public Object get(String key) {
    	Object retValue = null;
    	int field = 0;
    	try {
			field = DictionaryContext.getInstance().getDataTypeByName(key);
		} catch (IOException e) {
			DFNLogger.error(News.class, "", e);
		} catch (DefinitionFilesNotFoundException e) {
			DFNLogger.error(News.class, "", e);
		}
    	try {
    		
    	
	    	// dispatch on the dictionary data type of the field
	    	switch(field){
	    	case 1:
	    		retValue = getIntValue(key); break;
	    	case 8:
	    		retValue = getIntValue(key); break;
	    	case 2:
	    	case 4:
	    		retValue = getDoubleValue(key); break; 	
	    	case 3:
	    		retValue = getLongValue(key); break; 	
	    	case 7:
	    	case 5:
	    		retValue = getStringValue(key); break; 	
	    	}
    	}catch(Exception e){
    		DFNLogger.error(News.class, "", e);
    	}
	    	
    	    return retValue;
    	    
	}
    
    /**
     * Reads the map directly, so it returns null rather than "" when no body was set; setNewsBody
     * also stores null as given, unlike put.
     */
    public String getNewsBody(){
    	return hashStrings.get("NEWS_CONTENT_BODY");
    }
    
    public void setNewsBody(String body){
    	hashStrings.put("NEWS_CONTENT_BODY", body);
    }

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Joins id and headline with "--". Example: id "17" and headline "Results" give "17--Results";
	 * missing fields appear empty.
	 */
	@Override
	public String toString() {
		try{
		return getStringValue("NEWS_ID") + "--" + getStringValue("NEWS_HEADLINE");
		}catch(Exception e){
			DFNLogger.error(News.class, "Exception in toString()-", e);
			return "";
		}
	}
    
    
}
