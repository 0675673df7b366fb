/*
 * Enumerates the five periods shown as rows of the performance table, each pairing the id of its
 * data record with the language key of its row label.
 */
package com.fenmetor.descriptionpage.performance;

enum PerformancePeriod {
	ONE_WEEK("OWSD", "DP_PT_ONE_WEEK"), ONE_MONTH("OMSD", "DP_PT_ONE_MONTH"), THREE_MONTHS("TMSD", "DP_PT_THREE_MONTHS"), ONE_YEAR(
			"OYSD", "DP_PT_ONE_YEAR"), SINCE_JAN("SJSD", "DP_PT_SINCE_JAN");

	private String id;
	private String languageTag;

	PerformancePeriod(String id, String languageTag) {
		this.id = id;
		this.languageTag = languageTag;
	}

	public String getId() {
		return id;
	}

	public String getLanguageTag() {
		return languageTag;
	}

	public static int getSize() {
		return values().length;
	}
}
