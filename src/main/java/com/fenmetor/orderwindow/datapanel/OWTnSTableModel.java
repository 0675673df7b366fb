/*
 * Table model for the time-and-sales table. It answers the trade time, price and quantity columns
 * straight from each TimeNSalesObject row and leaves every other column and row type to
 * OrderWindowTableModel, which also caps the row count.
 */
package com.fenmetor.orderwindow.datapanel;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class OWTnSTableModel extends OrderWindowTableModel {
    private DfnTableObject dfnTableObject;
    /**
     * Holds the row that getValueAt read last; it is overwritten on every call that finds a
     * TimeNSalesObject.
     */
    TimeNSalesObject timeNSalesObject;

    public OWTnSTableModel(DfnTableObject dfnObject, List<? extends DataObjectInterface> dataList, int maxRowCount) {
        super(dfnObject, dataList, maxRowCount);
        this.dfnTableObject = dfnObject;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // A row index at or past the list size gives null instead of an index error.
        if (getDataList().size() <= rowIndex) {
            return null;
        }
        DataObjectInterface object = (DataObjectInterface) getDataList().get(rowIndex);
        if (object instanceof TimeNSalesObject) {
            timeNSalesObject = (TimeNSalesObject) object;
            // A negative column index skips the column-id lookup and is answered by the parent
            // model.
            if (columnIndex >= 0) {
                DfnColumnObject columnObj = dfnTableObject.getColumns()[columnIndex];
                if ("TRADE_TIME".equals(columnObj.getColumnId())) {
                    return timeNSalesObject.getOriginalZoneAdjustTradeTime();
                } else if ("TRADE_PRICE".equals(columnObj.getColumnId())) {
                    return timeNSalesObject.getTradePrice();
                } else if ("TRADE_QTY".equals(columnObj.getColumnId())) {
                    return timeNSalesObject.getTradeQTY();
                }
            }
        }
        return super.getValueAt(rowIndex, columnIndex);
    }
}
