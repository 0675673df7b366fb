/*
 * Orders column definitions by ascending stored column index, so a sorted array follows the saved
 * column order.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.util.Comparator;

class ColumnIndexComparator implements Comparator<DfnColumnObject> {

    public int compare(DfnColumnObject o1, DfnColumnObject o2) {
        return o1.getColumnIndex() - o2.getColumnIndex();

    }
}
