package com.fenmetor.pro.chart;

import java.util.Calendar;

/**
 * captures all of the date fields as {@link Calendar} field ids.
 */
public enum ChartConstants$DateField {

    /**
     * milli-second
     */
    TICKS(Calendar.MILLISECOND),
    /**
     * minute
     */
    MINUTES(Calendar.MINUTE),
    /**
     * hour
     */
    HOURS(Calendar.HOUR),
    /**
     * day of the year
     */
    DAYS(Calendar.DAY_OF_YEAR),
    /**
     * month
     */
    MONTHS(Calendar.MONTH),
    /**
     * year
     */
    YEARS(Calendar.YEAR);
    /**
     * Holds a java.util.Calendar field id such as Calendar.MINUTE, not an amount of time.
     */
    private int calendarField;

    /**
     * Pass the result to Calendar get, set or add as the field argument.
     */
    public int Value() {
        return calendarField;
    }

    private ChartConstants$DateField(int fieldId) {
        this.calendarField = fieldId;
    }
}
