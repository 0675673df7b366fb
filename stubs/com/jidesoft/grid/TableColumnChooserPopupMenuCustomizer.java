/*
 * Stand-in for the JIDE TableColumnChooserPopupMenuCustomizer: lists every column of the table
 * in the header pop-up with a check mark; unchecking hides the column, checking shows it again.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    public TableColumnChooserPopupMenuCustomizer() {
    }

    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int clickingColumn) {
        final JTable table = header.getTable();
        if (table == null) {
            return;
        }
        List<TableColumn> columns = new ArrayList<TableColumn>(Collections.list(table.getColumnModel().getColumns()));
        final List<TableColumn> hidden = TableColumnChooser.getHiddenColumns(table);
        columns.addAll(hidden);
        Collections.sort(columns, new Comparator<TableColumn>() {
            public int compare(TableColumn a, TableColumn b) {
                return a.getModelIndex() - b.getModelIndex();
            }
        });
        for (final TableColumn column : columns) {
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), !hidden.contains(column));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (item.isSelected()) {
                        TableColumnChooser.showColumn(table, column);
                    } else if (table.getColumnModel().getColumnCount() > 1) {
                        TableColumnChooser.hideColumn(table, column);
                    }
                }
            });
            popup.add(item);
        }
    }
}
