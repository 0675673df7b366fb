/*
 * Serves TopChangeItem rows to a DfnTable. For each column index it looks up the column id in the
 * table object and returns the matching field of the item.
 */
package com.fenmetor.theoreticalopen.change;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

public class ChangeTableModel extends DfnTableModel {

    private DfnTableObject tableObject;
    private String columnId;
    /**
     * Scratch fields, overwritten on every getValueAt call; they carry nothing between calls.
     */
    private TopChangeItem currentItem;

    public ChangeTableModel(DfnTableObject tableObject, ArrayList<TopChangeItem> dataList) {
        super(tableObject, dataList);
        this.tableObject = tableObject;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            currentItem = (TopChangeItem) getDataList().get(rowIndex);
            // A negative column index goes to the base model, and ids not listed below fall
            // through to return null.
            if (columnIndex >= 0) {
                columnId = this.tableObject.getColumns()[columnIndex].getColumnId();
                if (columnId.equals("SYMBOL")) {
                    return currentItem.getSymbol();
                } else if (columnId.equals("SYMBOL_DESCRIPTION")) {
                    return currentItem.getShortDesc();
                } else if (columnId.equals("TOP")) {
                    return currentItem.getTop();
                } else if (columnId.equals("TOP_CHANGE")) {
                    return currentItem.getTopChange();
                } else if (columnId.equals("TOP_CHN_PCT")) {
                    return currentItem.getTopPct();
                } else if (columnId.equals("TOP_VOLUME")) {
                    return currentItem.getTopVolume();
                }
            } else {
                return super.getValueAt(rowIndex, columnIndex);
            }
        } catch (Exception e) {
            DFNLogger.error(ChangeTableModel.class, " getValueAt() ", e);
        }
        return null;
    }
}
