/*
 * Reacts to clicks on the watcher table. A left double-click shows the screen's progress bar and
 * opens the detail window from a separate named thread, which hides the bar when done. A right
 * click collects the stocks for the selected rows. Each stock is resolved from the plugin's
 * selected exchange and the symbol read from model column 0.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class VolumeWatcherUIClosure5 extends MouseAdapter {
    final VolumeWatcherUI volumeWatcherUI;
    final DfnTable table;

    VolumeWatcherUIClosure5(VolumeWatcherUI volumeWatcherUI, DfnTable table) {
        this.volumeWatcherUI = volumeWatcherUI;
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String symbol = null;
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            ProgressPane.getSharedInstanceForScreen(volumeWatcherUI.getScreenId()).showProgressBar();
            Thread thread = new Thread(new OpenDetailRunnable(this), "Invoke detail windows from Volume Watcher");
            thread.start();
        } else if (e.getButton() == MouseEvent.BUTTON3) {
            final int[] selectedRows = table.getTable().getSelectedRows();
            String exchange = null;
            final ArrayList arr = new ArrayList(selectedRows.length);
            for (int n = 0; n < selectedRows.length; ++n) {
                symbol = (String) table.getTable().getModel().getValueAt(selectedRows[n], 0);
                exchange = ((VolumeWatcherUI) volumeWatcherUI.plugin).getSelectedExchangeString();
                final Stock stock = volumeWatcherUI.stockStore.get(exchange, exchange, symbol);
                // Rows with no matching stock are left out, so the list can be shorter than the
                // selection.
                if (stock != null) {
                    arr.add(stock);
                }
            }
        }
    }
}
