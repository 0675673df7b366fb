package com.fenmetor.pro.chart;

/**
 * Marker with no methods. The implementations' Value() returns long or int.
 */
public interface ChartConstants$IInterval {}
