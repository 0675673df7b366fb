/*
 * Defines two fixed groups of snap-quote fields and builds JGoodies FormLayout grids to hold them.
 * Each Quote constant lists its QuoteField constants in display order. Each field carries an ID
 * string, two integer codes, a language tag and an optional color tag. getLayoutFor turns a field
 * count, such as the one a Quote reports, into a grid with two growing columns and one row per
 * field.
 */
package com.fenmetor.snapquote;

import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;
import java.util.List;

public class SnapQuoteUtilities {

    /**
     * QUOTE1 holds nine last-trade and session fields. QUOTE2 holds nine bid/ask, open/high/low
     * and 52-week fields.
     */
    public enum Quote {
        QUOTE1(	QuoteField.LAST_TRADE_PRICE,
                QuoteField.LAST_TRADE_QTY,
                QuoteField.CHANGE,
                QuoteField.PERCENTAGE_CHANGE,
                QuoteField.VWAP,
                QuoteField.VOLUME,
                QuoteField.TURNOVER,
                QuoteField.NO_OF_TRADES,
                QuoteField.CLOSE),

        QUOTE2(	QuoteField.BID_PRICE,
                QuoteField.BID_VOLUME,
                QuoteField.ASK_PRICE,
                QuoteField.ASK_VOLUME,
                QuoteField.OPEN,
                QuoteField.HIGH,
                QuoteField.LOW,
                QuoteField.FTWK_HIGH,
                QuoteField.FTWK_LOW);

        private Quote(QuoteField... fields) {
            // Arrays.asList wraps the varargs array in a fixed-size list, so the list keeps the
            // order of the constructor arguments and rejects add or remove.
            this.fieldList = Arrays.asList(fields);
        }

        private List<QuoteField> fieldList;
        public List<QuoteField> getFieldList() {
            return fieldList;
        }
        public int getFieldCount() {
            // With the lists set in the constructor, both constants here report 9. The null guard
            // returns 0 instead of throwing.
            if (fieldList == null) {
                return 0;
            }
            return fieldList.size();
        }
    }

    /**
     * colorTag is set only for the bid and ask price and volume fields, and is null for every
     * other constant.
     */
    public enum QuoteField {
        LAST_TRADE_PRICE	("TRADE_PRICE",	3,	4, "SQ_LAST_TRADED_PRICE",	null),
        LAST_TRADE_QTY	 	("TRADE_QTY",   3,  1, "SQ_LAST_TRADED_QTY", null),
        CHANGE				("CHANGE",      3,  4, "SQ_CHANGE",	null),
        PERCENTAGE_CHANGE	("PCT_CHANGE",  3,  4, "SQ_PERCENTAGE_CHANGE",	null),
        VWAP				("TRADE_VWAP",  3,  4, "SQ_VWAP",               null),
        VOLUME				("VOLUME",      3,  3, "SQ_VOLUME",             null),
        TURNOVER			("TURNOVER",    3,  2, "SQ_TURNOVER",           null),
        NO_OF_TRADES		("NO_OF_TRADES",3,  1, "SQ_LAST_TRADES",        null),
        CLOSE				("CLOSE",       3,  4, "SQ_CLOSE",              null),
        BID_PRICE			("BEST_BID",    3,  4, "SQ_BID_PRICE",          "TABLE_BID_FG_COLOR"),
        BID_VOLUME			("BEST_BID_QTY",3,  1, "SQ_BID_VOLUME",         "TABLE_BID_FG_COLOR"),
        ASK_PRICE			("BEST_ASK",    3,  4, "SQ_ASK_PRICE",          "TABLE_ASK_FG_COLOR"),
        ASK_VOLUME			("BEST_ASK_QTY",3,  1, "SQ_ASK_VOLUME",         "TABLE_ASK_FG_COLOR"),
        OPEN				("OPEN",        3,  4, "SQ_OPEN",		        null),
        HIGH				("HIGH",        3,  4, "SQ_HIGH",               null),
        LOW				    ("LOW",         3,  4, "SQ_LOW",                null),
        FTWK_HIGH			("52WK_HIGH",   3,  4, "SQ_52WK_HIGH",          null),
        FTWK_LOW    		("52WK_LOW",    3,  4, "SQ_52WK_LOW",           null);

        private String fieldID;
        private int fieldSource;
        private int fieldType;
        private String languageTag;
        private String colorTag;

        /**
         * Values are stored as given, with no checks, so a null languageTag or colorTag passes
         * straight through to the getters.
         */
        private QuoteField(String fieldID, int fieldSource, int fieldType, String languageTag, String colorTag) {
            this.fieldID = fieldID;
            this.fieldSource = fieldSource;
            this.fieldType = fieldType;
            this.languageTag = languageTag;
            this.colorTag = colorTag;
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

        public String getColorTag() {
            return colorTag;
        }
    }

    public static FormLayout getLayoutFor(int fieldCount) {
        // A zero count gives no layout at all, so callers must handle null. A negative count
        // passes this check and reaches the loop with no rows to add.
        if (fieldCount == 0) {
            return null;
        }

        // Both columns fill their cell, start at preferred width and share any extra width.
        String columnSpec = "fill:pref:grow,fill:pref:grow";
        return getLayoutFor(columnSpec, fieldCount);
    }

    // One "fill:pref" row per field
    private static FormLayout getLayoutFor(String columnSpec, int fieldCount) {
        // For fieldCount 3, the loop builds "fill:pref,fill:pref,fill:pref," including the
        // trailing comma.
        String rowUnit = "fill:pref,";
        StringBuilder rowSpec = new StringBuilder();
        for (int i = 0; i < fieldCount; i++) {
            rowSpec.append(rowUnit);
        }
        return new FormLayout(columnSpec, rowSpec.toString());
    }

    /**
     * The private constructor blocks instantiation, since every member is static or a nested enum.
     */
    private SnapQuoteUtilities() {}
}
