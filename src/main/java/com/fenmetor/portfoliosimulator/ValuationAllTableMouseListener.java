/*
 * Handles presses on the panel's valuationAllTable. Each press sets valuationAllSymbolPending, and
 * a double click clears it and may open a detail-quote window for the selected row.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ValuationAllTableMouseListener extends MouseAdapter {

	final PortfolioSimulatorPanel panel;
    
    ValuationAllTableMouseListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
    	// Set on every press; only the second press of a double click resets it.
    	panel.valuationAllSymbolPending = true;
        if (e.getClickCount() == 2) {
            try {
            	panel.valuationAllSymbolPending = false;
            	// Column index -300 is passed to the model unchanged, and the model must return a
            	// String search key for it. Unlike the other table listeners, no window opens
            	// unless a non-empty symbol key is found.
            	SymbolSearchObject ssObj = SharedMethods.getSymbolSearchObjectFromSearchKey((String)panel.valuationAllTable.getTable().getModel().getValueAt(panel.valuationAllTable.getTable().getSelectedRow(), -300));
                if((ssObj != null) && (!SharedMethods.isNullOrEmptyString(ssObj.getSymbolKey()))){
                    AbstractPlugin detailQuote = panel.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", ssObj);
                    detailQuote.loadSymbols(ssObj.getSymbolKey());
                }
            } catch (Exception ex) {
                DFNLogger.error(PortfolioSimulatorPanel.class, "valuationAllTable mousePressed()-", ex);
            }
        }
    }
}
