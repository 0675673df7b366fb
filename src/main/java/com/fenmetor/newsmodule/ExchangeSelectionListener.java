/*
 * Reacts to an action event by resolving its action command to an exchange short description
 * through the parent plugin, then reloading the news window with that exchange.
 */
package com.fenmetor.newsmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ExchangeSelectionListener implements ActionListener {
    final NewsWindow window;

    ExchangeSelectionListener(NewsWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final String exchange = this.window.parentPlugin.getExchangeShortDescription(e.getActionCommand());
        // The reload is queued with invokeLater, so it runs on the Swing event thread after this
        // handler has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ExchangeSelectionListener.this.window.reload(exchange);
            }
        });
    }
}
