/*
 * Builds a column model for a JIDE hierarchical table by adding, in order, the same TableColumn
 * objects the given table's current column model holds. It keeps references to the table and to
 * its market summary model.
 */
package com.fenmetor.marketsummarymodule;

import com.jidesoft.grid.HierarchicalTable;

import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class HierarchicalColumnModel extends DefaultTableColumnModel {

    HierarchicalTable table;
    MarketSummaryTableModel tableModel;

    public HierarchicalColumnModel(HierarchicalTable table, MarketSummaryTableModel tableModel) {

        this.table = table;
        this.tableModel = tableModel;

        // The columns are not copied, so a width or header change on one model's column shows in
        // the other.
        Enumeration enumeration = table.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            addColumn((TableColumn) enumeration.nextElement());
        }


    }

}
