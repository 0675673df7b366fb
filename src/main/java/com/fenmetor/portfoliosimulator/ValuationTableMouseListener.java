/*
 * Handles presses on the panel's valuationTable. Each press sets valuationSymbolPending, and a
 * double click clears it and opens a detail-quote window for the selected row's symbol.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ValuationTableMouseListener extends MouseAdapter {

	final PortfolioSimulatorPanel panel;
    
    ValuationTableMouseListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
    	panel.valuationSymbolPending = true;
        if(e.getClickCount()==2) {
        	// Cleared before the try block, so the flag is reset even if the lookup below throws.
        	panel.valuationSymbolPending = false;
            try {
                // Column index -200 is passed to the model unchanged, and the model must return a
                // String search key. The window opens even for a null ssObj, but symbols load only
                // when a key exists.
                SymbolSearchObject ssObj = SharedMethods.getSymbolSearchObjectFromSearchKey((String)panel.valuationTable.getTable().getModel().getValueAt(panel.valuationTable.getTable().getSelectedRow(), -200));
                AbstractPlugin detailQuote = panel.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", ssObj);
                if((ssObj != null) && (!SharedMethods.isNullOrEmptyString(ssObj.getSymbolKey()))) {
                    detailQuote.loadSymbols(ssObj.getSymbolKey());
                }
            } catch (Exception ex) {
                DFNLogger.error(PortfolioSimulatorPanel.class, "Exception in valuationTable mousePressed()-", ex);
            }
        }
    }   
}
