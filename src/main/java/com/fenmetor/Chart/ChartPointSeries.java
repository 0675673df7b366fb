/*
 * Keeps one timestamp with a growable, sparse array of chart points indexed by slot. Reads and
 * removals past the end return null or do nothing, while insert, set and get grow the array to
 * exactly index + 1, copying the old entries and leaving any gap as null. getChartPoint also fills
 * an empty slot with a new BarData, so for a non-negative index it never returns null. As a
 * Comparator it orders series by Time.
 */
package com.fenmetor.Chart;

import java.util.Comparator;

/**
 * this class contains all the chart points correspond from a time
 */
public class ChartPointSeries implements Comparator {
    /**
     * Key used by compare; two series with equal Time compare as 0.
     */
    public long Time;
    public com.fenmetor.pro.chart.ChartPoint2[] Charts;

    public int getLength() {
        return (Charts == null ? 0 : Charts.length);
    }

    public ChartPointSeries(long time) {
        Time = time;
        Charts = null;
    }

    public com.fenmetor.pro.chart.ChartPoint2 readChartPoint(int i) {
        if (Charts == null)
            return null;
        else if (i > Charts.length - 1)
            return null;

        return Charts[i];
    }

    /**
     * Example: with length 2, inserting at 4 gives length 5 with slots 2 and 3 left null.
     * setChartPoint behaves the same way.
     */
    public void insertChartPoint(int i, com.fenmetor.pro.chart.ChartPoint2 c) {
        if (Charts == null) {
            Charts = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            Charts[i] = c;
        } else if (i > Charts.length - 1) {
            com.fenmetor.pro.chart.ChartPoint2[] temp = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            System.arraycopy(Charts, 0, temp, 0, Charts.length);
            Charts = temp;
            Charts[i] = c;
        } else
            Charts[i] = c;
    }

    /**
     * Only clears the slot; the array keeps its length, so getLength still counts it.
     */
    public void removeChartPoint(int i) {
        if (Charts == null)
            return;
        else if (i > Charts.length - 1)
            return;

        Charts[i] = null;
    }

    public com.fenmetor.pro.chart.ChartPoint2 getChartPoint(int i) {
        if (Charts == null) {
            Charts = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            Charts[i] = new BarData();
        } else if (i > Charts.length - 1) {
            com.fenmetor.pro.chart.ChartPoint2[] temp = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            System.arraycopy(Charts, 0, temp, 0, Charts.length);
            Charts = temp;
            Charts[i] = new BarData();
        } else if (Charts[i] == null) {
            Charts[i] = new BarData();
        }

        return Charts[i];
    }

    public void setChartPoint(int i, com.fenmetor.pro.chart.ChartPoint2 c) {
        if (Charts == null) {
            Charts = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            Charts[i] = c;
        } else if (i > Charts.length - 1) {
            com.fenmetor.pro.chart.ChartPoint2[] temp = new com.fenmetor.pro.chart.ChartPoint2[i + 1];
            System.arraycopy(Charts, 0, temp, 0, Charts.length);
            Charts = temp;
            Charts[i] = c;
        } else
            Charts[i] = c;
    }

    /**
     * Orders by ascending Time; a null first argument sorts before everything.
     */
    public int compare(Object o1, Object o2) {
        ChartPointSeries c1 = (ChartPointSeries) o1;
        ChartPointSeries c2 = (ChartPointSeries) o2;

        if (c1 == null)
            return -1;

        return (c1.Time == c2.Time ? 0 : (c1.Time > c2.Time ? 1 : -1));
    }

    /**
     * Because it is combined with Object.equals, this is identity: only the same instance is
     * equal.
     */
    public boolean equals(Object obj) {
        return ((obj instanceof ChartPointSeries) && super.equals(obj));
    }
}
