/*
 * Defines the moving-average variants, each paired with a numeric code and a key that Language
 * resolves to display text. get(int) turns a stored code back into a constant.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.shared.Language;

public enum AverageMethod {

    SIMPLE(0, "METHOD_SIMPLE"), EXPONENTIAL(1, "METHOD_EXPONENTIAL"), WEIGHTED(2, "METHOD_WEIGHTED"), TIME_SERIES(3, "METHOD_TIME_SERIES"), TRIANGULAR(4, "METHOD_TRANGULAR"), VARIABLE(
	    5, "METHOD_VARIABLE"), VOLUME_ADJUSTED(6, "METHOD_VOLUME_ADJUSTED");

    private int value;
    private String languageKey;

    public String getLanguageString() {
	return Language.getString(languageKey);
    }

    public int Value() {
	return this.value;
    }

    private AverageMethod(int value, String languageKey) {
	this.value = value;
	this.languageKey = languageKey;
    }

    /**
     * Codes 0 to 5 map one to one. Every other value, including negatives and out-of-range numbers
     * such as 9, falls to the default and returns VOLUME_ADJUSTED.
     */
    public static AverageMethod get(int value) {

	switch (value) {
	case 0:
	    return AverageMethod.SIMPLE;
	case 1:
	    return AverageMethod.EXPONENTIAL;
	case 2:
	    return AverageMethod.WEIGHTED;
	case 3:
	    return AverageMethod.TIME_SERIES;
	case 4:
	    return AverageMethod.TRIANGULAR;
	case 5:
	    return AverageMethod.VARIABLE;
	default:
	    return AverageMethod.VOLUME_ADJUSTED;
	}
    }
}
