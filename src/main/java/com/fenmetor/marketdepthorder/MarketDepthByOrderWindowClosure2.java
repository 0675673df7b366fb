/*
 * When an action fires, resizes the columns of the window's bid table and then its ask table
 * through the window's static resizeTableColumns helper.
 */
package com.fenmetor.marketdepthorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketDepthByOrderWindowClosure2
        implements ActionListener {
    final MarketDepthByOrderWindow window;

    MarketDepthByOrderWindowClosure2(MarketDepthByOrderWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        MarketDepthByOrderWindow.resizeTableColumns(this.window, this.window.bidTable);
        MarketDepthByOrderWindow.resizeTableColumns(this.window, this.window.askTable);
    }
}
