/*
 * Holds one announcement record as four typed field maps keyed by field name, plus a few plain
 * properties: header, symbol, exchange and the expanded, read and updated flags. Typed put methods
 * fill the matching map, and typed getters read it back, returning 0 or an empty string for absent
 * fields. get(String) asks the dictionary for the field's data type code and routes to the
 * matching getter. initSymbolState copies extra details from the validated symbol store into the
 * string map once ANN_SYMBOL and the exchange are set.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

public class Announcement extends DataObject implements Serializable{
	private Hashtable<String, Double> hashDoubleValues;
	private Hashtable<String, Integer> hashIntValues;
	private Hashtable<String, String> hashStrings;
	private Hashtable<String, Long> hashLongValues;
	/**
	 * Taken from System.nanoTime at construction, so it only supports ordering or elapsed-time
	 * comparisons between objects in the same JVM, not wall-clock time.
	 */
	private long createdTime;
	private String annHeader;
	/**
	 * Empty by default, so getSymbol falls back to the ANN_SYMBOL field until a symbol is set
	 * explicitly.
	 */
	private String symbol = "";
	private String exchange = "";
	boolean isExpanded = false;
	boolean read = false;
	boolean isUpdated = false;

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public String getAnnHeader() {
		return annHeader;
	}

	public void setAnnHeader(String annHeader) {
		this.annHeader = annHeader;
	}

	public Announcement() {
		hashIntValues = new Hashtable<String, Integer>(0);
		hashDoubleValues = new Hashtable<String, Double>(0);
		hashStrings = new Hashtable<String, String>(0);
		hashLongValues = new Hashtable<String, Long>(0);
		createdTime = System.nanoTime();
	}

	@Override
	public void put(String field, int value) {
		try {
			hashIntValues.put(field, value);
		} catch (Exception e) {
			DFNLogger.error(Announcement.class, "Announcement int put method", e);
		}
	}

	@Override
	public void put(String field, long value) {
		try {
			hashLongValues.put(field, value);
		} catch (Exception e) {
			DFNLogger.error(Announcement.class, "Announcement long put method", e);
		}
	}

	@Override
	public void put(String field, double value) {
		try {
			hashDoubleValues.put(field, value);

		} catch (Exception e) {
			DFNLogger.error(Announcement.class, "Announcement double put method", e);
		}
	}

	@Override
	public void put(String field, String value) {

		// A null value is stored as a single space because Hashtable rejects null values;
		// getStringValue then returns " " rather than "" for that field.
		if (value != null)
			hashStrings.put(field, value);
		else
			hashStrings.put(field, " ");
	}


	@Override
	public int getIntValue(String field) {
		// A missing field and a stored zero both give 0, so callers cannot tell them apart.
		Integer value = hashIntValues.get(field);
		int returnval = 0;
		returnval = ((value != null) ? value : 0);

		return returnval;
	}

	@Override
	public double getDoubleValue(String field) {
		double returnval = 0;
		try {
			Double value = hashDoubleValues.get(field);
			returnval = (value != null) ? value : 0;
		} catch (Exception e) {
			DFNLogger.error(Announcement.class, e.getMessage(), e);
		}
		return returnval;
	}

	@Override
	public long getLongValue(String field) {
		Long value = hashLongValues.get(field);
		long returnval = 0;
		returnval = ((value != null) ? value : 0);

		return returnval;
	}

	@Override
	public String getStringValue(String field) {
		String value = hashStrings.get(field);

		return (value == null) ? "" : value;

	}

	public String getSymbol() {
		if (!SharedMethods.isNullOrEmptyString(this.symbol)) {
			return this.symbol;
		}
		return getStringValue("ANN_SYMBOL");
	}

	public void setSymbol(String p_symbol) {
		this.symbol = p_symbol;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setRead(boolean isRead) {
		this.read = isRead;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public boolean isRead() {
		return read;
	}

	@Override
	public Object get(String field) {
		// Stays 0 when the dictionary lookup fails, which matches no case below, so get then
		// returns null.
		int dataType = 0;
		try {
			dataType = DictionaryContext.getInstance().getDataTypeByName(field);
		} catch (IOException e) {
			DFNLogger.error(Announcement.class, "", e);
		} catch (DefinitionFilesNotFoundException e) {
			DFNLogger.error(Announcement.class, "", e);
		}

		Object retVal = null;

		try {

			// Codes 5 and 7 read the string map, 1 and 8 the int map, 3 the long map, and 2 and 4
			// the double map; any other code returns null. Numbers come back boxed, so an absent
			// numeric field yields 0 rather than null.
			switch (dataType) {
				case 5:
				case 7:
					retVal = getStringValue(field);
					break;
				case 1:
					retVal = getIntValue(field);
					break;
				case 3:
					retVal = getLongValue(field);
					break;
				case 2:
					retVal = getDoubleValue(field);
					break;
				case 8:
					retVal = getIntValue(field);
					break;
				case 4:
					retVal = getDoubleValue(field);
					break;
			}
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}

	public String getAnnBody() {
		// Reads the map directly instead of going through getStringValue, so an unset body returns
		// null rather than an empty string.
		return this.hashStrings.get("ANN_BODY");
	}

	public void setAnnBody(String ann_body) {
		hashStrings.put("ANN_BODY", ann_body);
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getExchange() {
		return this.exchange;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void initSymbolState() {
		// Needs both ANN_SYMBOL and the exchange set beforehand; otherwise no lookup is made.
		if (SharedMethods.isNullOrEmptyString(getStringValue("ANN_SYMBOL")) || SharedMethods.isNullOrEmptyString(exchange)) {
			return;
		}
		String key = SharedMethods.getSymbolKey(getStringValue("ANN_SYMBOL"), exchange, null);
		if (key != null) {
			SymbolSearchObject so = ValidatedSymbolStore.getSharedInstance().getObject(key);
			if (so != null) {
				// Goes through put(String, String), so a null description or company code is
				// stored as a single space.
				put("SHRT_DSC", so.getShortDes());
				put("COMPANY_CODE", so.getCompanyCode());
			}
		}
	}

}
