/*
 * Holds the program's configuration and session state as static fields. Each field is read and
 * written through a static getter and setter pair, so any class can reach a value by the class
 * name without an instance. Most fields start at a literal default and keep it until a setter
 * replaces it. String, array and list fields with no initializer stay null until set. A few
 * accessors do more than copy a field: the page format and the front-layer plugin list are built
 * lazily on first request, and setting the news languages also keeps the previous selection and
 * passes the new one to SharedMethods. There is one copy of each mutable value per loaded class,
 * so a setter call anywhere changes what every later getter call returns.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;

import java.awt.Container;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * All members are static, and the two nested enums are implicitly static too, so callers use the
 * class name. An instance made through the implicit constructor carries no state of its own.
 */
public class Settings {

    /**
     * This is a regular expression, not a literal dot, and it is meant for String.split.
     * "A.B".split(SYMBOL_SEPARATOR) yields "A" and "B". An unescaped "." would match every
     * character and split would return an empty array.
     */
    public static final String SYMBOL_SEPARATOR = "\\.";
    /**
     * A single non-printing control character, which does not occur in ordinary printable text, so
     * it can sit between parts of a key without clashing with their contents.
     */
    public static final String SYMBOL_KEY_SEPARATOR = "\u001C";
    /**
     * Font family and point size defaults. Both are compile-time constants, so the compiler copies
     * their values into the classes that read them, and those classes must be recompiled if either
     * value changes.
     */
    public static final String DEFAULT_FONT = "Tahoma";
    public static final int DEFAULT_FONT_SIZE = 10;
    public static final String PANUWA = "~";
    public static final String SUBTRACT = "-";
    /**
     * DASH has one space before the hyphen and two after it, so its length is four. Trimming it
     * leaves a single hyphen equal to SUBTRACT.
     */
    public static final String DASH = " -  ";
    /**
     * Five byte codes, 110 to 114 in steps of one, so a range test from 110 to 114 covers them
     * all. Signed bytes stop at 127, so codes past that would not fit this type.
     */
    public static final byte INVESTER_TYPE_DOMESTIC = 110;
    public static final byte INVESTER_TYPE_FOREIGN = 111;
    public static final byte INVESTER_TYPE_ARAB = 112;
    public static final byte INVESTER_TYPE_INSTITUTIONAL = 113;
    public static final byte INVESTER_TYPE_INDIVIDUAL = 114;
    /**
     * From here on, String fields without an initializer hold null until their setter runs, and
     * their getters hand that null back unchanged.
     */
    private static String FINANCIAL_SERVICE_URL;
    private static String CHAT_SERVICE_URL;
    private static String CHAT_SERVICE_PORT;
    private static boolean CHAT_DEBUGGER_ENABLE;
    /**
     * The authentication and single sign-on values here are held only in memory. Nothing in this
     * class writes them anywhere else.
     */
    private static String AUTHENTICATION_KEY;
    private static String TRADE_AUTHENTICATION_KEY;
    private static String PRICE_SSO_KEY;
    private static String TRADE_SSO_KEY;
    private static String AUTH_RESPONSE;
    private static String CODE_BASE;
    private static boolean CHAT_VIDEO_ALLOWED;
    private static String QUICK_REFRANCE_URL_EN;
    private static String QUICK_REFRANCE_URL_AR;
    /**
     * Null by default, unlike the secondary trade address below, which starts as an empty string.
     * A check for "not configured" therefore differs between the two.
     */
    private static String REALTIME_CONNECTION_IP;
    /**
     * Default realtime port, returned by getRealtimeConnectionPort until setRealtimeConnectionPort
     * replaces it. The setter does no range check, so zero or negative values are stored as given.
     */
    private static int REALTIME_CONNECTION_PORT = 9006;
    /**
     * Starts as an empty string, not null, so code testing for a missing secondary address has to
     * check for emptiness.
     */
    private static String TRADE_CONNECTION_SECONDARY_IP = "";
    /**
     * Public and also served by getTradeConnectionIp and setTradeConnectionIp. A direct assignment
     * elsewhere bypasses the setter but is still what the getter returns.
     */
    public static String TRADE_CONNECTION_IP = "192.168.14.130";
    /**
     * The HTTP URL and the flag below are independent. Turning the mode on does not fill in a URL,
     * and the URL stays empty until setTradeHttpUrl runs.
     */
    private static String TRADE_HTTP_URL = "";
    private static boolean TRADE_HTTP_MODE_ENABLE = false;
    /**
     * Default trade port, returned until setTradeConnectionPort replaces it.
     */
    private static int TRADE_CONNECTION_PORT = 9994;
    private static String TRADE_SECURITY_TOKEN;
    private static String MIX_TRADE_AUTH_SERVER_URL = "";
    /**
     * The only agreement-related flag here, and it starts true, so the display stays on unless a
     * setter turns it off.
     */
    private static boolean IS_AGREEMENT_DISPLAY = true;
    private static String MIX_AUTH_SERVER_URL;
    private static String ARCHIVE_SERVICE_URL;
    private static String MIX_PROFILE_SERVICE;
    private static String RECOGNIA_BASE_URL;
    /**
     * VERSION starts as null while BUILD_DATE starts as an empty string, so the two need different
     * checks for "unset".
     */
    private static String VERSION;
    private static String BUILD_DATE = "";
    private static boolean USER_LOGGING_FIRST_TIME = false;
    /**
     * Starts as an empty string. The constant names of AppletMode are non-empty, so MODE matches
     * none of them until setMODE stores one.
     */
    private static String MODE = "";
    private static boolean IS_RULE_PROCESSOR_MODE = false;
    /**
     * The navigator flag and the six logging flags that follow all start true. Each is switched on
     * its own; none of the setters changes another flag.
     */
    private static boolean IS_NAVIGATOR_COLLAPSED = true;
    private static boolean IS_SDK_LOGS_ENABLED = true;
    private static boolean IS_TRADE_SDK_LOGS_ENABLED = true;
    private static boolean IS_TRADE_SDK_LOGS_FILE_ENABLED = true;
    private static boolean IS_TRADE_CORE_LOGS_ENABLED = true;
    private static boolean IS_TRADE_CORE_LOGS_FILE_ENABLED = true;
    private static boolean IS_MIX_LOGS_ENABLED = true;
    /**
     * The connection-state flags from here to PROBLEM_IN_USER all start false. This class only
     * stores them, so whatever sets them also has to clear them.
     */
    private static boolean PRICE_OFFLINE_MODE_ENABLED = false;
    private static boolean PRICE_OFFLINE_TO_ONLINE = false;
    private static boolean TRADE_WAKEUP_FROM_SLEEP = false;
    private static boolean TRADE_OFFLINE_MODE_ENABLE = false;
    private static boolean TRADE_DISCONNECT_MANUALLY = false;
    private static boolean PRICE_DISCONNECT_BY_TRADE = false;
    private static boolean PRICE_READ_INITIAL_DATA = false;
    private static boolean PROBLEM_IN_USER = false;
    /**
     * Deployment mode starts true and UI testing mode false. The two are separate fields with no
     * rule here tying one to the other.
     */
    private static boolean IS_DEPLOYMENT_MODE = true;
    private static boolean IS_UI_TESTING_MODE = false;
    /**
     * Comma-separated codes without spaces, so split(",") on the default gives exactly four
     * entries. Any list passed to setCurrencyList is stored as given.
     */
    private static String CURRENCY_LIST = "USD,EUR,GBP,JPY";
    /**
     * Three independent disconnect flags. Setting one leaves the other two as they were.
     */
    private static boolean IS_DISCONNECT_BY_ERROR_MODE = false;
    private static boolean IS_DISCONNECT_MANUALLY = false;
    private static boolean IS_DISCONNECT_TO_CONNECT_MANUALLY = false;
    private static boolean IS_UAT_VERSION = false;
    /**
     * Plain numbers with no unit stored beside them: 30 for reconnection and 30000 for the read
     * timeout. Callers decide how to interpret them.
     */
    private static int REALTIME_RECONNECTION_INTERVAL = 30;
    private static int HTTP_READ_TIMEOUT = 30000;
    private static String MIX_SERVICE;
    private static String AUTHORIZATION_SERVICE;
    /**
     * Left to the Java default of false until setUnicodeEnabled runs.
     */
    private static boolean UNICODE_ENABLED;
    /**
     * Kept as text, not a number, so a caller needing arithmetic must parse it. The setter accepts
     * any string, including ones that do not parse.
     */
    private static String META_PAGE_SIZE = "500";
    private static String CONTENT_SERVER_URL;
    private static String META_SERVER_URL;
    private static boolean IS_ENCRYPTED = false;
    /**
     * The enable flag is private while the host and port below are public fields with no
     * accessors. Changing the flag does not touch the host or port, and the reverse is also true.
     */
    private static boolean IS_PROXY_ENABLED = false;
    public static String PROXY_HOST = "192.168.0.1";
    public static int PROXY_PORT = 3128;
    /**
     * Both start as null and are stored exactly as passed to their setters.
     */
    private static String AUTH_USERNAME;
    private static String AUTH_PASSWORD;
    /**
     * LANGUAGE_ID starts as "AR" while DEFAULT_LANGUAGE and ANN_DEFAULT_LANGUAGE start as "EN".
     * They are separate fields, and setting one leaves the others alone.
     */
    private static String LANGUAGE_ID = "AR";
    /**
     * Null until setLanguageSwitch stores an array. The array itself is kept, so later writes to
     * its elements by the caller show through getLanguageSwitch.
     */
    private static String[] LANGUAGE_SWITCH;
    private static boolean MTNS_DATA_SAVE = false;
    private static boolean IS_OHLC_AUTODOWNLOAD_ENABLED = false;
    private static boolean IS_LOG_FILE_ENABLED = false;
    private static String VAS_URL = "";
    private static String HELP_URL = "";
    private static String HELP_CHART_URL = "";
    private static String RELEASE_NOTE_URL = "";
    /**
     * The default string contains a bracketed token that getQRG returns unreplaced. Any
     * substitution has to happen in the caller.
     */
    private static String QRG = "http://help-portal.example/QRG/[LANGUGE]/";
    private static String GA_TRACKING_CODE = "GA_TRACKING_CODE";
    private static boolean IS_GA_ENABLED = true;
    private static boolean IS_META_DOWNLOAD_ENABLED = false;
    /**
     * Default theme name, returned by getTHEME until setTHEME replaces it.
     */
    private static String THEME = "Black";
    private static boolean IS_DEBUG_MODE = true;
    private static boolean IS_ROOT_BAR_PLUGIN_RIGHT_CLICK_VISIBLE = false;
    private static boolean IS_PROFILE_SAVE_ON_SERVER = false;
    private static boolean IS_MULTIPLE_SCREEN_ENABLED = true;
    private static boolean IS_LAYERING_ENABLED = true;
    /**
     * Auto-scroll starts off. The interval of 1000 is kept even while scrolling is disabled.
     */
    private static boolean AUTO_SCROLL_ENABLED = false;
    private static int AUTO_SCROLL_INTERVAL = 1000;
    private static boolean META_STOCK_ENABLED = false;
    private static boolean IS_TRADING_ENABLE = false;
    private static boolean ENB_COMBINED_ORDERBOOK = false;
    private static boolean LOAD_JNLP_THEME = false;
    private static String ANN_DEFAULT_LANGUAGE = "EN";
    private static String DEFAULT_LANGUAGE = "EN";
    private static boolean READ_WRITE_SOCKET_LOG = false;
    private static boolean ENABLE_READ_WRITE_HTML5_SOCKET_LOG = false;
    /**
     * Null until setDisconnectDateTime runs. A Date is mutable, so changing the object returned by
     * the getter also changes the stored value.
     */
    private static Date DISCONNECT_DATE_TIME = null;
    /**
     * Both language fields are filled by separate calls to Language.getSupportLanguages when the
     * class is first initialized. Field initializers run in source order, so these two run after
     * every field above them.
     */
    private static String NEWS_SELECTED_LANGUAGES = Language.getSupportLanguages();
    private static String NEWS_BEFORE_SELECTED_LANGUAGES = Language.getSupportLanguages();
    private static boolean WATCH_LIST_LOCAL_MARKET_MODE = false;
    private static boolean IS_RELEASE_NOTE_DISPLAY = false;
    /**
     * A two-dimensional array that stays null until setComparisionChartParams stores one. The
     * outer and inner arrays are kept as passed.
     */
    private static String[][] COMPARISION_CHART_PARAMS;
    private static int USER_TYPE = 40;
    private static boolean IS_UPDATED_PROFILE_AVAILABLE = false;
    private static boolean IS_WORKSPACE_IMPORT_MODE = false;
    /**
     * Comma-separated currency codes with no spaces, so split(",") yields one code per entry. The
     * setter replaces the whole list at once.
     */
    private static String PORTFOLIO_CURRENCY_LIST = "AED,DZD,ARS,AUD,BHD,BDT,GBP,BGN,CLP,CNY,COP,HRK,CZK,EGP,EUR,HKD,HUF,INR,IDR,IRR,IQD,ILS,JPY,JOD,KZT,KES,KWD,LKR,LBP,LYD,MYR,MUR,MXN,MAD,NZD,NGN,OMR,PEN,PHP,PLN,QAR,RON,RUB,SAR,RSD,SGD,ZAR,TWD,THB,TND,TRY,UAH,USD,VND";
    private static boolean IS_SSO_MODE_ENABLE = false;
    private static String APP_INSTALL_FOLDER;
    private static boolean IS_STANDALONE_MODE_AVAILABLE = false;
    private static boolean AFTER_MARKET_VALUATION_LAST_PRICE = true;
    private static boolean SHOW_TRADE_ALERT = true;
    private static boolean CLOSE_ORDER_TICKET = false;
    private static int TRADE_SCREEN_COUNT = 3;
    private static boolean IS_PRICE_AUTH_BY_OMS = false;
    private static boolean IS_LOCAL_PRICE_AUTH_ENABLED = false;
    /**
     * Stored as a short, so the setter only takes values from -32768 to 32767 without a cast.
     */
    private static short SDK_SUPPORTD_AUTHENTICATION_VERSION = 6;
    private static boolean SSL_PRICE_SOCKET_ENABLE = false;
    private static String BILLING_CODE = "";
    private static boolean IS_15MIN_INTRADAY_ENABLED = false;
    private static boolean IS_MULTIPLE_REALTIME_IP_ENABLED = false;
    /**
     * Both lists start as empty strings. This class does not parse them, so their format is
     * decided by whoever reads them.
     */
    private static String MULTIPLE_TRADE_IP = "";
    private static String MULTIPLE_REALTIME_IP = "";
    /**
     * Free text that is returned and replaced as given. Nothing here parses it.
     */
    private static String CustomLanguageVersion = "2015/07/14V01";
    private static String RELEASE_CODE = "";
    private static String CO_BRANDING_CLIENT_NAME = "";
    private static String TRADE_DEFAULT_PORTFOLIO = "";
    private static boolean IS_REALEASE_NOTE_ENABLED = true;
    private static boolean IS_SEND_MAIL_ENABLED = false;
    private static boolean IS_SAVE_CHANGES_ON_SERVER = false;
    /**
     * The 25 names listed here are the count that getTecScoreDataLength reports. The array is
     * private and never reassigned in this class, so that count only changes if an entry is added
     * or removed here.
     */
    private static String[] signalAvailableIndicators = {"BOLLINGER_BAND", "WILLIAMS_PCT_R",
            "MACD", "CHAIKIN_MONEY_FLOW", "PRICE_ROC", "PARABOLIC_SAR",
            "CHAIKIN_AD_OSCILLATOR", "CHANDE_MOMENTUM_OSCILLATOR",
            "COMMODITY_CHANNEL_INDEX", "DEMA", "RELATIVE_STRENGTH_INDEX",
            "FAST_STOCHASTICS", "INTRADAY_MOMENTUM_INDEX", "MOMENTUM",
            "MONEY_FLOW_INDEX", "MOVING_AVERAGE", "PRICE_OSCILLATOR",
            "QSTICK", "RELATIVE_MOMENTUM_INDEX", "RELATIVE_VELOCITY_INDEX",
            "SLOW_STOCHASTICS", "STOCHASTIC_MOMENTUM_INDEX", "TEMA", "TRIX",
            "VOLUME_OSCILLATOR"};
    private static boolean IS_TRADE_NON_SSO_ENABLED = false;
    private static boolean IS_DETAIL_TRADE_ENABLED = false;
    private static boolean IS_TNS_BUYER_SELLER_CODE_ENABLED = false;
    /**
     * The list and the string form below are separate fields. Setting one does not update the
     * other, so callers that need both must set both.
     */
    private static ArrayList<String> META_DOWNLOAD_EXCHANGES;
    private static String META_DOWNLOAD_EXCHANGES_STR;
    private static String RECEIVING_MAIL_ADDRESS;
    private static String SALESTEAM_MAIL_ADDRESS;
    /**
     * Uses a hyphen, not the dot that SYMBOL_SEPARATOR matches, so
     * "TDWL-1150".split(SYMBOL_SEPARATOR) gives a one-element array holding the whole string.
     */
    private static String DEFAULT_SYMBOL = "TDWL-1150";
    /**
     * Defaults for historical price adjustment and chart mode. Both are enum values, so they are
     * non-null until a setter stores null.
     */
    private static PriceAdjustmentMethod HISTORICAL_PRICE_ADJUSTMENT_METHOD = PriceAdjustmentMethod.ADJUST_WITHOUT_CD;
    private static GraphMode DEFAULT_GRAPH_MODE = GraphMode.INTRADAY;
    private static boolean IS_RECOGNIA_AVAILABLE = false;
    private static boolean IS_ARCHIVE_CSV_ENABLED = false;
    private static boolean IS_WORKSPACE_SHARING_ENABLED = false;
    /**
     * EXCLUDE_WIDGETS is a string starting empty, while EXCLUDE_DP_PAGES below is an array
     * starting null. Each needs its own emptiness check.
     */
    private static String EXCLUDE_WIDGETS = "";
    private static boolean IS_PRICE_SUBSCRIPTION_AVAILABLE = false;
    private static boolean IS_CONNECTION_SETTINGS_ENABLED = true;
    private static String[] EXCLUDE_DP_PAGES;
    /**
     * Workspaces start in AUTO_SAVE and the permission level in UNDEFINED until their setters
     * change them.
     */
    private static WorkspaceSaveMode WS_SAVE_MODE = WorkspaceSaveMode.AUTO_SAVE;
    private static WorkspacePermission PERMISSION_LEVEL = WorkspacePermission.UNDEFINED;
    private static boolean IS_PASSWORD_CHANGE_DISABLE = false;
    /**
     * Default connections code, returned by getConnectionsCode until replaced.
     */
    private static String CONNECTIONS_CODE = "TDWL";
    private static boolean IS_SCREEN_CAPTURE_ENABLED = false;
    private static boolean IS_YOUTUBE_TWITTER_ENABLED = false;
    private static boolean IS_PRICE_DISCONNECT_DISABLED = false;
    private static boolean IS_SOUT_ENABLED = false;
    /**
     * This field has a getter but no setter, so it keeps this initializer for the life of the
     * process unless the line itself changes.
     */
    private static String NINJA_TRADER_ENABLED_EXCHANGES = "TDWL";
    private static boolean IS_TRADE_DIRECT_QS_AUTH_ENABLED = false;
    /**
     * Null until setAppEnalbedLanguages stores a list. The list object is kept, not copied.
     */
    private static ArrayList<String> APP_ENALBED_LANGUAGES;
    private static String DEFAULT_EXCHANGE_LIST = "";
    private static boolean IS_FULLMARKET_TNS_ENABLED_FOR_ALL = true;
    private static boolean IS_TNS_LOCAL_CACHE_ENABLED = true;
    private static boolean IS_TNS_BACKLOG_REQ_DELAYED = true;
    private static boolean IS_WS_SAVE_FAILED_MSG_DISPLAY = false;
    private static boolean IS_SINGLE_PLUGIN_WINDOW = false;
    /**
     * The root container shared by every caller, or null until setRootContainer runs.
     */
    private static Container rootContainer;
    /**
     * showZeroValues takes the Java default of false, and zeroDefaultStr stays null until set.
     */
    private static boolean showZeroValues;
    private static String zeroDefaultStr;
    /**
     * Numeric values kept as strings: "7" for reskFreeInt and "0" for both valuations. Each setter
     * stores whatever text it receives.
     */
    private static String reskFreeInt = "7";
    private static String stocksValuation = "0";
    private static String indexValuation = "0";
    /**
     * Wraps whatever System.out refers to when the class is first initialized. A later
     * System.setOut does not change what this stream writes to.
     */
    private static PrintStream originalPrintStream = new PrintStream(System.out);
    /**
     * Null until getPageFormat first builds a default or setPageFormat stores one.
     */
    private static PageFormat g_PageFormat = null;
    /**
     * The source for getFrontLayerPluginIDs. Once that list is built, later edits here would only
     * take effect on a fresh start, because the list is created once from this array.
     */
    private static String[] frontLayerPluginIDs = {"ID_CASH_FLOW_ANALYZER", "ID_CASH_FLOW_DQ",
            "ID_CHART", "ID_DEPTH_BYPRICE_ORDER",
            "ID_DETAIL_QUOTE", "ID_FAIRVALUECALCULATOR", "ID_FULL_QUOTE",
            "ID_GLOBAL_MARKET_SUMMERY", "ID_HISTORY_ANALYZER", "ID_INVESTOR_TYPES",
            "ID_MARKET_DEPTH_ORDER_NEW", "ID_MARKET_OVERVIEW", "ID_MARKETSUMMARY",
            "ID_MARKET_TIME_AND_SALES", "ID_PROGRESS_MONITOR", "ID_MUTUAL_FUND",
            "ID_NEWS_FULL", "ID_OPTION_CHAIN", "ID_OPTION_CALCULATOR",
            "ID_OPTION_STRATEGY_MAKER", "ID_ORDER_BOOK_CALCULATOR", "ID_PORTFOLIO",
            "ID_PRO_CHART", "ID_SECTOR_OVERVIEW", "ID_SNAP_QUOTE", "ID_SYMBOL_COMPARISON",
            "ID_SYMBOL_FORECAST", "ID_TIME_AND_SALES", "ID_THEORETICAL_OPEN",
            "ID_TIME_AND_SALES_SUMMARY", "ID_TOP_STOCKS",
            "ID_TRADING_MATRIX", "ID_VOLUME_WATHCER", "ID_WEB_BROWSER", "ID_WHAT_IF_CALCULATOR"};
    /**
     * Built once from frontLayerPluginIDs on the first call to getFrontLayerPluginIDs, then reused
     * for every later call.
     */
    private static ArrayList<String> frontLayerPluginIDsList;
    /**
     * The four public fields here have no accessors, so any class may assign them directly.
     */
    public static int FRONT_LAYER_ID = 10;
    public static boolean IS_LOG_BACKUP_ENABLED = false;
    public static boolean DISABLE_CONDITIONAL_RESORT = false;
    public static int CONDITIONAL_TABLE_RESORT_CYCLE_COUNT_FACTOR = 1;
    /**
     * Both URLs start null and are returned exactly as their setters stored them.
     */
    private static String irApiUrl;
    private static String scanURL;
    private static String ACC_RENEW_CONTACT = "";
    private static String ACC_RENEW_URL = "";
    private static boolean IS_WORKSPACE_SPLIT_ENABLED = true;
    private static boolean IS_PROFILE_SERVICE_RESTRICTED = false;
    private static boolean IS_LOCAL_WS_LOAD = false;
    private static boolean IS_SHORT_DESCRIPTION_ON_TITLE = false;
    private static String renewUrl = "";
    /**
     * Stored as a short, so setCaDownloadFilesLimit only takes values up to 32767. It starts at
     * 20.
     */
    private static short CA_DOWNLOAD_FILES_LIMIT = 20;
    /**
     * All seven request flags start true. Each one is switched only by its own setter.
     */
    private static boolean ENABLED_EQUITY_DATA_REQ = true;
    private static boolean ENABLED_SUPPORT_RESISTANCE_REQ = true;
    private static boolean ENABLED_SYMBOL_FORECAST_REQ = true;
    private static boolean ENABLED_TECHNICAL_STUDIES_REQ = true;
    private static boolean ENABLED_CASH_FLOW_REQ = true;
    private static boolean ENABLED_PERIODIC_DATA_REQ = true;
    private static boolean ENABLED_DB_CALCULATED_REQ = true;

