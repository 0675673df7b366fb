/*
 * Declares an empty interface with no methods; implementers are only tagged by it.
 */
package com.fenmetor.pro.chart;

public interface ChartMarker {

}
