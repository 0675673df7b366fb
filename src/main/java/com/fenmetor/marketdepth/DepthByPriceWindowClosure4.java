/*
 * Resizes the columns of both the bid and ask tables through the window's static helper, bid
 * first, when the action fires.
 */
package com.fenmetor.marketdepth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthByPriceWindowClosure4 implements ActionListener {
    final DepthByPriceWindow window;

    public void actionPerformed(ActionEvent actionEvent) {
        DepthByPriceWindow.resizeTableColumns(this.window, this.window.bidTable);
        DepthByPriceWindow.resizeTableColumns(this.window, this.window.askTable);
    }

    DepthByPriceWindowClosure4(DepthByPriceWindow window) {
        this.window = window;
    }
}