    /**
     * Each joined piece ends with a comma except the last, so the result has no empty entry and
     * split(",") yields 19 IDs. A new ID appended at the end needs a comma added before it.
     */
    private static String workSpaceSaveExcludePlugin = "ID_ALERT,ID_LANGUAGEIDE,ID_GRAPH_MESSAGE_WINDOW,"
            + "ID_HISTORICAL_TNS,ID_HISTORY_BACKLOG,ID_OHLC_15_BACKLOG,"
            + "ID_OHLC_BACKLOG,ID_NEWS_BODY,ID_ANN_BODY,"
            + "ID_CONTACT_SUPPORT,ID_ENTITLEMENTS,ID_ABOUT_US,"
            + "ID_BROADCAST_PLUGIN,ID_BROADCAST_POPUP,ID_FORMULA_COLUMN_EDITOR,"
            + "ID_WORKSPACE_SHARING,ID_WORKSPACE_SHARING_ADMIN,ID_TP_REPORT,ID_RENEWAL";

    /**
     * Starts as an empty string, not null, so a caller can test it with isEmpty right away.
     */
    public static String getAccRenewUrl() {
        return Settings.ACC_RENEW_URL;
    }

    public static void setAccRenewUrl(String accRenewUrl) {
        Settings.ACC_RENEW_URL = accRenewUrl;
    }

