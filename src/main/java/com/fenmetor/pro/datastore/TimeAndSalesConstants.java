/*
 * Holds the numeric field identifiers used for time-and-sales records, plus three enums that
 * classify trades. EXCHANGE_TRADE_TYPE pairs each constant with a code and a display name, and
 * maps a code back to its constant. TRADE_FILTER_TYPE lists filter kinds. TRADE_MESSAGE_MODEL
 * gives each message model an integer value.
 */
package com.fenmetor.pro.datastore;

import java.util.HashMap;
import java.util.Map;

public class TimeAndSalesConstants {
    public final static int SYMBOL = 3;
    public final static int TRADE_SPLITS = 52;
    public final static int TRADE_TIME = 53;
    public final static int TRADE_SEQUENCE = 54;
    public final static int TRADE_PRICE = 55;
    public final static int TRADE_QTY = 56;
    public final static int ODDLOT = 57;
    public final static int PCT_CHANGE = 35;
    public final static int TURNOVER = 37;
    public final static int ORIGINAL_SEQUENCE = 69;
    public final static int TRADE_TYPE = 27851;
    public final static int TRANSACTION_TYPE = 67;
    public final static int TRADE_TIME_STRING = 71;
    public final static int TRADE_TICK = 74;
    public final static int TRADE_VWAP = 62;
    public static final int CHANGE = 34;
    public static final int SELLER_CODE = 63;
    public static final int BUYER_CODE = 65;

    public enum EXCHANGE_TRADE_TYPE {

        AUTO(15, "Auto"), AUTS(19, "Auts"), NPTO(26, "Npto") , NPTOx(54, "Nptox") , SPTO(55, "Spto") , SPTOx(56, "Sptox");

        private final int typeCode;
        private final String typeName;
        /**
         * Filled once by the static block from values(), keyed by type code. A duplicate code
         * would keep the later constant, but every code listed here is distinct.
         */
        private final static Map<Integer, EXCHANGE_TRADE_TYPE> lookup = new HashMap<Integer, EXCHANGE_TRADE_TYPE>();

        static {
            for (EXCHANGE_TRADE_TYPE newsItem : EXCHANGE_TRADE_TYPE.values()) {
                lookup.put(newsItem.getTypeCode(), newsItem);
            }
        }

        EXCHANGE_TRADE_TYPE(int typeCode, String typeName) {
            this.typeCode = typeCode;
            this.typeName = typeName;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Unknown codes fall back to AUTO, and so does null, because HashMap.get(null) returns
         * null here. For example, 26 gives NPTO and 99 gives AUTO, so callers never receive null.
         */
        public static EXCHANGE_TRADE_TYPE get(Integer typeCode) {
            if (lookup.get(typeCode) == null) {
                return AUTO;
            } else {
                return lookup.get(typeCode);
            }
        }
    }

    public enum TRADE_FILTER_TYPE {
        SPECIAL, NORMAL, NONE ;
    }

    public enum TRADE_MESSAGE_MODEL {
        /**
         * Each model carries its integer, which getMessageModel returns unchanged.
         */
        REAL_TIME (2), BACK_LOG (161), DETAILED_REAL_TIME(10);

        int messageModel;

        TRADE_MESSAGE_MODEL (int messageModel) {
            this.messageModel = messageModel;
        }

        public int getMessageModel() {
            return this.messageModel;
        }
    }
}
