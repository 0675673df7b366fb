/*
 * Opens a chart for the clicked row of a results table through the plugin's loadChart. A single
 * left click opens it only in the OS_CHART column, and any multi-click opens it in any column.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {

    private DfnTable parentTable;
    final OfflineScannerPlugin plugin;
    

    TableMouseListener(OfflineScannerPlugin plugin, DfnTable table) {
        this.plugin = plugin;
        this.parentTable = table;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        //left click
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 1) {
            // Reads the table's selected column rather than the column under the pointer, so it
            // depends on the click having already updated the selection.
            if (parentTable.getTable().getColumnModel().getColumn(parentTable.getTable().getSelectedColumn()).getIdentifier().equals("OS_CHART")) {
                plugin.loadChart(parentTable);
            }
        } else if (event.getClickCount() > 1) {
            plugin.loadChart(parentTable);
        }
    }
}
