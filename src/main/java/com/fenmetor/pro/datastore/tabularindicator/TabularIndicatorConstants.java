/*
 * Holds shared constants for the tabular indicator data: a NaN marker for absent values and byte
 * slot indices. It also offers a lookup that checks whether a string names an IndicatorField
 * constant.
 */
package com.fenmetor.pro.datastore.tabularindicator;

public class TabularIndicatorConstants {
    /**
     * Being NaN, this value never compares equal with ==, even to itself, so a missing value must
     * be tested with Double.isNaN.
     */
    public static final double NULL = Double.NaN;

    //indicator fields
    public static final byte INDICATOR = 0;
    
    //general fields
    public static final byte INNER_Open = 0;
    public static final byte INNER_High = 1;
    public static final byte INNER_Low = 2;
    public static final byte INNER_Close = 3;
    public static final byte INNER_Volume = 4;
    public static final byte INNER_CHANGE = 5;
    public static final byte INNER_PERCENT_CHANGE = 6;
    public static final byte INNER_TURNOVER = 7;
    public static final byte INNER_VWAP = 8;
  
    private TabularIndicatorConstants(){        
    }
    
    /**
     * Compares against the enum constant name, not the language tag, and the match is
     * case-sensitive. "MACD" returns true, while "TI_MACD" or "macd" returns false. A null
     * argument also yields false, since equals(null) is false.
     */
    public static boolean containsIndicatorField(String field) {
    	IndicatorField[] indicatorFields = IndicatorField.values();
    	for (IndicatorField indicatorField : indicatorFields) {
			if (indicatorField.name().equals(field)) {
				return true;
			}
		}
    	return false;
    }
}
