/*
 * Opens a buy order window prefilled from a depth table when a row is double-clicked and trading
 * is enabled. As a mouse listener on a JTable, it reads the price from the selected row on release
 * and passes it, with the owning window's searched symbol, to the new window.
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

class DepthByPriceWindowClosure extends MouseAdapter {
    final DepthByPriceWindow window;

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // The click count is checked on release, so a single click does nothing.
        if (e.getClickCount() == 2 && Settings.isIsTradingEnable()) {
            try {
                AbstractPlugin buyOrderWindow = ModuleLauncher.openNewModule("ID_BUY_ORDER_WINDOW", 0);
                JTable table = (JTable) e.getSource();
                int selectedRowIndex = table.getSelectedRow();
                TableModel model = table.getModel();
                // MBP_PRICE is found by column identifier and converted to its model index, so the
                // right value is read even if columns were reordered. An unknown identifier makes
                // getColumn throw, and the catch below logs it.
                Object value = model.getValueAt(selectedRowIndex, (table.getColumn("MBP_PRICE")).getModelIndex());
                SymbolSearchObject searchedObject = this.window.getSymbolSearchedObject();
                buyOrderWindow.reload("BUY", searchedObject, value);
            } catch (Exception exception) {
                DFNLogger.error(DepthByPriceWindow.class, "Error in creating buy order window", exception);
            }
        }
    }

    DepthByPriceWindowClosure(DepthByPriceWindow window) {
        this.window = window;
    }
}
