/*
 * Orders column definitions by ascending column index; indexes 4 and 1 compare as 3, so the
 * index-1 column sorts first.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.util.Comparator;

class NewsWindowColumnComparator implements Comparator<DfnColumnObject> {
    final NewsWindow window;

    NewsWindowColumnComparator(NewsWindow window) {
        this.window = window;
    }

    @Override
    public int compare(DfnColumnObject columnA, DfnColumnObject columnB) {
        return columnA.getColumnIndex() - columnB.getColumnIndex();
    }
}
