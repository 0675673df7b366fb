/*
 * Handles mouse clicks on the symbol comparison table. Clicks open detail-quote windows, tag them
 * for analytics and delete rows whose delete cell was clicked.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SymbolComparisonUIClosure4 extends MouseAdapter {
    final SymbolComparisonUI ui;

    SymbolComparisonUIClosure4(SymbolComparisonUI ui) {
        this.ui = ui;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // Row and column start at 0, and buttons other than left and middle leave them there for
        // the delete check below.
        int selRow = 0;
        int selCol = 0;
        AbstractPlugin p = null;
        if (e.getButton() == MouseEvent.BUTTON1) {
            selRow = this.ui.symbolTable.getTable().getSelectedRow();
            selCol = this.ui.symbolTable.getTable().getSelectedColumn();
            // Return value unused here; only the call on the selected row happens.
            this.ui.selectedSymbol(selRow);
            if (e.getClickCount() == 2) {
                try {
                    // Only a left double-click opens a detail quote window; failures while opening
                    // or reloading are logged, and the click continues to the delete check.
                    p = this.ui.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
                    p.reload(this.ui.selectedExchange(selRow), this.ui.selectedSymbol(selRow));
                } catch (Exception e1) {
                    DFNLogger.error(SymbolComparisonUI.class, " error", e1);
                }
            }
        } else if (e.getButton() == MouseEvent.BUTTON2) {
            selRow = this.ui.symbolTable.getTable().getSelectedRow();
            String symb = this.ui.selectedSymbol(selRow);
            p = this.ui.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
            // The middle-button path reloads with the whole selected data list and row index, not
            // the exchange, and has no exception handling.
            p.reload(this.ui.selectedData, symb, selRow);
        }
        if (p != null) {
            GoogleAnalyticsUpdater.getSharedInstance().addTag(p.getPluginName());
        }
        // Deletion runs when a row is selected and the remembered column is the one whose
        // identifier is "DELETE".
        if((selRow != -1) && (this.ui.symbolTable.getTable().getColumnModel().getColumnIndex("DELETE") == selCol)) {
	        DataObject obj = (DataObject) this.ui.symbolTable.getModel().getSelectedDataObject(selRow);
	        // Drops the real-time quote request for the symbol before removing the row from the
	        // table data and the selected data.
	        RealTimePriceDataContext.removeQuoteRequest(obj.getSymbolKey(), 0);
	        this.ui.tableData.remove(obj);
	        if(this.ui.selectedData.contains(obj)){
	        	this.ui.selectedData.remove(obj);
	        }
	        // Listeners are notified only after both lists are updated, and then the UI reloads.
	        this.ui.symbolTable.getModel().fireTableDataChanged();
	        this.ui.reloading();
        }
    }
}