    /**
     * Also starts as an empty string, and it is set apart from the renew URL.
     */
    public static String getAccRenewContact() {
        return Settings.ACC_RENEW_CONTACT;
    }

    public static void setAccRenewContact(String accRenewContact) {
        Settings.ACC_RENEW_CONTACT = accRenewContact;
    }

    /**
     * Writes the same field as setIsLayeringEnabled, so a call to either one changes what
     * isIsLayeringEnabled returns.
     */
    public static void setLayeringEnabled(boolean IS_LAYERING_ENABLED) {
        Settings.IS_LAYERING_ENABLED = IS_LAYERING_ENABLED;
    }

    public static boolean isShowZeroValues() {
        // False until setShowZeroValues(true), because the field has no initializer.
        return showZeroValues;
    }

    public static void setShowZeroValues(boolean showZeroValues) {
        Settings.showZeroValues = showZeroValues;
    }

    public static String getZeroDefaultStr() {
        // Returns null until setZeroDefaultStr stores a value.
        return zeroDefaultStr;
    }

    public static void setZeroDefaultStr(String zeroDefaultStr) {
        Settings.zeroDefaultStr = zeroDefaultStr;
    }

    /**
     * @return the rootContainer
     */
    public static Container getRootContainer() {
        // Null until setRootContainer runs, so callers reached before that must handle null.
        return rootContainer;
    }

    /**
     * @param aRootContainer the rootContainer to set
     */
    public static void setRootContainer(Container aRootContainer) {
        // Replaces the shared reference for every caller. Passing null clears it.
        rootContainer = aRootContainer;
    }

    public static boolean getComponentOrientation() {
        // Asks UIContext for its frame on every call and caches nothing. The result is true for
        // left-to-right orientation and false otherwise.
        return UIContext.getFrame().getComponentOrientation().isLeftToRight();
    }

    /**
     * @return the reskFreeInt
     */
    public static String getReskFreeInt() {
        // Returns the text "7" until a setter replaces it. The value is kept as a string and never
        // parsed here.
        return reskFreeInt;
    }

    /**
     * @param aReskFreeInt the reskFreeInt to set
     */
    public static void setReskFreeInt(String aReskFreeInt) {
        // Also called by the three-argument overload below, so a change made here affects both
        // paths.
        reskFreeInt = aReskFreeInt;
    }

    /**
     * @return the stocksValuation
     */
    public static String getStocksValuation() {
        // Returns the text "0" until replaced.
        return stocksValuation;
    }

    /**
     * @param aStocksValuation the stocksValuation to set
     */
    public static void setStocksValuation(String aStocksValuation) {
        stocksValuation = aStocksValuation;
    }

    /**
     * @return the indexValuation
     */
    public static String getIndexValuation() {
        // Returns the text "0" until replaced.
        return indexValuation;
    }

    /**
     * @param anIndexValuation the indexValuation to set
     */
    public static void setIndexValuation(String anIndexValuation) {
        indexValuation = anIndexValuation;
    }

    public static PrintStream getOriginalPrintStream() {
        // The stream wraps the System.out in effect when the class was first initialized, so
        // output written here goes there even if System.out is reassigned later.
        return originalPrintStream;
    }

    /**
     * The parameter order is reskFreeInt, then index valuation, then stocks valuation, which
     * differs from the order the fields are declared in. Passing ("7", "1", "2") stores "1" as the
     * index valuation and "2" as the stocks valuation.
     */
    public static void setReskFreeInt(String reskFreeInt, String indexValuation, String stocksValuation) {
        setReskFreeInt(reskFreeInt);
        setIndexValuation(indexValuation);
        setStocksValuation(stocksValuation);
    }

    /**
     * @return the AUTO_SCROLL_ENABLED
     */
    public static boolean isAUTO_SCROLL_ENABLED() {
        // False until setAUTO_SCROLL_ENABLED(true).
        return AUTO_SCROLL_ENABLED;
    }

    /**
     * @param isAUTO_SCROLL_ENABLED the AUTO_SCROLL_ENABLED to set
     */
    public static void setAUTO_SCROLL_ENABLED(boolean isAUTO_SCROLL_ENABLED) {
        AUTO_SCROLL_ENABLED = isAUTO_SCROLL_ENABLED;
    }

    /**
     * @return the AUTO_SCROLL_INTERVAL
     */
    public static int getAUTO_SCROLL_INTERVAL() {
        return AUTO_SCROLL_INTERVAL;
    }

    /**
     * @param anAUTO_SCROLL_INTERVAL the AUTO_SCROLL_INTERVAL to set
     */
    public static void setAUTO_SCROLL_INTERVAL(int anAUTO_SCROLL_INTERVAL) {
        // No bounds check is made, so zero or a negative interval is stored as given.
        AUTO_SCROLL_INTERVAL = anAUTO_SCROLL_INTERVAL;
    }

    /**
     * @return the ENB_COMBINED_ORDERBOOK
     */
    public static boolean isENB_COMBINED_ORDERBOOK() {
        // The flag starts false and is only changed by setENB_COMBINED_ORDERBOOK.
        return ENB_COMBINED_ORDERBOOK;
    }

    /**
     * @param isENB_COMBINED_ORDERBOOK the ENB_COMBINED_ORDERBOOK to set
     */
    public static void setENB_COMBINED_ORDERBOOK(boolean isENB_COMBINED_ORDERBOOK) {
        ENB_COMBINED_ORDERBOOK = isENB_COMBINED_ORDERBOOK;
    }

    /**
     * @return the g_PageFormat
     */
    public static PageFormat getPageFormat() {
        // On the first call, or after setPageFormat(null), this builds a default page from the
        // platform printer job and keeps it. Later calls return that same object, so changes a
        // caller makes to it are seen by everyone.
        if (g_PageFormat == null) {
            g_PageFormat = PrinterJob.getPrinterJob().defaultPage();
        }
        return g_PageFormat;
    }

    /**
     * @param aG_PageFormat the g_PageFormat to set
     */
    public static void setPageFormat(PageFormat aG_PageFormat) {
        // Storing null makes the next getPageFormat call build a fresh default page.
        g_PageFormat = aG_PageFormat;
    }

    /**
     * @return the NEWS_SELECTED_LANGUAGES
     */
    public static String getNEWS_SELECTED_LANGUAGES() {
        // Returns the current selection, which starts as the value from
        // Language.getSupportLanguages.
        return NEWS_SELECTED_LANGUAGES;
    }

    /**
     * @param NEWS_SELECTED_LANGUAGES the NEWS_SELECTED_LANGUAGES to set
     */
    public static void setNEWS_SELECTED_LANGUAGES(String NEWS_SELECTED_LANGUAGES) {
        // The previous value has to be captured before the field is overwritten; swapping these
        // two lines would make both fields equal. For example, after set("X") then set("Y"), the
        // previous selection is "X" and the current one is "Y".
        NEWS_BEFORE_SELECTED_LANGUAGES = Settings.NEWS_SELECTED_LANGUAGES;
        Settings.NEWS_SELECTED_LANGUAGES = NEWS_SELECTED_LANGUAGES;
        // Runs after the field update, so the list is built from the newly stored value. Setting
        // the same value twice still calls it again.
        SharedMethods.addToNewsLanguageList(Settings.NEWS_SELECTED_LANGUAGES);
    }

    /**
     * @return the NEWS_BEFORE_SELECTED_LANGUAGES
     */
    public static String getNEWS_BEFORE_SELECTED_LANGUAGES() {
        // Holds the selection from just before the latest setNEWS_SELECTED_LANGUAGES call, or the
        // initial support-language value if that setter has never run.
        return NEWS_BEFORE_SELECTED_LANGUAGES;
    }

    public static String getAUTH_USERNAME() {
        // Null until setAUTH_USERNAME runs.
        return AUTH_USERNAME;
    }

    public static void setAUTH_USERNAME(String AUTH_USERNAME) {
        Settings.AUTH_USERNAME = AUTH_USERNAME;
    }

    public static String getAUTH_PASSWORD() {
        // Null until setAUTH_PASSWORD runs. The value is kept only in this field.
        return AUTH_PASSWORD;
    }

    public static void setAUTH_PASSWORD(String AUTH_PASSWORD) {
        Settings.AUTH_PASSWORD = AUTH_PASSWORD;
    }

    public static int getTecScoreDataLength() {
        // Always 25, because the array is never replaced in this class.
        return signalAvailableIndicators.length;
    }

    public static String[] getTecScoreDataList() {
        // Returns the field's own array, not a copy, so a caller writing an element changes what
        // every later caller sees.
        return signalAvailableIndicators;
    }

    public static String getIrApiUrl() {
        // Null until setIrApiUrl runs.
        return irApiUrl;
    }

    public static void setIrApiUrl(String irApiUrl) {
        Settings.irApiUrl = irApiUrl;
    }

    public static String getScanURL() {
        // Null until setScanURL runs.
        return scanURL;
    }

    public static void setScanURL(String scanURL) {
        Settings.scanURL = scanURL;
    }

    public static ArrayList<String> getAppEnalbedLanguages() {
        // Returns the stored list itself, or null if none was set.
        return APP_ENALBED_LANGUAGES;
    }

    public static void setAppEnalbedLanguages(ArrayList<String> aAPP_ENALBED_LANGUAGES) {
        // Keeps a reference to the caller's list, so later changes to that list show up here.
        APP_ENALBED_LANGUAGES = aAPP_ENALBED_LANGUAGES;
    }

    public static short getCaDownloadFilesLimit() {
        // Returns 20 until setCaDownloadFilesLimit replaces it.
        return CA_DOWNLOAD_FILES_LIMIT;
    }

    public static void setCaDownloadFilesLimit(short caDownloadFilesLimit) {
        CA_DOWNLOAD_FILES_LIMIT = caDownloadFilesLimit;
    }

    public static ArrayList<String> getFrontLayerPluginIDs() {
        // The copy into a new ArrayList makes the list resizable; a bare Arrays.asList result
        // would reject add and remove. Because the same list is returned on every call, an ID
        // added by one caller is seen by all the others.
        if (frontLayerPluginIDsList == null) {
            frontLayerPluginIDsList = new ArrayList<String>(Arrays.asList(frontLayerPluginIDs));
        }
        return frontLayerPluginIDsList;
    }

