/*
 * Defines the static configuration of a description page as enums: which tabs and which deviating
 * panel each asset class gets, which quote fields each panel shows, and the ids and title tags of
 * the plugins. AssetMapping ties an asset class id to a DeviatingPanel and an ordered list of
 * DPTab values. Its getTabList then drops tabs excluded through Settings or by a disabled user
 * feature. DeviatingPanel groups DeviatingPanelField entries, each carrying a field id, a language
 * tag, colour tags and an optional fixed size. All constants are built once at class load, and
 * their lists are shared by every caller.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface DPUtilities {

	/**
	 * Holds two names equal to the DPTab constant names FAIR_VALUE_WIDGET and
	 * DIVIDENDS_ACTIONS_WIDGET; as an interface field it is implicitly public, static and final.
	 */
	public String html5Plugin[] = new String[]{"FAIR_VALUE_WIDGET" ,"DIVIDENDS_ACTIONS_WIDGET" };

	/**
	 * Each constant maps an asset class id to a currency flag, a deviating panel and its tabs in
	 * display order; DPUtilityProvider.getAssetMappingFor picks one by id and falls back to
	 * DEFAULT, whose id 500 matches no other constant.
	 */
	static enum AssetMapping {
		
		/**
		 * Only EQUITY includes TECHNICAL_SCORE, so the feature check in getTabList can change the
		 * tabs of this mapping alone.
		 */
		EQUITY(1, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.TRADING_MONITOR, DPTab.TECHNICAL_SCORE, DPTab.TIMENSALES, DPTab.NEWSNANN, 
				DPTab.FAIR_VALUE_WIDGET, DPTab.DIVIDENDS_ACTIONS_WIDGET,  DPTab.PERFORMANCE, DPTab.HISTORY_DATA, DPTab.RATIOS, DPTab.FINANCIALS, DPTab.COMPANY_PROFILE),			
		OPTIONS(3, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.OPTIONS_CHAIN, DPTab.TIMENSALES, DPTab.NEWSNANN, DPTab.CHART, DPTab.HISTORY_DATA),			
		FUTURES(4, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.NEWS, DPTab.CHART, DPTab.HISTORY_DATA),			
		/**
		 * FOREX and INDEX are the only mappings with currency unavailable and a panel other than
		 * DEVP1.
		 */
		FOREX(7, false, DeviatingPanel.DEVP2, DPTab.OVERVIEW, DPTab.NEWS, DPTab.CHART, DPTab.HISTORY_DATA),			
		INDEX(8, false, DeviatingPanel.DEVP3, DPTab.OVERVIEW, DPTab.ANNOUNCEMENTS, DPTab.CHART, DPTab.HISTORY_DATA),	
		COMMODITY(10, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.NEWS, DPTab.CHART, DPTab.HISTORY_DATA),			
		FIXED_INCOME(6, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.TIMENSALES, DPTab.NEWSNANN, DPTab.CHART, DPTab.HISTORY_DATA),			
		MONEY_MARKET(9, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.NEWS, DPTab.CHART, DPTab.HISTORY_DATA),			
		DEFAULT(500, true, DeviatingPanel.DEVP1, DPTab.OVERVIEW, DPTab.NEWS, DPTab.CHART, DPTab.HISTORY_DATA);			
							
		private int assetId;
		private DeviatingPanel panel;
		private boolean isCurrencyAvailable;
		
		/**
		 * Fixed-size list from Arrays.asList, shared by every caller of this constant; getTabList
		 * copies it before removing anything.
		 */
		private List<DPTab> tabList;
		
		private AssetMapping(int assetId, boolean isCurrencyAvailable, DeviatingPanel panel, DPTab...tabs) {
			this.assetId = assetId;
			this.isCurrencyAvailable = isCurrencyAvailable;
			this.panel = panel;
			this.tabList = Arrays.asList(tabs);
		}
		
		public int getAssetId() {
			return assetId;
		}
		
		public boolean isCurrencyAvailable() {
			return isCurrencyAvailable;
		}
		
		public DeviatingPanel getPanel() {
			return panel;
		}
	
		/**
		 * Builds a new list on each call. It holds the mapping's tabs minus those named in
		 * Settings.getExcludeDpPages and, when feature 126 is not enabled for the user, minus
		 * TECHNICAL_SCORE. A failure while reading settings or the feature registry is logged, and
		 * the names gathered up to that point are still applied. For example, an exception from
		 * the feature check still leaves the settings exclusions in force.
		 */
		public List<DPTab> getTabList() {
			
			//collects the tabs to exclude from the mapping's tab list
			List<String> excludedTab= new ArrayList<String>();
			
			try{
				//tabs excluded through the settings
				if (Settings.getExcludeDpPages() != null) {
					excludedTab.addAll(Arrays.asList(Settings.getExcludeDpPages()));
				}
				
				//TECHNICAL_SCORE is tied to a user feature
				if (!FeatureRegistry.getSharedInstance().isFeatureEnableForUser(126)) {
					excludedTab.add(DPTab.TECHNICAL_SCORE.name());
				}
				
			}catch(Exception e){
				DFNLogger.error(DPUtilities.class, "", e);
			}
			
			// The copy is needed because removing from the Arrays.asList view throws
			// UnsupportedOperationException, and any change to it would alter the constant's list
			// for every later call.
			return getRemoveExcludedTabs(new ArrayList<DPTab>(tabList), excludedTab);
		}

		/**
		 * For each excluded name, removes the first tab whose enum name matches, changing the
		 * passed list in place and returning it. Names go through DPTab.valueOf, so they must be
		 * constant names such as RATIOS, not ids such as ID_DP_RATIOS_ANALYSIS. Example: EQUITY
		 * tabs with the names TECHNICAL_SCORE and FOO lose TECHNICAL_SCORE. FOO makes valueOf
		 * throw; that exception is logged and the loop goes on to the next name.
		 */
		private final List<DPTab> getRemoveExcludedTabs(final List<DPTab> tabList, final List<String> excludedPages){
			
			DPTab tabToRemvoe = null;
			DPTab excludedTab = null;
			
			List<DPTab> pageList = tabList;
			
			for(String pageName : excludedPages) {
				try{
					excludedTab = DPTab.valueOf(pageName);
					
					// Stopping at the first match is enough because no mapping lists a tab twice.
					// It also avoids stepping past the element that shifts into index i after the
					// remove.
					for (int i=0; i < pageList.size(); i++){
						tabToRemvoe = pageList.get(i);
						if(tabToRemvoe == excludedTab){
							pageList.remove(i);
							break;
						}
					}
	
				} catch (Exception e) {
					DFNLogger.error(DPUtilities.class, "", e);
				}
			}
			
			return pageList;
		}
	}

	/**
	 * Each tab carries an id used for lookup and a language tag for its title. For RATIOS,
	 * FINANCIALS, COMPANY_PROFILE and TECHNICAL_SCORE the id differs from the constant name. Each
	 * of those ids equals the id of a Plugin constant: RATIOS_ANALYSIS, FINANCIAL_ANALYSIS,
	 * COMPANY_PROFILE_VIEW and TECHNICAL_SCORE.
	 */
	static enum DPTab {
		
		OVERVIEW("OVERVIEW", "DP_OVERVIEW"),		
		OPTIONS_CHAIN("OPTIONS_CHAIN", "DP_OPTIONS_CHAIN"),		
		FUTURES_CHAIN("FUTURES_CHAIN", "DP_FUTURES_CHAIN"),		
		TIMENSALES("TIMENSALES", "DP_TIMENSALES"),		
		NEWSNANN("NEWSNANN", "DP_NEWSNANN"),		
		NEWS("NEWS", "DP_NEWS"),		
		ANNOUNCEMENTS("ANNOUNCEMENTS", "DP_ANNOUNCEMENTS"),		
		CHART("CHART", "DP_CHART"),		
		HISTORY_DATA("HISTORY_DATA", "DP_HISTORY_DATA"),		
		RATIOS("ID_DP_RATIOS_ANALYSIS", "DP_RATIOS"),		
		FINANCIALS("ID_DP_FINANCIAL_ANALYSIS", "DP_FINANCIALS"),		
		COMPANY_PROFILE("ID_DP_COMPANY_PROFILE_VIEW", "DP_COMPANY_PROFILE"),		
		CALENDAR("CALENDAR", "DP_CALENDAR"),		
		PERFORMANCE("PERFORMANCE", "DP_PERFORMANCE"),		
		TRADING_MONITOR("TRADING_MONITOR", "DP_TRADING_MONITOR"),
		FAIR_VALUE_WIDGET("FAIR_VALUE_WIDGET" ,"DP_FAIR_VALUE_WIDGET"),
		DIVIDENDS_ACTIONS_WIDGET("DIVIDENDS_ACTIONS_WIDGET" ,"DP_DIVIDENDS_ACTIONS_WIDGET"),
		TECHNICAL_SCORE("ID_DP_TECHNICAL_SCORE", "DP_TECHNICAL_SCORE"),
		DIVIDENDS_CHART("DIVIDENDS_CHART", "DP_DIVIDENDS_CHART"),
		;		
				
		private String id;		
		private String languageTag;
		
		DPTab(String id, String languageTag) {
			this.id = id;
			this.languageTag = languageTag;
		}
		
		public String getId() {
			return id;
		}
		
		public String getLanguageTag() {
			return languageTag;
		}
		
		/**
		 * Searches all constants in order and returns the first whose id equals the argument, or
		 * null when none does. A null id also gives null, since equals(null) is false. Example:
		 * "ID_DP_RATIOS_ANALYSIS" returns RATIOS, while "RATIOS" returns null.
		 */
		public static DPTab getDPTabForId(String id) {
			
			DPTab foundTab = null;
			
			for(DPTab dpTab : DPTab.values()) {
				if(dpTab.getId().equals(id)) {
					foundTab = dpTab;
					break;
				}
			}
			
			return foundTab;
		}
	}
	
	/**
	 * Each panel lists the quote fields it shows, in order; NONE has an empty list, so its field
	 * count is 0.
	 */
	static enum DeviatingPanel {
		
		DEVP1("DEVP1", DeviatingPanelField.BID_PRICE, DeviatingPanelField.BID_VOLUME, DeviatingPanelField.ASK_PRICE,
				DeviatingPanelField.ASK_VOLUME, DeviatingPanelField.HIGH, DeviatingPanelField.LOW, DeviatingPanelField.LAST_VOLUME,
				DeviatingPanelField.TRADES, DeviatingPanelField.VOLUME, DeviatingPanelField.TURNOVER),
		/**
		 * DEVP2 ends with the NONE field, which getFieldCount counts like any other entry.
		 */
		DEVP2("DEVP2", DeviatingPanelField.BID_PRICE, DeviatingPanelField.BID_VOLUME, DeviatingPanelField.ASK_PRICE,
				DeviatingPanelField.ASK_VOLUME, DeviatingPanelField.HIGH, DeviatingPanelField.LOW,DeviatingPanelField.NONE),
		DEVP3("DEVP3", DeviatingPanelField.HIGH, DeviatingPanelField.LOW, DeviatingPanelField.VOLUME, DeviatingPanelField.TURNOVER),
		DEVP4("DEVP4", DeviatingPanelField.BID_PRICE, DeviatingPanelField.ASK_PRICE, DeviatingPanelField.BID_VOLUME,
				DeviatingPanelField.ASK_VOLUME, DeviatingPanelField.LAST_VOLUME, DeviatingPanelField.COUPON,
				DeviatingPanelField.MATURITY, DeviatingPanelField.ISSUER),
		NONE("NONE");		
		
		private String id;
		private List<DeviatingPanelField> fieldList;
		
		DeviatingPanel(String id, DeviatingPanelField...fields) {
			this.id = id;
			this.fieldList = Arrays.asList(fields);
		}

		public String getId() {
			return id;
		}
		
		public List<DeviatingPanelField> getFieldList() {
			return fieldList;
		}

		/**
		 * Returns the number of fields, not counting BID_PRICE or ASK_PRICE. Example: DEVP1 has 10
		 * fields including both, giving 8. DEVP2 has 7 including both and NONE, giving 5. DEVP3
		 * has neither, giving 4.
		 */
		public int getFieldCount() {
			if (fieldList == null)
				return 0;

			return getCount();
		}

		/**
		 * Relies on fieldList being non-null, which getFieldCount checks before calling it.
		 */
		private final int getCount() {
			int fieldCount = fieldList.size();
			if (fieldList.contains(DeviatingPanelField.BID_PRICE))
				fieldCount--;
			if (fieldList.contains(DeviatingPanelField.ASK_PRICE))
				fieldCount--;

			return fieldCount;
		}
	}
	
	/**
	 * Each field holds a field id, a source and a type number, a label language tag, a label
	 * colour tag, an optional value colour tag and a preferred width and height. The source is 3
	 * for every field but NONE, and NONE leaves every value null or 0.
	 */
	public static enum DeviatingPanelField {
			
		LAST_VOLUME("TRADE_QTY", 3, 1, "DP_LAST_VOLUME", "DP_LABEL_COLOR", null, 80, 16),
		TRADES("NO_OF_TRADES", 3, 1, "DP_TRADES", "DP_LABEL_COLOR", null, 80, 16),
		VOLUME("VOLUME", 3, 3, "DP_VOLUME",
				"DP_LABEL_COLOR", null, 80, 16),
		TURNOVER("TURNOVER", 3, 2, "DP_TURNOVER",
				"DP_LABEL_COLOR", null, 0, 0),
		HIGH("HIGH", 3, 4, "DP_HIGH", "DP_LABEL_COLOR",
				null, 0, 0),
		LOW("LOW", 3, 4, "DP_LOW", "DP_LABEL_COLOR",
				null, 0, 0),
		BID_PRICE("BEST_BID", 3, 4, "DP_BID",
				"DP_LABEL_COLOR", "COMMON_GREEN_COLOR", 0, 0),
		/**
		 * BID_VOLUME and ASK_VOLUME have no language tag. Their colour tag values match BID_PRICE
		 * and ASK_PRICE, green for bid and red for ask.
		 */
		BID_VOLUME("BEST_BID_QTY", 3, 1, null, "DP_LABEL_COLOR",
				"COMMON_GREEN_COLOR", 80, 16),
		ASK_PRICE("BEST_ASK", 3, 4, "DP_ASK",
				"DP_LABEL_COLOR", "COMMON_RED_COLOR", 0, 0),
		ASK_VOLUME("BEST_ASK_QTY", 3, 1, null, "DP_LABEL_COLOR",
				"COMMON_RED_COLOR", 80, 16),
		COUPON("COUPON_RATE", 3, 4, "DP_COUPON", null, null, 0,
				0),
		MATURITY("MATURITY_VALUE", 3, 4, "DP_MATURITY",
				null, null, 0, 0),
		ISSUER("ISSUER", 3, 5, "DP_ISSUER",
				null, null, 0, 0),
		SETTLEMENT("SETTLEMENT_PRICE", 3, 4, "DP_SETTLEMENT",
				null, null, 0, 0),
		NONE(null, 0, 0, null, null, null, 0, 0);
		
		//DeviatingPanelField based attributes
		private String fieldID;
		private int fieldSource;
		private int fieldType;
		private String languageTag;
		private String colorTagName;
		private String colorTagValue;
		private int width;
		private int height;
		
		private DeviatingPanelField(String fieldID, int fieldSource, int fieldType, String languageTag, String colorTagName,
				String colorTagValue, int width, int height) {
			this.fieldID = fieldID;
			this.fieldSource = fieldSource;
			this.fieldType = fieldType;
			this.languageTag = languageTag;
			this.colorTagName = colorTagName;
			this.colorTagValue = colorTagValue;
			this.width = width;
			this.height = height;
		}
		
		public String getFieldID() {
			return fieldID;
		}
		
		public int getFieldSource() {
			return fieldSource;
		}
		
		public int getFieldType() {
			return fieldType;
		}
		
		public String getLanguageTag() {
			return languageTag;
		}
		
		public String getColorTagName() {
			return colorTagName;
		}
		
		public String getColorTagValue() {
			return colorTagValue;
		}
		
		/**
		 * Returns a Dimension only when both width and height are non-zero, otherwise null.
		 * Example: VOLUME gives 80 by 16, while TURNOVER, with 0 and 0, gives null.
		 */
		public Dimension getPreferredSize() {
			Dimension preferredSize = null;
			
			if (width != 0 && height != 0)
				preferredSize = new Dimension(width, height);
			
			return preferredSize;
		}
	}
	
	/**
	 * Pairs a plugin id with a title language tag. QUOTE, BASE_SYMBOL_QUOTE and BOND_DATA share
	 * the id ID_DP_DETAIL_QUOTE, and TIMENSALES and TIMENSALESSUMMARY share a title tag, so
	 * neither value alone identifies a constant.
	 */
	public static enum Plugin {
		CHART("ID_CHART", "DP_PLUG_CHART"),
        NEWS("ID_DP_NEWS", "DP_PLUG_NEWS"),
        ANNOUNCEMENTS("ID_DP_ANNOUNCEMENTS", "DP_PLUG_ANNOUNCEMENTS"),
        TIMENSALES("ID_TIME_AND_SALES", "DP_PLUG_TIMENSALES"),
        QUOTE("ID_DP_DETAIL_QUOTE", "DP_PLUG_QUOTE"),		
		BASE_SYMBOL_QUOTE("ID_DP_DETAIL_QUOTE", "DP_PLUG_BASE_SYMBOL_QUOTE"),		
		BOND_DATA("ID_DP_DETAIL_QUOTE", "DP_PLUG_BOND_DATA"),
		SYMBOL_QUOTE("ID_SYMBOL_QUOTE", "DP_PLUG_SYMBOL_QUOTE"),
		TRADE("ID_TRADES", "DP_PLUG_TRADE"),
		MASTER_DATA("ID_MASTER_DATA", "DP_PLUG_MASTER_DATA"),
		PERFORMANCE("ID_DP_PERFORMANCE", "DP_PLUG_PERFORMANCE"),		
		MARKET_TREND("ID_DP_MARKET_TREND", "DP_PLUG_MARKET_TREND"),		
		RATIOS("ID_DP_RATIOS", "DP_PLUG_RATIOS"),		
		RATIOS_ANALYSIS("ID_DP_RATIOS_ANALYSIS", "DP_PLUG_RATIOS_ANALYSIS"),		
		FINANCIALS("ID_DP_FINANCIALS", "DP_PLUG_FINANCIALS"),		
		FINANCIAL_ANALYSIS("ID_DP_FINANCIAL_ANALYSIS", "DP_PLUG_FINANCIAL_ANALYSIS"),		
		HISTORY_DATA("ID_DP_HISTORY_DATA", "DP_PLUG_HISTORY_DATA"),		
		COMPANY_PROFILE("ID_DP_COMPANY_PROFILE", "DP_PLUG_COMPANY_PROFILE"),		
		COMPANY_PROFILE_VIEW("ID_DP_COMPANY_PROFILE_VIEW", "DP_PLUG_COMPANY_PROFILE_VIEW"),		
		OPTION_CHAIN("ID_OPTION_CHAIN", "DP_PLUG_OPTION_CHAIN"),		
		OPTION_DATA("ID_OPTION_DATA", "DP_PLUG_OPTION_DATA"),		
		FINANCIAL_SUMMARY("ID_DP_FINANCIAL_SUMMARY", "DP_PLUG_FINANCIAL_SUMMARY"),		
		TRADING_MONITOR("ID_TRADING_MATRIX", "DP_PLUG_TRADING_MATRIX"),		
		CASH_FLOW_CHART("ID_DP_CASH_FLOW_CHART", "DP_PLUG_CASH_FLOW_CHART"),		
		PROGRESS_MONITOR("ID_PROGRESS_MONITOR", "DP_PLUG_PROGRESS_MONITOR"),
		VWAP_LAST_CHART("ID_DP_VWAP_LAST_CHART", "DP_VWAP_LAST_CHART"),
		TIMENSALESSUMMARY("ID_TIME_AND_SALES_SUMMARY", "DP_PLUG_TIMENSALES"),
		FAIR_VALUE_WIDGET("ID_DP_FAIR_VALUE_WIDGET", "DP_PLUG_FAIR_VALUE_WIDGET"),		
		DIVIDENDS_ACTIONS_WIDGET("ID_DP_DIVIDENDS_ACTIONS_WIDGET", "DP_PLUG_DIVIDENDS_ACTIONS_WIDGET"),		
		/**
		 * Uses the same id and title tag as the TECHNICAL_SCORE tab in DPTab.
		 */
		TECHNICAL_SCORE("ID_DP_TECHNICAL_SCORE", "DP_TECHNICAL_SCORE"),
		DIVIDENDS_CHART("ID_DP_DIVIDENDS_CHART", "DP_PLUG_DIVIDENDS_CHART"),
		CONSENSUS("ID_CONSENSUS", "FAIR_VALUE_CONSENSUS"),
		RECOMMENDATION("ID_FAIR_VALUE", "FAIR_VALUE"),
		DIVIDENT_ACTION("ID_DP_DIVIDENT_ACTION", "DP_DIVIDENT_ACTION");

		private String id;
		private String title;

		Plugin(String id, String title) {
			this.id = id;
			this.title = title;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
