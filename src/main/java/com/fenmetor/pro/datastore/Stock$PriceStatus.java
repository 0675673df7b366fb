package com.fenmetor.pro.datastore;

/**
 * Which price extreme a stock has reached; NONE when none applies.
 */
public enum Stock$PriceStatus {
    NONE, WK52_LOW_REACHED, WK52_HIGH_REACHED,
    TODAYS_LOW_REACHED, TODAYS_HIGH_REACHED
}
