/*
 * Enumerates the input kinds a function parameter can take: plain, simple, series, ref and array
 * variants of numeric, true/false and string, plus method and object kinds. It also maps a
 * declared type word onto one of these kinds.
 */
package com.fenmetor.EasyLanguage;

public enum FunctionInputType {
	NUMERIC,
	TRUE_FALSE,
	STRING,
	NUMERIC_SIMPLE,
	TRUE_FALSE_SIMPLE,
	STRING_SIMPLE,
	NUMERIC_SERIES,
	TRUE_FALSE_SERIES,
	STRING_SERIES,
	NUMERIC_REF,
	TRUE_FALSE_REF,
	STRING_REF,
	MA_METHOD,
	CALC_METHOD,
	OBJECT_SIMPLE,
	OBJECT_REF,
	NUMERIC_ARRAY,
	NUMERIC_ARRAY_REF,
	STRING_ARRAY,
	STRING_ARRAY_REF,
	TRUE_FALSE_ARRAY,
	TRUE_FALSE_ARRAY_REF,
	;

	/**
	 * Matching ignores case, so "NUMERICSERIES" and "numericseries" both give NUMERIC_SERIES.
	 * Every constant except OBJECT_SIMPLE has exactly one keyword here, and the checks run in
	 * order until one matches.
	 */
	public static FunctionInputType getFunctionInputType(String str) {
		if ("Numeric".equalsIgnoreCase(str)) {
			return NUMERIC;
		} else if ("TrueFalse".equalsIgnoreCase(str)) {
			return TRUE_FALSE;
		} else if ("String".equalsIgnoreCase(str)) {
			return STRING;
		} else if ("NumericSimple".equalsIgnoreCase(str)) {
			return NUMERIC_SIMPLE;
		} else if ("TrueFalseSimple".equalsIgnoreCase(str)) {
			return TRUE_FALSE_SIMPLE;
		} else if ("StringSimple".equalsIgnoreCase(str)) {
			return STRING_SIMPLE;
		} else if ("NumericSeries".equalsIgnoreCase(str)) {
			return NUMERIC_SERIES;
		} else if ("TrueFalseSeries".equalsIgnoreCase(str)) {
			return TRUE_FALSE_SERIES;
		} else if ("StringSeries".equalsIgnoreCase(str)) {
			return STRING_SERIES;
		} else if ("NumericRef".equalsIgnoreCase(str)) {
			return NUMERIC_REF;
		} else if ("TrueFalseRef".equalsIgnoreCase(str)) {
			return TRUE_FALSE_REF;
		} else if ("StringRef".equalsIgnoreCase(str)) {
			return STRING_REF;
		} else if ("MAMethod".equalsIgnoreCase(str)) {
			return MA_METHOD;
		} else if ("CalcMethod".equalsIgnoreCase(str)) {
			return CALC_METHOD;
		} else if ("ObjectRef".equalsIgnoreCase(str)) {
			return OBJECT_REF;
		} else if ("numericarray".equalsIgnoreCase(str)) {
			return NUMERIC_ARRAY;
		} else if ("numericarrayref".equalsIgnoreCase(str)) {
			return NUMERIC_ARRAY_REF;
		} else if ("stringarray".equalsIgnoreCase(str)) {
			return STRING_ARRAY;
		} else if ("stringarrayref".equalsIgnoreCase(str)) {
			return STRING_ARRAY_REF;
		} else if ("truefalsearray".equalsIgnoreCase(str)) {
			return TRUE_FALSE_ARRAY;
		} else if ("truefalsearrayref".equalsIgnoreCase(str)) {
			return TRUE_FALSE_ARRAY_REF;
		}
		// OBJECT_SIMPLE is the fallback for any unmatched word, including "ObjectSimple" and null,
		// because equalsIgnoreCase returns false for a null argument.
		return OBJECT_SIMPLE;
	}
}
