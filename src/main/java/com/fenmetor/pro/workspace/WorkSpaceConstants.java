/*
 * Holds the shared constants of the workspace package: int codes for component types, frame
 * states, tab modes and description page tabs, boolean mode flags, and many String keys. The keys
 * name workspace components, order and trading windows, settings entries and sharing states. Every
 * field is static final, so the class keeps no state and needs no instance or call order. Each
 * String key works only through its value, so renaming a constant changes nothing, while editing a
 * value changes the key wherever it is compared.
 */
package com.fenmetor.pro.workspace;

public class WorkSpaceConstants {

	/**
	 * Three distinct component type codes, 0, 1 and 2. As compile-time constants they are inlined
	 * into the classes that use them, so changing one means recompiling those classes too.
	 */
	public final static int COMPONENT_TYPE_ID_GLOBAL = 0;
	public final static int COMPONENT_TYPE_ID_LOCAL = 1;
	public final static int COMPONENT_TYPE_ID_COMPANY = 2;
    /**
     * The two mode flags are the two values of one boolean, with design true and preview false. A
     * method taking this flag gets the same effect from either constant or from the matching
     * literal.
     */
    public final static boolean SPREADSHET_DESIGN_MODE=true;
    public final static boolean SPREADSHEET_PREVIEW_MODE=false;
    
//	component manager keys of workspace components 
	public static final String SPREADSHEET = "SPREADSHEET";
	/**
	 * Most component keys carry an ID_ prefix, but SPREADSHEET above does not. The value, not the
	 * name, is the key: for example, MAININDEX holds "ID_SECTOR_INFO" and MARKETDEPTH holds
	 * "ID_MARKET_DEPTH_PRICE".
	 */
	public static final String ALERT = "ID_ALERT";
    public static final String ALERT_SUMMARY = "ID_ALERT_SUMMARY";
	public static final String ANNOUNCEMENT = "ID_ANNOUNCEMENTS";
	public static final String QUICK_REFERANCE = "ID_QUICK_REFERANCE";
	public static final String ANNOUNCEMENT_FULL = "ID_ANNOUNCEMENTS_FULL";
	public static final String CHART = "ID_CHART";
	public static final String FIELDLIST = "ID_FEILD_LIST";
	public static final String MAININDEX = "ID_SECTOR_INFO";
	public static final String MARKETOVERVIEW = "ID_MARKET_OVERVIEW";
	public static final String NEWS = "ID_NEWS";
	public static final String NEWS_FULL = "ID_NEWS_FULL";
	public static final String MARKETDEPTH = "ID_MARKET_DEPTH_PRICE";
	/**
	 * The three order book keys must each be used whole, since none of these values is a prefix of
	 * another.
	 */
	public static final String DEPTH_ORDERBOOK = "ID_DEPTH_BYPRICE_ORDER";
	public static final String DEPTH_FQ_ORDERBOOK = "ID_FQ_DEPTH_BYPRICE_ORDER";
	public static final String COMBINED_ORDERBOOK = "ID_COMBINED_ORDERBOOK";
	public static final String MARKETDEPTH_BY_ORDER = "ID_MARKET_DEPTH_ORDER";
	public static final String OPTIONCHARIN = "ID_OPTION_CHAIN";
	public static final String WATCHLIST = "ID_WATCHLIST";
	public static final String MARKET_WATCH = "ID_MARKET_WATCH";
    /**
     * The editable and today-traded keys extend the MARKET_WATCH value. A startsWith test on
     * "ID_MARKET_WATCH" matches all three, while equals tells them apart.
     */
    public static final String MARKET_WATCH_EDITABLE = "ID_MARKET_WATCH_EDITABLE";
	public static final String MARKET_WATCH_TODAY_TRADED = "ID_MARKET_WATCH_TODAY_TRADED";
	public static final String SYMBOL_QUOTE = "ID_SYMBOL_QUOTE";
	public static final String TOPSTOCKS = "ID_TOP_STOCKS";
	public static final String TIME_AND_SALES = "ID_TIME_AND_SALES";
    public static final String TIME_AND_SALES_SUMMARY = "ID_TIME_AND_SALES_SUMMARY";
	public static final String QUICKVIEW = "ID_QUICKVIEW";
	public static final String CUSTOM_SETTINGS = "CUSTOM_SETTINGS";
	public static final String DCP_FILE = "DCP_FILE";
    public static final String FILE_SCHEDULE = "FILE_SCHEDULE";
    public static final String DESCRIPTION_PAGE = "ID_DESCRIPTION_PAGE";
    /**
     * Keys for the description page parts end in _DP, except DESCRIPTION_PAGE itself and the
     * detail quote entries below.
     */
    public static final String FINANCIAL_RATIOS = "ID_RATIOS_ANALYSIS_DP";
    public static final String COMPANY_PROFILE = "ID_COMPANY_PROFILE_VIEW_DP";
    public static final String FINANCIAL_ANALYSIS = "ID_FINANCIAL_ANALYSIS_DP";
    public static final String TECHNICAL_SCORE = "ID_TECHNICAL_SCORE_DP";
    public static final String CASH_FLOW_DETAIL_QUOTE = "ID_CASH_FLOW_DQ";
    public static final String DETAIL_QUOTE = "ID_DETAIL_QUOTE";
    public static final String CASH_FLOW_BREAKDOWN = "ID_CASH_FLOW_BREAKDOWN";
	public static final String PERFORMANCE_MAP = "ID_PERFORMANCE_MAP";
	public static final String VOLUME_WATCHER = "ID_VOLUME_WATCHER";
	public static final String SECTOR_OVERVIEW = "ID_SECTOR_OVERVIEW";
    public static final String ORDER_BOOK_CALCULATOR = "ID_ORDER_BOOK_CALCULATOR";
    public static final String FULL_QUOTE = "ID_FULL_QUOTE";
    public static final String SNAP_QUOTE = "ID_SNAP_QUOTE";
    public static final String MUTUAL_FUND = "ID_MUTUAL_FUND";
	public static final String DERIVATIVE_PREFERENCE = "ID_DERIVATIVEPREFERENCE";
	public static final String PRO_CHART = "ID_PRO_CHART";
	public static final String META_STOCK = "ID_META_STOCK";
	public static final String DETAILED_TNS_HISTORY = "ID_HISTORICAL_DETAIL_TNS";
	public static final String TICKER = "ID_TICKER";
	public static final String TRADING_MATRIX = "ID_TRADING_MATRIX";
	public static final String MULTI_COLUMN_WATCHLIST = "ID_MULTI_COLUMN_WATCHLIST";
    public static final String FULL_MULTI_COLUMN_WATCHLIST = "ID_FULL_MULTI_COLUMN_WATCHLIST";
	public static final String CHAT_SERVICE = "ID_CHAT_SERVICE";
    public static final String OUTLOOK_REMINDER = "ID_OUTLOOK_REMINDER";
	public static final String CASH_FLOW_ANALYZER = "ID_CASH_FLOW_ANALYZER";
	public static final String BROADCAST_MESSAGE_PLUGIN = "ID_BROADCAST_PLUGIN";
	public static final String BROADCAST_MESSAGE_POPUP = "ID_BROADCAST_POPUP";
    public static final String COMMODITY_VIEW = "ID_COMMODITY_DATA";
    public static final String FOREX_DATA = "ID_FOREX_DATA_VIEW";
    /**
     * Unlike most keys here, this constant's name is the same as its value.
     */
    public static final String ID_MARKET_TIME_AND_SALES = "ID_MARKET_TIME_AND_SALES";
    public static final String TRADING_DAY_SUMMARY_MODULE = "ID_TRADING_DAY_SUMMARY_MODULE";

