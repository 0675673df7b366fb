/*
 * Handles presses on the transaction table. Each press sets the panel's transactionSymbolPending
 * flag, and a double click clears it and opens a detail-quote window for the selected row's
 * symbol.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TransactionTableMouseListener extends MouseAdapter {

	final PortfolioSimulatorPanel panel;
    
    TransactionTableMouseListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
    	// Set on every press, including the first press of a double click; the second press clears
    	// it again.
    	panel.transactionSymbolPending = true;
        if (e.getClickCount() == 2) {
            try {
            	panel.transactionSymbolPending = false;
                // Column index -100 is passed to the model unchanged, and the model must return
                // the row's search key as a String for it. The window opens even when ssObj is
                // null, but symbols load only when a key exists.
                SymbolSearchObject ssObj = SharedMethods.getSymbolSearchObjectFromSearchKey((String)panel.transactionTable.getTable().getModel().getValueAt(panel.transactionTable.getTable().getSelectedRow(), -100));
                AbstractPlugin detailQuote = panel.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", ssObj);
                if((ssObj != null) && (!SharedMethods.isNullOrEmptyString(ssObj.getSymbolKey()))) {
                    detailQuote.loadSymbols(ssObj.getSymbolKey());
                }
            } catch (Exception ex) {
                DFNLogger.error(PortfolioSimulatorPanel.class, "Error--", ex);
            }
        }
    }
}
