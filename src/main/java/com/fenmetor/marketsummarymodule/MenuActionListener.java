/*
 * Opens another module for the market summary row that is selected, from a menu item or a double
 * click. It reads the row's Stock from the table model's stock column and then takes one of two
 * paths: the chart gets a symbol search object built from the stock, and any other module opens
 * empty and is then reloaded with the stock's exchange.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens a module for the market of the selected row: from its right-click menu item, or, when added
 * to the table, on a double click. The chart opens on the market's index; the other modules are
 * reloaded with the row's exchange.
 */
class MenuActionListener extends MouseAdapter implements ActionListener {

    final MarketSummary owner;
    /**
     * The module id given to openNewPluginWindow; only "ID_CHART" takes the symbol path.
     */
    final String moduleId;

    MenuActionListener(MarketSummary owner, String moduleId) {
        this.owner = owner;
        this.moduleId = moduleId;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        openModule();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a double click with the left button opens a module; single clicks and other buttons
        // only select.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            openModule();
        }
    }

    /**
     * Fails quietly: no selection, an empty stock cell or a window that does not open leaves
     * nothing open and logs nothing, and any exception is logged with the module id.
     */
    private final void openModule() {
        try {
            int row = owner.table.getSelectedRow();
            if (row < 0) {
                return;
            }
            // The selected row index is passed to the table's model unchanged, and the stock
            // column index is MarketSummary's static.
            Stock stock = (Stock) owner.table.getModel().getValueAt(row, MarketSummary.stockColumnIndex);
            if (stock == null) {
                return;
            }
            AbstractPlugin plugin;
            if ("ID_CHART".equals(moduleId)) {
                plugin = owner.openNewPluginWindow(moduleId,
                        SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true));
            } else {
                plugin = owner.openNewPluginWindow(moduleId, null);
                // openNewPluginWindow can return null, so reload and the analytics tag run only
                // when a window came back.
                if (plugin != null) {
                    plugin.reload(stock.getExchange());
                }
            }
            if (plugin != null) {
                GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummary.class, "Could not open " + moduleId, e);
        }
    }
}
