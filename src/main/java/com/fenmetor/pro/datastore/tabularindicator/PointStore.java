/*
 * Holds price bars sorted by time and capped at a maximum count, plus a second list that merges
 * them into coarser time buckets. insertToPointList places single bars with the shared comparator
 * and stamps the insert time. adjust rebuilds the bucketed list from scratch and stamps its own
 * time, and isNewPointInserted compares the two stamps.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class PointStore {
    private int maxCapacity;
    private LinkedList<IndicatorBar> pointList;
    private LinkedList<IndicatorBar> adjustedPointList;
    private long pointInsertedTime = 0;
    private long adjustedTime = 0;

    private Comparator<IndicatorBar> comparator;

    public PointStore(int maxCapacity) {
        this.maxCapacity = maxCapacity;
        pointList = new LinkedList<IndicatorBar>();
        adjustedPointList = new LinkedList<IndicatorBar>();
        // Orders bars by Time ascending. Equal times compare as 0, which lets binarySearch find a
        // bar with the same time and replace it.
        comparator = new Comparator<IndicatorBar>() {
            @Override
            public int compare(IndicatorBar p1, IndicatorBar p2) {
                if (p1.Time > p2.Time) {
                    return 1;
                } else if (p1.Time < p2.Time) {
                    return -1;
                }
                return 0;
            }
        };
    }

    public synchronized LinkedList<IndicatorBar> getPointList() {
        return pointList;
    }

    public int getPointListSize() {
        return pointList.size();
    }

    public Comparator getComparator() {
        return comparator;
    }

    public LinkedList<IndicatorBar> getAdjustedPointList() {
        return adjustedPointList;
    }

    public synchronized void insertToPointList(IndicatorBar Point) {
        int index = Collections.binarySearch(pointList, Point, comparator);
        if (index >= 0) {
            pointList.set(index, Point);
        } else {
            // binarySearch returns -(insertion point) - 1 when the time is absent, so for example
            // -3 becomes slot 2, which keeps the list sorted.
            index = (index + 1) * -1;
            pointList.add(index, Point);
            // Trims only after a new time is added, by dropping the earliest bar; a negative
            // capacity disables trimming.
            if (maxCapacity >= 0 && pointList.size() > maxCapacity) {
                pointList.remove(0);
            }
        }
        pointInsertedTime = System.currentTimeMillis();
    }

    public synchronized void clearPointList() {
        pointList.clear();
    }

    public IndicatorBar get(int index) {
        return pointList.get(index);
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public synchronized void adjust(int stepSize) {
        adjustedPointList.clear();
        long time = 0;
        for (IndicatorBar rec : pointList) {
            // Rounds the time down to a multiple of stepSize, e.g. 125000 with step 60000 gives
            // 120000. A step of 0 throws ArithmeticException.
            time = (rec.Time / stepSize) * stepSize;
            PriceBar p = new PriceBar();
            p.Open = rec.Open;
            p.High = rec.High;
            p.Low = rec.Low;
            p.Close = rec.Close;
            p.Volume = rec.Volume;
            IndicatorBar adjustedRec = new IndicatorBar(p, time);
            adjustedRec.setStepSize(1);
            addToAdjustedList(adjustedRec);
        }
        adjustedTime = System.currentTimeMillis();
    }

    /**
     * Bars that share a bucket merge into the first one stored. Its Open stays, High and Low widen
     * to cover both, Close takes the latest merged bar's value and Volumes add.
     */
    private final int addToAdjustedList(IndicatorBar p) {
        int index = Collections.binarySearch(adjustedPointList, p, comparator);
        if (index >= 0) {
            IndicatorBar point = adjustedPointList.get(index);
            if (p.High > point.High) {
                point.High = p.High;
            }
            if (p.Low < point.Low) {
                point.Low = p.Low;
            }
            point.Close = p.Close;
            point.Volume += p.Volume;
            adjustedPointList.set(index, point);
        } else {
            index = (index + 1) * -1;
            adjustedPointList.add(index, p);
        }
        return index;
    }

    /**
     * Equal stamps count as new, so an insert in the same millisecond as the last adjust still
     * reports true.
     */
    public boolean isNewPointInserted() {
        return pointInsertedTime >= adjustedTime;
    }

    public long getPointInsertedTime() {
        return pointInsertedTime;
    }
}
