/*
 * Opens a detail quote window for the symbol in the row double-clicked in the tgbvc table. Unlike
 * the description-aware handlers, it ignores the clicked column, so every double left-click opens
 * the detail quote. The window is reloaded with the selected exchange's source id and tagged for
 * analytics by plugin name.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarketOverviewTopStockClosure6 extends MouseAdapter {

    final MarketOverviewTopStock topStock;

    MarketOverviewTopStockClosure6(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int selectedrow = 0;
        String symbol;
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            selectedrow = topStock.tgbvcTable.getTable().getSelectedRow();
            symbol = topStock.selectedSymbol(selectedrow, topStock.tgbvcTable);
            AbstractPlugin detailingPlugin = topStock.parentPlugin.openNewPluginWindow("ID_DETAIL_QUOTE", null, topStock.isTopstocksDetached);
            detailingPlugin.reload(topStock.selectedExchange.getSourceId(), symbol);
            GoogleAnalyticsUpdater.getSharedInstance().addTag(detailingPlugin.getPluginName());
        }
    }

}
