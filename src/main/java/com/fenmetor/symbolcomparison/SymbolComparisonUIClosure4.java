package com.fenmetor.symbolcomparison;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SymbolComparisonUIClosure4 extends MouseAdapter {
    final /* synthetic */ SymbolComparisonUI this$0;

    SymbolComparisonUIClosure4(SymbolComparisonUI this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        int selRow = 0;
        int selCol = 0;
        AbstractPlugin p = null;
        // Left click selects the row; a double click also opens a detail quote for it.
        if (e.getButton() == MouseEvent.BUTTON1) {
            selRow = this.this$0.symbolTable.getTable().getSelectedRow();
            selCol = this.this$0.symbolTable.getTable().getSelectedColumn();
            this.this$0.selectedSymbol(selRow);
            if (e.getClickCount() == 2) {
                try {
                    p = this.this$0.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
                    p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
                } catch (Exception e1) {
                    DFNLogger.error(SymbolComparisonUI.class, " error", e1);
                }
            }
        } else if (e.getButton() == MouseEvent.BUTTON2) {
            selRow = this.this$0.symbolTable.getTable().getSelectedRow();
            String symb = this.this$0.selectedSymbol(selRow);
            p = this.this$0.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
            p.reload(this.this$0.selectedData, symb, selRow);
        }
        // p stays null unless a window was opened, so only opened windows are tagged.
        if (p != null) {
            GoogleAnalyticsUpdater.getSharedInstance().addTag(p.getPluginName());
        }
        // Delete runs only for a real selection (-1 means none) in the DELETE column; a right
        // click leaves selCol at 0.
        if((selRow != -1) && (this.this$0.symbolTable.getTable().getColumnModel().getColumnIndex("DELETE") == selCol)) {
	        DataObject obj = (DataObject) this.this$0.symbolTable.getModel().getSelectedDataObject(selRow);
	        // Drop the live price subscription before removing the row so no more updates arrive
	        // for it.
	        RealTimePriceDataContext.removeQuoteRequest(obj.getSymbolKey(), 0);
	        this.this$0.tableData.remove(obj);
	        if(this.this$0.selectedData.contains(obj)){
	        	this.this$0.selectedData.remove(obj);
	        }
	        // Notify the table once both lists are updated, then reload the comparison views.
	        this.this$0.symbolTable.getModel().fireTableDataChanged();
	        this.this$0.reloading();
        }
    }
}
