/*
 * Stand-in for the JIDE GroupTable: a tree table over a DefaultGroupTableModel, showing each group
 * as a collapsible header row. getActualRowAt maps a view row through the sort and the grouping
 * to the row of the model that was grouped (-1 for a group header).
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class GroupTable extends TreeTable {

    public GroupTable(TableModel model) {
        super(model);
    }

    public int getActualRowAt(int row) {
        TableModel group = TableModelWrapperUtils.getActualTableModel(getModel(), DefaultGroupTableModel.class);
        if (group == null) {
            return super.getActualRowAt(row);
        }
        int groupRow = TableModelWrapperUtils.getRowAt(getModel(), row, group);
        return groupRow < 0 ? -1 : ((DefaultGroupTableModel) group).getActualRowAt(groupRow);
    }

    /** There is no Excel export in this stand-in. */
    public void setExportCollapsedRowsToExcel(boolean export) {
    }
}
