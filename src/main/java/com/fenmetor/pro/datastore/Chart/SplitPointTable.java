package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.shared.DynamicArray;

import java.io.Serializable;
import java.util.List;

/**
 * The split points of one symbol, kept in date order (ChartSplitComparator).
 */
public class SplitPointTable implements Serializable {

    private DynamicArray<ChartSplitPoints> records;

    public SplitPointTable() {
        records = new DynamicArray<ChartSplitPoints>();
        // The comparator is set before any insert, so inserts keep date order and the binary
        // search holds.
        records.setComparator(new ChartSplitComparator());
    }

    public void addRecord(ChartSplitPoints splitPoint) {
        records.insert(splitPoint);
    }

    public void addAll(List<ChartSplitPoints> splitPoints) {
        for (ChartSplitPoints splitPoint : splitPoints) {
            records.insert(splitPoint);
        }
    }

    public void clear() {
        // Keeps the comparator, so later inserts stay ordered.
        records.clear();
    }

    /**
     * A copy of the points in date order.
     */
    public ChartSplitPoints[] getRecords() {
        // Copies under the array's lock. Callers get a snapshot that later inserts do not change.
        synchronized (records) {
            return records.getList().toArray(new ChartSplitPoints[0]);
        }
    }

    /**
     * Binary search by date; a miss gives -(insertion point) - 1.
     */
    public int indexOfChartSplitPoint(ChartSplitPoints splitPoint) {
        return records.indexOfContainingValue(splitPoint);
    }
}
