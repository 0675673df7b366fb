/*
 * Forwards any action event to the window's printWindow method, whatever the event's source or
 * command.
 */
package com.fenmetor.marketdepthorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketDepthByOrderWindowClosure
        implements ActionListener {
    final MarketDepthByOrderWindow window;

    MarketDepthByOrderWindowClosure(MarketDepthByOrderWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.window.printWindow();
    }
}
