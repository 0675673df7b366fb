package com.fenmetor.downloadmanager;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Ticks or unticks a file of the download list when its check box cell is clicked (the cells are
 * not editable), and sets the header check box to all (1), none (0) or some (2).
 */
class TradeHistoryMouseListener extends MouseAdapter {

    private final DfnTable table;

    /**
     * The same for every download window, whatever its plugin and history type.
     */
    TradeHistoryMouseListener(DfnTable table, DownloadPlugin parent, HistoryDataType historyType) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable jTable = table.getTable();
        // A click outside the rows or columns gives -1 here.
        int row = jTable.rowAtPoint(e.getPoint());
        int column = jTable.columnAtPoint(e.getPoint());
        // Compares the model index, so the check box column still works after the columns are
        // moved.
        if (row < 0 || column < 0 || jTable.convertColumnIndexToModel(column) != 0) {
            return;
        }
        FileListTableModel model = (FileListTableModel) table.getModel();
        // Converts the view row to the model row, since the list may be sorted.
        int modelRow = table.getActualRowAt(row);
        model.setValueAt(!model.getFileListItem(modelRow).isChecked(), modelRow, 0);

        if (jTable.getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {
            // Counts over all model rows. An empty list gives 0 (none), because checked == 0 is
            // tested first.
            int checked = 0;
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getFileListItem(i).isChecked()) {
                    checked++;
                }
            }
            ((DfnTableHeaderWithCheckBoxRenderer) jTable.getTableHeader().getDefaultRenderer())
                    .setState(checked == 0 ? 0 : (checked == model.getRowCount() ? 1 : 2));
            // Repaints because changing the renderer's state does not repaint the header.
            jTable.getTableHeader().repaint();
        }
    }
}
