/*
 * Makes the exchange hyperlink buttons behave like a radio group and switches the overview to the
 * clicked exchange. On each action, the source button is marked selected and given the selected
 * colour. Every other button is deselected and given the not-selected colour. The action command
 * is then turned into an exchange short description for setSelectedExchange.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExchangeLinkListener
        implements ActionListener {
    final MarketOverview overview;

    ExchangeLinkListener(MarketOverview overview) {
        this.overview = overview;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JideButton button = null;
        for (int i = 0; i < this.overview.hyperlinkButtons.size(); i++) {
            // The test only rules out null entries, which are left untouched.
            if ((this.overview.hyperlinkButtons.get(i) instanceof JideButton)) {
                button = this.overview.hyperlinkButtons.get(i);
                if (!button.equals(event.getSource())) {
                    button.setSelected(false);
                    button.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));
                } else {
                    button.setSelected(true);
                    button.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_SELECTED"));
                }
            }
        }
        this.overview.setSelectedExchange(this.overview.getExchangeShortDescription(event.getActionCommand()));
    }
}
