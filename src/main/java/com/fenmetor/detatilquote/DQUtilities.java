/*
 * Defines, as nested enums, which quote fields a detail-quote view shows for each asset class, and
 * how each field is labelled and formatted. AssetMapping is the entry point: each asset class
 * names an intraday panel and a history panel, and optionally a bid/ask panel and a
 * support/resistance panel. Those panels in turn hold ordered lists of PanelField constants, or
 * NameField constants for the name column. PanelField carries the per-field data a renderer reads:
 * a label-type code matching the integer constants at the top, a source field name, source and
 * type codes, a property-file label key, and optional formatting flags. All of it is fixed when
 * each enum class is initialized, and it is shared by every caller because enum constants are
 * singletons.
 */
package com.fenmetor.detatilquote;
import java.util.Arrays;
import java.util.List;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

/**
 * The int constants below are the values PanelField takes as its first constructor argument,
 * labelType. For example, WK52_HIGH passes 4, matching DQ52_WEEK_HIGH_LABEL, and MAX_PRICE and
 * MIN_PRICE pass 9, matching DQSTOCK_MIN_MAX_DATA_LABEL. Renumbering a constant here without
 * changing the literals in PanelField would break that match, because PanelField uses the
 * literals, not these names.
 */
public interface DQUtilities {

    /**
     * Value 0, which most PanelField constants pass, including NULL.
     */
    public static final int DQSTOCK_DATA_LABEL = 0;

    public static final int DQDECIMAL_FACTOR_FORMATTER = 1;

    /**
     * Value 2, passed by EXP_DATE and LAST_TRADE.
     */
    public static final int DQDATE_TIME_LABEL = 2;

    /**
     * Value 3, passed only by BID_OFFER_RATIO.
     */
    public static final int DQRESIZABLE_BID_OFFER_RATIO = 3;

    /**
     * Value 4, passed only by WK52_HIGH.
     */
    public static final int DQ52_WEEK_HIGH_LABEL = 4;

    /**
     * Value 5, passed only by WK52_LOW.
     */
    public static final int DQ52_WEEK_LOW_LABEL = 5;

    /**
     * Value 6, passed only by LAST_UPDATE.
     */
    public static final int DQDATE_TIME_PLAIN_LABEL = 6;

    /**
     * Value 7, passed only by EX_DIV_DATE.
     */
    public static final int DQDATE_PLAIN_LABEL = 7;

    /**
     * Value 8, passed only by COUPON_DAY_COUNT.
     */
    public static final int DQDAY_COUNT = 8;

    /**
     * Value 9, passed by MAX_PRICE and MIN_PRICE.
     */
    public static final int DQSTOCK_MIN_MAX_DATA_LABEL = 9;

    /**
     * The ask column of a bid/ask panel is an id plus fields kept in declaration order. Ids are
     * not unique: OP_ASK and US_EU_ASK both use "DQ_ASK", so a lookup by id alone cannot tell
     * those two apart. Only EQ_ASK goes beyond best price and quantity to add the total quantity
     * and count.
     */
    public enum AskPanel {
        /**
         * Has four rows (best ask, quantity at best, total quantity, number of asks), the same
         * count and order as EQ_BID and EQ_NAME.
         */
        EQ_ASK("EQ_ASK", PanelField.BEST_ASK, PanelField.BEST_ASK_QTY,
                PanelField.TOTAL_ASK_QTY, PanelField.NO_OF_ASKS),
        OP_ASK("DQ_ASK", PanelField.BEST_ASK, PanelField.BEST_ASK_QTY),
        FUTURE_ASK("FUTURE_ASK", PanelField.BEST_ASK, PanelField.BEST_ASK_QTY),
        COM_ASK("COM_ASK", PanelField.BEST_ASK),
        FOR_ASK("FOR_ASK", PanelField.BEST_ASK),
        US_EU_ASK("DQ_ASK", PanelField.BEST_ASK, PanelField.BEST_ASK_QTY);

        private String id;
        private List<PanelField> fieldList;

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list. set works on it, but add or
         * remove throws UnsupportedOperationException. The list is built once per constant when
         * the enum class initializes.
         */
        AskPanel(String id, PanelField... fields) {
            this.id = id;
            this.fieldList = Arrays.asList(fields);
        }

        /**
         * Package-private, so only code in this package can read the id.
         */
        final String getId() {
            return id;
        }

        /**
         * Returns the same list instance to every caller on every call, so a set through it would
         * change this panel for the whole application. A caller that wants a different order needs
         * its own copy.
         */
        final List<PanelField> getFieldList() {
            return fieldList;
        }
    }

