/*
 * Row-capped table model for trade records. For rows holding a TimeNSalesObject it answers the
 * trade time, price and quantity columns straight from that object, matched by column id. It
 * leaves every other cell to the parent model. The table object is kept so a column index can be
 * turned into its column definition.
 */
package com.fenmetor.pro.quickview;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class QuickViweTNSTableModel extends QuickViewTableModel {
    private DfnTableObject tableObject;
    /**
     * Holds the trade record of the most recent trade cell read; each such read overwrites it.
     */
    TimeNSalesObject timeNSalesObject;

    public QuickViweTNSTableModel(DfnTableObject tableObject, List<? extends DataObjectInterface> dataList, int maxRowCount) {
        super(tableObject, dataList, maxRowCount);
        this.tableObject = tableObject;
    }

    public QuickViweTNSTableModel(DfnTableObject tableObject) {
        super(tableObject);
        this.tableObject = tableObject;
    }

    @Override
    public Object getValueAt(int rowIndex, int colInd) {
        // Rows past the end of the list return null rather than throwing.
        if (getDataList().size() <= rowIndex) {
            return null;
        } else {
            DataObjectInterface droList = (DataObjectInterface) getDataList().get(rowIndex);

            if (droList instanceof TimeNSalesObject) {
                timeNSalesObject = (TimeNSalesObject) droList;
                // A negative column index skips the lookup; a non-negative one must lie within the
                // table object's column array.
                if (colInd >= 0) {
                    DfnColumnObject columnObject = tableObject.getColumns()[colInd];

                    if (columnObject.getColumnId().equals("TRADE_TIME")) {
                        // The time column answers with the zone-adjusted trade time.
                        return timeNSalesObject.getOriginalZoneAdjustTradeTime();
                    } else if (columnObject.getColumnId().equals("TRADE_PRICE")) {
                        return timeNSalesObject.getTradePrice();
                    } else if (columnObject.getColumnId().equals("TRADE_QTY")) {
                        return timeNSalesObject.getTradeQTY();
                    }
                }
            }

            // Reached for non-trade rows, negative columns and any column id other than the three
            // above.
            return super.getValueAt(rowIndex, colInd);
        }
    }
}
