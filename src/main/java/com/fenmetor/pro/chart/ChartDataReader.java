/*
 * Declares random access to a chart's bars and their indicator points, addressed either by bar
 * index or by time plus chart id, and maps a time or ChartItem to a bar index.
 */
package com.fenmetor.pro.chart;

public interface ChartDataReader {
    ChartPoint2 getIndicatorPoint(long time, int index, ChartConstants.ChartID chartId);
    /**
     * The two removeIndicatorPoint overloads address the same point either by bar index or by time
     * within a given chart.
     */
    void removeIndicatorPoint(int barIndex, int index);
    void removeIndicatorPoint(long time, int index, ChartConstants.ChartID chartId);

	int getClosestIndexFortheTime(long time);
    ChartPoint2 readChartPoint(long time, int index);

    ChartPoint2 readBasePointAtIndex(int index);

    int getIndexForCP(ChartItem item);

    int getBarCount();

    void setIndicatorPoint(int barIndex, int index, ChartPoint2 point);

	int getBeginIndexNotNullIndexSlot(int index);

	int getBarsBackIndex(int startIndex, int barsBack, int index, int limit);

	int getBarsFrontIndex(int startIndex, int barsFront, int index);
}