    /**
     * Maps each asset class to its panels, using null where a panel is absent. INDEX and BOND have
     * no bid/ask panel, and only INDEX and EQUITY have a support/resistance panel. References run
     * one way (AssetMapping to the panel enums, then to PanelField or NameField), so class
     * initialization has no cycle. A reference back from a lower enum could let a constant be read
     * as null during initialization.
     */
    public enum AssetMapping {
        /**
         * INDEX reuses EQ_SUPP_RESI, the only SupportResistancePanel constant, so index and equity
         * symbols show the same pivot, support and resistance fields.
         */
        INDEX(IntradayPanel.IN_INTR, HistoryPanel.IN_HIS, null, SupportResistancePanel.EQ_SUPP_RESI),
        EQUITY(IntradayPanel.EQ_INTR, HistoryPanel.EQ_HIS, BidAskPanel.EQ_BID_ASK, SupportResistancePanel.EQ_SUPP_RESI),
        OPTIONS(IntradayPanel.OP_INTR, HistoryPanel.OP_HIS, BidAskPanel.OP_BID_ASK, null),
        /**
         * BOND has neither optional panel. Its best bid sits in BON_INTR and its best ask in
         * BON_HIS instead.
         */
        BOND(IntradayPanel.BON_INTR, HistoryPanel.BON_HIS, null, null),
        FOREX(IntradayPanel.FOR_INTR, HistoryPanel.FOR_HIS, BidAskPanel.FOR_BID_ASK, null),
        FUTURE(IntradayPanel.FUTURE_INTR, HistoryPanel.FUTURE_HIS, BidAskPanel.FUTURE_BID_ASK, null),
        COMODITIES(IntradayPanel.COM_INTR, HistoryPanel.COM_HIS, BidAskPanel.COM_BID_ASK, null),
        US_EU(IntradayPanel.US_EU_INTR, HistoryPanel.US_EU_HIS, BidAskPanel.US_EU_BID_ASK, null);

        private IntradayPanel intradayPanel;
        private HistoryPanel historyPanel;
        private BidAskPanel bidAskPanel;
        private SupportResistancePanel supportResistancePanel;

        AssetMapping(IntradayPanel intradayPanel, HistoryPanel historyPanel, BidAskPanel bidAskPanel, SupportResistancePanel supportResistancePanel) {
            this.intradayPanel = intradayPanel;
            this.historyPanel = historyPanel;
            this.bidAskPanel = bidAskPanel;
            this.supportResistancePanel = supportResistancePanel;
        }

        /**
         * Every constant passes an intraday and a history panel, so this getter and
         * getHistoryPanel never return null. The two public getters below can.
         */
        final IntradayPanel getIntradayPanel() {
            return intradayPanel;
        }

        final HistoryPanel getHistoryPanel() {
            return historyPanel;
        }

        /**
         * Returns null for INDEX and BOND, so callers must check before reading the bid, ask or
         * name columns.
         */
        public BidAskPanel getBidAskPanel() {
            return bidAskPanel;
        }

        /**
         * Returns non-null only for INDEX and EQUITY, and both return EQ_SUPP_RESI. Every other
         * asset class gets null.
         */
        public SupportResistancePanel getSupportResistancePanel() {
            return supportResistancePanel;
        }

    }

    /**
     * Groups a bid column, an ask column and a name column. In every constant the three lists have
     * the same length and order: four rows for EQ, two for OP, FUTURE and US_EU, and one for COM
     * and FOR. Editing one of the three lists without the other two would leave their rows no
     * longer paired position by position.
     */
    public enum BidAskPanel {

        /**
         * For example, row 2 is BEST_BID_QTY, BEST_ASK_QTY and QTY_BEST_PRICE, and row 4 is
         * NO_OF_BIDS, NO_OF_ASKS and COUNT.
         */
        EQ_BID_ASK(BidPanel.EQ_BID, AskPanel.EQ_ASK, NamePanel.EQ_NAME),
        OP_BID_ASK(BidPanel.OP_BID, AskPanel.OP_ASK, NamePanel.OP_NAME),
        FUTURE_BID_ASK(BidPanel.FUTURE_BID, AskPanel.FUTURE_ASK, NamePanel.FUTURE_NAME),
        COM_BID_ASK(BidPanel.COM_BID, AskPanel.COM_ASK, NamePanel.COM_NAME),
        FOR_BID_ASK(BidPanel.FOR_BID, AskPanel.FOR_ASK, NamePanel.FOR_NAME),
        US_EU_BID_ASK(BidPanel.US_EU_BID, AskPanel.US_EU_ASK, NamePanel.US_EU_NAME);

        private BidPanel bidPanel;
        private AskPanel askPanel;
        private NamePanel namePanel;

        BidAskPanel(BidPanel bidPanel, AskPanel askPanel, NamePanel namePanel) {
            this.bidPanel = bidPanel;
            this.askPanel = askPanel;
            this.namePanel = namePanel;
        }

        public BidPanel getBidPanel() {
            return bidPanel;
        }

        public AskPanel getAskPanel() {
            return askPanel;
        }

        public NamePanel getNamePanel() {
            return namePanel;
        }

    }

    /**
     * Mirrors AskPanel with bid-side fields. OP_BID and US_EU_BID share the id "DQ_BID", just as
     * their ask counterparts share "DQ_ASK".
     */
    public enum BidPanel {
        EQ_BID("EQ_BID", PanelField.BEST_BID, PanelField.BEST_BID_QTY,
                PanelField.TOTAL_BID_QTY, PanelField.NO_OF_BIDS),
        OP_BID("DQ_BID", PanelField.BEST_BID, PanelField.BEST_BID_QTY),
        FUTURE_BID("FUTURE_BID", PanelField.BEST_BID, PanelField.BEST_BID_QTY),
        COM_BID("COM_BID", PanelField.BEST_BID),
        FOR_BID("FOR_BID", PanelField.BEST_BID),
        US_EU_BID("DQ_BID", PanelField.BEST_BID, PanelField.BEST_BID_QTY);
        private String id;
        private List<PanelField> fieldList;

        /**
         * Builds the same fixed-size, declaration-ordered list as AskPanel does.
         */
        BidPanel(String id, PanelField... fields) {
            this.id = id;
            this.fieldList = Arrays.asList(fields);
        }

        final String getId() {
            return id;
        }