    /**
     * This and the getters that follow, up to getRealtimeConnectionIp, return null until their
     * setters run, because their fields have no initializer.
     */
    public static String getFinancialServiceUrl() {
        return FINANCIAL_SERVICE_URL;
    }

    public static void setFinancialServiceUrl(String aFINANCIAL_SERVICE_URL) {
        FINANCIAL_SERVICE_URL = aFINANCIAL_SERVICE_URL;
    }

    public static String getChatServiceUrl() {
        return CHAT_SERVICE_URL;
    }

    public static void setChatServiceUrl(String aCHAT_SERVICE_URL) {
        CHAT_SERVICE_URL = aCHAT_SERVICE_URL;
    }

    public static String getChatServicePort() {
        return CHAT_SERVICE_PORT;
    }

    public static void setChatServicePort(String aCHAT_SERVICE_PORT) {
        CHAT_SERVICE_PORT = aCHAT_SERVICE_PORT;
    }

    /**
     * False until setChatDebuggerEnable(true).
     */
    public static boolean isChatDebuggerEnable() {
        return CHAT_DEBUGGER_ENABLE;
    }

    public static void setChatDebuggerEnable(boolean aCHAT_DEBUGGER_ENABLE) {
        CHAT_DEBUGGER_ENABLE = aCHAT_DEBUGGER_ENABLE;
    }

    /**
     * Null until setAuthenticationKey runs. The trade key below is stored separately.
     */
    public static String getAuthenticationKey() {
        return AUTHENTICATION_KEY;
    }

    public static void setAuthenticationKey(String aAUTHENTICATION_KEY) {
        AUTHENTICATION_KEY = aAUTHENTICATION_KEY;
    }

    public static String getTradeAuthenticationKey() {
        return TRADE_AUTHENTICATION_KEY;
    }

    public static void setTradeAuthenticationKey(String aTRADE_AUTHENTICATION_KEY) {
        TRADE_AUTHENTICATION_KEY = aTRADE_AUTHENTICATION_KEY;
    }

    /**
     * The price and trade single sign-on keys are separate fields. Setting one leaves the other as
     * it was.
     */
    public static String getPriceSsoKey() {
        return PRICE_SSO_KEY;
    }

    public static void setPriceSsoKey(String PRICE_SSO_KEY) {
        Settings.PRICE_SSO_KEY = PRICE_SSO_KEY;
    }

    public static String getTradeSsoKey() {
        return TRADE_SSO_KEY;
    }

    public static void setTradeSsoKey(String TRADE_SSO_KEY) {
        Settings.TRADE_SSO_KEY = TRADE_SSO_KEY;
    }

    /**
     * Returns whatever text was last stored, or null. Nothing here parses it.
     */
    public static String getAuthResponse() {
        return AUTH_RESPONSE;
    }

    public static void setAuthResponse(String aAUTH_RESPONSE) {
        AUTH_RESPONSE = aAUTH_RESPONSE;
    }

    /**
     * Null until setCodeBase runs.
     */
    public static String getCodeBase() {
        return CODE_BASE;
    }

    public static void setCodeBase(String aCODE_BASE) {
        CODE_BASE = aCODE_BASE;
    }

    /**
     * False until setChatVideoAllowed(true).
     */
    public static boolean isChatVideoAllowed() {
        return CHAT_VIDEO_ALLOWED;
    }

    public static void setChatVideoAllowed(boolean aCHAT_VIDEO_ALLOWED) {
        CHAT_VIDEO_ALLOWED = aCHAT_VIDEO_ALLOWED;
    }

    /**
     * The English and Arabic quick-reference URLs are set separately, and each is null until its
     * setter runs.
     */
    public static String getQuickRefranceUrlEn() {
        return QUICK_REFRANCE_URL_EN;
    }

    public static void setQuickRefranceUrlEn(String aQUICK_REFRANCE_URL_EN) {
        QUICK_REFRANCE_URL_EN = aQUICK_REFRANCE_URL_EN;
    }

    public static String getQuickRefranceUrlAr() {
        return QUICK_REFRANCE_URL_AR;
    }

    public static void setQuickRefranceUrlAr(String aQUICK_REFRANCE_URL_AR) {
        QUICK_REFRANCE_URL_AR = aQUICK_REFRANCE_URL_AR;
    }

    /**
     * Null until set, unlike the secondary trade address, which starts empty.
     */
    public static String getRealtimeConnectionIp() {
        return REALTIME_CONNECTION_IP;
    }

    public static void setRealtimeConnectionIp(String aREALTIME_CONNECTION_IP) {
        REALTIME_CONNECTION_IP = aREALTIME_CONNECTION_IP;
    }

    /**
     * Returns 9006 until setRealtimeConnectionPort changes it.
     */
    public static int getRealtimeConnectionPort() {
        return REALTIME_CONNECTION_PORT;
    }

    public static void setRealtimeConnectionPort(int aREALTIME_CONNECTION_PORT) {
        REALTIME_CONNECTION_PORT = aREALTIME_CONNECTION_PORT;
    }

    /**
     * Returns an empty string until a secondary address is stored.
     */
    public static String getTradeConnectionSecondaryIp() {
        return TRADE_CONNECTION_SECONDARY_IP;
    }

    public static void setTradeConnectionSecondaryIp(String aTRADE_CONNECTION_SECONDARY_IP) {
        TRADE_CONNECTION_SECONDARY_IP = aTRADE_CONNECTION_SECONDARY_IP;
    }

    /**
     * Returns the public field, so it also reflects any direct assignments that bypass
     * setTradeConnectionIp.
     */
    public static String getTradeConnectionIp() {
        return TRADE_CONNECTION_IP;
    }

    public static void setTradeConnectionIp(String aTRADE_CONNECTION_IP) {
        TRADE_CONNECTION_IP = aTRADE_CONNECTION_IP;
    }

    public static String getTradeHttpUrl() {
        return TRADE_HTTP_URL;
    }

    public static void setTradeHttpUrl(String aTRADE_HTTP_URL) {
        TRADE_HTTP_URL = aTRADE_HTTP_URL;
    }

    /**
     * False until setTradeHttpModeEnable(true). The URL from getTradeHttpUrl is not checked here.
     */
    public static boolean isTradeHttpModeEnable() {
        return TRADE_HTTP_MODE_ENABLE;
    }

    public static void setTradeHttpModeEnable(boolean aTRADE_HTTP_MODE_ENABLE) {
        TRADE_HTTP_MODE_ENABLE = aTRADE_HTTP_MODE_ENABLE;
    }

    /**
     * Returns 9994 until setTradeConnectionPort changes it.
     */
    public static int getTradeConnectionPort() {
        return TRADE_CONNECTION_PORT;
    }

    public static void setTradeConnectionPort(int aTRADE_CONNECTION_PORT) {
        TRADE_CONNECTION_PORT = aTRADE_CONNECTION_PORT;
    }

    /**
     * Null until setTradeSecurityToken runs.
     */
    public static String getTradeSecurityToken() {
        return TRADE_SECURITY_TOKEN;
    }

    public static void setTradeSecurityToken(String aTRADE_SECURITY_TOKEN) {
        TRADE_SECURITY_TOKEN = aTRADE_SECURITY_TOKEN;
    }

    /**
     * Starts as an empty string, whereas getMixAuthServerUrl below starts as null.
     */
    public static String getMixTradeAuthServerUrl() {
        return MIX_TRADE_AUTH_SERVER_URL;
    }

    public static void setMixTradeAuthServerUrl(String aMIX_TRADE_AUTH_SERVER_URL) {
        MIX_TRADE_AUTH_SERVER_URL = aMIX_TRADE_AUTH_SERVER_URL;
    }

    /**
     * True by default, so the agreement is displayed unless a setter turns it off.
     */
    public static boolean isIsAgreementDisplay() {
        return IS_AGREEMENT_DISPLAY;
    }

    public static void setIsAgreementDisplay(boolean aIS_AGREEMENT_DISPLAY) {
        IS_AGREEMENT_DISPLAY = aIS_AGREEMENT_DISPLAY;
    }

    public static String getMixAuthServerUrl() {
        return MIX_AUTH_SERVER_URL;
    }

    public static void setMixAuthServerUrl(String aMIX_AUTH_SERVER_URL) {
        MIX_AUTH_SERVER_URL = aMIX_AUTH_SERVER_URL;
    }

    /**
     * Null until setArchiveServiceUrl runs.
     */
    public static String getArchiveServiceUrl() {
        return ARCHIVE_SERVICE_URL;
    }

    public static void setArchiveServiceUrl(String aARCHIVE_SERVICE_URL) {
        ARCHIVE_SERVICE_URL = aARCHIVE_SERVICE_URL;
    }

    public static String getMixProfileService() {
        return MIX_PROFILE_SERVICE;
    }

    public static void setMixProfileService(String aMIX_PROFILE_SERVICE) {
        MIX_PROFILE_SERVICE = aMIX_PROFILE_SERVICE;
    }

    public static String getRecogniaBaseUrl() {
        return RECOGNIA_BASE_URL;
    }

    public static void setRecogniaBaseUrl(String aRECOGNIA_BASE_URL) {
        RECOGNIA_BASE_URL = aRECOGNIA_BASE_URL;
    }

    /**
     * Null until setVERSION runs, even though getBuildDate starts as an empty string.
     */
    public static String getVERSION() {
        return VERSION;
    }

    public static void setVERSION(String aVERSION) {
        VERSION = aVERSION;
    }

    /**
     * An empty string until setBuildDate runs.
     */
    public static String getBuildDate() {
        return BUILD_DATE;
    }

    public static void setBuildDate(String aBUILD_DATE) {
        BUILD_DATE = aBUILD_DATE;
    }

    /**
     * False until setUserLoggingFirstTime(true).
     */
    public static boolean isUserLoggingFirstTime() {
        return USER_LOGGING_FIRST_TIME;
    }

    public static void setUserLoggingFirstTime(boolean aUSER_LOGGING_FIRST_TIME) {
        USER_LOGGING_FIRST_TIME = aUSER_LOGGING_FIRST_TIME;
    }

    /**
     * An empty string until setMODE runs, so it matches no AppletMode name at startup.
     */
    public static String getMODE() {
        return MODE;
    }

    public static void setMODE(String aMODE) {
        MODE = aMODE;
    }

    /**
     * False until setIsRuleProcessorMode(true).
     */
    public static boolean isIsRuleProcessorMode() {
        return IS_RULE_PROCESSOR_MODE;
    }

    public static void setIsRuleProcessorMode(boolean aIS_RULE_PROCESSOR_MODE) {
        IS_RULE_PROCESSOR_MODE = aIS_RULE_PROCESSOR_MODE;
    }

    public static boolean isIsNavigatorCollapsed() {
        return IS_NAVIGATOR_COLLAPSED;
    }

    public static void setIsNavigatorCollapsed(boolean aIS_NAVIGATOR_COLLAPSED) {
        IS_NAVIGATOR_COLLAPSED = aIS_NAVIGATOR_COLLAPSED;
    }

    /**
     * True by default, like every other logging flag here except the plain log-file flag, which
     * starts false.
     */
    public static boolean isIsSdkLogsEnabled() {
        return IS_SDK_LOGS_ENABLED;
    }

    public static void setIsSdkLogsEnabled(boolean aIS_SDK_LOGS_ENABLED) {
        IS_SDK_LOGS_ENABLED = aIS_SDK_LOGS_ENABLED;
    }

    public static boolean isIsTradeSdkLogsEnabled() {
        return IS_TRADE_SDK_LOGS_ENABLED;
    }

    public static void setIsTradeSdkLogsEnabled(boolean aIS_TRADE_SDK_LOGS_ENABLED) {
        IS_TRADE_SDK_LOGS_ENABLED = aIS_TRADE_SDK_LOGS_ENABLED;
    }

