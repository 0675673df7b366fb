/*
 * Sets which price field the base series draws from, chosen by the clicked radio, then redraws.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the price the base series draws with (open, high, low or close).
 */
class ChartOptionsPriorityListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsPriorityListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // With no base series there is nothing to change, so the click is ignored.
        if (owner.graph.getBaseCP() == null) {
            return;
        }
        Object source = e.getSource();
        // Any source other than the open, high and low radios means close.
        OHLCPriority priority = source == owner.openRadio ? OHLCPriority.OPEN
                : source == owner.highRadio ? OHLCPriority.HIGH
                : source == owner.lowRadio ? OHLCPriority.LOW : OHLCPriority.CLOSE;
        owner.graph.getBaseCP().setOHLCPriority(priority);
        owner.graph.reDrawAll();
    }
}
