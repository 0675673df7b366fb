/*
 * Opens a sell order window prefilled from a depth table when a row is double-clicked and trading
 * is enabled. On release it reads the selected row's price and passes it, with the owning window's
 * searched symbol, to the new window.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class DepthByPriceWindowClosure2 extends MouseAdapter {
    final DepthByPriceWindow window;

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (e.getClickCount() == 2 && Settings.isIsTradingEnable()) {
            try {
                AbstractPlugin sellOrderWindow = ModuleLauncher.openNewModule("ID_SELL_ORDER_WINDOW", 0);
                JTable table = (JTable) e.getSource();
                int selectedRowIndex = table.getSelectedRow();
                TableModel model = table.getModel();
                // The price column is located by identifier, then mapped to its model index, so
                // reordered columns still read the price. Any failure here is caught and logged.
                Object value = model.getValueAt(selectedRowIndex, (table.getColumn("MBP_PRICE")).getModelIndex());
                SymbolSearchObject searchedObject = this.window.getSymbolSearchedObject();
                sellOrderWindow.reload("SELL", searchedObject, value);
            } catch (Exception exception) {
                DFNLogger.error(DepthByPriceWindow.class, "Error in creating sell order window", exception);
            }
        }
    }

    DepthByPriceWindowClosure2(DepthByPriceWindow window) {
        this.window = window;
    }
}
