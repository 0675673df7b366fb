/*
 * Handles a context-menu choice on a table row by opening a plugin window for that row's symbol.
 * The row comes from the current selection of whichever table the constructor received. The
 * localized menu text picks the window id, the owning plugin opens the window, and the window is
 * reloaded with the row's exchange and symbol. Each window that is opened is also recorded as an
 * analytics tag under its plugin name.
 */
package com.fenmetor.pro.ui.otc;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public class ContextMenuActionListener implements ActionListener {

    int rowIndex;
    private DfnTable dfnTable;
    private JTable jTable;
    private AbstractPlugin plugin;

    /**
     * Each constructor sets exactly one of the two table fields; the other stays null, and that
     * decides which branch every lookup below takes.
     */
    ContextMenuActionListener(int rowIndex, DfnTable dfnTable, AbstractPlugin plugin) {
        this.rowIndex = rowIndex;
        this.dfnTable = dfnTable;
        this.plugin = plugin;
    }

    ContextMenuActionListener(int rowIndex, JTable jTable, AbstractPlugin plugin) {
        this.rowIndex = rowIndex;
        this.jTable = jTable;
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractPlugin targetPlugin = null;

        // Stays -1 when neither table is set; JTable.getSelectedRow also returns -1 when nothing
        // is selected.
        int row = -1;
        if (dfnTable != null) {
            row = dfnTable.getTable().getSelectedRow();
        } else if (jTable != null) {
            row = jTable.getSelectedRow();
        }

        // Commands are matched against Language.getString, so menu items must be labeled from
        // these same keys; an unmatched command opens nothing and records no tag.
        if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ALERT"))) {
            // The exchange is passed for both the second and third arguments, and the same pattern
            // is repeated in the alert, progress monitor, description and pro chart branches.
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedSymbol(row), getExchange(row), getExchange(row), true);
            targetPlugin = plugin.openNewPluginWindow("ID_ALERT", symbolSearchObject);
            targetPlugin.reload(getExchange(row), selectedSymbol(row));
        } else if (e.getActionCommand().equals(Language.getString("DP_PLUG_QUOTE"))) {
            // Detail quote and chart open without a search object; the quote reload passes the
            // symbol twice.
            targetPlugin = plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
            targetPlugin.reload(getExchange(row), selectedSymbol(row), selectedSymbol(row));
        } else if (e.getActionCommand().equals(Language.getString("CHART"))) {
            targetPlugin = plugin.openNewPluginWindow("ID_CHART", null);
            targetPlugin.reload(getExchange(row), selectedSymbol(row));
        } else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedSymbol(row), getExchange(row), getExchange(row), true);
            targetPlugin = plugin.openNewPluginWindow("ID_PROGRESS_MONITOR", symbolSearchObject);
            targetPlugin.reload(getExchange(row), selectedSymbol(row));
        } else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_DES_PAGE"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedSymbol(row), getExchange(row), getExchange(row), true);
            targetPlugin = plugin.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
            targetPlugin.reload(getExchange(row), selectedSymbol(row));
        } else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PRO_CHART"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedSymbol(row), getExchange(row), getExchange(row), true);
            targetPlugin = plugin.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
            targetPlugin.reload(getExchange(row), selectedSymbol(row));
        }
        // A tag is added only when one of the branches opened a window.
        if (targetPlugin != null) {
            GoogleAnalyticsUpdater.getSharedInstance().addTag(targetPlugin.getPluginName());
        }
    }

    // the model exposes the row's data object at column -8
    public String getExchange(int row) {
        // The exchange is derived from the row's data object symbol key via getExchangeFromKey;
        // returns null when no table is set.
        if (dfnTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) dfnTable.getTable().getModel().getValueAt(row, -8)).getSymbolKey());
        } else if (jTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) jTable.getModel().getValueAt(row, -8)).getSymbolKey());
        }
        return null;
    }

    // the model exposes the symbol at column -2
    public String selectedSymbol(int row) {
        // The symbol is the cell value's toString; returns null when no table is set.
        if (dfnTable != null) {
            return dfnTable.getTable().getModel().getValueAt(row, -2).toString();
        } else if (jTable != null) {
            return jTable.getModel().getValueAt(row, -2).toString();
        }
        return null;
    }
}
