/*
 * Supplies a table's cell values from a list of DataObject rows, choosing a typed getter by each
 * column's id. Only chosen columns can be edited, and SHARES and WEIGHT are the only ones whose
 * edits are stored back into the row. Negative column indexes are passed to the parent model for
 * reading, editing and writing.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.List;

public class CustomIndexTableModel extends DfnTableModel {

    /**
     * Model column indexes that accept edits. Columns listed here other than SHARES or WEIGHT
     * still open an editor, but setValueAt stores nothing for them.
     */
    private List<Integer> editableColumns;

    public CustomIndexTableModel(DfnTableObject table, List<DataObject> dataList, List<Integer> editableColumns) {
        super(table, dataList);
        this.editableColumns = editableColumns;

    }

    /**
     * With the empty list given here, only negative columns are editable.
     */
    public CustomIndexTableModel(DfnTableObject table, List<DataObject> dataList) {
        this(table, dataList, new ArrayList<Integer>());
    }

    /**
     * SHARES and WEIGHT are read as int; INDEX, DESCRIPTION, SYMBOL and EXCHANGE as String; VOLUME
     * as long; and any other id as double. A failing getter is logged and gives null. A failing
     * row lookup, such as an index past the list's end, gives null without a log.
     */
    public Object getValueAt(int rowIndex, int col) {
        try {
            DataObject sd = (DataObject) getDataList().get(rowIndex);
            if (col < 0) {
                return super.getValueAt(rowIndex, col);
            }
            try {
                if (getDfnTableObject().getColumns()[col].getColumnId().equals("SHARES") || getDfnTableObject().getColumns()[col].getColumnId().equals("WEIGHT")) {
                    return sd.getIntValue(getDfnTableObject().getColumns()[col].getColumnId());
                } else if (getDfnTableObject().getColumns()[col].getColumnId().equals("INDEX") || getDfnTableObject().getColumns()[col].getColumnId().equals("DESCRIPTION") || getDfnTableObject().getColumns()[col].getColumnId().equals("SYMBOL") || getDfnTableObject().getColumns()[col].getColumnId().equals("EXCHANGE")) {
                    return sd.getStringValue(getDfnTableObject().getColumns()[col].getColumnId());
                } else if (getDfnTableObject().getColumns()[col].getColumnId().equals("VOLUME")) {
                    return sd.getLongValue(getDfnTableObject().getColumns()[col].getColumnId());
                }
                return sd.getDoubleValue(getDfnTableObject().getColumns()[col].getColumnId());
            } catch (Exception e) {
                DFNLogger.error(CustomIndexTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return editableColumns.contains(columnIndex) || columnIndex < 0;
    }

    public void setValueAt(Object value, int row, int column) {
        if (column < 0) {
            super.setValueAt(value, row, column);
        } else {
            DataObject sd = (DataObject) getDataList().get(row);
            if (editableColumns.contains(column)) {
                if (getDfnTableObject().getColumns()[column].getColumnId().equals("SHARES") || getDfnTableObject().getColumns()[column].getColumnId().equals("WEIGHT")) {
                    // The value is parsed from its text, so the String "150" from the numeric
                    // editor is stored as the int 150; empty or non-digit text throws
                    // NumberFormatException.
                    sd.put(getDfnTableObject().getColumns()[column].getColumnId(), Integer.parseInt(value.toString()));
                }
            }
        }
    }
}