        /**
         * Returns the one shared list per constant; changes made through set are visible to all
         * callers.
         */
        final List<PanelField> getFieldList() {
            return fieldList;
        }
    }

    /**
     * The history block of fields per asset class. Lists range from 5 fields (BON_HIS) to 18
     * (EQ_HIS), and the order here is the order callers receive.
     */
    public enum HistoryPanel {
        /**
         * The index and equity history lists hold the cash-out figures and the 13-, 20-, 21- and
         * 50-day cash-flow averages. Their intraday counterparts hold the cash-in figures and the
         * 3-, 5-, 8- and 10-day averages.
         */
        IN_HIS("IN_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.WK52_HIGH, PanelField.WK52_LOW, PanelField.WK52_PRE_RANGE, PanelField.LAST_UPDATE, PanelField.MARKETCAP_MILLION,
                PanelField.CASH_OUT_VOLUME, PanelField.CASH_OUT_TURNOVER, PanelField.CASH_OUT_PERCENTAGE,
                PanelField.AVG_CASH_FLOW_13DAYS, PanelField.AVG_CASH_FLOW_20DAYS, PanelField.AVG_CASH_FLOW_21DAYS, PanelField.AVG_CASH_FLOW_50DAYS),
        EQ_HIS("EQ_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.SPREAD, PanelField.PERCENTAGE_SPREAD, PanelField.WK52_HIGH, PanelField.WK52_LOW,
                PanelField.WK52_PRE_RANGE, PanelField.AVG_VOLUME_5DY, PanelField.MAX_PRICE, PanelField.MIN_PRICE,
                PanelField.LAST_TRADE, PanelField.CASH_OUT_VOLUME, PanelField.CASH_OUT_TURNOVER, PanelField.CASH_OUT_PERCENTAGE,
                PanelField.AVG_CASH_FLOW_13DAYS, PanelField.AVG_CASH_FLOW_20DAYS, PanelField.AVG_CASH_FLOW_21DAYS, PanelField.AVG_CASH_FLOW_50DAYS),
        /**
         * Options history uses contract high and low, contract size, strike and expiry instead of
         * the 52-week fields.
         */
        OP_HIS("OP_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.SPREAD, PanelField.PERCENTAGE_SPREAD, PanelField.CONTRACT_HIGH, PanelField.CONTRACT_LOW,
                PanelField.CONTRACT_SIZE, PanelField.STRIKE, PanelField.EXP_DATE, PanelField.LAST_TRADE),
        /**
         * Because BOND has no bid/ask panel, its best ask price and quantity are listed here as
         * plain fields.
         */
        BON_HIS("BON_HIS", PanelField.YIELD, PanelField.COUPON_FREQUENCY,
                PanelField.OUTSTANDING_AMT, PanelField.BEST_ASK, PanelField.BEST_ASK_QTY),
        FOR_HIS("FOR_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.WK52_HIGH, PanelField.WK52_LOW, PanelField.WK52_PRE_RANGE, PanelField.LAST_TRADE),
        FUTURE_HIS("FUTURE_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE, PanelField.SPREAD,
                PanelField.PERCENTAGE_SPREAD, PanelField.CONTRACT_HIGH, PanelField.CONTRACT_LOW,
                PanelField.LOT_SIZE, PanelField.EXP_DATE, PanelField.LAST_TRADE),
        COM_HIS("COM_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.WK52_HIGH, PanelField.WK52_LOW, PanelField.WK52_PRE_RANGE, PanelField.LAST_TRADE),
        /**
         * The only history list carrying the dividend date, dividend yield, PE ratio and trailing
         * EPS fields.
         */
        US_EU_HIS("US_EU_HIS", PanelField.RANGE, PanelField.PERCENTAGE_RANGE,
                PanelField.SPREAD, PanelField.PERCENTAGE_SPREAD, PanelField.WK52_HIGH, PanelField.WK52_LOW, PanelField.WK52_PRE_RANGE,
                PanelField.EX_DIV_DATE, PanelField.DIV_YIELD, PanelField.PE_RATIO, PanelField.ESP_LAST_12M);

        private String id;
        private List<PanelField> fieldList;

        HistoryPanel(String id, PanelField... fields) {
            this.id = id;
            this.fieldList = Arrays.asList(fields);
        }

        final String getId() {
            return id;
        }

        final List<PanelField> getFieldList() {
            return fieldList;
        }
    }

    /**
     * The intraday block of fields per asset class, returned in declaration order through the same
     * fixed-size list pattern as the other panels.
     */
    public enum IntradayPanel {
        IN_INTR("IN_INTR", PanelField.OPEN, PanelField.HIGH,
                PanelField.LOW, PanelField.PREV_CLOSED, PanelField.VOLUME, PanelField.TURNOVER, PanelField.NO_OF_TRADES,
                PanelField.CASH_IN_VOLUME, PanelField.CASH_IN_TURNOVER, PanelField.CASH_IN_PERCENTAGE,
                PanelField.AVG_CASH_FLOW_3DAYS, PanelField.AVG_CASH_FLOW_5DAYS, PanelField.AVG_CASH_FLOW_8DAYS, PanelField.AVG_CASH_FLOW_10DAYS),
        EQ_INTR("EQ_INTR", PanelField.OPEN, PanelField.HIGH,
                PanelField.LOW, PanelField.CLOSE, PanelField.PREV_CLOSED, PanelField.VWAP, PanelField.LAST_QTY,
                PanelField.VOLUME, PanelField.TURNOVER, PanelField.NO_OF_TRADES, PanelField.BID_OFFER_RATIO,
                PanelField.MARKETCAP_MILLION, PanelField.CASH_IN_VOLUME, PanelField.CASH_IN_TURNOVER, PanelField.CASH_IN_PERCENTAGE,
                PanelField.AVG_CASH_FLOW_3DAYS, PanelField.AVG_CASH_FLOW_5DAYS, PanelField.AVG_CASH_FLOW_8DAYS, PanelField.AVG_CASH_FLOW_10DAYS),
        /**
         * The list has nine entries, and the last is PanelField.NULL, whose fieldName and
         * labelName are null and whose codes are all 0. Code iterating OP_INTR must cope with
         * those nulls.
         */
        OP_INTR("OP_INTR", PanelField.OPEN, PanelField.HIGH,
                PanelField.LOW, PanelField.PREV_CLOSED, PanelField.VOLUME, PanelField.BID_OFFER_RATIO, PanelField.OPEN_INTEREST,
                PanelField.CHANGE_OPEN_INT, PanelField.NULL),
        /**
         * Lists bond terms (coupon rate, face value, coupon day count, issued amount) plus the
         * best bid price and quantity, since bonds have no bid/ask panel.
         */
        BON_INTR("BON_INTR", PanelField.COUPON_RATE, PanelField.FACE_VALUE,
                PanelField.BEST_BID, PanelField.BEST_BID_QTY, PanelField.COUPON_DAY_COUNT, PanelField.ISSUED_AMOUNT),
        FOR_INTR("FOR_INTR", PanelField.OPEN, PanelField.HIGH,
                PanelField.LOW, PanelField.PREV_CLOSED, PanelField.SPREAD, PanelField.PERCENTAGE_SPREAD),
        FUTURE_INTR("FUTURE_INTR", PanelField.OPEN, PanelField.HIGH,
                PanelField.LOW, PanelField.PREV_CLOSED, PanelField.VOLUME, PanelField.BID_OFFER_RATIO,
                PanelField.OPEN_INTEREST, PanelField.CHANGE_OPEN_INT),
        COM_INTR("COM_INTR", PanelField.OPEN, PanelField.HIGH, PanelField.LOW,
                PanelField.PREV_CLOSED, PanelField.SPREAD, PanelField.PERCENTAGE_SPREAD),
        /**
         * Unlike EQ_INTR, it has no CLOSE and no cash-flow fields, but it keeps VWAP, last
         * quantity and market cap.
         */
        US_EU_INTR("US_EU_INTR", PanelField.OPEN, PanelField.HIGH, PanelField.LOW,
                PanelField.PREV_CLOSED, PanelField.VWAP, PanelField.LAST_QTY, PanelField.VOLUME, PanelField.TURNOVER, PanelField.NO_OF_TRADES,
                PanelField.BID_OFFER_RATIO, PanelField.MARKETCAP_MILLION);

        private String id;
        private List<PanelField> fieldList;

        IntradayPanel(String id, PanelField... fields) {
            this.id = id;
            this.fieldList = Arrays.asList(fields);
        }

        final String getId() {
            return id;
        }

        final List<PanelField> getFieldList() {
            return fieldList;
        }
    }

    /**
     * Row labels for the name column of a bid/ask panel. Each constant holds only a property-file
     * key.
     */
    public enum NameField {

        BEST_PRICE("DQ_BEST_PRICE"),
        QTY_BEST_PRICE("DQ_QTY_BEST_PRICE"),
        TOT_BOK_QTY("DQ_TOT_BOK_QTY"),
        COUNT("DQ_COUNT");


        private String labelName;


        NameField(String labelName) {
            this.labelName = labelName;
        }


        public String getLabelName() {
            return labelName;
        }

    }

    /**
     * Ids are not unique: US_EU_NAME reuses "OP_NAME", and both list the same two fields, so the
     * two are indistinguishable by id and by content.
     */
    public enum NamePanel {
        EQ_NAME("EQ_NAME", NameField.BEST_PRICE, NameField.QTY_BEST_PRICE,
                NameField.TOT_BOK_QTY, NameField.COUNT),
        OP_NAME("OP_NAME", NameField.BEST_PRICE, NameField.QTY_BEST_PRICE),
        FUTURE_NAME("FUTURE_NAME", NameField.BEST_PRICE, NameField.QTY_BEST_PRICE),
        COM_NAME("COM_NAME", NameField.BEST_PRICE),
        FOR_NAME("FOR_NAME", NameField.BEST_PRICE),
        US_EU_NAME("OP_NAME", NameField.BEST_PRICE, NameField.QTY_BEST_PRICE);

        private String id;
        private List<NameField> fieldList;

        /**
         * Same fixed-size, shared-list construction as the other panel enums, here typed to
         * NameField.
         */
        NamePanel(String id, NameField... fields) {
            this.id = id;
            this.fieldList = Arrays.asList(fields);
        }

        final String getId() {
            return id;
        }

        final List<NameField> getFieldList() {
            return fieldList;
        }
    }

    /**
     * Every displayable quote value, with the codes and flags a renderer reads. The six-argument
     * constructor leaves the bracket, percentage, font and colour flags false and the decimal
     * format null. PERCENTAGE_CHANGE calls DfnRenderingManger.getDecimalFormat(2) while this enum
     * initializes, so that call runs on first use of any PanelField, and an exception there would
     * fail the whole enum with ExceptionInInitializerError.
     */
    public enum PanelField {
            /** Label for Open from Pro.properties **/
            OPEN(0, "OPEN", 3, 2, 2, "OPEN"),
            /** Label for High from Pro.properties **/
            HIGH(0, "HIGH", 3, 2, 2, "HIGH"),
            /** Label for Low from Pro.properties **/
            LOW(0, "LOW", 3, 2, 2, "LOW"),
            /** Label for Close from Pro.properties **/
            CLOSE(0, "CLOSE", 3, 2, 2, "CLOSE"),
            /** Label for Volume from Pro.properties **/
            VOLUME(0, "VOLUME", 3, 3, 2, "VOLUME"),
            /** Label for Turover from Pro.properties **/
            TURNOVER(0, "TURNOVER", 3, 2, 2, "DP_DQ_TURNOVER"),
            /** Label for Range from Pro.properties **/
            RANGE(0, "RANGE", 3, 4, 2, "SYMBOL_QTY_RANGE"),
            /** Label for Percentage Range from Pro.properties **/
            PERCENTAGE_RANGE(0, "PRECENTAGE_RANGE", 3, 4, 2, "WL_PERCENTAGE_RANGE"),
            /** Label for Max Price from Pro.properties **/
            MAX_PRICE(9, "MAX_PRICE", 3, 4, 2, "WL_MAX_PRICE"),
            /** Label for Min Price from Pro.properties **/
            MIN_PRICE(9, "MIN_PRICE", 3, 4, 2, "WL_MIN_PRICE"),
            /** Label for Spread from Pro.properties **/
            SPREAD(0, "SPREAD", 3, 4, 2, "PM_SPREAD"),
            /** Label for Percentage Spread from Pro.properties **/
            PERCENTAGE_SPREAD(0, "PRECENTAGE_SPREAD", 3, 2, 2, "SYMBOL_QTY_PSPREAD"),
            /** Label for Last Traded Date from Pro.properties **/
            LAST_TRADED_DATE(0, "LAST_TRADED_DATE", 3, 7, 2, "CHART_LAST_TRADE",false,false,null,true,false,false),
            /** Label for current Price from Pro.properties **/
            LAST(0, "TRADE_PRICE", 3, 4, 2, "DQ_LAST"),
            /** Label for VWAP from Pro.properties **/
            VWAP(0, "TRADE_VWAP", 3, 4, 2, "SYMBOL_QTY_VWAP"),
            /** Label for Strike from Pro.properties **/
            STRIKE(0, "STRIKE_PRICE", 3, 4, 2, "DQ_STRIKE"),
            /** Label for Open Interest from Pro.properties **/
            OPEN_INTEREST(0, "OPEN_INTEREST", 3, 1, 2, "DQ_OPEN_INT"),
            /** Label for Change Open Interest from Pro.properties **/
            CHANGE_OPEN_INT(0, "CHANGE_OPEN_INT", 3, 1, 2, "DQ_OPEN_INT_CHG"),
            /** Label for Lot Size from Pro.properties **/
            LOT_SIZE(0, "LOT_SIZE", 3, 1, 2, "DQ_LOT_SIZE"),
            /** Label for Contract Size from Pro.properties **/
            CONTRACT_SIZE(0, "LOT_SIZE", 3, 1, 2, "DQ_CONTRACT_SIZE"),
            /** Label for Change from Pro.properties **/
            CHANGE(0, "CHANGE", 3, 4, 2,"TOP_STOCK_CHANGE",false,false,null,false,true,true),
            /** Label for Percentage Change from Pro.properties **/
            PERCENTAGE_CHANGE(0, "PCT_CHANGE", 3, 4, 2,"TOP_STOCK_PCT_CHANGE",true,true,DfnRenderingManger.getDecimalFormat(2),false,true,true),
            /** Label for Maturity Data from Pro.properties**/
            MATURITY_DATE(0, "MATURITY_DATE", 3, 7, 2, "DQ_MAT_DATE"),
            /** Label for Coupon Rate from Pro.properties**/
            COUPON_RATE(0, "COUPON_RATE", 3, 4, 2, "DQ_COUP_RATE"),
            /** Label for Face Value from Pro.properties**/
            FACE_VALUE(0, "FACE_VALUE", 3, 4, 2, "DQ_FACE_VAL"),
            /** Label for Coupon Day Count from Pro.properties**/
            COUPON_DAY_COUNT(8, "COUPON_DAY_COUNT", 3, 1, 2, "DQ_DAY_COUNT"),
            /** Best Bid price of fixed income market depth **/
            BEST_BID(0, "BEST_BID", 3, 4, 0, "DQ_BID"),
            /** Best Bid Quantity of fixed income market depth **/
            BEST_BID_QTY(0, "BEST_BID_QTY", 3, 1, 0, "DQ_BID_Q"),
            /** Best Ask Price of fixed income market depth **/
            BEST_ASK(0, "BEST_ASK", 3, 4, 1, "DQ_ASK"),
            /** Best Ask Quantity of fixed income market depth **/
            BEST_ASK_QTY(0, "BEST_ASK_QTY", 3, 1, 1, "DQ_ASK_Q"),
            /** Issued amount **/
            ISSUED_AMOUNT(0, "ISSUED_AMOUNT" , 3, 2, 2, "ISSUED_AM"),
            /** Total bid quantity of quote view **/
            TOTAL_BID_QTY(0, "TOTAL_BID_QTY" , 3, 1, 0, ""),
            /** Total ask quantity of quote view **/
            TOTAL_ASK_QTY(0, "TOTAL_ASK_QTY", 3, 1, 1, ""),
            /** No of bids in quote view **/
            NO_OF_BIDS(0, "NO_OF_BIDS", 3, 1, 0, ""),
            /** No of asks in quote view **/
            NO_OF_ASKS(0, "NO_OF_ASKS", 3, 1, 1, ""),
            /** DQ selected symbol **/
            SYMBOL(0, "SYMBOL", 3, 5, 2, "DQ_SYMBOL"),
            /** 52 week high value for equity symbols **/
            WK52_HIGH(4, "52WK_HIGH", 3, 10, 2, "MC_52WH"),
            /** 52 week low value for equity symbols **/
            WK52_LOW(5, "52WK_LOW", 3, 10, 2, "MC_52WL"),
            /** Prev Closed inti from Pro.properties**/
            PREV_CLOSED(0, "PREV_CLOSED", 3, 2, 2, "DP_TR_PREV_CLOSED"),
            /** no of trades from Pro.properties**/
            NO_OF_TRADES(0, "NO_OF_TRADES", 3, 1, 2, "WL_NO_OF_TRADES"),
            /** avg volumnfrom Pro.properties**/
            AVG_VOLUME_5DY(0, "AVG_VOLUME_5DY", 3, 9, 2, "DQ_5D_AVG_VOL"),
            /** Bid Offer ratio from Pro.properties**/
            BID_OFFER_RATIO(3, "BID_OFFER_RATIO", 3, 4, 2, "PM_BID/OFFER_RATIO"),
            /** Contract High for Futures **/
            CONTRACT_HIGH(0, "CONTRACT_HIGH", 3, 4, 2, "DQ_CONT_HIGH"),
            /** Contract Low for Futures **/
            CONTRACT_LOW(0, "CONTRACT_LOW", 3, 4, 2, "DQ_CONT_LOW"),
            /** Currency **/
            CURRENCY(0, "CURRENCY", 3, 5, 2, "DQ_CURRENCY"),
            /** Expiration Date for Options **/
            EXP_DATE(2, "EXP_DATE", 3, 10, 2, "DQ_EXP_DATE"),
            /** Yield for Bonds **/
            YIELD(0, "YIELD", 3, 4, 2, "DQ_YIELD"),
            /** Frequency of Coupon Payments for Bonds **/
            COUPON_FREQUENCY(0, "COUPON_FREQUENCY", 3, 1, 2, "DQ_COUPON_FREQ"),
            /** Amount Outstanding for Bonds **/
            OUTSTANDING_AMT(0, "M01_AMT_OUTSTNG", 3, 4, 2, "DQ_OUTS_AMT"),
            /**
             * Shares fieldType 7 with MATURITY_DATE, DATE_OF_ISSUE, EX_DIV_DATE and
             * LAST_TRADED_DATE.
             */
            SETTLEMENT_DATE(0, "SETTLEMENT_DATE", 3, 7, 2, "DQ_SET_DATE"),
            /**
             * Uses fieldType 5, the same code as SYMBOL and CURRENCY.
             */
            ISSUER(0, "ISSUER", 3, 5, 2, "DQ_ISSUER"),
            DATE_OF_ISSUE(0, "DATE_OF_ISSUE", 3, 7, 2, "DQ_DATE_ISSUE"),
            /**
             * Reads fieldName "TRADE_QTY" with fieldType 1, the code also used by the quantity
             * fields such as BEST_BID_QTY, LOT_SIZE and NO_OF_TRADES.
             */
            LAST_QTY(0, "TRADE_QTY", 3, 1, 2, "DQ_LAST_QTY"),
            /**
             * Uses the plain six-argument constructor, unlike the 52-week high and low, which
             * carry their own label types 4 and 5 and fieldType 10.
             */
            WK52_PRE_RANGE(0, "WK52_PRE_RANGE", 3, 2, 2, "DQ_52W_PRE_RANGE"),
            /** Last Updated label from Pro.properties**/
            LAST_UPDATE(6, "LAST_UPDATED", 3, 8, 2, "DQ_LAST_UPDATE",false,false,null,true,false,false),
            /** Last Trade from Pro.properties**/
            LAST_TRADE(2, "TRADE_TIME", 3, 8, 2, "DQ_LAST_TRADE",false,false,null,true,false,false),
            /** MARKETCAP_MILLION from Pro.properties**/
            MARKETCAP_MILLION(0, "MARKETCAP_MILLION", 3, 2, 2, "DQ_MARKETCAP_MILLION",false,false,null,true,false,false),
            /** Ex Dividend date **/
            EX_DIV_DATE(7, "DIVIDEND_YILED_DATE", 3, 7, 2, "DQ_EX_DIV_DATE"),
            /** Divident Yeild from Pro.properties**/
            DIV_YIELD(0, "YEILD", 3, 2, 2, "DQ_DIV_YIELD"),
            /** PE RATIO from Pro.properties**/
            PE_RATIO(0, "PER", 3, 2, 2, "DQ_PE_RATIO"),
            /** EPS of the last 12 months from Pro.properties**/
            ESP_LAST_12M(0, "DILUTEDEPS", 3, 2, 2, "DQ_ESP_LAST_12M"),
            /** Cash Flow map */
            CASH_IN_VOLUME(0, "CF_IN_VOLUME", 3, 3, 2, "DQ_CASH_IN_VOLUME",false,false,null,true,false,false),
            /**
             * The cash-in and cash-out fields set only adjustFonts among the optional flags. Their
             * fieldName strings do not follow one pattern (compare "PERCENTAGE_CASHMAP" with
             * "CASH_OUT_PERCENTAGE"), so each must be looked up as written rather than derived
             * from the constant name.
             */
            CASH_IN_TURNOVER(0, "CF_IN_TURNOVER", 3, 2, 2, "DQ_CASH_IN_TURNOVER",false,false,null,true,false,false),
            CASH_OUT_VOLUME(0, "CF_OUT_VOLUME", 3, 3, 2, "DQ_CASH_OUT_VOLUME",false,false,null,true,false,false),
            CASH_OUT_TURNOVER(0, "CF_OUT_TURNOVER", 3, 2, 2, "DQ_CASH_OUT_TURNOVER",false,false,null,true,false,false),
            CASH_IN_PERCENTAGE(0, "PERCENTAGE_CASHMAP", 3, 2, 2, "DQ_CASH_IN_PERCENTAGE",false,false,null,true,false,false),
            CASH_OUT_PERCENTAGE(0, "CASH_OUT_PERCENTAGE", 3, 2, 2, "DQ_CASH_OUT_PERCENTAGE",false,false,null,true,false,false),

            /**
             * The average cash-flow fields differ from the cash-in and cash-out fields in two
             * codes: fieldSource 167 instead of 3, and type 3 instead of 2. They are split across
             * panels: the 3- to 10-day averages are intraday, and the 13- to 50-day averages are
             * history.
             */
            AVG_CASH_FLOW_3DAYS(0, "3DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_3DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_5DAYS(0, "5DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_5DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_8DAYS(0, "8DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_8DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_10DAYS(0, "10DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_10DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_13DAYS(0, "13DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_13DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_20DAYS(0, "20DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_20DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_21DAYS(0, "21DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_21DAYS",false,false,null,true,false,false),
            AVG_CASH_FLOW_50DAYS(0, "50DAY_AVG_CF", 167, 2, 3, "DQ_AVG_CASH_FLOW_50DAYS",false,false,null,true,false,false),

            /**
             * Uses fieldSource 167 with type 2 and adjustFonts on, and is reached only through
             * PivotPanel.EQ_PIVOT.
             */
            PIVOT_POINT(0, "PIVOT_VALUE",167 , 2, 2, "DQ_PIVOT_POINT",false,false,null,true,false,false),

            /**
             * Listed in order 1 to 4 through SupportPanel.EQ_SUPPORT; the label keys carry a DQ_
             * prefix.
             */
            SUPPORT_LINE1(0, "SUPPORT_L1",167 , 2, 2, "DQ_SUPPORT_LINE1",false,false,null,true,false,false),
            SUPPORT_LINE2(0, "SUPPORT_L2",167 , 2, 2, "DQ_SUPPORT_LINE2",false,false,null,true,false,false),
            SUPPORT_LINE3(0, "SUPPORT_L3",167 , 2, 2, "DQ_SUPPORT_LINE3",false,false,null,true,false,false),
            SUPPORT_LINE4(0, "SUPPORT_L4",167 , 2, 2, "DQ_SUPPORT_LINE4",false,false,null,true,false,false),

            /**
             * The resistance label keys lack the DQ_ prefix that the support keys have, so the
             * property file must hold them in this exact form.
             */
            RESISTANCE_LINE1(0, "RESISTANCE_L1",167 , 2, 2, "RESISTANCE_LINE1",false,false,null,true,false,false),
            RESISTANCE_LINE2(0, "RESISTANCE_L2",167 , 2, 2, "RESISTANCE_LINE2",false,false,null,true,false,false),
            RESISTANCE_LINE3(0, "RESISTANCE_L3",167 , 2, 2, "RESISTANCE_LINE3",false,false,null,true,false,false),
            RESISTANCE_LINE4(0, "RESISTANCE_L4",167 , 2, 2, "RESISTANCE_LINE4",false,false,null,true,false,false),




            /**
             * Has null fieldName and labelName and zero codes, and the semicolon after it ends the
             * constant list. OP_INTR is the only panel listing it.
             */
            NULL(0, null, 0, 0, 0, null);

            /**
             * Label type
             */
            private int labelType;
            /**
             * field name
             */
            private String fieldName;
            /**
             * the source of the field such as, company info data
             */
            private int fieldSource;
            /**
             * Field type such as dates and etc
             */
            private int fieldType;
            /**
             * Type
             */
            private int type;
            /**
             * Label name for Property file
             */
            private String labelName;
            /**
             * Should has open bracket and colse bracket both sides of value
             */
            private boolean isBracket;
            /**
             * should has percentage mark
             */
            private boolean isPercentageMark;
            /**
             * The decimal format which the field will be decimaled
             */
            private DfnDecimalFormat decimalFormat;
            /**
             * Adjust sizes of upper and lower labels
             */
            private boolean adjustFonts;

            /**
             * True only for CHANGE and PERCENTAGE_CHANGE, as is isColorPositive. Every constant
             * built with the short constructor leaves both false.
             */
            private boolean isColorNegative;

            private boolean isColorPositive;

            /**
             * Takes the six values every constant supplies. Fields not set here keep the Java
             * defaults of false and null.
             */
            private PanelField(final int labelType, final String fieldName, final int fieldSource, final int fieldType, final int type,
                               final String labelName) {
                this.labelType = labelType;
                this.fieldName = fieldName;
                this.fieldSource = fieldSource;
                this.fieldType = fieldType;
                this.type = type;
                this.labelName = labelName;
            }

            /**
             * Must call the short constructor first, because this(...) has to be the first
             * statement. The six extra arguments come in this order: isBracket, isPercentageMark,
             * decimalFormat, adjustFonts, isColorNegative, isColorPositive. For example, CHANGE
             * passes false, false, null, false, true, true, which turns on only the two colour
             * flags.
             */
            private PanelField(final int labelType, final String fieldName, final int fieldSource, final int fieldType, final int type,
                               final String labelName, final boolean isBracket, final boolean isPercentageMark,
                               final DfnDecimalFormat decimalFormat, final boolean adjustFonts, final boolean isColorNegative, final boolean isColorPositive) {
                this(labelType, fieldName, fieldSource, fieldType, type, labelName);
                this.isBracket = isBracket;
                this.isPercentageMark = isPercentageMark;
                this.decimalFormat = decimalFormat;
                this.adjustFonts = adjustFonts;
                this.isColorNegative=isColorNegative;
                this.isColorPositive=isColorPositive;
            }

            /**
             * The identity getters (label type, names, codes) are package-private, so outside code
             * can read only the formatting flags below.
             */
            final int getLabelType() {
                return labelType;
            }

            final String getFieldName() {
                return fieldName;
            }

            final int getFieldSource() {
                return fieldSource;
            }

            final int getFieldType() {
                return fieldType;
            }

            final int getType() {
                return type;
            }

            final String getLabelName() {
                return labelName;
            }

            /**
             * True only for PERCENTAGE_CHANGE.
             */
            public boolean isBracket() {
                return isBracket;
            }

            /**
             * True only for PERCENTAGE_CHANGE.
             */
            public boolean isPercentageMark() {
                return isPercentageMark;
            }

            /**
             * Returns null for every constant except PERCENTAGE_CHANGE, so callers need their own
             * format for all the others. The one instance is shared by every reader of that
             * constant.
             */
            public DfnDecimalFormat getDecimalFormat() {
                return decimalFormat;
            }

            /**
             * True for LAST_TRADED_DATE, LAST_UPDATE, LAST_TRADE, MARKETCAP_MILLION and the
             * cash-flow, pivot, support and resistance fields; false elsewhere.
             */
            public boolean isAdjustFonts() {
                return adjustFonts;
            }

            public boolean isColorNegative() {
                return isColorNegative;
            }

            public boolean isColorPositive() {
                return isColorPositive;
            }
        }

    /**
     * Holds a single constant with a single field, PIVOT_POINT, and is reached through
     * SupportResistancePanel.
     */
    public enum PivotPanel {
            EQ_PIVOT("EQ_PIVOT", PanelField.PIVOT_POINT);

            private String id;
            private List<PanelField> fieldList;

            private PivotPanel(final String id, final PanelField... fields) {
                this.id = id;
                this.fieldList = Arrays.asList(fields);

            }

            final String getId() {
                return id;
            }

            final List<PanelField> getFieldList() {
                return fieldList;
            }
        }

    /**
     * Holds one constant whose four resistance lines are kept in order 1 to 4 in a fixed-size
     * list.
     */
    public enum ResistancePanel {
            EQ_RESISTANCE("EQ_RESISTANCE", PanelField.RESISTANCE_LINE1, PanelField.RESISTANCE_LINE2,PanelField.RESISTANCE_LINE3,PanelField.RESISTANCE_LINE4);

            private String id;
            private List<PanelField> fieldList;

            private ResistancePanel(final String id, final PanelField... fields) {
                this.id = id;
                this.fieldList = Arrays.asList(fields);

            }

            final String getId() {
                return id;
            }

            final List<PanelField> getFieldList() {
                return fieldList;
            }
        }

    /**
     * Holds one constant whose four support lines are kept in order 1 to 4 in a fixed-size list.
     */
    public enum SupportPanel {
            EQ_SUPPORT("EQ_SUPPORT", PanelField.SUPPORT_LINE1, PanelField.SUPPORT_LINE2,PanelField.SUPPORT_LINE3,PanelField.SUPPORT_LINE4);

            private String id;
            private List<PanelField> fieldList;

            private SupportPanel(final String id, final PanelField... fields) {
                this.id = id;
                this.fieldList = Arrays.asList(fields);

            }

            final String getId() {
                return id;
            }

            final List<PanelField> getFieldList() {
                return fieldList;
            }
        }

    /**
     * Bundles the support, resistance and pivot panels. Its one constant is the panel that both
     * INDEX and EQUITY return from getSupportResistancePanel.
     */
    public enum SupportResistancePanel {
            EQ_SUPP_RESI(SupportPanel.EQ_SUPPORT, ResistancePanel.EQ_RESISTANCE, PivotPanel.EQ_PIVOT);

            private SupportPanel supportPanel;
            private ResistancePanel resistancePanel;
            private PivotPanel pivotPanel;

            private SupportResistancePanel(final SupportPanel supportPanel, final ResistancePanel resistancePanel, final PivotPanel pivotPanel) {
                this.supportPanel = supportPanel;
                this.resistancePanel = resistancePanel;
                this.pivotPanel = pivotPanel;

            }

            /**
             * Never returns null for EQ_SUPP_RESI, and the same holds for the resistance and pivot
             * getters below.
             */
            public SupportPanel getSupportPanel() {
                return supportPanel;
            }

            public ResistancePanel getResistancePanel() {
                return resistancePanel;
            }

            public PivotPanel getPivotPanel() {
                return pivotPanel;
            }
        }
}
