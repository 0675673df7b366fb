/*
 * Double-click handler for the most-active-by-trades table. It resolves the selected row to a
 * symbol through the shared view. It opens a description page when the selected column's header is
 * one of the two localized description labels and a detail quote otherwise, using the view's
 * selected exchange and detach flag and tagging the new plugin for analytics.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

class MarketOverviewTopStockClosure5 extends MouseAdapter {

    final MarketOverviewTopStock topStock;

    MarketOverviewTopStockClosure5(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int selectedrow = 0;
        String symbol;
        // Single clicks and clicks with any button other than the first are ignored, so plain
        // selection in the table opens nothing.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {

            selectedrow = (topStock.mostActiveByTradesTable.getTable()).getSelectedRow();
            symbol = topStock.selectedSymbol(selectedrow, topStock.mostActiveByTradesTable);
            TableColumn col = topStock.mostActiveByTradesTable.getTable().getTableHeader().getColumnModel().getColumn(topStock.mostActiveByTradesTable.getTable().getSelectedColumn());
            if (col.getHeaderValue().equals(Language.getString("WL_SHORT_DESCRIPTION")) || col.getHeaderValue().equals(Language.getString("HA_DESCRIPTION"))) {
                SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(symbol, topStock.selectedExchange.getSourceId(), topStock.selectedExchange.getSourceId(), true);
                AbstractPlugin companyProfilePlugin = topStock.parentPlugin.openNewPluginWindow("ID_DESCRIPTION_PAGE", searchObject, topStock.isTopstocksDetached);
                GoogleAnalyticsUpdater.getSharedInstance().addTag(companyProfilePlugin.getPluginName());
            } else {
                // Any column that is not a description column opens the detail quote, which is
                // then reloaded with the exchange source id and symbol.
                AbstractPlugin detailingPlugin = topStock.parentPlugin.openNewPluginWindow("ID_DETAIL_QUOTE", null, topStock.isTopstocksDetached);
                detailingPlugin.reload(topStock.selectedExchange.getSourceId(), symbol);
                GoogleAnalyticsUpdater.getSharedInstance().addTag(detailingPlugin.getPluginName());
            }
        }
    }

}
