package com.fenmetor.detatilquote;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

/**
 * Each constant lists label type, field name, field source, field type, type and property-file
 * label key, and optionally bracket, percent mark, decimal format, font adjustment and
 * negative/positive colouring. Constants built with the six-argument constructor leave every
 * optional flag false and the decimal format null.
 */
public enum DQUtilities$PanelField {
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
         * Entries from here to the previous comment carry no javadoc; their values follow the same
         * column order as the constants above.
         */
        SETTLEMENT_DATE(0, "SETTLEMENT_DATE", 3, 7, 2, "DQ_SET_DATE"),
        ISSUER(0, "ISSUER", 3, 5, 2, "DQ_ISSUER"),
        DATE_OF_ISSUE(0, "DATE_OF_ISSUE", 3, 7, 2, "DQ_DATE_ISSUE"),
        LAST_QTY(0, "TRADE_QTY", 3, 1, 2, "DQ_LAST_QTY"),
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
         * The cash flow entries all set only the font adjustment flag, so none of them gets
         * brackets, a percent mark, a decimal format or sign colouring.
         */
        CASH_IN_TURNOVER(0, "CF_IN_TURNOVER", 3, 2, 2, "DQ_CASH_IN_TURNOVER",false,false,null,true,false,false),
        CASH_OUT_VOLUME(0, "CF_OUT_VOLUME", 3, 3, 2, "DQ_CASH_OUT_VOLUME",false,false,null,true,false,false),
        CASH_OUT_TURNOVER(0, "CF_OUT_TURNOVER", 3, 2, 2, "DQ_CASH_OUT_TURNOVER",false,false,null,true,false,false),
        /**
         * The field name here does not follow the CF_ prefix used by the neighbouring cash flow
         * entries, so renaming either one changes which field is read.
         */
        CASH_IN_PERCENTAGE(0, "PERCENTAGE_CASHMAP", 3, 2, 2, "DQ_CASH_IN_PERCENTAGE",false,false,null,true,false,false),
        CASH_OUT_PERCENTAGE(0, "CASH_OUT_PERCENTAGE", 3, 2, 2, "DQ_CASH_OUT_PERCENTAGE",false,false,null,true,false,false),

        /**
         * Only the average cash flow entries use type 3; every other real field uses 0, 1 or 2.
         * They share field source 167 with the pivot, support and resistance entries.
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
         * Pivot, support and resistance entries all use field source 167 and are grouped into
         * panels by the SupportPanel, ResistancePanel and PivotPanel enums below.
         */
        PIVOT_POINT(0, "PIVOT_VALUE",167 , 2, 2, "DQ_PIVOT_POINT",false,false,null,true,false,false),

        SUPPORT_LINE1(0, "SUPPORT_L1",167 , 2, 2, "DQ_SUPPORT_LINE1",false,false,null,true,false,false),
        SUPPORT_LINE2(0, "SUPPORT_L2",167 , 2, 2, "DQ_SUPPORT_LINE2",false,false,null,true,false,false),
        SUPPORT_LINE3(0, "SUPPORT_L3",167 , 2, 2, "DQ_SUPPORT_LINE3",false,false,null,true,false,false),
        SUPPORT_LINE4(0, "SUPPORT_L4",167 , 2, 2, "DQ_SUPPORT_LINE4",false,false,null,true,false,false),

        /**
         * Unlike the support entries, the resistance label keys have no DQ_ prefix, so the
         * property file must hold them under exactly these names.
         */
        RESISTANCE_LINE1(0, "RESISTANCE_L1",167 , 2, 2, "RESISTANCE_LINE1",false,false,null,true,false,false),
        RESISTANCE_LINE2(0, "RESISTANCE_L2",167 , 2, 2, "RESISTANCE_LINE2",false,false,null,true,false,false),
        RESISTANCE_LINE3(0, "RESISTANCE_L3",167 , 2, 2, "RESISTANCE_LINE3",false,false,null,true,false,false),
        RESISTANCE_LINE4(0, "RESISTANCE_L4",167 , 2, 2, "RESISTANCE_LINE4",false,false,null,true,false,false),




        /**
         * Placeholder constant whose field name and label name are null and whose numeric values
         * are all zero; callers reading its names must handle null.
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
         * Like the other optional flags, this stays false for every constant built with the
         * six-argument constructor.
         */
        private boolean isColorNegative;

        private boolean isColorPositive;

        /**
         * Sets only the six core values. Booleans stay false and the decimal format stays null,
         * which is how most constants end up with no extra formatting.
         */
        private DQUtilities$PanelField(final int labelType, final String fieldName, final int fieldSource, final int fieldType, final int type,
                           final String labelName) {
            this.labelType = labelType;
            this.fieldName = fieldName;
            this.fieldSource = fieldSource;
            this.fieldType = fieldType;
            this.type = type;
            this.labelName = labelName;
        }

        /**
         * Delegates to the six-argument constructor first, then sets the formatting options.
         * PERCENTAGE_CHANGE is the only constant here that passes a decimal format, using two
         * decimals.
         */
        private DQUtilities$PanelField(final int labelType, final String fieldName, final int fieldSource, final int fieldType, final int type,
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

        public boolean isBracket() {
            return isBracket;
        }

        public boolean isPercentageMark() {
            return isPercentageMark;
        }

        public DfnDecimalFormat getDecimalFormat() {
            return decimalFormat;
        }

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
