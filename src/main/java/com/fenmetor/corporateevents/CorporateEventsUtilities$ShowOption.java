package com.fenmetor.corporateevents;

/**
 * Which views to show: both, table only or calendar only.
 */
public enum CorporateEventsUtilities$ShowOption {

    BOTH, TABLE, CALENDAR;

    private CorporateEventsUtilities$ShowOption() {
    }
}
