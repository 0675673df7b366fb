/*
 * Names each tab an asset class can show, pairing an id equal to the constant's name with a
 * language tag formed as DP_ plus that id; AssetClass2 lists these constants in display order.
 */
package com.fenmetor.optionchain;

/**
 * Option chain tab type
 */
public enum TabType {
	
	OVERVIEW("OVERVIEW", "DP_OVERVIEW")
	,OPTIONS_CHAIN("OPTIONS_CHAIN", "DP_OPTIONS_CHAIN")
	,FUTURES_CHAIN("FUTURES_CHAIN", "DP_FUTURES_CHAIN")
	,TIMENSALES("TIMENSALES", "DP_TIMENSALES") 
	,NEWSNANN("NEWSNANN", "DP_NEWSNANN")
	,NEWS("NEWS", "DP_NEWS")
	,ANNOUNCEMENTS("ANNOUNCEMENTS", "DP_ANNOUNCEMENTS") 
	,CHART("CHART", "DP_CHART")
	,HISTORY_DATA("HISTORY_DATA", "DP_HISTORY_DATA")
	,RATIOS("RATIOS", "DP_RATIOS")
	,FINANCIALS("FINANCIALS", "DP_FINANCIALS")
	,COMPANY_PROFILE("COMPANY_PROFILE", "DP_COMPANY_PROFILE")
	,CALENDAR("CALENDAR", "DP_CALENDAR")
	,PERFORMANCE("PERFORMANCE", "DP_PERFORMANCE");
	
	private String id;
	private String languageTag;
	
	
	
	/**
	 * Both values are stored as given, so renaming a constant does not change its id or its tag.
	 */
	TabType(String id, String languageTag) {
		this.id = id;
		this.languageTag = languageTag;
	}
	
	/**
	 * id property getter
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * languageTag property getter
	 * @return languageTag
	 */
	public String getLanguageTag() {
		return languageTag;
	}
	
}
