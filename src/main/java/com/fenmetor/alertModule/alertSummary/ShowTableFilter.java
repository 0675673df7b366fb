/*
 * Keeps only the rows whose alert status matches the status string this filter is named after; the
 * summary panel adds one to the STATUS column when a status is chosen in its combo box. The cell
 * value is not used. Each row is looked up by the filter's current row index in the summary model
 * when no text is typed, and in the filterable model when there is text.
 */
package com.fenmetor.alertModule.alertSummary;

import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.TreeTable;

public class ShowTableFilter extends AbstractTableFilter {

    private TreeTable table;
    AlertSummary.AlertSummaryModel tableModel;
    DfnQuickTableFilterField filterField;
    FilterableTreeTableModel filterModel;

    public ShowTableFilter(String status, TreeTable table, AlertSummary.AlertSummaryModel tableModel, DfnQuickTableFilterField filterField,FilterableTreeTableModel filterModel) {
        super(status);
        this.table = table;
        this.tableModel = tableModel;
        this.filterField = filterField;
        this.filterModel = filterModel;
    }

    // keeps only parent rows whose alert status equals this filter's name
    public boolean isValueFiltered(Object value) {

        // An empty filter text means the index refers to the summary model. Typed text makes it
        // refer to the filterable model instead.
        if (filterField.getText().isEmpty()) {
            if (tableModel.getRowAt(getRowIndex()) instanceof AlertExpandableRow && ((AlertExpandableRow) tableModel.getRowAt(getRowIndex())).getParentAlert().getStatus().equals(getName()))
                return false;
        } else {
            if (filterModel.getRowAt(getRowIndex()) instanceof AlertExpandableRow && ((AlertExpandableRow) filterModel.getRowAt(getRowIndex())).getParentAlert().getStatus().equals(getName()))
                return false;
        }
        return true;
    }
}