    public static boolean isIsTradeSdkLogsFileEnabled() {
        return IS_TRADE_SDK_LOGS_FILE_ENABLED;
    }

    public static void setIsTradeSdkLogsFileEnabled(boolean aIS_TRADE_SDK_LOGS_FILE_ENABLED) {
        IS_TRADE_SDK_LOGS_FILE_ENABLED = aIS_TRADE_SDK_LOGS_FILE_ENABLED;
    }

    public static boolean isIsTradeCoreLogsEnabled() {
        return IS_TRADE_CORE_LOGS_ENABLED;
    }

    public static void setIsTradeCoreLogsEnabled(boolean aIS_TRADE_CORE_LOGS_ENABLED) {
        IS_TRADE_CORE_LOGS_ENABLED = aIS_TRADE_CORE_LOGS_ENABLED;
    }

    public static boolean isIsTradeCoreLogsFileEnabled() {
        return IS_TRADE_CORE_LOGS_FILE_ENABLED;
    }

    public static void setIsTradeCoreLogsFileEnabled(boolean aIS_TRADE_CORE_LOGS_FILE_ENABLED) {
        IS_TRADE_CORE_LOGS_FILE_ENABLED = aIS_TRADE_CORE_LOGS_FILE_ENABLED;
    }

    public static boolean isIsMixLogsEnabled() {
        return IS_MIX_LOGS_ENABLED;
    }

    public static void setIsMixLogsEnabled(boolean aIS_MIX_LOGS_ENABLED) {
        IS_MIX_LOGS_ENABLED = aIS_MIX_LOGS_ENABLED;
    }

    /**
     * This offline flag and the offline-to-online flag below are stored on their own, and nothing
     * here clears one when the other is set.
     */
    public static boolean isPriceOfflineModeEnabled() {
        return PRICE_OFFLINE_MODE_ENABLED;
    }

    public static void setPriceOfflineModeEnabled(boolean aPRICE_OFFLINE_MODE_ENABLED) {
        PRICE_OFFLINE_MODE_ENABLED = aPRICE_OFFLINE_MODE_ENABLED;
    }

    public static boolean isPriceOfflineToOnline() {
        return PRICE_OFFLINE_TO_ONLINE;
    }

    public static void setPriceOfflineToOnline(boolean aPRICE_OFFLINE_TO_ONLINE) {
        PRICE_OFFLINE_TO_ONLINE = aPRICE_OFFLINE_TO_ONLINE;
    }

    public static boolean isTradeWakeupFromSleep() {
        return TRADE_WAKEUP_FROM_SLEEP;
    }

    public static void setTradeWakeupFromSleep(boolean aTRADE_WAKEUP_FROM_SLEEP) {
        TRADE_WAKEUP_FROM_SLEEP = aTRADE_WAKEUP_FROM_SLEEP;
    }

    /**
     * The trade offline flag starts false and is independent of the price offline flag.
     */
    public static boolean isTradeOfflineModeEnable() {
        return TRADE_OFFLINE_MODE_ENABLE;
    }

    public static void setTradeOfflineModeEnable(boolean aTRADE_OFFLINE_MODE_ENABLE) {
        TRADE_OFFLINE_MODE_ENABLE = aTRADE_OFFLINE_MODE_ENABLE;
    }

    /**
     * Records whether the trade side was disconnected by hand. The caller has to reset it, because
     * nothing here does.
     */
    public static boolean isTradeDisconnectManually() {
        return TRADE_DISCONNECT_MANUALLY;
    }

    public static void setTradeDisconnectManually(boolean aTRADE_DISCONNECT_MANUALLY) {
        TRADE_DISCONNECT_MANUALLY = aTRADE_DISCONNECT_MANUALLY;
    }

    public static boolean isPriceDisconnectByTrade() {
        return PRICE_DISCONNECT_BY_TRADE;
    }

    public static void setPriceDisconnectByTrade(boolean aPRICE_DISCONNECT_BY_TRADE) {
        PRICE_DISCONNECT_BY_TRADE = aPRICE_DISCONNECT_BY_TRADE;
    }

    public static boolean isPriceReadInitialData() {
        return PRICE_READ_INITIAL_DATA;
    }

    public static void setPriceReadInitialData(boolean aPRICE_READ_INITIAL_DATA) {
        PRICE_READ_INITIAL_DATA = aPRICE_READ_INITIAL_DATA;
    }

    /**
     * False until setProblemInUser(true), and it stays true until a caller clears it.
     */
    public static boolean isProblemInUser() {
        return PROBLEM_IN_USER;
    }

    public static void setProblemInUser(boolean aPROBLEM_IN_USER) {
        PROBLEM_IN_USER = aPROBLEM_IN_USER;
    }

    /**
     * True by default.
     */
    public static boolean isIsDeploymentMode() {
        return IS_DEPLOYMENT_MODE;
    }

    public static void setIsDeploymentMode(boolean aIS_DEPLOYMENT_MODE) {
        IS_DEPLOYMENT_MODE = aIS_DEPLOYMENT_MODE;
    }

    /**
     * False by default.
     */
    public static boolean isIsUiTestingMode() {
        return IS_UI_TESTING_MODE;
    }

    public static void setIsUiTestingMode(boolean aIS_UI_TESTING_MODE) {
        IS_UI_TESTING_MODE = aIS_UI_TESTING_MODE;
    }

    /**
     * Returns the four-code default until setCurrencyList replaces it.
     */
    public static String getCurrencyList() {
        return CURRENCY_LIST;
    }

    public static void setCurrencyList(String aCURRENCY_LIST) {
        CURRENCY_LIST = aCURRENCY_LIST;
    }

    /**
     * Each disconnect flag is read and written on its own.
     */
    public static boolean isIsDisconnectByErrorMode() {
        return IS_DISCONNECT_BY_ERROR_MODE;
    }

    public static void setIsDisconnectByErrorMode(boolean aIS_DISCONNECT_BY_ERROR_MODE) {
        IS_DISCONNECT_BY_ERROR_MODE = aIS_DISCONNECT_BY_ERROR_MODE;
    }

    public static boolean isIsDisconnectManually() {
        return IS_DISCONNECT_MANUALLY;
    }

    public static void setIsDisconnectManually(boolean aIS_DISCONNECT_MANUALLY) {
        IS_DISCONNECT_MANUALLY = aIS_DISCONNECT_MANUALLY;
    }

    public static boolean isIsDisconnectToConnectManually() {
        return IS_DISCONNECT_TO_CONNECT_MANUALLY;
    }

    public static void setIsDisconnectToConnectManually(boolean aIS_DISCONNECT_TO_CONNECT_MANUALLY) {
        IS_DISCONNECT_TO_CONNECT_MANUALLY = aIS_DISCONNECT_TO_CONNECT_MANUALLY;
    }

    /**
     * False by default.
     */
    public static boolean isIsUatVersion() {
        return IS_UAT_VERSION;
    }

    public static void setIsUatVersion(boolean aIS_UAT_VERSION) {
        IS_UAT_VERSION = aIS_UAT_VERSION;
    }

    /**
     * Returns 30 until setRealtimeReconnectionInterval changes it. No bounds are enforced.
     */
    public static int getRealtimeReconnectionInterval() {
        return REALTIME_RECONNECTION_INTERVAL;
    }

    public static void setRealtimeReconnectionInterval(int aREALTIME_RECONNECTION_INTERVAL) {
        REALTIME_RECONNECTION_INTERVAL = aREALTIME_RECONNECTION_INTERVAL;
    }

    /**
     * Returns 30000 until setHttpReadTimeout changes it. Zero or negative values are stored
     * unchecked.
     */
    public static int getHttpReadTimeout() {
        return HTTP_READ_TIMEOUT;
    }

    public static void setHttpReadTimeout(int aHTTP_READ_TIMEOUT) {
        HTTP_READ_TIMEOUT = aHTTP_READ_TIMEOUT;
    }

    /**
     * Null until setMixService runs.
     */
    public static String getMixService() {
        return MIX_SERVICE;
    }

    public static void setMixService(String aMIX_SERVICE) {
        MIX_SERVICE = aMIX_SERVICE;
    }

    /**
     * Null until setAuthorizationService runs.
     */
    public static String getAuthorizationService() {
        return AUTHORIZATION_SERVICE;
    }

    public static void setAuthorizationService(String aAUTHORIZATION_SERVICE) {
        AUTHORIZATION_SERVICE = aAUTHORIZATION_SERVICE;
    }

    public static boolean isUnicodeEnabled() {
        return UNICODE_ENABLED;
    }

    public static void setUnicodeEnabled(boolean aUNICODE_ENABLED) {
        UNICODE_ENABLED = aUNICODE_ENABLED;
    }

    /**
     * Returns the string "500" by default, so a caller needing a number must parse it.
     */
    public static String getMetaPageSize() {
        return META_PAGE_SIZE;
    }

    public static void setMetaPageSize(String aMETA_PAGE_SIZE) {
        META_PAGE_SIZE = aMETA_PAGE_SIZE;
    }

    /**
     * The content server URL and the meta server URL below are separate, and each is null until
     * set.
     */
    public static String getContentServerUrl() {
        return CONTENT_SERVER_URL;
    }

    public static void setContentServerUrl(String aCONTENT_SERVER_URL) {
        CONTENT_SERVER_URL = aCONTENT_SERVER_URL;
    }

    public static String getMetaServerUrl() {
        return META_SERVER_URL;
    }

    public static void setMetaServerUrl(String aMETA_SERVER_URL) {
        META_SERVER_URL = aMETA_SERVER_URL;
    }

    /**
     * False by default.
     */
    public static boolean isIsEncrypted() {
        return IS_ENCRYPTED;
    }

    public static void setIsEncrypted(boolean aIS_ENCRYPTED) {
        IS_ENCRYPTED = aIS_ENCRYPTED;
    }

    /**
     * Only reports the flag; the host and port live in the public PROXY_HOST and PROXY_PORT
     * fields.
     */
    public static boolean isIsProxyEnabled() {
        return IS_PROXY_ENABLED;
    }

    public static void setIsProxyEnabled(boolean aIS_PROXY_ENABLED) {
        IS_PROXY_ENABLED = aIS_PROXY_ENABLED;
    }

    /**
     * Returns "AR" until setLanguageId changes it. This is separate from getDefaultLanguage.
     */
    public static String getLanguageId() {
        return LANGUAGE_ID;
    }

    public static void setLanguageId(String aLANGUAGE_ID) {
        LANGUAGE_ID = aLANGUAGE_ID;
    }

    /**
     * Returns the stored array itself, or null.
     */
    public static String[] getLanguageSwitch() {
        return LANGUAGE_SWITCH;
    }

    public static void setLanguageSwitch(String[] aLANGUAGE_SWITCH) {
        LANGUAGE_SWITCH = aLANGUAGE_SWITCH;
    }

    /**
     * False by default.
     */
    public static boolean isMtnsDataSave() {
        return MTNS_DATA_SAVE;
    }

    public static void setMtnsDataSave(boolean aMTNS_DATA_SAVE) {
        MTNS_DATA_SAVE = aMTNS_DATA_SAVE;
    }

    /**
     * False by default.
     */
    public static boolean isIsOhlcAutodownloadEnabled() {
        return IS_OHLC_AUTODOWNLOAD_ENABLED;
    }

    public static void setIsOhlcAutodownloadEnabled(boolean aIS_OHLC_AUTODOWNLOAD_ENABLED) {
        IS_OHLC_AUTODOWNLOAD_ENABLED = aIS_OHLC_AUTODOWNLOAD_ENABLED;
    }

    /**
     * The plain log-file flag starts false, unlike the trade log-file flags, which start true.
     */
    public static boolean isIsLogFileEnabled() {
        return IS_LOG_FILE_ENABLED;
    }

    public static void setIsLogFileEnabled(boolean aIS_LOG_FILE_ENABLED) {
        IS_LOG_FILE_ENABLED = aIS_LOG_FILE_ENABLED;
    }

