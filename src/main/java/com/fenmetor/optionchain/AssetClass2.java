/*
 * Maps each numeric asset id to a currency flag, a Panel whose fields fill the deviating panel,
 * and the ordered tabs shown for that asset. Callers resolve a constant through
 * OptionChainUtils.getAssetMappingFor, which scans values() for a matching id and returns DEFAULT
 * when none matches. The order of tabs in getTabList follows the argument order in each constant.
 */
package com.fenmetor.optionchain;

import java.util.Arrays;
import java.util.List;

/**
 * Enum to hold asset class & default tab order, widget list mapping
 */
public enum AssetClass2 {
	
	/**
	 * Ids are matched by value, not by declaration order, so each id must stay unique or the
	 * lookup returns the first declared match.
	 */
	EQUITY(1
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW,TabType.TIMENSALES,TabType.NEWSNANN,TabType.CHART,TabType.HISTORY_DATA
			,TabType.RATIOS,TabType.FINANCIALS, TabType.COMPANY_PROFILE,TabType.PERFORMANCE),
	
	OPTIONS(3
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW,TabType.OPTIONS_CHAIN,TabType.TIMENSALES,TabType.NEWSNANN,TabType.CHART
			,TabType.HISTORY_DATA),
	
	FUTURES(4
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW, TabType.NEWS, TabType.CHART, TabType.HISTORY_DATA),
	
	FOREX(7
			,false
			,Panel.DEVP2
			,TabType.OVERVIEW, TabType.NEWS, TabType.CHART, TabType.HISTORY_DATA),
	
	INDEX(8
			,false
			,Panel.DEVP3
			,TabType.OVERVIEW, TabType.ANNOUNCEMENTS, TabType.CHART, TabType.HISTORY_DATA),
	
	COMMODITY(10
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW, TabType.NEWS, TabType.CHART, TabType.HISTORY_DATA),
	
	FIXED_INCOME(6
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW,TabType.TIMENSALES,TabType.NEWSNANN,TabType.CHART,TabType.HISTORY_DATA),
	
	MONEY_MARKET(9
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW, TabType.NEWS, TabType.CHART, TabType.HISTORY_DATA),
	
	DEFAULT(500
			,true
			,Panel.DEVP1
			,TabType.OVERVIEW, TabType.NEWS, TabType.CHART, TabType.HISTORY_DATA);
	
	private int assetId;
	private Panel panel;
	private List<TabType> tabList;
	private boolean currencyAvailable;

	AssetClass2(int assetId
			,boolean currencyAvailable
			,Panel panel
			,TabType... tabTypes) {
		
		this.assetId = assetId;
		this.currencyAvailable = currencyAvailable;
		this.panel = panel;
		// Arrays.asList wraps the varargs array in a fixed-size list: set succeeds, but add or
		// remove throws UnsupportedOperationException.
		this.tabList = Arrays.asList(tabTypes);
	}
	
	/**
	 * assetId getter
	 * @return assetId
	 */
	public int getAssetId() {
		return assetId;
	}

	/**
	 * currencyAvailable getter
	 * @return currencyAvailable
	 */
	public boolean isCurrencyAvailable() {
		return currencyAvailable;
	}
		
	
	
	/**
	 * Panel object getter
	 * @return panel Panel
	 */
	public Panel getPanel() {
		return panel;
	}


	/**
	 * tabList getter
	 * 
	 * @return tabList List<TabType>
	 */
	public List<TabType> getTabList() {
		// Every caller gets the same list instance, since each constant exists only once.
		return tabList;
	}

}
