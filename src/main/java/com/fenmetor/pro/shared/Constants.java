package com.fenmetor.pro.shared;

import java.text.SimpleDateFormat;

/**
 * Constants shared across the application: product ids, date formats of server data and display,
 * field ids and the refresh intervals of the update threads.
 */
public class Constants {

    /** Product id of the desktop terminal; the MIX login sends it as prd=40. */
    public static final int CLIENT_TYPE_DFNI = 40;

    /** Keys of the proxy user name and password in the user's proxy file. */
    public static final String AUTH_USERNAME = "dfn.netProperty.userName";
    public static final String AUTH_PASSWORD = "dfn.netProperty.password";

    /** Stock fields written by StockDataStore from the cash flow figures. */
    public static final String FIELD_PERCENTAGE_CASHMAP = "PERCENTAGE_CASHMAP";
    public static final String FIELD_CASH_OUT_PERCENTAGE = "CASH_OUT_PERCENTAGE";

    /**
     * The patterns are kept as strings too, so a caller can build its own formatter instead of
     * sharing one.
     */
    public static final String DATE_PATTERN = "yyyyMMdd";
    public static final String DATE_TIME_PATTERN_2 = "yyyyMMddHHmmss";
    public static final String VIEW_TIME_PATTERN = "HH:mm:ss";

    // Server formats (file names, VAS fields). SimpleDateFormat is not thread safe.
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
    /**
     * Zero-padded to six digits: 9:30:05 is formatted as "093005".
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmmss");
    public static final SimpleDateFormat DATE_AND_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN_2);
    /**
     * Same pattern as DATE_AND_TIME_FORMAT but a separate instance, so the two are never the same
     * object.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN_2);
    public static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyyMM");

    // Display formats.
    public static final SimpleDateFormat VIEW_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat VIEW_DATE_AND_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * MMM gives the month's short name in the default locale, so the output depends on the
     * machine's locale.
     */
    public static final SimpleDateFormat DATE_MONTH_YEAR_FORMAT = new SimpleDateFormat("MMM yyyy");

    /** Refresh intervals of the data update threads; getSleepTime() is in milliseconds. */
    public enum ThreadTypes {
        TEN_MILLISECONDS(10),
        ELEVEN__MILLISECONDS(11),
        FIFTY_MILLISECONDS(50),
        HUNDRED_MILLISECONDS(100),
        THREE_HUNDRED_MILLISECONDS(300),
        THREE_HUNDRED_ONE_MILLISECONDS(301),
        FIVE_HUNDRED_MILLISECONDS(500),
        ONE_SECOND(1000),
        TWO_SECONDS(2000),
        THREE_SECONDS(3000),
        FIVE_SECONDS(5000),
        THIRTY_SECONDS(30000),
        ONE_MINUTE(60000),
        FIVE_MINUTES(300000),
        /**
         * The largest value, 900,000 ms (15 × 60,000), fits easily in an int.
         */
        FIFTEEN_MINUTES(900000);

        private final int sleepTime;

        ThreadTypes(int sleepTime) {
            this.sleepTime = sleepTime;
        }

        public int getSleepTime() {
            return sleepTime;
        }
    }
}