    /**
     * The help, chart help and release-note URLs below all start as empty strings, not null.
     */
    public static String getVasUrl() {
        return VAS_URL;
    }

    public static void setVasUrl(String aVAS_URL) {
        VAS_URL = aVAS_URL;
    }

    public static String getHelpUrl() {
        return HELP_URL;
    }

    public static void setHelpUrl(String aHELP_URL) {
        HELP_URL = aHELP_URL;
    }

    public static String getHelpChartUrl() {
        return HELP_CHART_URL;
    }

    public static void setHelpChartUrl(String aHELP_CHART_URL) {
        HELP_CHART_URL = aHELP_CHART_URL;
    }

    public static String getReleaseNoteUrl() {
        return RELEASE_NOTE_URL;
    }

    public static void setReleaseNoteUrl(String aRELEASE_NOTE_URL) {
        RELEASE_NOTE_URL = aRELEASE_NOTE_URL;
    }

    /**
     * Returns the template with its bracketed token still in place.
     */
    public static String getQRG() {
        return QRG;
    }

    public static void setQRG(String aQRG) {
        QRG = aQRG;
    }

    /**
     * Returns the stored code as is. Enabling is decided separately by isIsGaEnabled, which starts
     * true.
     */
    public static String getGaTrackingCode() {
        return GA_TRACKING_CODE;
    }

    public static void setGaTrackingCode(String aGA_TRACKING_CODE) {
        GA_TRACKING_CODE = aGA_TRACKING_CODE;
    }

    public static boolean isIsGaEnabled() {
        return IS_GA_ENABLED;
    }

