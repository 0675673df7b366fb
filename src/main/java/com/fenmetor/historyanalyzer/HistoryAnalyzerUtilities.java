package com.fenmetor.historyanalyzer;

import java.util.Calendar;
import java.util.Date;

/**
 * The history analyzer's record fields and date helpers.
 */
public class HistoryAnalyzerUtilities {

    /**
     * A record field: its id (the table column's field id) and its type code as the table model
     * reads it: 1 int, 2 double, 3 long (dates as epoch milliseconds), 5 string.
     */
    public enum FieldDefinition {
        /**
         * The ids are the keys stored in records; other code also uses them as literals, such as
         * "FROM_DATE", so renaming one breaks those lookups.
         */
        SYMBOL("SYMBOL", 5),
        DESCRIPTION("DESCRIPTION", 5),
        FROM_DATE("FROM_DATE", 3),
        TO_DATE("TO_DATE", 3),
        START_PRICE("START_PRICE", 2),
        END_PRICE("END_PRICE", 2),
        CHANGE("CHANGE", 2),
        PCT_CHANGE("PCT_CHANGE", 2),
        HIGH("HIGH", 2),
        LOW("LOW", 2),
        /**
         * The high and low found in history for the range; HARecord merges these with today's
         * quote.
         */
        HISTORY_HIGH("HISTORY_HIGH", 2),
        HISTORY_LOW("HISTORY_LOW", 2),
        METHOD("METHOD", 5);

        private final String fieldId;
        private final int fieldType;

        FieldDefinition(String fieldId, int fieldType) {
            this.fieldId = fieldId;
            this.fieldType = fieldType;
        }

        public String getFieldId() {
            return fieldId;
        }

        public int getFieldType() {
            return fieldType;
        }

        /**
         * The field with the given id, or null for an unknown id.
         */
        public static FieldDefinition getDefinition(String fieldId) {
            // A linear scan over a few values; a null id matches none and returns null.
            for (FieldDefinition definition : values()) {
                if (definition.fieldId.equals(fieldId)) {
                    return definition;
                }
            }
            return null;
        }
    }

    /**
     * True when the date falls on the current day in the default time zone.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Compares the year and day of year, so any time on the same calendar day counts.
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
