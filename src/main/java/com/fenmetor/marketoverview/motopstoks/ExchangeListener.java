/*
 * Turns a chosen exchange into a reload of the top-stock view: the parent plugin maps the action
 * command to a short exchange description, and the reload is queued.
 */
package com.fenmetor.marketoverview.motopstoks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ExchangeListener implements ActionListener {

    final MarketOverviewTopStock topStock;

    ExchangeListener(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        String exchangeDescription = topStock.parentPlugin.getExchangeShortDescription(actionevent.getActionCommand());
        Runnable reloadTask = new Runnable() {

            @Override
            public void run() {
                topStock.reload(exchangeDescription);
            }

        };
        // The reload runs later on the Swing event thread, after this event has been handled.
        SwingUtilities.invokeLater(reloadTask);
    }

}
