/*
 * Mouse listener that, on any click, marks the panel as having a pending update and calls
 * setstop(false) on its auto-scroll pane.
 */
package com.fenmetor.markettimensales;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimeNSalesScrollResumeListener extends MouseAdapter {

    final TimeNSalesPanel panel;

    TimeNSalesScrollResumeListener(TimeNSalesPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        panel.updatePending = true;
        panel.autoScrollPane.setstop(false);

    }

}
