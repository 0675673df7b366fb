package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.ChartID;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adds the clicked indicator to the chart.
 */
class DClosure12 extends MouseAdapter {
    final ChartOptionsPanel owner;

    DClosure12(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Each label carries its target; the cast fails if this listener is put on anything but a
        // ClickableLabel.
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        // Targets of any other type are ignored and the popup stays open.
        if (target instanceof ChartID) {
            owner.graph.hideOptionsPopup();
            owner.graph.addIndicator((ChartID) target);
        }
    }
}