    public static void setIsGaEnabled(boolean aIS_GA_ENABLED) {
        IS_GA_ENABLED = aIS_GA_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isIsMetaDownloadEnabled() {
        return IS_META_DOWNLOAD_ENABLED;
    }

    public static void setIsMetaDownloadEnabled(boolean aIS_META_DOWNLOAD_ENABLED) {
        IS_META_DOWNLOAD_ENABLED = aIS_META_DOWNLOAD_ENABLED;
    }

    /**
     * Returns "Black" until setTHEME changes it.
     */
    public static String getTHEME() {
        return THEME;
    }

    public static void setTHEME(String aTHEME) {
        THEME = aTHEME;
    }

    /**
     * True by default.
     */
    public static boolean isIsDebugMode() {
        return IS_DEBUG_MODE;
    }

    public static void setIsDebugMode(boolean aIS_DEBUG_MODE) {
        IS_DEBUG_MODE = aIS_DEBUG_MODE;
    }

    /**
     * False by default.
     */
    public static boolean isIsRootBarPluginRightClickVisible() {
        return IS_ROOT_BAR_PLUGIN_RIGHT_CLICK_VISIBLE;
    }

    public static void setIsRootBarPluginRightClickVisible(boolean aIS_ROOT_BAR_PLUGIN_RIGHT_CLICK_VISIBLE) {
        IS_ROOT_BAR_PLUGIN_RIGHT_CLICK_VISIBLE = aIS_ROOT_BAR_PLUGIN_RIGHT_CLICK_VISIBLE;
    }

    /**
     * Saving the profile on the server starts false.
     */
    public static boolean isIsProfileSaveOnServer() {
        return IS_PROFILE_SAVE_ON_SERVER;
    }

    public static void setIsProfileSaveOnServer(boolean aIS_PROFILE_SAVE_ON_SERVER) {
        IS_PROFILE_SAVE_ON_SERVER = aIS_PROFILE_SAVE_ON_SERVER;
    }

    /**
     * Multiple screens start enabled.
     */
    public static boolean isIsMultipleScreenEnabled() {
        return IS_MULTIPLE_SCREEN_ENABLED;
    }

    public static void setIsMultipleScreenEnabled(boolean aIS_MULTIPLE_SCREEN_ENABLED) {
        IS_MULTIPLE_SCREEN_ENABLED = aIS_MULTIPLE_SCREEN_ENABLED;
    }

    /**
     * Reflects calls to both setIsLayeringEnabled and setLayeringEnabled.
     */
    public static boolean isIsLayeringEnabled() {
        return IS_LAYERING_ENABLED;
    }

    /**
     * Same field as setLayeringEnabled, so either setter may be used.
     */
    public static void setIsLayeringEnabled(boolean aIS_LAYERING_ENABLED) {
        IS_LAYERING_ENABLED = aIS_LAYERING_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isMetaStockEnabled() {
        return META_STOCK_ENABLED;
    }

    public static void setMetaStockEnabled(boolean aMETA_STOCK_ENABLED) {
        META_STOCK_ENABLED = aMETA_STOCK_ENABLED;
    }

    /**
     * Trading starts disabled.
     */
    public static boolean isIsTradingEnable() {
        return IS_TRADING_ENABLE;
    }

    public static void setIsTradingEnable(boolean aIS_TRADING_ENABLE) {
        IS_TRADING_ENABLE = aIS_TRADING_ENABLE;
    }

    /**
     * False by default.
     */
    public static boolean isLoadJnlpTheme() {
        return LOAD_JNLP_THEME;
    }

    public static void setLoadJnlpTheme(boolean aLOAD_JNLP_THEME) {
        LOAD_JNLP_THEME = aLOAD_JNLP_THEME;
    }

    /**
     * Returns "EN" until replaced. This is separate from getDefaultLanguage and getLanguageId.
     */
    public static String getAnnDefaultLanguage() {
        return ANN_DEFAULT_LANGUAGE;
    }

    public static void setAnnDefaultLanguage(String aANN_DEFAULT_LANGUAGE) {
        ANN_DEFAULT_LANGUAGE = aANN_DEFAULT_LANGUAGE;
    }

    /**
     * Returns "EN" until setDefaultLanguage changes it.
     */
    public static String getDefaultLanguage() {
        return DEFAULT_LANGUAGE;
    }

    public static void setDefaultLanguage(String aDEFAULT_LANGUAGE) {
        DEFAULT_LANGUAGE = aDEFAULT_LANGUAGE;
    }

    /**
     * The socket log flag and the HTML5 socket log flag below both start false and are set on
     * their own.
     */
    public static boolean isReadWriteSocketLog() {
        return READ_WRITE_SOCKET_LOG;
    }

    public static void setReadWriteSocketLog(boolean aREAD_WRITE_SOCKET_LOG) {
        READ_WRITE_SOCKET_LOG = aREAD_WRITE_SOCKET_LOG;
    }

    public static boolean isEnableReadWriteHtml5SocketLog() {
        return ENABLE_READ_WRITE_HTML5_SOCKET_LOG;
    }

    public static void setEnableReadWriteHtml5SocketLog(boolean aENABLE_READ_WRITE_HTML5_SOCKET_LOG) {
        ENABLE_READ_WRITE_HTML5_SOCKET_LOG = aENABLE_READ_WRITE_HTML5_SOCKET_LOG;
    }

    /**
     * Returns the stored Date object itself, so changing it changes the recorded time. It is null
     * until set.
     */
    public static Date getDisconnectDateTime() {
        return DISCONNECT_DATE_TIME;
    }

    public static void setDisconnectDateTime(Date aDISCONNECT_DATE_TIME) {
        DISCONNECT_DATE_TIME = aDISCONNECT_DATE_TIME;
    }

    /**
     * False by default.
     */
    public static boolean isWatchListLocalMarketMode() {
        return WATCH_LIST_LOCAL_MARKET_MODE;
    }

    public static void setWatchListLocalMarketMode(boolean aWATCH_LIST_LOCAL_MARKET_MODE) {
        WATCH_LIST_LOCAL_MARKET_MODE = aWATCH_LIST_LOCAL_MARKET_MODE;
    }

    /**
     * The display flag here starts false, while the enabled flag from isIsRealeaseNoteEnabled
     * starts true.
     */
    public static boolean isIsReleaseNoteDisplay() {
        return IS_RELEASE_NOTE_DISPLAY;
    }

    public static void setIsReleaseNoteDisplay(boolean aIS_RELEASE_NOTE_DISPLAY) {
        IS_RELEASE_NOTE_DISPLAY = aIS_RELEASE_NOTE_DISPLAY;
    }

    /**
     * Returns the stored two-dimensional array itself, or null.
     */
    public static String[][] getComparisionChartParams() {
        return COMPARISION_CHART_PARAMS;
    }

    public static void setComparisionChartParams(String[][] aCOMPARISION_CHART_PARAMS) {
        COMPARISION_CHART_PARAMS = aCOMPARISION_CHART_PARAMS;
    }

    /**
     * Returns 40 until setUserType changes it.
     */
    public static int getUserType() {
        return USER_TYPE;
    }

    public static void setUserType(int aUSER_TYPE) {
        USER_TYPE = aUSER_TYPE;
    }

    /**
     * False by default.
     */
    public static boolean isIsUpdatedProfileAvailable() {
        return IS_UPDATED_PROFILE_AVAILABLE;
    }

    public static void setIsUpdatedProfileAvailable(boolean aIS_UPDATED_PROFILE_AVAILABLE) {
        IS_UPDATED_PROFILE_AVAILABLE = aIS_UPDATED_PROFILE_AVAILABLE;
    }

    /**
     * False by default. The setter's parameter shadows the field, which is why it writes
     * Settings.IS_WORKSPACE_IMPORT_MODE explicitly.
     */
    public static boolean isIsWorkspaceImportMode() {
        return IS_WORKSPACE_IMPORT_MODE;
    }

    public static void setIsWorkspaceImportMode(boolean IS_WORKSPACE_IMPORT_MODE) {
        Settings.IS_WORKSPACE_IMPORT_MODE = IS_WORKSPACE_IMPORT_MODE;
    }

    /**
     * Returns the long comma-separated default until replaced.
     */
    public static String getPortfolioCurrencyList() {
        return PORTFOLIO_CURRENCY_LIST;
    }

    public static void setPortfolioCurrencyList(String aPORTFOLIO_CURRENCY_LIST) {
        PORTFOLIO_CURRENCY_LIST = aPORTFOLIO_CURRENCY_LIST;
    }

    /**
     * False by default.
     */
    public static boolean isIsSsoModeEnable() {
        return IS_SSO_MODE_ENABLE;
    }

    public static void setIsSsoModeEnable(boolean aIS_SSO_MODE_ENABLE) {
        IS_SSO_MODE_ENABLE = aIS_SSO_MODE_ENABLE;
    }

    /**
     * Null until setAppInstallFolder runs.
     */
    public static String getAppInstallFolder() {
        return APP_INSTALL_FOLDER;
    }

    public static void setAppInstallFolder(String aAPP_INSTALL_FOLDER) {
        APP_INSTALL_FOLDER = aAPP_INSTALL_FOLDER;
    }

    /**
     * False by default.
     */
    public static boolean isIsStandaloneModeAvailable() {
        return IS_STANDALONE_MODE_AVAILABLE;
    }

    public static void setIsStandaloneModeAvailable(boolean anIS_STANDALONE_MODE_AVAILABLE) {
        IS_STANDALONE_MODE_AVAILABLE = anIS_STANDALONE_MODE_AVAILABLE;
    }

    /**
     * True by default.
     */
    public static boolean isAfterMarketValuationLastPrice() {
        return AFTER_MARKET_VALUATION_LAST_PRICE;
    }

    public static void setAfterMarketValuationLastPrice(boolean aAFTER_MARKET_VALUATION_LAST_PRICE) {
        AFTER_MARKET_VALUATION_LAST_PRICE = aAFTER_MARKET_VALUATION_LAST_PRICE;
    }

    /**
     * True by default.
     */
    public static boolean isShowTradeAlert() {
        return SHOW_TRADE_ALERT;
    }

    public static void setShowTradeAlert(boolean aSHOW_TRADE_ALERT) {
        SHOW_TRADE_ALERT = aSHOW_TRADE_ALERT;
    }

    /**
     * False by default. The matching setter is named setIsCloseOrderTicket.
     */
    public static boolean isCloseOrderTicket() {
        return CLOSE_ORDER_TICKET;
    }

    public static void setIsCloseOrderTicket(boolean aCLOSE_ORDER_TICKET) {
        CLOSE_ORDER_TICKET = aCLOSE_ORDER_TICKET;
    }

    /**
     * Returns 3 until setTradeScreenCount changes it. No bounds are enforced.
     */
    public static int getTradeScreenCount() {
        return TRADE_SCREEN_COUNT;
    }

    public static void setTradeScreenCount(int aTRADE_SCREEN_COUNT) {
        TRADE_SCREEN_COUNT = aTRADE_SCREEN_COUNT;
    }

    /**
     * The OMS price-auth flag and the local price-auth flag below both start false and are stored
     * separately.
     */
    public static boolean isIsPriceAuthByOms() {
        return IS_PRICE_AUTH_BY_OMS;
    }

    public static void setIsPriceAuthByOms(boolean anIS_PRICE_AUTH_BY_OMS) {
        IS_PRICE_AUTH_BY_OMS = anIS_PRICE_AUTH_BY_OMS;
    }

    public static boolean isIsLocalPriceAuthEnabled() {
        return IS_LOCAL_PRICE_AUTH_ENABLED;
    }

    public static void setIsLocalPriceAuthEnabled(boolean anIS_LOCAL_PRICE_AUTH_ENABLED) {
        IS_LOCAL_PRICE_AUTH_ENABLED = anIS_LOCAL_PRICE_AUTH_ENABLED;
    }

    /**
     * Returns 6 until replaced, stored as a short.
     */
    public static short getSdkSupportedAuthenticationVersion() {
        return SDK_SUPPORTD_AUTHENTICATION_VERSION;
    }

    public static void setSdkSupportedAuthenticationVersion(short sDK_SUPPORTD_AUTHENTICATION_VERSION) {
        SDK_SUPPORTD_AUTHENTICATION_VERSION = sDK_SUPPORTD_AUTHENTICATION_VERSION;
    }

    /**
     * False by default. The setter's parameter shadows the field, so it writes
     * Settings.SSL_PRICE_SOCKET_ENABLE explicitly.
     */
    public static boolean isSslPriceSocketEnable() {
        return SSL_PRICE_SOCKET_ENABLE;
    }

    public static void setSslPriceSocketEnable(boolean SSL_PRICE_SOCKET_ENABLE) {
        Settings.SSL_PRICE_SOCKET_ENABLE = SSL_PRICE_SOCKET_ENABLE;
    }

    /**
     * An empty string by default.
     */
    public static String getBillingCode() {
        return BILLING_CODE;
    }

    public static void setBillingCode(String aBILLING_CODE) {
        BILLING_CODE = aBILLING_CODE;
    }

    /**
     * False by default.
     */
    public static boolean isIs15minIntradayEnabled() {
        return IS_15MIN_INTRADAY_ENABLED;
    }

    public static void setIs15minIntradayEnabled(boolean anIS_15MIN_INTRADAY_ENABLED) {
        IS_15MIN_INTRADAY_ENABLED = anIS_15MIN_INTRADAY_ENABLED;
    }

    /**
     * The flag starts false, and the realtime address list from getMultipleRealtimeIp starts
     * empty. Neither is checked against the other here.
     */
    public static boolean isIsMultipleRealtimeIpEnabled() {
        return IS_MULTIPLE_REALTIME_IP_ENABLED;
    }

    public static void setIsMultipleRealtimeIpEnabled(boolean anIS_MULTIPLE_REALTIME_IP_ENABLED) {
        IS_MULTIPLE_REALTIME_IP_ENABLED = anIS_MULTIPLE_REALTIME_IP_ENABLED;
    }

    /**
     * Returns the stored text unparsed, an empty string by default.
     */
    public static String getMultipleTradeIp() {
        return MULTIPLE_TRADE_IP;
    }

    public static void setMultipleTradeIp(String aMULTIPLE_TRADE_IP) {
        MULTIPLE_TRADE_IP = aMULTIPLE_TRADE_IP;
    }

    public static String getMultipleRealtimeIp() {
        return MULTIPLE_REALTIME_IP;
    }

    public static void setMultipleRealtimeIp(String aMULTIPLE_REALTIME_IP) {
        MULTIPLE_REALTIME_IP = aMULTIPLE_REALTIME_IP;
    }

    /**
     * Returns the stored text unchanged.
     */
    public static String getCustomLanguageVersion() {
        return CustomLanguageVersion;
    }

    public static void setCustomLanguageVersion(String customLanguageVersion) {
        CustomLanguageVersion = customLanguageVersion;
    }

    /**
     * The release code and the co-branding name below both start as empty strings.
     */
    public static String getReleaseCode() {
        return RELEASE_CODE;
    }

    public static void setReleaseCode(String aRELEASE_CODE) {
        RELEASE_CODE = aRELEASE_CODE;
    }

    public static String getCoBrandingClientName() {
        return CO_BRANDING_CLIENT_NAME;
    }

    public static void setCoBrandingClientName(String aCO_BRANDING_CLIENT_NAME) {
        CO_BRANDING_CLIENT_NAME = aCO_BRANDING_CLIENT_NAME;
    }

    /**
     * An empty string until setTradeDefaultPortfolio runs.
     */
    public static String getTradeDefaultPortfolio() {
        return TRADE_DEFAULT_PORTFOLIO;
    }

    public static void setTradeDefaultPortfolio(String aTRADE_DEFAULT_PORTFOLIO) {
        TRADE_DEFAULT_PORTFOLIO = aTRADE_DEFAULT_PORTFOLIO;
    }

    /**
     * True by default.
     */
    public static boolean isIsRealeaseNoteEnabled() {
        return IS_REALEASE_NOTE_ENABLED;
    }

    public static void setIsRealeaseNoteEnabled(boolean anIS_REALEASE_NOTE_ENABLED) {
        IS_REALEASE_NOTE_ENABLED = anIS_REALEASE_NOTE_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isIsSendMailEnabled() {
        return IS_SEND_MAIL_ENABLED;
    }

    public static void setIsSendMailEnabled(boolean anIS_SEND_MAIL_ENABLED) {
        IS_SEND_MAIL_ENABLED = anIS_SEND_MAIL_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isIsSaveChangesOnServer() {
        return IS_SAVE_CHANGES_ON_SERVER;
    }

    public static void setIsSaveChangesOnServer(boolean aIS_SAVE_CHANGES_ON_SERVER) {
        IS_SAVE_CHANGES_ON_SERVER = aIS_SAVE_CHANGES_ON_SERVER;
    }

    /**
     * The non-SSO trade flag and the detail trade flag below both start false.
     */
    public static boolean isIsTradeNonSsoEnabled() {
        return IS_TRADE_NON_SSO_ENABLED;
    }

    public static void setIsTradeNonSsoEnabled(boolean anIS_TRADE_NON_SSO_ENABLED) {
        IS_TRADE_NON_SSO_ENABLED = anIS_TRADE_NON_SSO_ENABLED;
    }

    public static boolean isIsDetailTradeEnabled() {
        return IS_DETAIL_TRADE_ENABLED;
    }

    public static void setIsDetailTradeEnabled(boolean anIS_DETAIL_TRADE_ENABLED) {
        IS_DETAIL_TRADE_ENABLED = anIS_DETAIL_TRADE_ENABLED;
    }

    /**
     * The setter is declared before its getter. Both use the same field, which starts false.
     */
    public static void setIsTnsBuyerSellerCodeEnabled(boolean anIS_TNS_BUYER_SELLER_CODE_ENABLED) {
        IS_TNS_BUYER_SELLER_CODE_ENABLED = anIS_TNS_BUYER_SELLER_CODE_ENABLED;
    }

    public static boolean isIsTnsBuyerSellerCodeEnabled() {
        return IS_TNS_BUYER_SELLER_CODE_ENABLED;
    }

    /**
     * Returns the stored list itself, or null. It is not kept in sync with
     * getMetaDownloadExchangesStr.
     */
    public static ArrayList<String> getMetaDownloadExchanges() {
        return META_DOWNLOAD_EXCHANGES;
    }

    public static void setMetaDownloadExchanges(ArrayList<String> aMETA_DOWNLOAD_EXCHANGES) {
        META_DOWNLOAD_EXCHANGES = aMETA_DOWNLOAD_EXCHANGES;
    }

    /**
     * Null until set. Setting the list above does not fill this in.
     */
    public static String getMetaDownloadExchangesStr() {
        return META_DOWNLOAD_EXCHANGES_STR;
    }

    public static void setMetaDownloadExchangesStr(String aMETA_DOWNLOAD_EXCHANGES_STR) {
        META_DOWNLOAD_EXCHANGES_STR = aMETA_DOWNLOAD_EXCHANGES_STR;
    }

    /**
     * Both mail address fields start null.
     */
    public static String getReceivingMailAddress() {
        return RECEIVING_MAIL_ADDRESS;
    }

    public static void setReceivingMailAddress(String aRECEIVING_MAIL_ADDRESS) {
        RECEIVING_MAIL_ADDRESS = aRECEIVING_MAIL_ADDRESS;
    }

    public static String getSalesteamMailAddress() {
        return SALESTEAM_MAIL_ADDRESS;
    }

    public static void setSalesteamMailAddress(String aSALESTEAM_MAIL_ADDRESS) {
        SALESTEAM_MAIL_ADDRESS = aSALESTEAM_MAIL_ADDRESS;
    }

    /**
     * Returns the hyphenated default until setDefaultSymbol runs. The setter does not check the
     * format.
     */
    public static String getDefaultSymbol() {
        return DEFAULT_SYMBOL;
    }

    public static void setDefaultSymbol(String aDEFAULT_SYMBOL) {
        DEFAULT_SYMBOL = aDEFAULT_SYMBOL;
    }

    /**
     * Returns ADJUST_WITHOUT_CD until replaced.
     */
    public static PriceAdjustmentMethod getHistoricalPriceAdjustmentMethod() {
        return HISTORICAL_PRICE_ADJUSTMENT_METHOD;
    }

    public static void setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod priceAdjustmentMethod) {
        HISTORICAL_PRICE_ADJUSTMENT_METHOD = priceAdjustmentMethod;
    }

    /**
     * Returns INTRADAY until replaced.
     */
    public static GraphMode getDefaultGraphMode() {
        return DEFAULT_GRAPH_MODE;
    }

    public static void setDefaultGraphMode(GraphMode defaultGraphMode) {
        DEFAULT_GRAPH_MODE = defaultGraphMode;
    }

    /**
     * False by default, and the matching base URL starts null.
     */
    public static boolean isIsRecogniaAvailable() {
        return IS_RECOGNIA_AVAILABLE;
    }

    public static void setIsRecogniaAvailable(boolean anIS_RECOGNIA_AVAILABLE) {
        IS_RECOGNIA_AVAILABLE = anIS_RECOGNIA_AVAILABLE;
    }

    /**
     * False by default.
     */
    public static boolean isIsArchiveCsvEnabled() {
        return IS_ARCHIVE_CSV_ENABLED;
    }

    public static void setIsArchiveCsvEnabled(boolean anIS_ARCHIVE_CSV_ENABLED) {
        IS_ARCHIVE_CSV_ENABLED = anIS_ARCHIVE_CSV_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isIsWorkspaceSharingEnabled() {
        return IS_WORKSPACE_SHARING_ENABLED;
    }

    public static void setIsWorkspaceSharingEnabled(boolean aIS_WORKSPACE_SHARING_ENABLED) {
        IS_WORKSPACE_SHARING_ENABLED = aIS_WORKSPACE_SHARING_ENABLED;
    }

    /**
     * An empty string by default.
     */
    public static String getExcludeWidgets() {
        return EXCLUDE_WIDGETS;
    }

    public static void setExcludeWidgets(String aEXCLUDE_WIDGETS) {
        EXCLUDE_WIDGETS = aEXCLUDE_WIDGETS;
    }

    /**
     * The setter is declared before its getter. The value starts as an empty string.
     */
    public static void setDefaultExchangeList(String defaultExchangeList) {
        DEFAULT_EXCHANGE_LIST = defaultExchangeList;
    }

    public static String getDefaultExchangeList() {
        return DEFAULT_EXCHANGE_LIST;
    }

    /**
     * True by default.
     */
    public static boolean isIsConnectionSettingsEnabled() {
        return IS_CONNECTION_SETTINGS_ENABLED;
    }

    public static void setIsConnectionSettingsEnabled(boolean aIS_CONNECTION_SETTINGS_ENABLED) {
        IS_CONNECTION_SETTINGS_ENABLED = aIS_CONNECTION_SETTINGS_ENABLED;
    }

    /**
     * Returns the stored array itself, or null.
     */
    public static String[] getExcludeDpPages() {
        return EXCLUDE_DP_PAGES;
    }

    public static void setExcludeDpPages(String[] excludeDpPages) {
        EXCLUDE_DP_PAGES = excludeDpPages;
    }

    /**
     * Returns AUTO_SAVE until setWsSaveMode changes it.
     */
    public static WorkspaceSaveMode getWsSaveMode() {
        return WS_SAVE_MODE;
    }

    public static void setWsSaveMode(WorkspaceSaveMode wsSaveMode) {
        WS_SAVE_MODE = wsSaveMode;
    }

    /**
     * Returns UNDEFINED until setPermissionLevel changes it.
     */
    public static WorkspacePermission getPermissionLevel() {
        return PERMISSION_LEVEL;
    }

    public static void setPermissionLevel(WorkspacePermission permisssionLevel) {
        PERMISSION_LEVEL = permisssionLevel;
    }

    /**
     * False by default.
     */
    public static boolean isIsPasswordChangeDisable() {
        return IS_PASSWORD_CHANGE_DISABLE;
    }

    public static void setIsPasswordChangeDisable(boolean aIS_PASSWORD_CHANGE_DISABLE) {
        IS_PASSWORD_CHANGE_DISABLE = aIS_PASSWORD_CHANGE_DISABLE;
    }

    /**
     * Returns "TDWL" until setConnectionsCode changes it.
     */
    public static String getConnectionsCode() {
        return CONNECTIONS_CODE;
    }

    public static void setConnectionsCode(String aCONNECTIONS_CODE) {
        CONNECTIONS_CODE = aCONNECTIONS_CODE;
    }

    /**
     * False by default.
     */
    public static boolean isIsScreenCaptureEnabled() {
        return IS_SCREEN_CAPTURE_ENABLED;
    }

    public static void setIsScreenCaptureEnabled(boolean aIS_SCREEN_CAPTURE_ENABLED) {
        IS_SCREEN_CAPTURE_ENABLED = aIS_SCREEN_CAPTURE_ENABLED;
    }

    /**
     * False by default. The matching setter is named setIsYoutubeTwitterEnabled.
     */
    public static boolean isYouTubeTwitterEnabled() {
        return IS_YOUTUBE_TWITTER_ENABLED;
    }

    public static void setIsYoutubeTwitterEnabled(boolean aIS_YOUTUBE_TWITTER_ENABLED) {
        IS_YOUTUBE_TWITTER_ENABLED = aIS_YOUTUBE_TWITTER_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isIsPriceDisconnectDisabled() {
        return IS_PRICE_DISCONNECT_DISABLED;
    }

    public static void setIsPriceDisconnectDisabled(boolean anIS_PRICE_DISCONNECT_DISABLED) {
        IS_PRICE_DISCONNECT_DISABLED = anIS_PRICE_DISCONNECT_DISABLED;
    }

    /**
     * False by default.
     */
    public static boolean isSoutEnabled() {
        return IS_SOUT_ENABLED;
    }

    public static void setIsSoutEnabled(boolean anIS_SOUT_ENABLED) {
        IS_SOUT_ENABLED = anIS_SOUT_ENABLED;
    }

    /**
     * No setter exists, so this always returns the initializer's value.
     */
    public static String getNinjaTraderEnabledExchanges() {
        return NINJA_TRADER_ENABLED_EXCHANGES;
    }

    /**
     * False by default.
     */
    public static boolean isIsTradeDirectQsAuthEnabled() {
        return IS_TRADE_DIRECT_QS_AUTH_ENABLED;
    }

    public static void setIsTradeDirectQsAuthEnabled(boolean anIS_TRADE_DIRECT_QS_AUTH_ENABLED) {
        IS_TRADE_DIRECT_QS_AUTH_ENABLED = anIS_TRADE_DIRECT_QS_AUTH_ENABLED;
    }

    /**
     * No setter exists, so this always returns the fixed 19-entry list built in the field
     * initializer.
     */
    public static String getWorkSpaceSaveExcludePlugin() {
        return workSpaceSaveExcludePlugin;
    }

    /**
     * True by default.
     */
    public static boolean isIsWorkspaceSplitEnabled() {
        return IS_WORKSPACE_SPLIT_ENABLED;
    }

    public static void setIsWorkspaceSplitEnabled(boolean aIS_WORKSPACE_SPLIT_ENABLED) {
        IS_WORKSPACE_SPLIT_ENABLED = aIS_WORKSPACE_SPLIT_ENABLED;
    }

    /**
     * False by default.
     */
    public static boolean isProfileServiceRestricted() {
        return IS_PROFILE_SERVICE_RESTRICTED;
    }

    public static void setProfileServiceRestricted(boolean profileServiceRestricted) {
        IS_PROFILE_SERVICE_RESTRICTED = profileServiceRestricted;
    }

    /**
     * False by default.
     */
    public static boolean isIsLocalWsLoad() {
        return IS_LOCAL_WS_LOAD;
    }

    public static void setIsLocalWsLoad(boolean aIS_LOCAL_WS_LOAD) {
        IS_LOCAL_WS_LOAD = aIS_LOCAL_WS_LOAD;
    }

    /**
     * False by default.
     */
    public static boolean isIsShortDescriptionOnTitle() {
        return IS_SHORT_DESCRIPTION_ON_TITLE;
    }

    public static void setIsShortDescriptionOnTitle(boolean aIS_SHORT_DESCRIPTION_ON_TITLE) {
        IS_SHORT_DESCRIPTION_ON_TITLE = aIS_SHORT_DESCRIPTION_ON_TITLE;
    }

    /**
     * This URL is a separate field from getAccRenewUrl; both start as empty strings and are set
     * independently.
     */
    public static String getRenewUrl() {
        return renewUrl;
    }

    /**
     * The parameter shadows the field, which is why the assignment names Settings.renewUrl.
     */
    public static void setRenewUrl(String renewUrl) {
        Settings.renewUrl = renewUrl;
    }

    /**
     * False by default.
     */
    public static boolean isPriceSubscriptionAvailable() {
        return IS_PRICE_SUBSCRIPTION_AVAILABLE;
    }

    public static void setIsPriceSubscriptionAvailable(boolean anIS_PRICE_SUBSCRIPTION_AVAILABLE) {
        IS_PRICE_SUBSCRIPTION_AVAILABLE = anIS_PRICE_SUBSCRIPTION_AVAILABLE;
    }

    /**
     * True by default.
     */
    public static boolean isIsFullmarketTnsEnabledForAll() {
        return IS_FULLMARKET_TNS_ENABLED_FOR_ALL;
    }

    public static void setIsFullmarketTnsEnabledForAll(boolean anIS_FULLMARKET_TNS_ENABLED_FOR_ALL) {
        IS_FULLMARKET_TNS_ENABLED_FOR_ALL = anIS_FULLMARKET_TNS_ENABLED_FOR_ALL;
    }

    /**
     * True by default.
     */
    public static boolean isIsTnsLocalCacheEnabled() {
        return IS_TNS_LOCAL_CACHE_ENABLED;
    }

    public static void setIsTnsLocalCacheEnabled(boolean anIS_TNS_LOCAL_CACHE_ENABLED) {
        IS_TNS_LOCAL_CACHE_ENABLED = anIS_TNS_LOCAL_CACHE_ENABLED;
    }

    /**
     * True by default.
     */
    public static boolean isIsTnsBacklogReqDelayed() {
        return IS_TNS_BACKLOG_REQ_DELAYED;
    }

    public static void setIsTnsBacklogReqDelayed(boolean anIS_TNS_BACKLOG_REQ_DELAYED) {
        IS_TNS_BACKLOG_REQ_DELAYED = anIS_TNS_BACKLOG_REQ_DELAYED;
    }

    /**
     * False by default.
     */
    public static boolean isIsWsSaveFailedMsgDisplay() {
        return IS_WS_SAVE_FAILED_MSG_DISPLAY;
    }

    public static void setIsWsSaveFailedMsgDisplay(boolean anIS_WS_SAVE_FAILED_MSG_DISPLAY) {
        IS_WS_SAVE_FAILED_MSG_DISPLAY = anIS_WS_SAVE_FAILED_MSG_DISPLAY;
    }

    /**
     * This flag and each of the request flags after it start true and are changed only by their
     * own setters.
     */
    public static boolean isEnabledSupportResistanceReq() {
        return ENABLED_SUPPORT_RESISTANCE_REQ;
    }

    public static void setEnabledSupportResistanceReq(boolean anENABLED_SUPPORT_RESISTANCE_REQ) {
        ENABLED_SUPPORT_RESISTANCE_REQ = anENABLED_SUPPORT_RESISTANCE_REQ;
    }

    public static boolean isEnabledSymbolForecastReq() {
        return ENABLED_SYMBOL_FORECAST_REQ;
    }

    public static void setEnabledSymbolForecastReq(boolean anENABLED_SYMBOL_FORECAST_REQ) {
        ENABLED_SYMBOL_FORECAST_REQ = anENABLED_SYMBOL_FORECAST_REQ;
    }

    public static boolean isEnabledTechnicalStudiesReq() {
        return ENABLED_TECHNICAL_STUDIES_REQ;
    }

    public static void setEnabledTechnicalStudiesReq(boolean anENABLED_TECHNICAL_STUDIES_REQ) {
        ENABLED_TECHNICAL_STUDIES_REQ = anENABLED_TECHNICAL_STUDIES_REQ;
    }

    public static boolean isEnabledCashFlowReq() {
        return ENABLED_CASH_FLOW_REQ;
    }

    public static void setEnabledCashFlowReq(boolean anENABLED_CASH_FLOW_REQ) {
        ENABLED_CASH_FLOW_REQ = anENABLED_CASH_FLOW_REQ;
    }

    public static boolean isEnabledPeriodicDataReq() {
        return ENABLED_PERIODIC_DATA_REQ;
    }

    public static void setEnabledPeriodicDataReq(boolean anENABLED_PERIODIC_DATA_REQ) {
        ENABLED_PERIODIC_DATA_REQ = anENABLED_PERIODIC_DATA_REQ;
    }

    public static boolean isEnabledDbCalculatedReq() {
        return ENABLED_DB_CALCULATED_REQ;
    }

    public static void setEnabledDbCalculatedReq(boolean anENABLED_DB_CALCULATED_REQ) {
        ENABLED_DB_CALCULATED_REQ = anENABLED_DB_CALCULATED_REQ;
    }

    /**
     * Declared last, though its field is the first of the request flags. It also starts true.
     */
    public static boolean isEnabledEquityDataReq() {
        return ENABLED_EQUITY_DATA_REQ;
    }

    public static void setEnabledEquityDataReq(boolean anENABLED_EQUITY_DATA_REQ) {
        ENABLED_EQUITY_DATA_REQ = anENABLED_EQUITY_DATA_REQ;
    }

    /** Launch modes other than the desktop mode "WS"; MODE holds their names. */
    public enum AppletMode {
        /**
         * AppletMode.valueOf on the empty default of MODE would throw IllegalArgumentException, so
         * any such lookup has to wait until setMODE stores one of these names.
         */
        DFNPLUS, NETPLUS
    }

    /** Whether the workspace is saved on exit without asking. */
    public enum WorkspaceSaveMode {
        /**
         * Exactly two constants. getWsSaveMode starts at AUTO_SAVE.
         */
        AUTO_SAVE, ASK_TO_SAVE
    }
}
