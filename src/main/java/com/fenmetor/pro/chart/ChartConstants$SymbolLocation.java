package com.fenmetor.pro.chart;

/**
 * No numeric codes, so reordering the constants changes their ordinal values.
 */
public enum ChartConstants$SymbolLocation {

    ABOVE, BELOW, CENTER
}
