/*
 * Opens a font selector popup that covers both the bid and ask tables, shown over the window's
 * tablePanels component when the action fires.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthByPriceWindowClosure5 implements ActionListener {
    final DepthByPriceWindow window;

    public void actionPerformed(ActionEvent actionEvent) {
        FontSelectorPopup popup = new FontSelectorPopup(this.window.bidTable, this.window.askTable);
        popup.showPopup(0, this.window.tablePanels);
    }

    DepthByPriceWindowClosure5(DepthByPriceWindow window) {
        this.window = window;
    }
}
