/*
 * Table model that shows at most maxRowCount rows of its data list: the list may hold more, but
 * getRowCount reports the smaller of the parent's count and the cap. The one-argument constructor
 * keeps the Integer.MAX_VALUE default, which in effect means no cap.
 */
package com.fenmetor.orderwindow.datapanel;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class OrderWindowTableModel extends DfnTableModel {
    private int maxRowCount = Integer.MAX_VALUE;

    public OrderWindowTableModel(DfnTableObject dfnObject, List<? extends DataObjectInterface> dataList, int maxRowCount) {
        super(dfnObject, (List) dataList);
        setMaxRowCount(maxRowCount);
    }

    public OrderWindowTableModel(DfnTableObject dfnObject) {
        super(dfnObject);
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    @Override
    public int getRowCount() {
        // With a cap of 4, a ten-row list reports 4 rows and a two-row list reports 2.
        return Math.min(super.getRowCount(), maxRowCount);
    }

}
