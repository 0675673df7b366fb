/*
 * Table model that shows at most a set number of rows from its data list, so a view can limit how
 * many records appear.
 */
package com.fenmetor.pro.quickview;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class QuickViewTableModel extends DfnTableModel {
    /**
     * Defaults to no limit, which is what the single-argument constructor keeps.
     */
    private int maxRowCount = Integer.MAX_VALUE;

    public QuickViewTableModel(DfnTableObject tableObject, List<? extends DataObjectInterface> dataList, int maxRowCount) {
        super(tableObject, dataList);
        setMaxRowCount(maxRowCount);
    }

    public QuickViewTableModel(DfnTableObject tableObject) {
        super(tableObject);
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    @Override
    public int getRowCount() {

        // Reports the smaller of the real row count and the limit; with 50 rows and a limit of 10,
        // the table shows 10.
        return Math.min(super.getRowCount(), maxRowCount);
    }
}
