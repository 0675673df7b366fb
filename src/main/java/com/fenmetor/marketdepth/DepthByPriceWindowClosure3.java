/*
 * Forwards an action, such as a menu or button press, to the owning window's printWindow.
 */
package com.fenmetor.marketdepth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthByPriceWindowClosure3 implements ActionListener {
    final DepthByPriceWindow window;

    public void actionPerformed(ActionEvent e) {
        this.window.printWindow();
    }

    DepthByPriceWindowClosure3(DepthByPriceWindow window) {
        this.window = window;
    }
}
