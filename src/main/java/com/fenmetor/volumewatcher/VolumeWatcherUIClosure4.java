/*
 * Follows selection changes in the watcher table. Once the selection settles, the selected row's
 * KEY value is looked up in the UI's stock store, and the result is handed to a runnable queued on
 * the event thread.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VolumeWatcherUIClosure4 implements ListSelectionListener {
    final VolumeWatcherUI volumeWatcherUI;
    final DfnTable table;

    VolumeWatcherUIClosure4(VolumeWatcherUI enclosingInstance, DfnTable table) {
        volumeWatcherUI = enclosingInstance;
        this.table = table;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Events sent while the selection is still changing are skipped, so each settled selection
        // is processed once.
        if (e.getValueIsAdjusting()) {
            return;
        }
        try {
            final int row = table.getTable().getSelectedRow();
            // With no selection the row is -1, and nothing happens; the view row is checked
            // against the list size before it is mapped to the model row.
            if (row >= 0 && row < table.getModel().getDataList().size()) {
                final DataObjectInterface dataObject = (DataObjectInterface) table.getModel().getDataList().get(table.getActualRowAt(row));
                final String key = dataObject.getStringValue("KEY");
                final Stock stock = volumeWatcherUI.stockStore.get(key);
                SwingUtilities.invokeLater(new StockSelectionRunnable(this, stock));
            }
        } catch (Exception ex) {
            DFNLogger.error(VolumeWatcherUI.class, "error when trying to call fireSymbolChangedToLinkedPlugins", ex);
        }
    }
}