    //	workspace TP keys
	public static final String HOME = "HOME";
	/**
	 * Workspace TP keys carry no ID_ prefix. LAYOUT holds the plural "LAYOUTS", so comparing with
	 * the word "LAYOUT" does not match it.
	 */
	public static final String MY_WORKBOOK = "MY_WORKBOOK";
	public static final String GLOBAL_WORKBOOK = "GLOBAL_WORKBOOK";
	public static final String MODULES = "MODULES";
	public static final String DFNI = "DFNI";
	public static final String INSTITUTION = "INSTITUTION";
	public static final String SYMBOL_SEARCH = "SYMBOL_SEARCH";
	public static final String LAYOUT = "LAYOUTS";

	public static final String OPTION_STRATEGY_MAKER = "ID_OPTION_STRATEGY_MAKER";
	public static final String OPTION_CALCULATOR = "ID_OPTION_CALCULATOR";
	public static final String GLOBAL_MARKET_SUMMERY = "ID_GLOBAL_MARKET_SUMMERY";
	public static final String ID_HISTORICAL_TNS = "ID_HISTORICAL_TNS";
	public static final String ID_PROGRESS_MONITOR = "ID_PROGRESS_MONITOR";

	//order book keys
	public static final String TRADE_PORTFOLIO = "ID_TRADE_PORTFOLIO";
    /**
     * The key value is spelled "ID_ACCOUNT_SUMMERY" while the constant name says SUMMARY, so code
     * should go through the constant rather than retype the string.
     */
    public static final String TRADE_ACCOUNT_SUMMARY = "ID_ACCOUNT_SUMMERY";
	public static final String CUSTOM_LANGUAGE_IDE = "ID_LANGUAGEIDE";
	public static final String ORDER_SEARCH = "ID_ORDER_SEARCH";
	public static final String ORDER_LIST = "ID_ORDER_LIST";
	public final static String TRADESTATION = "ID_TRADESTATION";

