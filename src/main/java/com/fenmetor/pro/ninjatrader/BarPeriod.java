/*
 * Holds the period names as NinjaTrader sends them, so an incoming period string is compared
 * against getPeriodType.
 */
package com.fenmetor.pro.ninjatrader;

/**
 * Bar period types used by NinjaTrader
 */
public enum BarPeriod {

    TICK("Tick"),
    MINUTE("Minute"),
    DAY("Day");

    private String periodType;

    BarPeriod(String periodType) {
        this.periodType = periodType;
    }

    public String getPeriodType() {
        return periodType;
    }
}
