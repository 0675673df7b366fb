/*
 * Stand-in for the JIDE TableColumnChooser: hides and shows table columns. Hidden columns are
 * taken out of the column model and kept with the table, so they can be shown again.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {
    private static final String HIDDEN = "TableColumnChooser.hiddenColumns";

    /** Hides the columns with these model indexes. */
    public static void hideColumns(JTable table, int[] modelIndexes) {
        TableColumnModel model = table.getColumnModel();
        for (int modelIndex : modelIndexes) {
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn column = model.getColumn(i);
                if (column.getModelIndex() == modelIndex) {
                    hideColumn(table, column);
                    break;
                }
            }
        }
    }

    static void hideColumn(JTable table, TableColumn column) {
        getHiddenColumns(table).add(column);
        table.getColumnModel().removeColumn(column);
    }

    /** Shows a hidden column again, at the place its model index gives it among the shown ones. */
    static void showColumn(JTable table, TableColumn column) {
        if (!getHiddenColumns(table).remove(column)) {
            return;
        }
        TableColumnModel model = table.getColumnModel();
        model.addColumn(column);
        int target = model.getColumnCount() - 1;
        for (int i = 0; i < model.getColumnCount() - 1; i++) {
            if (model.getColumn(i).getModelIndex() > column.getModelIndex()) {
                target = i;
                break;
            }
        }
        model.moveColumn(model.getColumnCount() - 1, target);
    }

    @SuppressWarnings("unchecked")
    static List<TableColumn> getHiddenColumns(JTable table) {
        Object hidden = table.getClientProperty(HIDDEN);
        if (!(hidden instanceof List)) {
            hidden = new ArrayList<TableColumn>();
            table.putClientProperty(HIDDEN, hidden);
        }
        return (List<TableColumn>) hidden;
    }
}
