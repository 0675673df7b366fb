/*
 * Reacts to clicks on the option chain table. It accepts only a left double click on a JTable with
 * a selected cell outside the greeks columns, then asks the menu for a search object, opens a
 * detail quote window through the plugin, and tags analytics with the opened plugin's name.
 */
package com.fenmetor.optionchain.action;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.optionchain.OptionChainMenu;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A double click with the left button on a call or put cell opens a detail quote of that option.
 * The strike and greeks columns resolve no option, so they open nothing.
 */
public class OptionTableMouseListener extends MouseAdapter {

    private final AbstractPlugin plugin;
    private final OptionChainMenu menu;

    public OptionTableMouseListener(AbstractPlugin plugin, OptionChainMenu menu) {
        this.plugin = plugin;
        this.menu = menu;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2 || !(e.getSource() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) e.getSource();
        // Reads the table's selected row and column rather than the point that was clicked.
        int column = table.getSelectedColumn();
        // A column counts as greeks when its identifier text contains GREEKS; with no selection
        // either index is -1 and nothing opens.
        if (table.getSelectedRow() < 0 || column < 0
                || table.getColumnModel().getColumn(column).getIdentifier().toString().contains("GREEKS")) {
            return;
        }
        try {
            SymbolSearchObject searchObject = menu.getSymbolSearchObject();
            // With no search object, or when no window is opened, nothing happens and no tag is
            // added.
            if (searchObject != null) {
                AbstractPlugin quote = plugin.openNewPluginWindow("ID_DETAIL_QUOTE", searchObject);
                if (quote != null) {
                    GoogleAnalyticsUpdater.getSharedInstance().addTag(quote.getPluginName());
                }
            }
        } catch (Exception ex) {
            // Failures while opening the window are logged here instead of being passed on to the
            // event thread.
            DFNLogger.error(OptionTableMouseListener.class, "Could not open the option's detail quote", ex);
        }
    }
}
