/*
 * Marker interface for chart metrics; it declares no methods or constants.
 */
package com.fenmetor.pro.chart;

public interface QuantitativeMetric {
}
