package com.fenmetor.Chart;

/**
 * Empty type with no members.
 */
class ChartDataManager2$Marker {
}
