/*
 * Shared constants for the order window: action names, side codes, order type characters, validity
 * codes, condition and slicing codes, layout sizes and theme colours. Interface fields are
 * implicitly public static final, so classes reach them by implementing the interface or by
 * qualifying them with its name. The nested enums link validity codes to language tags, choose the
 * validity options offered for each release code, and name the window's components.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.shared.Theme;

import config.AppConfig;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

public interface OrderWindowConstants {
    String BUY_ACTION = "BUY";
    String SELL_ACTION = "SELL";
    String AMEND_ACTION = "AMEND";
    String CANCEL_ACTION = "CANCEL";
    String SLICED_AMEND_PARENT_ACTION = "AMEND_SLICED_PARENT";
    String SLICED_AMEND_CHILD_ACTION = "AMEND_SLICED_CHILD";

    int ALL_VALUE = 0;
    int BUY_ACTION_VALUE = 1;
    int SELL_ACTION_VALUE = 2;

    /**
     * CONDITIONAL_ORDER and STOP_ORDER share the character '3', so a comparison against one also
     * matches the other.
     */
    char CONDITIONAL_ORDER = '3';
    char LIMIT_ORDER = '2';
    char MARKET_ORDER = '1';
    char STOP_ORDER = '3';
    char STOP_LIMIT_ORDER = '4';

    /**
     * Two validity numbering schemes sit side by side. GOOD_TILL_* starts at 1 and TIF_* starts at
     * 0, so GTC is 8 here but TIF_GTC is 1. A value from one set must not be read against the
     * other.
     */
    int GOOD_TILL_DAY = 1;
    int GOOD_TILL_FILL_AND_KILL = 2;
    int GOOD_TILL_FILL_OR_KILL = 3;
    int GOOD_TILL_AT_THE_OPENING = 4;
    int GOOD_TILL_GTD = 5;
    int GOOD_TILL_WEEK = 6;
    int GOOD_TILL_MONTH = 7;
    int GOOD_TILL_GTC = 8;
    int GOOD_TILL_CROSSING = 9;

    /**
     * The TIF enum is built on these values, but TIF_na, TIF_GTX and TIF_DATE have no enum
     * constant there.
     */
    int TIF_na = -1;
    int TIF_DAY = 0;
    int TIF_GTC = 1;              //(Good Till Cancel)
    int TIF_AOP = 2;              //(At The Opening")
    int TIF_IOC = 3;              //(Fill And Kill")
    int TIF_FOK = 4;              //(Fill Or Kill")
    int TIF_GTX = 5;              //(Crossing Session")
    int TIF_GTD = 6;              //(Good Till Date")
    int TIF_WEEK = 7;
    int TIF_MONTH = 8;
    int TIF_DATE = 9;


    String PCT_CHANGE = "PCT_CHANGE";
    String CHANGE = "CHANGE";

    String BEST_BID = "BEST_BID";
    String BEST_ASK = "BEST_ASK";

    long LOT_SIZE = 1;
    double TICK_SIZE = 0.20;
    int SHARIA_TRSTRICTED = 1;
    int SHARIA_WARNING = 0;

    int buttonDisableTime = 3000;

    public final int DECIMAL_PLACES = 2;

    char ALGO_ORDER_NONE = '0';
    char ALGO_ORDER_ALL_ONCE = '1';
    char ALGO_ORDER_AFTER_FILL = '2';
    char ALGO_ORDER_AT_INTERVAL = '3';

    int STOP_PRICE_TYPE_LIMIT = 0;
    int STOP_PRICE_TYPE_TRAILING = 1;
    int STOP_PRICE_TYPE_PER_TRAILING = 2;

    int CONDITION_TRIGGER_NONE = 0;
    int CONDITION_TRIGGER_LAST = 1;
    int CONDITION_TRIGGER_BID = 2;
    int CONDITION_TRIGGER_ASK = 3;
    int CONDITION_TRIGGER_MIN = 4;
    int CONDITION_TRIGGER_MAX = 5;

    /**
     * The later operator set reuses 0, 1 and 2. There, 0 means NO_COND instead of EQUAL, so the
     * same number reads differently depending on which set a caller uses.
     */
    int CONDITION_OPERATOR_GREATER_THAN_OR_EQ = 1;
    int CONDITION_OPERATOR_LESS_THAN_OR_EQ = 2;
    int CONDITION_OPERATOR_EQUAL = 0;

    int SLICE_ORD_TYPE_NONE = -1;
    int SLICE_ORD_TYPE_ALL = 0;
    int SLICE_ORD_TYPE_ICEBURG = 1;
    int SLICE_ORD_TYPE_TIME_INTERVAL = 2;

    int CONDITION_TYPE_NONE = 0;
    int CONDITION_TYPE_STOP_LOSS = 1;
    int CONDITION_TYPE_NORMAL = 2;
    int CONDITION_TYPE_BRACKET = 3;
    int CONDITION_TYPE_STRADEL = 4;

    int CONDITION_STATUS_PENDING = 1;
    int CONDITION_STATUS_REJECTED = 2;
    int CONDITION_STATUS_TRIGGERED = 3;
    int CONDITION_STATUS_EXPIREDG = 4;
    int CONDITION_STATUS_CENCELLED = 5;
    int CONDITION_STATUS_AMENDED = 6;

    /**
     * These codes start at 1, unlike most other groups here, which start at 0 or -1.
     */
    int COND_ORD_TYPE_NONE = 1;
    int COND_ORD_TYPE_INDEX = 2;
    int COND_ORD_TYPE_SECTOR = 3;
    int COND_ORD_TYPE_SYMBOL = 4;

    int CONDITION_OPERATOR_NO_COND = 0;
    int CONDITION_OPERATOR_GRET_OR_EQAL_VAL = 1;
    int CONDITION_OPERATOR_LESS_OR_EQAL_VAL = 2;
    int CONDITION_OPERATOR_GRET_OR_EQAL_PERC = 3;
    int CONDITION_OPERATOR_LESS_OR_EQAL_PERC = 4;

    String CONDITIONAL_SYMBOL = "SYMBOL";
    String CONDITIONAL_NON_SYMBOL = "NON_SYMBOL";

    int LEFT_COL_WIDTH = 100;
    int RIGHT_COL_WIDTH = 100;
    int ROW_HEIGHT = 20;
    int LABLE_ROW_HEIGHT = 18;
    int SYMBOL_SEARCH_HEIGHT = 22;

    /**
     * These colours are read from Theme once, when the interface is initialized, so later theme
     * changes do not reach these fields.
     */
    public Color SELL_PANEL_COLOR = Theme.getColor("ORDER_WINDOW_SELL_COLOR");
    public Color BUY_PANEL_COLOR = Theme.getColor("ORDER_WINDOW_BUY_COLOR");
    public Color SELL_PANEL_BOARDER_COLOR = Theme.getColor("ORDER_WINDOW_SELL_BORDER_COLOR");
    public Color BUY_PANEL_BOARDER_COLOR = Theme.getColor("ORDER_WINDOW_BUY_BORDER_COLOR");

    /**
     * Pairs each TIF_* code with the language key for its label. The declaration order here, not
     * the numeric code, is the order values() returns.
     */
    enum TIF {
        DAY(TIF_DAY, "TRADING_GOOD_TILL_DAY"),
        IOC(TIF_IOC, "TRADING_GOOD_TILL_FILL_AND_KILL"),
        FOK(TIF_FOK, "TRADING_GOOD_TILL_FILL_OR_KILL"),
        AOP(TIF_AOP, "TRADING_GOOD_TILL_AT_THE_OPENING"),
        GTD(TIF_GTD, "TRADING_GOOD_TILL_GTD"),
        WEEK(TIF_WEEK, "TRADING_GOOD_TILL_WEEK"),
        MONTH(TIF_MONTH, "TRADING_GOOD_TILL_MONTH"),
        GTC(TIF_GTC, "TRADING_GOOD_TILL_GTC");

        private int tif;
        private String languageTag;

        TIF(int tif, String languageTag) {
            this.tif = tif;
            this.languageTag = languageTag;
        }

        public int getTif() {
            return tif;
        }

        public String getLanguageTag() {
            return languageTag;
        }
    }

    /**
     * Lists the validity choices offered for each release code. DEFAULT has a null release code
     * and all eight TIF values, while NCBC and RIYADCAP omit WEEK and MONTH.
     */
    enum TIFMapping {
        DEFAULT(null, TIF.DAY, TIF.IOC, TIF.FOK, TIF.AOP, TIF.GTD, TIF.WEEK, TIF.MONTH, TIF.GTC),
        NCBC(AppConfig.ReleaseCode.NCBC, TIF.DAY, TIF.IOC, TIF.FOK, TIF.AOP, TIF.GTD, TIF.GTC),
        RIYADCAP(AppConfig.ReleaseCode.RIYADCAP, TIF.DAY, TIF.IOC, TIF.FOK, TIF.AOP, TIF.GTD, TIF.GTC);
        private List<TIF> tifList;
        private AppConfig.ReleaseCode releaseCode;

        TIFMapping(AppConfig.ReleaseCode releaseCode, TIF... tifs) {
            this.releaseCode = releaseCode;
            // Arrays.asList gives a fixed-size list backed by the varargs array, so callers of
            // getTifList cannot add or remove entries.
            this.tifList = Arrays.asList(tifs);
        }

        public List<TIF> getTifList() {
            return tifList;
        }

        public AppConfig.ReleaseCode getReleaseCode() {
            return releaseCode;
        }
    }

    /**
     * Each component's name string equals its constant's name(); for example, TRADING_PRICE holds
     * "TRADING_PRICE".
     */
    enum OWComponent {
        TRADING_PORTFOLIO_NUMBER("TRADING_PORTFOLIO_NUMBER"),
        TRADING_ORDER_NUMBER("TRADING_ORDER_NUMBER"),
        TRADING_SYMBOL("TRADING_SYMBOL"),
        TRADING_SIDE("TRADING_SIDE"),
        TRADING_ORDER_TYPE("TRADING_ORDER_TYPE"),
        TRADING_PRICE("TRADING_PRICE"),
        TRADING_GOOD_TILL("TRADING_GOOD_TILL"),
        TRADING_QUANTITY("TRADING_QUANTITY"),
        TRADING_DISCLOSED("TRADING_DISCLOSED"),
        TRADING_MIN_FILL("TRADING_MIN_FILL"),
        TRADING_SELL_ACTION("TRADING_SELL_ACTION"),
        TRADING_BUY_ACTION("TRADING_BUY_ACTION"),
        TRADING_ORDER_VALUE("TRADING_ORDER_VALUE"),
        TRADING_TAKE_PROFIT_SPINNER("TRADING_TAKE_PROFIT_SPINNER"),
        TRADING_STOP_LOSS_SPINNER("TRADING_STOP_LOSS_SPINNER"),
        TRADING_PRICE_SPINNER_TXT("TRADING_PRICE_SPINNER_TXT"),
        TRADING_QTY_SPINNER_TXT("TRADING_QTY_SPINNER_TXT");

        private String name;

        OWComponent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

}
