/*
 * Groups fixed codes used across the data store: market status codes, news provider identifiers
 * and request modes, as plain values with nothing here that maps or converts them.
 */
package com.fenmetor.pro.datastore;

public interface DataConstants {

    /**
     * Status codes are bytes; the numbering has gaps, with no names for 13 to 15, 17, 28 or 34,
     * and MARKET_STATUS_DEFAULT is -1.
     */
    public final class MARKET_STATUS {
        public static final byte MARKET_STATUS_DEFAULT = -1;
        public static final byte MARKET_STATUS_INITIALIZING = 0;
        public static final byte MARKET_STATUS_PREOPEN = 1;
        public static final byte MARKET_STATUS_OPEN = 2;
        public static final byte MARKET_STATUS_CLOSED = 3;
        public static final byte MARKET_STATUS_PRECLOSED = 4;
        public static final byte MARKET_STATUS_OPEN_SUSPENDED = 5;
        public static final byte MARKET_STATUS_PRECLOSED_SUSPENDED = 6;
        public static final byte MARKET_STATUS_CLOSED_SUSPENDED = 7;
        public static final byte MARKET_STATUS_PREOPEN_SUSPENDED = 8;
        public static final byte MARKET_STATUS_MOVING_TO_PREOPEN = 9;
        public static final byte MARKET_STATUS_MOVING_TO_OPEN = 10;
        public static final byte MARKET_STATUS_MOVING_TO_PRECLOSED = 11;
        public static final byte MARKET_STATUS_MOVING_TO_CLOSE = 12;
        public static final byte MARKET_STATUS_CLOSING_AUCTION_TDWL = 16;

        public static final byte MARKET_STATUS_CALL_MARKET = 21;
        public static final byte MARKET_STATUS_SESSION_CLOSE = 22;
        public static final byte MARKET_STATUS_ENQUIRY = 23;
        public static final byte MARKET_STATUS_ORDER_ACCEPTANCE = 24;
        public static final byte MARKET_STATUS_TRADING = 25;
        public static final byte MARKET_STATUS_PRE_AUCTION = 26;
        public static final byte MARKET_STATUS_CLOSING_AUCTION = 27;
        public static final byte MARKET_STATUS_QUOTE_ENTRY = 29;
        public static final byte MARKET_STATUS_QUOTE_ENQUIRY = 30;
        public static final byte MARKET_STATUS_TRADING_FWD = 31;
        public static final byte MARKET_STATUS_END_OF_DAY = 32;
        public static final byte MARKET_STATUS_BREAK = 33;

        public static final byte MARKET_STATUS_PRECLOSE_WITH_TRADES = 18;
        public static final byte MARKET_STATUS_CLOSE_WITH_TRADES = 19;
        public static final byte MARKET_STATUS_TRADING_AT_LAST = 20;

        /**
         * Declared int, not byte, because 277 is outside the byte range of -128 to 127, so it
         * can't be held in a byte field.
         */
        public static final int MARKET_STATUS_CLOSING = 277;
        public static final byte MARKET_STATUS_PRE_CLOSE_ADJUSTMENT = 36;
        /**
         * Has the same value, 20, as MARKET_STATUS_TRADING_AT_LAST, so either name tests the same
         * code.
         */
        public static final byte MARKET_STATUS_TRADE_AT_LAST = 20;

        public static final byte MARKET_STATUS_MID_DAY_CALL = 37;
        public static final byte MARKET_STATUS_POST_CLOSE = 38;
        public static final byte MARKET_STATUS_END_OF_MKT_HOURS = 35;
    }

    public final class NEWS_PROVIDERS {
        /**
         * Provider identifiers are plain strings rather than numeric codes.
         */
        public static String MUBASHER = "MUBASHER";
        public static String DJNS = "DJNS";
    }

    public enum RequestMode {
        LITE, EMBED, CUSTOM_COLUMN, CHART, OHLC_CHART, CHART_WEEK, CHART_MONTH
    }
}
