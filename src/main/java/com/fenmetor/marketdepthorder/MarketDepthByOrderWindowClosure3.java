/*
 * On any action, opens a new font selector popup bound to both the bid and ask tables and shown
 * against the window's table panel; each action creates a fresh popup.
 */
package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketDepthByOrderWindowClosure3
        implements ActionListener {
    final MarketDepthByOrderWindow window;

    MarketDepthByOrderWindowClosure3(MarketDepthByOrderWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new FontSelectorPopup(this.window.bidTable, this.window.askTable).showPopup(0, this.window.tablePanel);
    }
}
