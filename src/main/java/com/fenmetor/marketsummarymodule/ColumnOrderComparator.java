package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.util.Comparator;

/**
 * Orders the columns of the market summary table by their stored view position (column index).
 */
class ColumnOrderComparator implements Comparator<DfnColumnObject> {

    final MarketSummary owner;

    ColumnOrderComparator(MarketSummary owner) {
        this.owner = owner;
    }

    @Override
    public int compare(DfnColumnObject column1, DfnColumnObject column2) {
        // Integer.compare cannot overflow the way a subtraction could. Equal indexes give 0, so a
        // stable sort keeps their present order.
        return Integer.compare(column1.getColumnIndex(), column2.getColumnIndex());
    }
}
