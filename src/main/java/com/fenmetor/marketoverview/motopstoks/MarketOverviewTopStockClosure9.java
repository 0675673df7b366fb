/*
 * When the sub-market combo fires an action, stores the chosen key as the view's selected market
 * id and runs isSymbolSupported on a new thread, off the event thread.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketOverviewTopStockClosure9 implements ActionListener {

    final MarketOverviewTopStock topStock;

    MarketOverviewTopStockClosure9(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeyValue keyValue = (KeyValue) topStock.subMarketCombo.getSelectedItem();
        // With no selection the handler returns early and the previous market id stays.
        if (keyValue == null)
            return;
        topStock.selectedMarketId = (String) keyValue.getKey();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                topStock.isSymbolSupported();
            }
        };
        new Thread(runnable).start();
    }

}