	public static final String BUY_ORDER_WINDOW = "ID_BUY_ORDER_WINDOW";
	public static final String SELL_ORDER_WINDOW = "ID_SELL_ORDER_WINDOW";
	public static final String RAPID_ORDER = "ID_RAPID_ORDER";
	public static final String MINI_TRADE = "ID_MINI_TRADE";
	/**
	 * This value extends the MARKETDEPTH_BY_ORDER value with _NEW, the same prefix relation the
	 * market watch keys have.
	 */
	public static final String ID_MARKET_DEPTH_ORDER_NEW = "ID_MARKET_DEPTH_ORDER_NEW";

	//Fund transfer
	public static final String EXT_FUND_TRANSFER = "ID_EXTERNAL_TRANSFER";
	public static final String INT_FUND_TRANSFER = "ID_INTERNAL_TRANSFER";

	// recognia trade analyzer modules
	public static final String TRADE_RECOGNIA_OPPORTUNITIES = "ID_RECOG_OPPORTUNITIES";
	public static final String TRADE_RECOGNIA_INSIGHT = "ID_RECOG_INSIGHT";
	public static final String TRADE_RECOGNIA_BUILDER = "ID_RECOG_BUILDER";
	public static final String TRADE_RECOGNIA_ANALYZER = "ID_RECOG_ANALYZER";
	//Contact Support
	public static final String CONTACT_SUPPORT ="ID_CONTACT_SUPPORT";
	//Share
	public static final String WORKSPACE_SHARING = "ID_WORKSPACE_SHARING";
	public static final String WORKSPACE_SHARING_ADMIN = "ID_WORKSPACE_SHARING_ADMIN";

	public static final String FORMULA_COLUMN_EDITOR = "ID_FORMULA_COLUMN_EDITOR";

	/**
	 * The default chart keys use camelCase values with no ID_ prefix, unlike the component keys
	 * above.
	 */
	public static final String PRO_CHART_DEFAULT = "proChartDefault";
	public static final String CHART_DEFAULT = "chartDefault";
    public static final String GRAPH_MESSAGE_WINDOW = "ID_GRAPH_MESSAGE_WINDOW";
    public static final String HISTORY_BACKLOG = "ID_HISTORY_BACKLOG";
    public static final String OHLC_15_BACKLOG = "ID_OHLC_15_BACKLOG";
    public static final String OHLC_BACKLOG = "ID_OHLC_BACKLOG";

	public static final String NEWS_BODY = "ID_NEWS_BODY";
	public static final String ANN_BODY = "ID_ANN_BODY";

   public static final String ENTITLEMENTS = "ID_ENTITLEMENTS";

	public static final String ABOUT_US = "ID_ABOUT_US";
	/**
	 * These two values mix upper and lower case, so a case-sensitive comparison against an
	 * all-capitals form of them fails.
	 */
	public static final String YOUTUBE = "ID_Youtube";
	public static final String TWITTER = "ID_Twitter";
	public final static String TP_REPORT = "ID_TP_REPORT";

	/**
	 * A fixed length of 13. An array sized with it has valid indices 0 to 12, and index 13 or
	 * beyond throws ArrayIndexOutOfBoundsException.
	 */
	public static final int ABSTRACT_PLUGIN_STATUS_ARRAY_LENGHT = 13;

	public final static String NEW_FLEXSHEET_TAB = "NEW_FLEXSHEET_TAB";
    /**
     * Title flags for a flexsheet: 0 means with a title, 1 means without.
     */
    public static final int FLEXSHEET_WITH_TITLE = 0;
    public static final int FLEXSHEET_WITHOUT_TITLE = 1;

	/**
	 * Here the panel-only case is 1 and the other case is 0, so the higher value is declared
	 * first.
	 */
	public static final int UPDATE_PROFILE_PANEL_ONLY = 1;
	public static final int UPDATE_PROFILE_NOT_PANEL_ONLY = 0;
	/**
	 * A single string with a pipe between its two parts; a comparison against it has to include
	 * both parts and the pipe.
	 */
	public static final String GET_PROFILE_SUCCESS = "200|Success";

    public static final boolean COPY_FROM_ORIGINAL = true;

