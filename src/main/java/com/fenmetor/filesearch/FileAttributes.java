/*
 * Pairs each file attribute with a dcms value and a price value, and finds a constant from either
 * one through two maps filled once when the enum loads. Each dcms value equals a request parameter
 * name in Constants.
 */
package com.fenmetor.filesearch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FileAttributes {

	DOC_ID("ID", "DOC_ID"), TITLE("DTL", "DOC_TITLE"), DESCRIPTION("DES", "DOC_DESC"), CATEGORY("CAT", "CT_ID"), SUBCATEGORY("SCAT", "SCT_ID"), INSTRUMENT("I",
			"DOC_INSTRUMENT"), YEAR("Y", "DOC_YEAR"), QUATER("Q", "PERIOD_ID"), CONTRIBUTED_DATE("CTS", "DOC_CONTRIBUTED_DATE"), LANGUAGE("L", "LANGUAGE_CODE"), CONTRIBUTOR_CODE("CTC",
			"CONTRIBUTOR_CODE"), DOC_TYPE("TYPE", "TYPE"), DOC_SIZE("SZ", "SZ");

	private String dcmsValue;
	private String priceValue;

	private FileAttributes(String dcmsValue, String priceValue) {
		this.dcmsValue = dcmsValue;
		this.priceValue = priceValue;
	}

	public String getDcmsValue() {
		return dcmsValue;
	}

	public String getPriceValue() {
		return priceValue;
	}

	private static final Map<String, FileAttributes> lookupPrice = new HashMap<String, FileAttributes>();
	private static final Map<String, FileAttributes> lookupDCMS = new HashMap<String, FileAttributes>();

	static {
		for (FileAttributes s : EnumSet.allOf(FileAttributes.class)) {
			lookupPrice.put(s.getPriceValue(), s);
			lookupDCMS.put(s.getDcmsValue(), s);
		}
	}

	public static FileAttributes getByPrice(String priceValue) {
		return lookupPrice.get(priceValue);
	}

	public static FileAttributes getByDCMS(String dcmsValue) {
		return lookupDCMS.get(dcmsValue);
	}

}
