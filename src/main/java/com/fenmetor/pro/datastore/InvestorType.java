/*
 * Holds one investor type's field values in four typed tables keyed by field code, along with the
 * exchange and investor type it belongs to. The put overload chosen by the caller picks the table.
 * Values are read back through the typed getters, or through get, which asks the dictionary for
 * the field's data type by name and then calls the matching getter. Missing keys read as zero or
 * an empty string rather than null.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class InvestorType extends DataObject {

	/**
	 * Each Java type has its own table, so one key can hold an int and a double at the same time;
	 * the getter used decides which one is read.
	 */
	private Hashtable<String, Integer> intValues;
	private Hashtable<String, Double> doubleValues;
	private Hashtable<String, Long> longValues;
	private Hashtable<String, String> stringsValues;
	private String exchange = "";
	private String investorType = "";

	/**
	 * new InvestorType constructor
	 */

	public InvestorType() {

		this.intValues = new Hashtable<String, Integer>(0);
		this.doubleValues = new Hashtable<String, Double>(0);
		this.stringsValues = new Hashtable<String, String>(0);
		this.longValues = new Hashtable<String, Long>(0);

	}

	/**
	 * put equivalent integer value
	 */
	public void put(String key, int value) {
		// Hashtable rejects a null key, so such a call throws and the error is logged here instead
		// of reaching the caller; the long and double overloads behave the same way.
		try {
			this.intValues.put(key, value);
		} catch (Exception e) {
			DFNLogger.error(InvestorType.class, "InvestorType int put method", e);
		}
	}

	public void put(String key, long value) {
		try {
			this.longValues.put(key, value);
		} catch (Exception e) {
			DFNLogger.error(InvestorType.class, "InvestorType long put method", e);
		}
	}

	/**
	 * put equivalent double value
	 */
	public void put(String key, double value) {
		try {
			this.doubleValues.put(key, value);
		} catch (Exception e) {
			DFNLogger.error(InvestorType.class, "InvestorType double put method", e);
		}
	}

	/**
	 * put equivalent java string value
	 */
	public void put(String key, String value) {
		// Hashtable cannot hold null, so a null value is stored as a single space; getStringValue
		// then returns " " for that key, while a key never put returns "".
		if (value != null) {
			this.stringsValues.put(key, value);
		} else {
			this.stringsValues.put(key, " ");
		}
	}

	/**
	 * Get value by specify field code
	 */
	public int getIntValue(String key) {
		// An absent key yields 0, so a missing field cannot be told apart from a stored zero.
		int value = 0;
		Integer val = intValues.get(key);
		if (val != null) {
			value = val.intValue();
		}
		return value;
	}

	public double getDoubleValue(String key) {
		double value = 0;

		try {
			Double val = doubleValues.get(key);
			if (val != null)
				value = val.doubleValue();

		} catch (Exception e) {
			DFNLogger.error(InvestorType.class, e.getMessage(), e);
		}
		return value;
	}

	public long getLongValue(String key) {
		long value = 0;
		Long val = longValues.get(key);
		if (val != null) {
			value = val.longValue();
		}
		return value;
	}

	public String getStringValue(String key) {
		String value = stringsValues.get(key);
		if (value == null)
			value = "";
		return value;

	}

	/**
	 * Get value calling by field name.
	 */

	public Object get(String key) {

		// If the dictionary lookup throws, fieldType stays 0, no case matches and get returns
		// null.
		int fieldType = 0;
		try {
			fieldType = DictionaryContext.getInstance().getDataTypeByName(key);

		} catch (IOException e) {
			DFNLogger.error(InvestorType.class, "", e);
		} catch (DefinitionFilesNotFoundException e) {
			DFNLogger.error(InvestorType.class, "", e);
		}
		Object obj = null;
		try {
			// Type codes 2 and 4 both read the double table, 5 and 7 the string table, and 1 and 8
			// the int table; any other code returns null.
			switch (fieldType) {
				case 1:
					obj = this.getIntValue(key);
					break;
				case 2:
					obj = this.getDoubleValue(key);
					break;
				case 3:
					obj = this.getLongValue(key);
					break;
				case 4:
					obj = this.getDoubleValue(key);
					break;
				case 5:
				case 7:
					obj = this.getStringValue(key);
					break;
				case 8:
					obj = Integer.valueOf(this.getIntValue(key));
					break;
				default:
					break;
			}
		} catch (Exception e) {
			DFNLogger.error(InvestorType.class, "", e);
		}
		return obj;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getInvestorType() {
		return investorType;
	}

	public void setInvestorType(String investorType) {
		this.investorType = investorType;
	}

}
