/*
 * Declares an empty interface that ChartDataReader.getIndexForCP accepts to locate a bar.
 */
package com.fenmetor.pro.chart;

public interface ChartItem {

}