    /**
     * Frame states run 0 normal, 1 maximized, 2 iconified. Tab closability and frame mode reuse 0
     * and 1, so one of these ints means something only together with the family it belongs to.
     */
    public static final int DESKTOP_FRAME_STATE_NORMAL = 0;
    public static final int DESKTOP_FRAME_STATE_MAXIMIZED = 1;
    public static final int DESKTOP_FRAME_STATE_ICONIFIED = 2;
    public static final int WORKSPACE_TAB_CLOSABLE = 0;
    public static final int WORKSPACE_TAB_NOT_CLOSABLE = 1;
    public static final int DESKTOP_FRMAE_MODE_ATTACHED = 0;
    public static final int DESKTOP_FRAME_MODE_DETTACHED = 1;
    public static final String LOCAL_WATCHLIST_NAME = "LOCAL";
    public static final String CUSTOM_COLUMN_DATA = "CustomColumnData";
    /**
     * The editable flag is the String "1", not the int 1, so it is equal only to a string holding
     * that single character.
     */
    public static final String IS_WATCHLIST_EDITABLE = "1";
    /**
     * A negative int value, outside the 0 to 2 range of the frame state codes above.
     */
    public static final int OPEN_IN_NEW_WORKSPACE = -1000;


    // description page tab ids
    public static final int DP_COMPANY_PROFILE_TAB_ID = 11;
    public static final int DP_FINANCIAL_RATIO_TAB_ID = 9;
    public static final int DP_FINANCIAL_ANALYSIS_TAB_ID = 10;
    public static final int DP_OVERVIEW_TAB_ID = 0;
    public static final int DP_TECHNICAL_SCORE_TAB_ID = 2;


    public static final String DEFAULT_MARKET_WATCH = "marketWatchDefault";
    public static final String DEFAULT_WATCH_LIST = "watchListDefault";

    public static final String OWN = "OWN";
    public static final String PENDING = "PENDING";
    public static final String ACCEPTED = "ACCEPTED";
    public static final String EXPIRED = "EXPIRED";
    public static final String REJECTED = "REJECTED";
    public static final String ALL = "";
    /**
     * The chart data keys below mix styles: some are capitalized words, some are camelCase, and
     * two values end in an underscore.
     */
    public static final String EASY_AT_DATA = "EasyStudyScriptData_1997";
    public static final String EL_DATA_COSMETICS = "EasyDataCosmeticsInfo";
    public static final String BottomDefaultToolsComponent = "BottomDefaultLinesData";
    public static final String CHART_TEMPLATES_EASY_2016 = "EasyChartTemplates_2016";
    public static final String chartSettingsComponent = "chartSettingsComponent";
    /**
     * Ends with an underscore, as SIDEBAR_FONT_SETTINGS does; compared whole, it matches only a
     * string that has that trailing underscore.
     */
    public static final String PRO_CHART_SIDEBAR_FONT_SETTINGS = "PRO_CHART_SIDEBAR_FONT_SETTINGS_";
    public static final String BottomToolbarCustomComponent = "BottomToolbarData";


    public static final String LIGHT_THEME = "ProChartLightTheme";
    public static final String DARK_THEME = "ProChartDarkTheme";
    public static final String COMMON_THEME = "ProChartCommonTheme";
    public static final String prochartOptionsComponent = "prochartOptionsComponent";
    public static final String SIDEBAR_FONT_SETTINGS = "SIDEBAR_FONT_SETTINGS_";
    /**
     * Settings ids are camelCase values; for example, portfolioSettingsId holds
     * "portfolioSettings", without the Id of its name.
     */
    public static final String portfolioSettingsId = "portfolioSettings";
    public static final String historyAnalyzerSettingsId = "historyAnalyzerSettings";
    public static final String metaStockSettingsId = "metaStockSettings";
    public static final String archiveDataDownloadStatusId = "archiveDataDownloadStatus";
    public static final String customindex = "customindex";
    public static final String globalSettingsComponentId = "globalWatchlistSettings";
    public static final String openedSettingsComponentId = "openedWatchlistSettings";
    public static final String WL_CUSTOM_DESCRIPTION = "customDescriptions";
    public static final String basketOrderSettingsId = "basketOrderSettings";

    public final static String SYMBOL_SEARCH_SETTINGS = "SymbolSearchSettings";

    /**
     * Order window and mini trade each have a focus cycle key and a focus traversal key, giving
     * four distinct values.
     */
    public final static String ORDER_WINDOW_FOCUS_CYCLE_SETTINGS = "ORDER_WINDOW_FOCUS_CYCLE_SETTINGS";
    public final static String ORDER_WINDOW_FOCUS_TRAVERSAL_KEY = "ORDER_WINDOW_FOCUS_TRAVERSAL_KEY";
    public final static String MINI_TRADE_FOCUS_CYCLE_SETTINGS = "MINI_TRADE_FOCUS_CYCLE_SETTINGS";
    public final static String MINI_TRADE_FOCUS_TRAVERSAL_KEY = "MINI_TRADE_FOCUS_TRAVERSAL_KEY";

    public static final String ID_RENEWAL = "ID_RENEWAL";

}
